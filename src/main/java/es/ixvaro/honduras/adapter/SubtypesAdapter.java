/*
 * Backs the form's subtype spinner with the given Subtype list, which it keeps and reads for
 * count, items and row text. getView builds the closed spinner row and getDropDownView builds the
 * rows of the open list. Both inflate spinner_type only when no recycled view is passed in, and
 * both keep the row's views in a Holder stored as the view's tag. The two differ only in that the
 * indicator is shown in the closed row and hidden in the drop-down.
 */
package es.ixvaro.honduras.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.models.Subtype;

import java.util.List;

/**
 * Adaptador para los subtipos cargados en el spinner del formulario.
 */
public class SubtypesAdapter extends ArrayAdapter<Subtype> {

    private List<Subtype> subtypes;
    /**
     * Reassigned from the application context each time a new row view is inflated.
     */
    private LayoutInflater inflater;


    public SubtypesAdapter(Context context, List<Subtype> subtypes) {
        super(context, 0, subtypes);
        this.subtypes = subtypes;
    }

    @Override
    public int getCount() {
        return this.subtypes.size();
    }

    @Override
    public Subtype getItem(int position) {
        return this.subtypes.get(position);
    }

    @Override
    public int getPosition(Subtype item) {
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
                // With no parent given, the layout_ attributes on the root of spinner_type are
                // ignored.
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

            holder.ivIndicator.setVisibility(View.VISIBLE);
            holder.tvTypeName.setText(this.subtypes.get(position).getValue());

            // Subtypes carry no icon, so the icon view stays hidden in both the closed row and the
            // drop-down.
            holder.tvTypeIcon.setVisibility(View.GONE);

        } catch (Exception e) {
            // Any failure, such as a position outside the list, is only logged. The method then
            // returns convertView as it stands, which is null if inflation itself failed.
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

            holder.ivIndicator.setVisibility(View.GONE);
            holder.tvTypeName.setText(this.subtypes.get(position).getValue());
            holder.tvTypeIcon.setVisibility(View.GONE);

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

    public List<Subtype> getSubtypes() {
        return subtypes;
    }


}
