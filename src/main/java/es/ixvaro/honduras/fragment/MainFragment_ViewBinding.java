/*
 * Binds MainFragment's eight view fields. The constructor looks up each id in the inflated layout,
 * checks the view's type and writes it into the fragment, and unbind sets every field back to
 * null. ButterKnife.bind in MainFragment.onCreateView creates this object, and unbind can succeed
 * only once.
 */
package es.ixvaro.honduras.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import es.ixvaro.honduras.R;

public class MainFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment; null means the bindings were already cleared.
   */
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing from the layout or
    // the view is not of the requested class.
    target.tvNumValorizar = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_valorizar_num_results, "field 'tvNumValorizar'", TextView.class);
    target.btnResultsValorizar = Utils.findRequiredViewAsType(source, R.id.fragment_main_iv_results_valorizar, "field 'btnResultsValorizar'", ImageView.class);
    target.btnShareValorar = Utils.findRequiredViewAsType(source, R.id.fragment_main_iv_share_valorizar, "field 'btnShareValorar'", ImageView.class);
    target.tvNumImpactos = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_impactos_num_results, "field 'tvNumImpactos'", TextView.class);
    target.btnResultsImpactos = Utils.findRequiredViewAsType(source, R.id.fragment_main_iv_results_impactos, "field 'btnResultsImpactos'", ImageView.class);
    target.btnShareImpactos = Utils.findRequiredViewAsType(source, R.id.fragment_main_iv_share_impactos, "field 'btnShareImpactos'", ImageView.class);
    target.skValorizar = Utils.findRequiredViewAsType(source, R.id.fragment_main_loading_valorizar, "field 'skValorizar'", SpinKitView.class);
    target.skImpactos = Utils.findRequiredViewAsType(source, R.id.fragment_main_loading_impactos, "field 'skImpactos'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    // A second call to unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNumValorizar = null;
    target.btnResultsValorizar = null;
    target.btnShareValorar = null;
    target.tvNumImpactos = null;
    target.btnResultsImpactos = null;
    target.btnShareImpactos = null;
    target.skValorizar = null;
    target.skImpactos = null;
  }
}
