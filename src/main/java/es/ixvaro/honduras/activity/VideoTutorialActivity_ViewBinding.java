/*
 * Connects VideoTutorialActivity's toolbar field to the view found under a given root view, and
 * nulls it on unbind. The activity's two text links are looked up separately, not here. A second
 * unbind call throws IllegalStateException because target is already null.
 */
package es.ixvaro.honduras.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class VideoTutorialActivity_ViewBinding implements Unbinder {
  private VideoTutorialActivity target;

  public VideoTutorialActivity_ViewBinding(VideoTutorialActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    VideoTutorialActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
