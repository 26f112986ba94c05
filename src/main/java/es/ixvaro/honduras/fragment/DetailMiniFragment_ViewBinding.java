/*
 * Connects DetailMiniFragment's view fields to its inflated layout. The constructor looks up each
 * id in the source view, checks the view's class and assigns it into the fragment; unbind clears
 * those fields again. ButterKnife.bind in the fragment locates this class by its name.
 */
package es.ixvaro.honduras.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;

public class DetailMiniFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; once null, the binder is used up.
     */
    private DetailMiniFragment target;

    public DetailMiniFragment_ViewBinding(DetailMiniFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not the expected class;
        // the quoted field name goes into that failure's message.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_date, "field 'tvDate'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_name, "field 'tvName'", TextView.class);
        target.ivOwn = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_iv_own, "field 'ivOwn'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_type, "field 'tvType'", TextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_likes, "field 'tvLikes'", TextView.class);
        target.tvDislikes = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_dislikes, "field 'tvDislikes'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_tv_description, "field 'tvDescription'", TextView.class);
        target.btnInfo = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_info, "field 'btnInfo'", MaterialButton.class);
        target.btnComments = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_comments, "field 'btnComments'", MaterialButton.class);
        target.btnDenounce = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_denounce, "field 'btnDenounce'", ImageView.class);
        target.btnDislike = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_dislike, "field 'btnDislike'", ImageView.class);
        target.btnLike = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_like, "field 'btnLike'", ImageView.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.fragment_detail_mini_btn_share, "field 'btnShare'", ImageView.class);
    }

    @Override
    public void unbind() {
        DetailMiniFragment target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is nulled so the fragment stops holding the old views; any code that reads
        // them afterwards gets null.
        target.tvDate = null;
        target.tvName = null;
        target.ivOwn = null;
        target.tvType = null;
        target.tvLikes = null;
        target.tvDislikes = null;
        target.tvDescription = null;
        target.btnInfo = null;
        target.btnComments = null;
        target.btnDenounce = null;
        target.btnDislike = null;
        target.btnLike = null;
        target.btnShare = null;
    }
}
