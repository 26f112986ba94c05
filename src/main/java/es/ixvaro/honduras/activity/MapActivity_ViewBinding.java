/*
 * The constructor binds all twenty-three fields in one pass and keeps the activity so that unbind
 * can null those same fields. unbind works only once, because it clears its own reference first
 * and a second call then throws.
 */
package es.ixvaro.honduras.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.arlib.floatingsearchview.FloatingSearchView;

import es.ixvaro.honduras.R;

import org.osmdroid.views.MapView;

import toan.android.floatingactionmenu.FloatingActionButton;
import toan.android.floatingactionmenu.FloatingActionsMenu;

/**
 * Fills each annotated MapActivity field with its view from activity_map, and clears them again
 * on unbind.
 */
public class MapActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null here is how a repeated unbind is
     * detected.
     */
    private MapActivity target;

    @UiThread
    public MapActivity_ViewBinding(MapActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is missing from source
        // or the view has another type. The message names the field given as the third argument.
        target.map = Utils.findRequiredViewAsType(source, R.id.activity_map_map, "field 'map'", MapView.class);
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.activity_map_map_container, "field 'mapContainer'", RelativeLayout.class);
        target.fSearch = Utils.findRequiredViewAsType(source, R.id.activity_map_search, "field 'fSearch'", FloatingSearchView.class);
        target.btnZoomIn = Utils.findRequiredViewAsType(source, R.id.activity_map_btn_zoom_in, "field 'btnZoomIn'", FrameLayout.class);
        target.btnZoomOut = Utils.findRequiredViewAsType(source, R.id.activity_map_btn_zoom_out, "field 'btnZoomOut'", FrameLayout.class);
        target.frVelo = Utils.findRequiredViewAsType(source, R.id.activity_map_fr_velo, "field 'frVelo'", FrameLayout.class);
        // These buttons come from the floatingactionmenu library, so the layout must declare that
        // class for the cast to succeed.
        target.btnCluster = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_cluster, "field 'btnCluster'", FloatingActionButton.class);
        target.btnMyPosition = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_my_position, "field 'btnMyPosition'", FloatingActionButton.class);
        target.btnManualPosition = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_manual_position, "field 'btnManualPosition'", FloatingActionButton.class);
        target.btnCoords = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_coords, "field 'btnCoords'", FloatingActionButton.class);
        target.llContainerSurveyOptions = Utils.findRequiredViewAsType(source, R.id.activity_map_container_survey_options, "field 'llContainerSurveyOptions'", LinearLayout.class);
        target.btnConfirmPosition = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_confirm_position, "field 'btnConfirmPosition'", FloatingActionButton.class);
        target.btnCancelPosition = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_cancel_position, "field 'btnCancelPosition'", FloatingActionButton.class);
        target.ivInfo = Utils.findRequiredViewAsType(source, R.id.activity_map_iv_info, "field 'ivInfo'", ImageView.class);
        // This binding uses the shared id R.id.toolbar rather than an activity_map_ id, so the
        // layout must define exactly that id.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.activity_map_tv_toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.llCords = Utils.findRequiredViewAsType(source, R.id.activity_map_ll_coords, "field 'llCords'", LinearLayout.class);
        target.etLat = Utils.findRequiredViewAsType(source, R.id.activity_map_et_lat, "field 'etLat'", EditText.class);
        target.etLong = Utils.findRequiredViewAsType(source, R.id.activity_map_et_long, "field 'etLong'", EditText.class);
        target.pbLoading = Utils.findRequiredViewAsType(source, R.id.activity_map_loading, "field 'pbLoading'", FrameLayout.class);
        // btnNewOptions is the FloatingActionsMenu container, while the other fab fields are
        // single FloatingActionButtons.
        target.btnNewOptions = Utils.findRequiredViewAsType(source, R.id.activity_map_fab_new_options, "field 'btnNewOptions'", FloatingActionsMenu.class);
        target.controlsContainer = Utils.findRequiredViewAsType(source, R.id.activity_map_container_controls, "field 'controlsContainer'", RelativeLayout.class);
        target.detailContainer = Utils.findRequiredViewAsType(source, R.id.activity_map_detail_container, "field 'detailContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MapActivity target = this.target;
        // This check is the only guard against a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second call reaches the check above with null and
        // throws.
        this.target = null;

        // Nulling the fields drops the activity's references to its views. This list must stay in
        // step with the constructor whenever a binding is added or removed.
        target.map = null;
        target.mapContainer = null;
        target.fSearch = null;
        target.btnZoomIn = null;
        target.btnZoomOut = null;
        target.frVelo = null;
        target.btnCluster = null;
        target.btnMyPosition = null;
        target.btnManualPosition = null;
        target.btnCoords = null;
        target.llContainerSurveyOptions = null;
        target.btnConfirmPosition = null;
        target.btnCancelPosition = null;
        target.ivInfo = null;
        target.toolbar = null;
        target.toolbarTitle = null;
        target.llCords = null;
        target.etLat = null;
        target.etLong = null;
        target.pbLoading = null;
        target.btnNewOptions = null;
        target.controlsContainer = null;
        target.detailContainer = null;
    }
}
