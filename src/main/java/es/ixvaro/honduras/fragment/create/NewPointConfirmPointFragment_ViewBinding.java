/*
 * Binds the seventeen view fields of NewPointConfirmPointFragment. The constructor finds each id
 * in the inflated layout, checks the view's class and writes it into the fragment, and unbind
 * releases all of them. ButterKnife.bind in the fragment's onCreateView creates this object, and
 * because unbind clears its target first, unbind can succeed only once.
 */
package es.ixvaro.honduras.fragment.create;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.views.SquareImageView;

/**
 * Implements Unbinder so that the returned object can later release every binding in one call.
 */
public class NewPointConfirmPointFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; that null value is what rejects a second call.
   */
  private NewPointConfirmPointFragment target;

  public NewPointConfirmPointFragment_ViewBinding(NewPointConfirmPointFragment target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another class; the four thumbnails must be SquareImageView instances.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_btn_ok, "field 'btnOK'", MaterialButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_btn_cancel, "field 'btnCancel'", MaterialButton.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_tv_date, "field 'tvDate'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_tv_type, "field 'tvType'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_tv_description, "field 'tvDescription'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_img1, "field 'iv1'", SquareImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_img2, "field 'iv2'", SquareImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_img3, "field 'iv3'", SquareImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_img4, "field 'iv4'", SquareImageView.class);
    target.llImages = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_ll_images, "field 'llImages'", LinearLayout.class);
    // The assignment order differs from the field declarations, but every bound field is assigned
    // exactly once.
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_btn_save, "field 'btnSave'", MaterialButton.class);
    target.llFile = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_ll_file, "field 'llFile'", LinearLayout.class);
    target.tvFile = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_tv_file, "field 'tvFile'", TextView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_video, "field 'video'", VideoView.class);
    target.rlLoading = Utils.findRequiredViewAsType(source, R.id.fragment_point_confirm_rl_loading, "field 'rlLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    NewPointConfirmPointFragment target = this.target;
    // Copying target into a local before nulling the field lets the views still be cleared after
    // the guard marks the binding as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every view reference is set to null, so the fragment no longer holds views from the
    // destroyed layout.
    target.btnOK = null;
    target.btnCancel = null;
    target.tvDate = null;
    target.tvType = null;
    target.tvName = null;
    target.tvDescription = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.llImages = null;
    target.btnSave = null;
    target.llFile = null;
    target.tvFile = null;
    target.rlVideo = null;
    target.video = null;
    target.rlLoading = null;
  }
}
