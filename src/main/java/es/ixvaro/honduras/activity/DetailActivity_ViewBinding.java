/*
 * Connects DetailActivity's @BindView fields to the views of its layout and disconnects them
 * again. ButterKnife.bind(this) in DetailActivity creates this binding with the window's decor
 * view as source. The constructor looks up each id and assigns the view to the matching field,
 * failing fast if one is missing or has the wrong type. unbind nulls every field and the target
 * reference, and can succeed only once per binding.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.ybq.android.spinkit.SpinKitView;

import es.ixvaro.honduras.R;

public class DetailActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private DetailActivity target;

    /**
     * Reads views from the inflated hierarchy, so it must run on the UI thread after
     * setContentView has set the layout.
     */
    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is not found or the view is of another class; the quoted text is only used in that
        // message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_date, "field 'tvDate'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_name, "field 'tvName'", TextView.class);
        target.ivOwn = Utils.findRequiredViewAsType(source, R.id.activity_detail_iv_own, "field 'ivOwn'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_type, "field 'tvType'", TextView.class);
        target.tvLikes = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_likes, "field 'tvLikes'", TextView.class);
        target.tvDislikes = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_dislikes, "field 'tvDislikes'", TextView.class);
        target.tvDescription = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_description, "field 'tvDescription'", TextView.class);
        target.btnInfo = Utils.findRequiredViewAsType(source, R.id.activity_detail_btn_info, "field 'btnInfo'", Button.class);
        target.btnComments = Utils.findRequiredViewAsType(source, R.id.activity_detail_btn_comments, "field 'btnComments'", Button.class);
        target.llContainerInfo = Utils.findRequiredViewAsType(source, R.id.activity_detail_container_info, "field 'llContainerInfo'", LinearLayout.class);
        target.vvVideo = Utils.findRequiredViewAsType(source, R.id.activity_detail_video, "field 'vvVideo'", VideoView.class);
        target.img1 = Utils.findRequiredViewAsType(source, R.id.activity_detail_img1, "field 'img1'", ImageView.class);
        target.img2 = Utils.findRequiredViewAsType(source, R.id.activity_detail_img2, "field 'img2'", ImageView.class);
        target.img3 = Utils.findRequiredViewAsType(source, R.id.activity_detail_img3, "field 'img3'", ImageView.class);
        target.img4 = Utils.findRequiredViewAsType(source, R.id.activity_detail_img4, "field 'img4'", ImageView.class);
        target.llContainerComments = Utils.findRequiredViewAsType(source, R.id.activity_detail_container_comments, "field 'llContainerComments'", RelativeLayout.class);
        target.loadingComments = Utils.findRequiredViewAsType(source, R.id.activity_detail_loading_comments, "field 'loadingComments'", SpinKitView.class);
        target.rvComments = Utils.findRequiredViewAsType(source, R.id.activity_detail_rc_comments, "field 'rvComments'", RecyclerView.class);
        target.btnAddComment = Utils.findRequiredViewAsType(source, R.id.activity_detail_fab_add_comment, "field 'btnAddComment'", FloatingActionButton.class);
        target.rlVideo = Utils.findRequiredViewAsType(source, R.id.activity_detail_rl_video, "field 'rlVideo'", RelativeLayout.class);
        target.llFile = Utils.findRequiredViewAsType(source, R.id.activity_detail_ll_file, "field 'llFile'", LinearLayout.class);
        target.tvFile = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_file, "field 'tvFile'", TextView.class);
        target.llImages = Utils.findRequiredViewAsType(source, R.id.activity_detail_ll_images, "field 'llImages'", LinearLayout.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.activity_detail_tv_video, "field 'tvVideo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field drops the activity's references to its views; after unbind the
        // activity must not use any of these fields.
        target.toolbar = null;
        target.tvDate = null;
        target.tvName = null;
        target.ivOwn = null;
        target.tvType = null;
        target.tvLikes = null;
        target.tvDislikes = null;
        target.tvDescription = null;
        target.btnInfo = null;
        target.btnComments = null;
        target.llContainerInfo = null;
        target.vvVideo = null;
        target.img1 = null;
        target.img2 = null;
        target.img3 = null;
        target.img4 = null;
        target.llContainerComments = null;
        target.loadingComments = null;
        target.rvComments = null;
        target.btnAddComment = null;
        target.rlVideo = null;
        target.llFile = null;
        target.tvFile = null;
        target.llImages = null;
        target.tvVideo = null;
    }
}
