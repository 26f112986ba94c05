/*
 * Binds LegendDialogFragment's question text, close icon and response list to its layout by id;
 * unbind releases them again.
 */
package es.ixvaro.honduras.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class LegendDialogFragment_ViewBinding implements Unbinder {
    private LegendDialogFragment target;

    public LegendDialogFragment_ViewBinding(LegendDialogFragment target, View source) {
        this.target = target;

        // Each lookup fails, naming the quoted field, if the id is missing or the view has another
        // type.
        target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_legend_tv_question, "field 'tvQuestion'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_legend_iv_close, "field 'ivClose'", ImageView.class);
        target.rvResponses = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_legend_rv_responses, "field 'rvResponses'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        LegendDialogFragment target = this.target;
        // Calling unbind twice throws; otherwise target is dropped and the three fields are set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvQuestion = null;
        target.ivClose = null;
        target.rvResponses = null;
    }
}
