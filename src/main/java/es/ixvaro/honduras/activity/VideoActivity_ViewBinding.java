/*
 * Connects VideoActivity's four view fields to views found under a given root view, and clears
 * them again. The constructor fills every field in one pass using required, type-checked lookups.
 * unbind nulls those fields and its own target reference.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    // Each lookup is required and cast to the given class. The quoted field name labels the error
    // when the id is missing or the view is of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.activity_video_vv, "field 'videoView'", VideoView.class);
    target.ivFullScreen = Utils.findRequiredViewAsType(source, R.id.activity_video_iv_fullscreen, "field 'ivFullScreen'", ImageView.class);
    target.ivFullScreenExit = Utils.findRequiredViewAsType(source, R.id.activity_video_iv_fullscreen_exit, "field 'ivFullScreenExit'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoActivity target = this.target;
    // unbind works only once: a second call finds target already null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.videoView = null;
    target.ivFullScreen = null;
    target.ivFullScreenExit = null;
  }
}
