/*
 * Connects HelpActivity's toolbar, text views, legend images and recycler view to the layout by
 * id. Each lookup fails at once with a message naming the field if the view is missing or of the
 * wrong class, so a layout change surfaces at bind time rather than as a null later. unbind
 * releases the target and nulls every field, and throws if called again.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.ixvaro.honduras.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  @UiThread
  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    // Lookups follow the field declarations; adding a bound field to HelpActivity needs a matching
    // line here and in unbind.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_help, "field 'tvHelp'", TextView.class);
    target.tvHelpB = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_help_b, "field 'tvHelpB'", TextView.class);
    target.tvHelp2 = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_help2, "field 'tvHelp2'", TextView.class);
    target.tvBetween = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_help_between, "field 'tvBetween'", TextView.class);
    target.rvHelp = Utils.findRequiredViewAsType(source, R.id.activity_help_rv, "field 'rvHelp'", RecyclerView.class);
    target.tvMine = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_mine, "field 'tvMine'", TextView.class);
    target.tvOthers = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_others, "field 'tvOthers'", TextView.class);
    target.ivOthers = Utils.findRequiredViewAsType(source, R.id.activity_help_iv_others, "field 'ivOthers'", ImageView.class);
    target.ivMine = Utils.findRequiredViewAsType(source, R.id.activity_help_iv_mine, "field 'ivMine'", ImageView.class);
    target.tvVideotuto = Utils.findRequiredViewAsType(source, R.id.activity_help_tv_videotuto, "field 'tvVideotuto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind hit the check above.
    this.target = null;

    target.toolbar = null;
    target.tvHelp = null;
    target.tvHelpB = null;
    target.tvHelp2 = null;
    target.tvBetween = null;
    target.rvHelp = null;
    target.tvMine = null;
    target.tvOthers = null;
    target.ivOthers = null;
    target.ivMine = null;
    target.tvVideotuto = null;
  }
}
