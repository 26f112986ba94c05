/*
 * Binds the four views of NewPointNameFragment, the name and description fields and the OK and
 * Cancel buttons, by resource id when constructed, and clears them in unbind. A missing or wrongly
 * typed view makes the constructor throw, and a second unbind throws because target is already
 * null.
 */
package es.ixvaro.honduras.fragment.create;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;

public class NewPointNameFragment_ViewBinding implements Unbinder {
  private NewPointNameFragment target;

  public NewPointNameFragment_ViewBinding(NewPointNameFragment target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.fragment_new_tv_name, "field 'etName'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.fragment_new_tv_description, "field 'etDescription'", EditText.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_ok, "field 'btnOK'", MaterialButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_cancel, "field 'btnCancel'", MaterialButton.class);
  }

  @Override
  public void unbind() {
    NewPointNameFragment target = this.target;
    // target doubles as the bound flag and is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.etDescription = null;
    target.btnOK = null;
    target.btnCancel = null;
  }
}
