/*
 * Binds the views of NewPointFilesFragment to its fields and later clears them again. The
 * constructor looks up each of the sixteen views in the given root view by resource id and casts
 * it to the declared type, throwing if one is missing or of another type. unbind drops every view
 * reference and the link to the fragment. The constructor must run before the fragment touches
 * these fields, and unbind may be called only once.
 */
package es.ixvaro.honduras.fragment.create;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;

public class NewPointFilesFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields this binder fills; unbind sets it to null, and that null is how a second
   * unbind is detected.
   */
  private NewPointFilesFragment target;

  public NewPointFilesFragment_ViewBinding(NewPointFilesFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception thrown when the id is absent from
    // source or the view has a different class.
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_photo, "field 'btnPhoto'", ImageView.class);
    target.btnVideo = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_video, "field 'btnVideo'", ImageView.class);
    target.btnFile = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_file, "field 'btnFile'", ImageView.class);
    target.tvPhotos = Utils.findRequiredViewAsType(source, R.id.fragment_new_tv_photos, "field 'tvPhotos'", TextView.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_ok, "field 'btnOK'", MaterialButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_cancel, "field 'btnCancel'", MaterialButton.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.fragment_files_iv1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.fragment_files_iv2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.fragment_files_iv3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.fragment_files_iv4, "field 'iv4'", ImageView.class);
    target.video = Utils.findRequiredViewAsType(source, R.id.fragment_files_video, "field 'video'", VideoView.class);
    target.tvImages = Utils.findRequiredViewAsType(source, R.id.fragment_files_tv_add_image, "field 'tvImages'", TextView.class);
    target.tvFiles = Utils.findRequiredViewAsType(source, R.id.fragment_files_tv_files1, "field 'tvFiles'", TextView.class);
    target.tvFiles2mb = Utils.findRequiredViewAsType(source, R.id.fragment_files_tv_files2, "field 'tvFiles2mb'", TextView.class);
    target.ivVideoDelete = Utils.findRequiredViewAsType(source, R.id.fragment_files_video_delete, "field 'ivVideoDelete'", ImageView.class);
    target.ivFileDelete = Utils.findRequiredViewAsType(source, R.id.fragment_files_file_delete, "field 'ivFileDelete'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewPointFilesFragment target = this.target;
    // A second call throws instead of silently doing nothing, because the first call already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds the old views once unbind has run,
    // even if the fragment itself lives on.
    target.btnPhoto = null;
    target.btnVideo = null;
    target.btnFile = null;
    target.tvPhotos = null;
    target.btnOK = null;
    target.btnCancel = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.video = null;
    target.tvImages = null;
    target.tvFiles = null;
    target.tvFiles2mb = null;
    target.ivVideoDelete = null;
    target.ivFileDelete = null;
  }
}
