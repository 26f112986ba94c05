/*
 * Connects EditActivity's toolbar field to its view in the inflated layout and disconnects it
 * again. The constructor looks the view up by id and fails if it is absent or not a Toolbar;
 * unbind may run only once.
 */
package es.ixvaro.honduras.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
