/*
 * Assigns DraftActivity's four @BindView fields from its layout when ButterKnife.bind runs,
 * throwing IllegalStateException if a view is missing or of another class. unbind nulls them again
 * and throws if it is called a second time.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;

import es.ixvaro.honduras.R;

public class DraftActivity_ViewBinding implements Unbinder {
    private DraftActivity target;

    @UiThread
    public DraftActivity_ViewBinding(DraftActivity target, View source) {
        this.target = target;

        target.rvDrafts = Utils.findRequiredViewAsType(source, R.id.activity_drafts_rv, "field 'rvDrafts'", RecyclerView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.activity_drafts_tv_error, "field 'tvError'", TextView.class);
        target.loadingBar = Utils.findRequiredViewAsType(source, R.id.activity_drafts_loading, "field 'loadingBar'", SpinKitView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DraftActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvDrafts = null;
        target.toolbar = null;
        target.tvError = null;
        target.loadingBar = null;
    }
}
