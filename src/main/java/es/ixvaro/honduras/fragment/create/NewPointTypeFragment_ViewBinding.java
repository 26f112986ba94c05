/*
 * Binds the two spinners, the two buttons and the free-text field of NewPointTypeFragment by
 * resource id, and releases them in unbind. The constructor throws if any id is missing from
 * source or holds a view of another class, so the layout must contain all five. unbind clears
 * target first, so a second call throws IllegalStateException.
 */
package es.ixvaro.honduras.fragment.create;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.button.MaterialButton;

import es.ixvaro.honduras.R;

public class NewPointTypeFragment_ViewBinding implements Unbinder {
  private NewPointTypeFragment target;

  public NewPointTypeFragment_ViewBinding(NewPointTypeFragment target, View source) {
    this.target = target;

    target.spType = Utils.findRequiredViewAsType(source, R.id.fragment_new_sp_type, "field 'spType'", Spinner.class);
    target.spSubtype = Utils.findRequiredViewAsType(source, R.id.fragment_new_sp_subtype, "field 'spSubtype'", Spinner.class);
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_ok, "field 'btnOK'", MaterialButton.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.fragment_new_btn_cancel, "field 'btnCancel'", MaterialButton.class);
    // Bound from the subtype-other id, yet the fragment uses this one field for both the type and
    // the subtype free text.
    target.etOthers = Utils.findRequiredViewAsType(source, R.id.fragment_new_et_subtype_other, "field 'etOthers'", EditText.class);
  }

  @Override
  public void unbind() {
    NewPointTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spType = null;
    target.spSubtype = null;
    target.btnOK = null;
    target.btnCancel = null;
    target.etOthers = null;
  }
}
