/*
 * Backs the form's type spinner for one survey with the given Type list, showing each type's name
 * and icon. getView builds the closed spinner row with its indicator visible, and getDropDownView
 * builds the open-list rows with it hidden. Both inflate spinner_type only when no recycled view
 * is given, and otherwise reuse the Holder kept in the view's tag. The icon tint depends on
 * surveyId: colorAccent for "lugares-naturales" and colorDanger for every other survey.
 */
package es.ixvaro.honduras.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.models.Type;

import java.util.List;

/**
 * Adaptador para los tipos del spinner del formulario.
 */
public class TypesAdapter extends ArrayAdapter<Type> {

    private List<Type> types;
    private LayoutInflater inflater;
    /**
     * Compared against "lugares-naturales" on every row to choose the icon tint; a null value
     * makes each row throw at the tint step.
     */
    private String surveyId;


    public TypesAdapter(Context context, String surveyId, List<Type> types) {
        super(context, 0, types);
        this.types = types;
        this.surveyId = surveyId;
    }

    @Override
    public int getCount() {
        return this.types.size();
    }

    @Override
    public Type getItem(int position) {
        return this.types.get(position);
    }

    @Override
    public int getPosition(Type item) {
        return super.getPosition(item);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Holder holder;
            if (convertView == null) {
                inflater = (LayoutInflater) HondurasApplication.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.spinner_type,
                        null);
                holder = new Holder();

                // referencias del layout
                holder.tvTypeName = convertView.findViewById(R.id.spinner_type_tv_name);
                holder.tvTypeIcon = convertView.findViewById(R.id.spinner_type_tv_icon);
                holder.ivIndicator = convertView.findViewById(R.id.spinner_type_indicator);
                convertView.setTag(holder);
            } else {
                // Reusing the tag assumes each recycled view came from this adapter's own
                // inflation, which always sets a Holder.
                holder = (Holder) convertView.getTag();
            }

            holder.ivIndicator.setVisibility(View.VISIBLE);
            holder.tvTypeName.setText(this.types.get(position).getValue());
            // getIcon() is used as a drawable resource id.
            holder.tvTypeIcon.setImageResource(this.types.get(position).getIcon());

            // MULTIPLY multiplies each icon pixel by the chosen colour, so white parts take that
            // colour and transparent parts stay clear.
            if (surveyId.equals("lugares-naturales")) {
                holder.tvTypeIcon.setColorFilter(HondurasApplication.getContext().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.tvTypeIcon.setColorFilter(HondurasApplication.getContext().getResources().getColor(R.color.colorDanger), PorterDuff.Mode.MULTIPLY);
            }

        } catch (Exception e) {
            // Errors are only logged. If surveyId is null, the row comes back with its name and
            // icon set but no tint; if inflation failed, the returned view is null.
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        try {
            Holder holder;
            if (convertView == null) {
                inflater = (LayoutInflater) HondurasApplication.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.spinner_type,
                        null);
                holder = new Holder();
                holder.tvTypeName = convertView.findViewById(R.id.spinner_type_tv_name);
                holder.tvTypeIcon = convertView.findViewById(R.id.spinner_type_tv_icon);
                holder.ivIndicator = convertView.findViewById(R.id.spinner_type_indicator);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The drop-down hides the indicator but keeps the same tinted icon as the closed row.
            holder.ivIndicator.setVisibility(View.GONE);
            holder.tvTypeName.setText(this.types.get(position).getValue());
            holder.tvTypeIcon.setImageResource(this.types.get(position).getIcon());

            if (surveyId.equals("lugares-naturales")) {
                holder.tvTypeIcon.setColorFilter(HondurasApplication.getContext().getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.tvTypeIcon.setColorFilter(HondurasApplication.getContext().getResources().getColor(R.color.colorDanger), PorterDuff.Mode.MULTIPLY);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    class Holder {
        private TextView tvTypeName;
        private ImageView tvTypeIcon;
        private ImageView ivIndicator;
    }

    public List<Type> getTypes() {
        return types;
    }
}
