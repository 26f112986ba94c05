/*
 * Shows help entries in a RecyclerView, one row per HelpValue. onCreateViewHolder inflates
 * row_help_item and caches its text and icon views in a ViewHolder. onBindViewHolder then fills
 * those views from the value at that position. The row count follows the size of the list given to
 * the constructor.
 */
package es.ixvaro.honduras.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.models.HelpValue;

import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.ViewHolder> {

    private List<HelpValue> helpValues;

    private Activity activity;

    private String type;

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView tvHelp;
        private ImageView ivHelp;
        private ViewHolder(View itemView) {
            super(itemView);
            tvHelp = itemView.findViewById(R.id.row_help_tv);
            ivHelp = itemView.findViewById(R.id.row_help_iv);
        }
    }

    public HelpAdapter(Activity activity, List<HelpValue> helpValues, String type) {
        this.activity = activity;
        this.helpValues = helpValues;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.row_help_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HelpValue value = helpValues.get(position);
        holder.ivHelp.setImageDrawable(value.getIcon());
        // Every icon is tinted with colorPrimary, whatever colour its drawable carries.
        holder.ivHelp.setColorFilter(this.activity.getResources().getColor(R.color.colorPrimary));
        holder.tvHelp.setText(value.getText());
    }

    @Override
    public int getItemCount() {
        // The list is kept by reference, so entries added to it later show only after the adapter
        // is notified of the change.
        return this.helpValues.size();
    }
}
