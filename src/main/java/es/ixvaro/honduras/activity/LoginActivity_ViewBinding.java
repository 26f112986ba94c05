/*
 * Connects LoginActivity's two input fields, progress overlay and the register and anonymous links
 * to views in the layout by id, failing with the field's name if a view is missing or has another
 * class. The sign-in button is not bound here; LoginActivity looks it up itself. unbind nulls the
 * target and the five fields and throws if called a second time.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.mEtUserView = Utils.findRequiredViewAsType(source, R.id.activity_login_et_user, "field 'mEtUserView'", EditText.class);
    target.mEtPasswordView = Utils.findRequiredViewAsType(source, R.id.activity_login_et_password, "field 'mEtPasswordView'", EditText.class);
    target.mProgressView = Utils.findRequiredViewAsType(source, R.id.login_progress, "field 'mProgressView'", RelativeLayout.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_register, "field 'tvRegister'", TextView.class);
    target.tvAnonimous = Utils.findRequiredViewAsType(source, R.id.activity_login_tv_anonimous, "field 'tvAnonimous'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtUserView = null;
    target.mEtPasswordView = null;
    target.mProgressView = null;
    target.tvRegister = null;
    target.tvAnonimous = null;
  }
}
