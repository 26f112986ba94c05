/*
 * Lists legend entries in a RecyclerView, each row a colour swatch next to its value text. The
 * ViewHolder looks up both views once, and bindItem fills them from the LegendResponse at the
 * bound position.
 */
package es.ixvaro.honduras.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.ixvaro.core.model.LegendResponse;
import es.ixvaro.honduras.R;

import java.util.List;

public class LegendAdapter extends RecyclerView.Adapter<LegendAdapter.ViewHolder> {

    private List<LegendResponse> responses;

    class ViewHolder extends RecyclerView.ViewHolder{
        View vColor;
        TextView tvValue;


        public ViewHolder(View itemView) {
            super(itemView);
            vColor = itemView.findViewById(R.id.row_legend_color);
            tvValue = itemView.findViewById(R.id.row_legend_value);
        }

        public void bindItem(LegendResponse response) {
            // getLegend() must hold a colour string that Color.parseColor accepts, such as
            // "#FF0000" for red; anything else throws IllegalArgumentException while binding.
            this.vColor.setBackgroundColor(Color.parseColor(response.getLegend()));
            this.tvValue.setText(response.getValue());
        }
    }

    public LegendAdapter(List<LegendResponse> responses) {
        this.responses = responses;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false lets the row take its layout parameters
        // from the RecyclerView while leaving the adding of the row to it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_legend, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bindItem(responses.get(i));
    }


    @Override
    public int getItemCount() {
        return responses.size();
    }
}
