/*
 * Shows one survey's results on an osmdroid map confined to the Honduras area, and lets the user
 * place a new point and build it up step by step before sending it or saving it as a draft.
 * onCreate binds the views and wires the buttons. Once storage permission is granted, setupMap
 * configures tiles, limits and search, then loadResults fetches the results and drawPoints renders
 * them as clustered markers. Edit mode, set by changeEditMode(true), blocks detail panels and
 * turns map taps into addNewPoint calls. The CreateElementListener callbacks then fill newElement
 * in order (name, type, files, revision), each swapping the next fragment into the detail
 * container through showNewPanel. Location comes from a fused GoogleApiClient started by
 * startLocation; the first fix is stored and further updates stop.
 */
package es.ixvaro.honduras.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.NominatimService;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyService;
import es.ixvaro.core.model.Feature;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.core.model.geometry.Point;
import es.ixvaro.core.model.nominatim.NominatimPlace;
import es.ixvaro.core.model.properties.custom.honduras.HondurasPropertiesPoint;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.clustering.RadiusClusterMarker;
import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.fragment.DetailMiniFragment;
import es.ixvaro.honduras.fragment.create.CreateElementListener;
import es.ixvaro.honduras.fragment.create.NewPointConfirmPointFragment;
import es.ixvaro.honduras.fragment.create.NewPointFilesFragment;
import es.ixvaro.honduras.fragment.create.NewPointNameFragment;
import es.ixvaro.honduras.fragment.create.NewPointTypeFragment;
import es.ixvaro.honduras.models.NominatimPlaceSuggestion;
import es.ixvaro.honduras.models.Type;
import es.ixvaro.honduras.utils.HondurasLimits;
import es.ixvaro.honduras.utils.PreferenceUtils;
import es.ixvaro.honduras.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;

import toan.android.floatingactionmenu.FloatingActionButton;
import toan.android.floatingactionmenu.FloatingActionsMenu;

/**
 * The activity is itself the listener for the Google location client, fused location updates, the
 * new-point fragments and map taps, so all of those callbacks read and write the same fields
 * declared below.
 */
public class MapActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, CreateElementListener, MapEventsReceiver {

    /**
     * Built by startLocation on its first call and reused afterwards; onResume connects it, while
     * onPause and the first location fix disconnect it.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Built in startLocation and handed by onConnected to requestLocationUpdates, so a connection
     * made before startLocation has run would subscribe with no request.
     */
    private LocationRequest mLocationRequest;
    @BindView(R.id.activity_map_map)
    MapView map;
    @BindView(R.id.activity_map_map_container)
    RelativeLayout mapContainer;
    @BindView(R.id.activity_map_search)
    FloatingSearchView fSearch;
    @BindView(R.id.activity_map_btn_zoom_in)
    FrameLayout btnZoomIn;
    @BindView(R.id.activity_map_btn_zoom_out)
    FrameLayout btnZoomOut;
    /**
     * Shown while a new-point step panel is open; tapping it does nothing but hide the keyboard.
     */
    @BindView(R.id.activity_map_fr_velo)
    FrameLayout frVelo;
    @BindView(R.id.activity_map_fab_cluster)
    FloatingActionButton btnCluster;
    @BindView(R.id.activity_map_fab_my_position)
    FloatingActionButton btnMyPosition;
    @BindView(R.id.activity_map_fab_manual_position)
    FloatingActionButton btnManualPosition;
    @BindView(R.id.activity_map_fab_coords)
    FloatingActionButton btnCoords;
    /**
     * Holds the confirm and cancel buttons and is visible only while edit mode is on.
     */
    @BindView(R.id.activity_map_container_survey_options)
    LinearLayout llContainerSurveyOptions;
    @BindView(R.id.activity_map_fab_confirm_position)
    FloatingActionButton btnConfirmPosition;
    @BindView(R.id.activity_map_fab_cancel_position)
    FloatingActionButton btnCancelPosition;
    @BindView(R.id.activity_map_iv_info)
    ImageView ivInfo;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_map_tv_toolbar_title)
    TextView toolbarTitle;
    /**
     * While this coordinate row is visible, map taps no longer place the marker (see
     * singleTapConfirmedHelper), and the confirm button reads etLat and etLong instead.
     */
    @BindView(R.id.activity_map_ll_coords)
    LinearLayout llCords;
    @BindView(R.id.activity_map_et_lat)
    EditText etLat;
    @BindView(R.id.activity_map_et_long)
    EditText etLong;
    /**
     * Loading overlay shown while results are fetched and drawn.
     */
    @BindView(R.id.activity_map_loading)
    FrameLayout pbLoading;
    @BindView(R.id.activity_map_fab_new_options)
    FloatingActionsMenu btnNewOptions;
    /**
     * Its visibility also works as a state flag: GONE means a detail or new-point panel fills the
     * bottom of the screen, which showInfo, showNewPanel and onBackPressed all check.
     */
    @BindView(R.id.activity_map_container_controls)
    RelativeLayout controlsContainer;
    /**
     * Slides in by animating translationY to 0 and out by translating down by its own height; it
     * holds either a DetailMiniFragment or a new-point step fragment.
     */
    @BindView(R.id.activity_map_detail_container)
    FrameLayout detailContainer;

    // cluster de puntos del mapa
    private RadiusClusterMarker poiMarkersCircle;

    // controlador del mapa
    private IMapController mapController;

    /**
     * Place search client whose viewbox, set in onCreate, spans the same extents as
     * boundingBoxHonduras.
     */
    private NominatimService nominatimService;
    /**
     * Fetched again from the system service before each check of the GPS provider.
     */
    private LocationManager manager;
    /**
     * Assigned only inside the delayed runnable in setupMap, so it stays null for the first 100
     * ms.
     */
    private BoundingBox boundingBoxHonduras;

    // identificador capa active, en osmdroid
    private String activeLayer;
    /**
     * Full map height in pixels, recorded after results are drawn or fail to load; every panel
     * resize subtracts from it and hideInfo restores it. It is 0 until one of those paths has run.
     */
    private int originalMapHeight;
    /**
     * True while a new point is being placed or built; showInfo and hideInfo return early, and
     * single taps place the marker instead of closing panels.
     */
    private boolean onEditionMode = false;

    // Nueva posicion (si el usuario decide añadir manualmente)
    private Marker newMarkerPosition;
    // Localización real
    private Location realLocation;
    // Localización final para ubicar el punto o usar con una encuesta
    private Location finalLocation;
    /**
     * Set by searchMyPosition so that the next location fix places the new marker through
     * addNewPoint(null).
     */
    private boolean addMarkerOnPositionFound = false;

    /**
     * Read from the SURVEY intent extra; it picks the title, the results to load, the marker icons
     * and the key under which drafts are saved.
     */
    private String surveyId;
    /**
     * Created when the position is confirmed, then filled by the onComplete callbacks in order;
     * changeEditMode(false) sets it back to null.
     */
    public SendElement newElement;
    /**
     * Set to the feature of the last existing marker the user tapped.
     */
    public Feature currentFeature = null;
    /**
     * Cached survey results. loadResults calls the network only while this is null, and a
     * successful send clears it so the new element is fetched.
     */
    private SurveyResults resultsPoints;

    /**
     * The launching intent must carry extras with a SURVEY string, because surveyId is compared
     * with equals right away. Views may only be touched after the ButterKnife.bind call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        btnNewOptions.setIcon(getResources().getDrawable(R.drawable.ic_action_add_location));
        surveyId = getIntent().getExtras().getString("SURVEY");

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // Only the lugares-naturales survey gets its own title; any other id gets the
        // environmental-impacts title.
        if(surveyId.equals("lugares-naturales")) {
            toolbarTitle.setText(R.string.valorizar_lugares_naturales);
        } else  {
            toolbarTitle.setText(R.string.impactos_medioambientales);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // HelpActivity receives the title text shown on screen as its type extra, so the help it
        // shows follows the title chosen above.
        ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, HelpActivity.class);
                intent.putExtra("type", toolbarTitle.getText().toString());
                startActivity(intent);
            }
        });

        // osmdroid sends this user agent with its tile requests; it is set before setupMap can
        // load any tiles.
        Configuration.getInstance().setUserAgentValue("es.ixvaro.honduras");
        fSearch.setMenuItemIconColor(getResources().getColor(R.color.colorPrimary));
        fSearch.setLeftActionIconColor(getResources().getColor(R.color.colorPrimary));
        fSearch.setSuggestionsAnimDuration(100);

        // Búscador de calles
        nominatimService = NominatimService.getInstance(this);
        // Honduras
        nominatimService.setViewbox("-90.05594703,12.4159058,-82.43143531,16.35254131");

        // Enters edit mode, then looks for the device position. The marker is placed by
        // addNewPoint(null), either at once if a fix is already known or when onLocationChanged
        // delivers one.
        btnMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCoords();
                changeEditMode(true);
                searchMyPosition();
            }
        });

        // Enters edit mode with no marker; the user then taps the map, and
        // singleTapConfirmedHelper passes the tapped point to addNewPoint.
        btnManualPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCoords();
                changeEditMode(true);
            }
        });

        // Shows the latitude and longitude fields in edit mode; while they are visible, taps are
        // ignored and the confirm button uses the typed values.
        btnCoords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llCords.setVisibility(View.VISIBLE);
                changeEditMode(true);
            }
        });

        // getCoords runs first because, for typed values that parse and lie inside Honduras, it
        // points newMarkerPosition at those coordinates; with nothing typed, the marker from a tap
        // or from the device position is used. A null marker means nothing happens.
        btnConfirmPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeoPoint coords = getCoords();

                if (newMarkerPosition != null) {
                    newElement = new SendElement();
                    newElement.setLat(newMarkerPosition.getPosition().getLatitude());
                    newElement.setLng(newMarkerPosition.getPosition().getLongitude());
                    // newElement already holds the confirmed position before the first step panel,
                    // the name fragment, is shown.
                    showNewPanel(new NewPointNameFragment(), NewPointNameFragment.class.getSimpleName());
                    // A point typed into the fields still has to be drawn; a marker placed by a
                    // tap is already on the map, so this is skipped.
                    if (llCords.getVisibility() == View.VISIBLE && coords != null) {
                        addNewPoint(coords);
                    }

                    // Clears and hides the fields only after their values were used above.
                    resetCoords();
                }
            }
        });

        // Cancelling leaves edit mode, and changeEditMode(false) also removes the new marker from
        // the map.
        btnCancelPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetCoords();
                changeEditMode(false);
            }
        });

        frVelo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideKeyboard(MapActivity.this);
            }
        });

        // The map needs storage permission before setupMap can run; without it, setup waits for
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            setupMap();
        }

        // One request with code 1 asks for all three permissions when any one is missing. Only
        // when all are already granted does location start here, and then only if the GPS provider
        // is on; otherwise it waits for the permission result or the my-position button.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.
                WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.
                        ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.
                        ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                    WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.
                    permission.ACCESS_COARSE_LOCATION}, 1);
        } else {
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startLocation();
            }
        }
    }

    /**
     * Empties and hides the coordinate row, which also lets map taps place the marker again while
     * in edit mode.
     */
    private void resetCoords() {
        etLat.setText("");
        etLong.setText("");

        llCords.setVisibility(View.GONE);
    }

    /**
     * Returns the typed point only if both fields are non-empty, parse as doubles and lie inside
     * the Honduras polygon, and in that case also points newMarkerPosition at a new marker there
     * that is not yet drawn. For example, "14.1" and "-87.2" give GeoPoint(14.1, -87.2) if that
     * point is inside; "abc" fails to parse and shows the incorrect-coordinates toast; an empty
     * field returns null with no message.
     */
    private GeoPoint getCoords() {
        if (!etLat.getText().toString().equals("") && !etLong.getText().toString().equals("")) {
            try {
                Double lat = Double.parseDouble(etLat.getText().toString());
                Double lng = Double.parseDouble(etLong.getText().toString());

                if (isInHonduras(new GeoPoint(lat, lng))) {
                    newMarkerPosition = new Marker(map);
                    GeoPoint point = new GeoPoint(lat, lng);
                    newMarkerPosition.setPosition(point);

                    return point;
                } else {
                    Toasty.error(this, getString(R.string.lugar_anadir_incorrecto),
                            Toast.LENGTH_SHORT, true).show();
                    return null;
                }
            } catch (Exception e) {
                Toasty.custom(this, getString(R.string.incorrect_cords), R.drawable.ic_action_close,
                        R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                return null;
            }
        }

        return null;
    }

    /**
     * Shows the loader, then draws either the cached results or, when there are none, the results
     * fetched for surveyId. markerToClick is passed on to drawPoints only on the fetch path.
     */
    private void loadResults(boolean showPanel, Marker markerToClick) {
        pbLoading.setVisibility(View.VISIBLE);

        // A null cache is the only case that makes a network request.
        if (resultsPoints == null) {
            HondurasSurveyService.getInstance(MapActivity.this).getSurveyResults(surveyId,
                    new ApiResponseListener<SurveyResults>() {
                        @Override
                        public void onSuccess(SurveyResults results) {
                            resultsPoints = results;
                            drawPoints(resultsPoints, showPanel, markerToClick);
                        }

                        // After a failed fetch the loader is hidden and the error message shown.
                        // The tap overlay is still installed and the map height recorded, as
                        // drawPoints would do, so taps still reach singleTapConfirmedHelper and
                        // panel resizing has a base height. Any exception raised in this work is
                        // ignored.
                        @Override
                        public void onError(Exception e) {
                            try {
                                pbLoading.setVisibility(View.GONE);
                                Toasty.custom(MapActivity.this, e.getMessage(),
                                        R.drawable.ic_action_close, R.color.colorPrimary,
                                        Toast.LENGTH_SHORT, true, true).show();
                                pbLoading.setBackgroundColor(Color.parseColor("#99FFFFFF"));

                                // Eventos cuando se pulsa sobre el mapa. Borrar info de puntos
                                activeLayer = "LAYER_MARKERS";
                                MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(MapActivity.this,
                                        MapActivity.this);
                                // Index 0 is the bottom of osmdroid's overlay stack, and taps are
                                // offered to the top overlays first, so markers get them before
                                // this catch-all.
                                map.getOverlays().add(0, mapEventsOverlay);
                                originalMapHeight = map.getHeight();
                            } catch (Exception eSafe) {
                                // se ignora
                            }
                        }
                    });
        } else {
            drawPoints(resultsPoints, showPanel, null);
        }
    }

    /**
     * Switches between clustered and individual markers. Disabling the cluster and adding its
     * markers straight to the overlays shows each one; the reverse removes them and turns
     * clustering back on. Does nothing until drawPoints has built a cluster.
     */
    private void changeCluster() {
        if (poiMarkersCircle != null) {
            if (poiMarkersCircle.isEnabled()) {
                poiMarkersCircle.setEnabled(false);
                map.getOverlays().addAll(poiMarkersCircle.getItems());
            } else {
                map.getOverlays().removeAll(poiMarkersCircle.getItems());
                poiMarkersCircle.setEnabled(true);
            }

            map.invalidate();
        }
    }

    /**
     * Clears every overlay, including any new-point marker and the old tap overlay, then rebuilds:
     * one marker per feature goes into a new cluster, the cluster is added, and the tap overlay is
     * put back underneath. The showPanel argument is not read.
     */
    private void drawPoints(SurveyResults results, boolean showPanel, final Marker markerToClick) {
        map.getOverlays().clear();
        poiMarkersCircle = new RadiusClusterMarker(MapActivity.this);
        // Clustering stays on up to zoom level 22.
        poiMarkersCircle.setMaxClusteringZoomLevel(22);

        final Bitmap clusterIcon = ((BitmapDrawable) ResourcesCompat.getDrawable(getResources(),
                R.drawable.marker_cluster, null)).getBitmap();
        poiMarkersCircle.setIcon(clusterIcon);

        // Each feature must have Point geometry and Honduras point properties, because both are
        // cast without checks.
        for (final Feature feature : results.getFeatures()) {
            Point geometry = (Point) feature.getGeometry();
            // GeoJSON coordinates are ordered longitude then latitude, so index 1 is the latitude:
            // [-87.2, 14.1] becomes GeoPoint(14.1, -87.2).
            GeoPoint point = new GeoPoint(geometry.getCoordinates().get(1), geometry.getCoordinates().get(0));

            final Marker marker = new Marker(map);

            HondurasPropertiesPoint properties = (HondurasPropertiesPoint) feature.getProperties();
            boolean ownElement = properties.isOwn();
            // The icon depends on the survey, the element's type and whether the element is the
            // user's own.
            Drawable poiMarker = Utils.getTypeMarker(surveyId, properties.getType(), ownElement);
            marker.setIcon(poiMarker);

            marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
            marker.setPosition(point);

            // For coordinates [-87.2, 14.1] the title reads "lat:14.1long:-87.2".
            String markerTitle = "lat:" + geometry.getCoordinates().get(1).toString()
                    + "long:" + geometry.getCoordinates().get(0).toString();
            marker.setTitle(markerTitle);

            Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
            marker.setImage(drawable);

            poiMarkersCircle.add(marker);

            // Each listener keeps its own feature, so a tap opens that feature's detail. Returning
            // true stops the tap from reaching the map tap overlay, which would otherwise close
            // the panel.
            marker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    currentFeature = feature;
                    showInfo(marker, feature);
                    return true;
                }
            });
        }

        map.getOverlays().add(poiMarkersCircle);
        poiMarkersCircle.setEnabled(true);
        map.invalidate();

        pbLoading.setBackgroundColor(Color.parseColor("#99FFFFFF"));
        pbLoading.setVisibility(View.GONE);

        // Eventos cuando se pulsa sobre el mapa. Borrar info de puntos
        activeLayer = "LAYER_MARKERS";
        // Put back at index 0 after the clear above, so it lies under the cluster and receives
        // only taps that no marker took.
        MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(this, this);
        map.getOverlays().add(0, mapEventsOverlay);
        // Read here, after the map has been laid out, as the full-height base for later resizes.
        originalMapHeight = map.getHeight();

        // After a successful send, the new element's marker is opened 300 ms later;
        // Utils.getMarkerFeature finds its feature in the new results.
        if (markerToClick != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showInfo(markerToClick, Utils.getMarkerFeature(markerToClick, resultsPoints));
                }
            }, 300);
        }
    }

    /**
     * Sets up tiles, zoom and scroll limits, starts the first load of results, and wires the
     * cluster, zoom and search controls. Called from onCreate when storage permission is already
     * granted, and from onRequestPermissionsResult when it is granted.
     */
    private void setupMap() {
        // Tiles come from a Mapbox satellite-streets style for zoom 0 to 18 at 256 px. The URL is
        // the base, then zoom, x and y joined by slashes, then an access_token query: zoom 10, x
        // 270, y 480 gives .../tiles/10/270/480?access_token=....
        map.setTileSource(new OnlineTileSourceBase("MapBoxTileSource", 0, 18, 256, "",
                new String[]{"https://api.mapbox.com/styles/v1/mapbox/satellite-streets-v11/tiles/"
                }) {
            @Override
            public String getTileURLString(long pMapTileIndex) {
                return getBaseUrl() + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex)
                        + "/" + MapTileIndex.getY(pMapTileIndex) + "?access_token=" + "YOUR_MAPBOX_ACCESS_TOKEN";
            }
        });

        // desactivando el control de zoom del dispositivo
        map.setBuiltInZoomControls(false);
        // activando los gestos multitáctiles
        map.setMultiTouchControls(true);
        // configurando factor de zoom mínimo
        map.setMinZoomLevel(6d);
        // is it possible to scroll past the minimum and maximum latitude? no
        map.setHorizontalMapRepetitionEnabled(false);
        map.setVerticalMapRepetitionEnabled(false);
        // restrict scrolling area
        BoundingBox roadBox = new BoundingBox(17.24424901, -81.82718726, 11.54540622, -90.74215661);
        // This box (north 17.24, east -81.83, south 11.55, west -90.74) is wider than the Honduras
        // box used for the first zoom, so the user can pan a little past the country. The last
        // argument is an extra margin in pixels.
        map.setScrollableAreaLimitLatitude(roadBox.getLatNorth(), roadBox.getLatSouth(), 1);
        map.setScrollableAreaLimitLongitude(roadBox.getLonWest(), roadBox.getLonEast(), 1);

        // obteniendo el controlador del mapa
        mapController = map.getController();

        // The first zoom to the Honduras box is put off by 100 ms, so it runs after the map has
        // been measured.
        map.postDelayed(new Runnable() {
            @Override
            public void run() {
                //Honduras
                boundingBoxHonduras = new BoundingBox(16.35254131, -82.43143531, 12.4159058, -90.05594703);
                map.zoomToBoundingBox(boundingBoxHonduras, false);

                map.invalidate();
            }
        }, 100);
        map.invalidate();

        // The first load opens no marker.
        loadResults(true, null);

        // With markers drawn and results cached, the button switches clustering; otherwise it
        // tries the load again, which covers a failed first fetch.
        btnCluster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeLayer != null && activeLayer.equals("LAYER_MARKERS") &&
                        resultsPoints != null) {
                    changeCluster();
                } else {
                    loadResults(false, null);
                }
            }
        });

        // añadiendo listeners a botones
        btnZoomIn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pV) {
                mapController.zoomIn();
            }
        });
        btnZoomOut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View pV) {
                mapController.zoomOut();
            }
        });

        // Every change to the text starts a new search. Only administrative and village results
        // become suggestions, each stored as the JSON of its place.
        fSearch.setOnQueryChangeListener(new FloatingSearchView.OnQueryChangeListener() {
            @Override
            public void onSearchTextChanged(String oldQuery, String newQuery) {
                fSearch.showProgress();

                nominatimService.search(newQuery, new ApiResponseListener<List<NominatimPlace>>() {
                    @Override
                    public void onSuccess(List<NominatimPlace> result) {
                        List<SearchSuggestion> lstSuggestions = new ArrayList<>();
                        for (NominatimPlace place : result) {
                            if (place.getType().equals("administrative") || place.getType().equals("village")) {
                                lstSuggestions.add(new NominatimPlaceSuggestion(new Gson().toJson(place)));
                            }
                        }

                        fSearch.hideProgress();
                        fSearch.swapSuggestions(lstSuggestions);
                    }

                    @Override
                    public void onError(Exception e) {
                        fSearch.hideProgress();
                    }
                });
            }
        });

        fSearch.setOnSearchListener(new FloatingSearchView.OnSearchListener() {
            @Override
            public void onSuggestionClicked(SearchSuggestion searchSuggestion) {
                // Nominatim bounding boxes are strings ordered south, north, west, east, hence
                // these indices: [12.9, 13.2, -87.4, -87.0] gives north 13.2, east -87.0, south
                // 12.9, west -87.4.
                NominatimPlaceSuggestion suggestion = (NominatimPlaceSuggestion) searchSuggestion;
                String[] bb = suggestion.getBoundingbox();
                double north = Double.parseDouble(bb[1]);
                double east = Double.parseDouble(bb[3]);
                double south = Double.parseDouble(bb[0]);
                double west = Double.parseDouble(bb[2]);

                BoundingBox roadBox = new BoundingBox(north, east, south, west);
                map.zoomToBoundingBox(roadBox, true);
                fSearch.clearSearchFocus();
            }

            @Override
            public void onSearchAction(String currentQuery) {
                // Pressing search runs the query again and zooms to the first result, with no type
                // filter; an empty list or an error leaves the map as it is.
                nominatimService.search(currentQuery, new ApiResponseListener<List<NominatimPlace>>() {
                    @Override
                    public void onSuccess(List<NominatimPlace> result) {
                        if (result.size() > 0) {
                            String[] bb = result.get(0).getBoundingbox();
                            double north = Double.parseDouble(bb[1]);
                            double east = Double.parseDouble(bb[3]);
                            double south = Double.parseDouble(bb[0]);
                            double west = Double.parseDouble(bb[2]);

                            BoundingBox roadBox = new BoundingBox(north, east, south, west);
                            map.zoomToBoundingBox(roadBox, true);
                        }
                    }

                    @Override
                    public void onError(Exception e) {

                    }
                });
            }
        });
    }

    /**
     * In edit mode with the coordinate row hidden, a tap places or moves the new marker; otherwise
     * it closes any open detail panel. Returning true consumes the tap.
     */
    @Override
    public boolean singleTapConfirmedHelper(GeoPoint p) {
        if (onEditionMode && llCords.getVisibility() == View.GONE) {
            addNewPoint(p);
        } else {
            hideInfo();
        }

        return true;
    }

    /**
     * Long presses are not handled; returning false lets the other overlays see them.
     */
    @Override
    public boolean longPressHelper(GeoPoint p) {
        return false;
    }

    /**
     * Does nothing in edit mode. The feature's properties go to DetailMiniFragment as JSON, and
     * commitNow applies the swap before the container is measured below.
     */
    private void showInfo(final Marker marker, final Feature feature) {
        if (onEditionMode) {
            return;
        }

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_map_detail_container,
                        DetailMiniFragment.newInstance(surveyId, new Gson().toJson(feature.getProperties())),
                        DetailMiniFragment.TAG)
                .commitNow();

        // Visible controls mean no panel is open yet: slide the panel in and shrink the map so the
        // marker can be centred above it. With a panel already open, the map only pans to the
        // marker.
        if (controlsContainer.getVisibility() != View.GONE) {
            detailContainer.animate().translationY(0)
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mapController.animateTo(marker.getPosition());
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

            // gestion caso que no se muestra el detailContainer
            if (detailContainer.getHeight() == 0) {
                // A container that has not been laid out reports height 0, so 370 dp is taken off
                // instead. Otherwise the map loses the panel height minus 50 dp of overlap: with a
                // 1800 px map, a 900 px panel and 50 dp as 150 px, it becomes 1050 px.
                map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (originalMapHeight - Utils.convertDpToPixel(370))));
            } else {
                map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int) (originalMapHeight - detailContainer.getHeight() + Utils.convertDpToPixel(50))));
            }

            map.invalidate();
        } else {
            mapController.animateTo(marker.getPosition());
        }

        // Hiding the controls marks a panel as open for onBackPressed and for the next showInfo.
        controlsContainer.setVisibility(View.GONE);
    }

    /**
     * Undoes showInfo: does nothing in edit mode, otherwise brings back the controls and the full
     * map height and slides the panel down by its own height.
     */
    private void hideInfo() {
        if (onEditionMode) {
            return;
        }

        controlsContainer.setVisibility(View.VISIBLE);
        map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                originalMapHeight));

        map.invalidate();
        detailContainer.animate().translationY(detailContainer.getHeight())
                .setDuration(150)
                .setListener(null);
    }

    /**
     * Marks the next fix to place a marker. With a known finalLocation the marker goes down at
     * once. Otherwise it asks for location permission under code 1, or, with permission, starts
     * location, or asks the user to turn on GPS when that provider is off.
     */
    private void searchMyPosition() {
        addMarkerOnPositionFound = true;
        if (finalLocation == null) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.
                    ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.
                    checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.
                                ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        1);
            } else {
                manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    buildAlertMessageNoGps();
                } else {
                    startLocation();
                }
            }
        } else {
            addNewPoint(null);
        }
    }

    /**
     * Places the single new-point marker at p, or at finalLocation when p is null, once the point
     * is found inside the Honduras polygon. A point outside shows an error and changes nothing.
     * Callers pass null only after finalLocation is set, by the check in searchMyPosition or the
     * assignment in onLocationChanged.
     */
    private void addNewPoint(GeoPoint p) {
        GeoPoint geo = p;
        if (p == null) {
            com.snatik.polygon.Point point = new com.snatik.polygon.Point(finalLocation.getLatitude(),
                    finalLocation.getLongitude());

            geo = new GeoPoint(finalLocation.getLatitude(), finalLocation.getLongitude());

            // For the device position the map also zooms to level 12 and pans to it 700 ms later.
            if (HondurasLimits.getHondurasPolygon().build().contains(point)) {
                mapController.zoomTo(12d);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mapController.animateTo(new GeoPoint(finalLocation.getLatitude(),
                                finalLocation.getLongitude()));
                    }
                }, 700);
            } else {
                Toasty.error(this, getString(R.string.lugar_anadir_incorrecto),
                        Toast.LENGTH_LONG, true).show();
                return;
            }
        } else {
            com.snatik.polygon.Point point = new com.snatik.polygon.Point(p.getLatitude(), p.getLongitude());
            if (!HondurasLimits.getHondurasPolygon().build().contains(point)) {
                Toasty.error(this, getString(R.string.lugar_anadir_incorrecto),
                        Toast.LENGTH_LONG, true).show();
                return;
            }
        }

        // The earlier new marker is removed, so at most one new marker is on the map at any time.
        if (newMarkerPosition != null) {
            newMarkerPosition.remove(map);
        }

        newMarkerPosition = new Marker(map);
        Drawable drawable = getResources().getDrawable(R.drawable.marker_default_interes_new);
        newMarkerPosition.setIcon(drawable);

        newMarkerPosition.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
        newMarkerPosition.setPosition(geo);

        // Consuming taps on the new marker keeps them from reaching the map tap overlay, which
        // would move the marker.
        newMarkerPosition.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker, MapView mapView) {
                return true;
            }
        });

        map.getOverlays().add(newMarkerPosition);
        map.invalidate();
        map.getController().animateTo(geo);
    }

    /**
     * Builds the Honduras polygon again on each call and checks whether it contains the point.
     */
    private boolean isInHonduras(GeoPoint p) {
        com.snatik.polygon.Point point = new com.snatik.polygon.Point(p.getLatitude(), p.getLongitude());
        return HondurasLimits.getHondurasPolygon().build().contains(point);
    }

    /**
     * The location settings screen opens with request code 10, and onActivityResult uses that code
     * to check GPS again and start location.
     */
    private void buildAlertMessageNoGps() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.gps_disabled)
                .setCancelable(false)
                .setPositiveButton(R.string.activate_gps, new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog,
                                        @SuppressWarnings("unused") final int id) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 10);
                    }
                })
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Does nothing without a location permission. With no fix yet, it sets finalLocation from the
     * last known location, which may be null, and subscribes to updates; once a fix is held, it
     * reuses that fix instead.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.
                ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.
                checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (realLocation == null) {
            finalLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        } else {
            finalLocation = realLocation;
        }
    }

    /**
     * Reconnecting calls onConnected again, which subscribes only while no fix has been received.
     */
    @Override
    protected void onResume() {
        super.onResume();
        map.onResume();

        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Updates are removed before the disconnect, while the client is still connected.
     */
    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();

        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Keeps the first non-null fix in both fields, stops updates and disconnects, so later fixes
     * never arrive. If the user asked for their position, the marker is placed there now.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            realLocation = location;
            finalLocation = location;

            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
                mGoogleApiClient.disconnect();
            }

            if (addMarkerOnPositionFound) {
                addNewPoint(null);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    /**
     * Handles request code 1, which both onCreate and searchMyPosition use. Granted storage runs
     * setupMap; refused storage shows a message and closes the activity. Granted fine location
     * starts the location client, while coarse location alone does not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        setupMap();
                    } else {
                        Toasty.custom(MapActivity.this, "No ha sido posible cargar el mapa." +
                                        " Por favor, debes permitir acceder al almacenamiento",
                                R.drawable.ic_action_close, R.color.colorPrimary,
                                Toast.LENGTH_SHORT, true, true).show();
                        finish();
                    }
                }

                if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) &&
                        grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    startLocation();
                }
            }
        }
    }

    private void startLocation() {
        // A client started before is connected again rather than replaced, so no earlier client
        // keeps its updates running.
        if (mGoogleApiClient == null)
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        mGoogleApiClient.connect();
        // A new request is built on each call: updates every 5 s, no faster than every 2 s, at
        // high accuracy.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(5000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest
                .Builder().addLocationRequest(mLocationRequest);

        LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
    }

    /**
     * Code 10 returns from the location settings screen; location starts only if the user turned
     * GPS on there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10) {
            manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                startLocation();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Turning edit mode on hides the cluster button and the new-options menu and shows confirm and
     * cancel. Turning it off removes the new marker from the map and drops the element being
     * built.
     */
    private void changeEditMode(boolean enabled) {
        onEditionMode = enabled;

        if (enabled) {
            btnCluster.setVisibility(View.GONE);
            btnNewOptions.collapseImmediately();
            btnNewOptions.setVisibility(View.GONE);

            llContainerSurveyOptions.setVisibility(View.VISIBLE);
        } else {
            if (newMarkerPosition != null) {
                newMarkerPosition.remove(map);
                map.invalidate();
            }

            newMarkerPosition = null;
            newElement = null;
            // A fix that arrives later no longer places a marker.
            addMarkerOnPositionFound = false;

            btnCluster.setVisibility(View.VISIBLE);
            btnNewOptions.setVisibility(View.VISIBLE);

            llContainerSurveyOptions.setVisibility(View.GONE);
        }
    }

    /**
     * Puts a new-point step fragment into the detail container and slides it in if no panel was
     * open. It shrinks the map by 400 dp and centres on the new marker, once more after 100 ms so
     * the map is centred at its new size. newMarkerPosition must not be null here.
     */
    private void showNewPanel(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_map_detail_container, fragment, tag)
                .commitNow();

        if (controlsContainer.getVisibility() != View.GONE) {
            detailContainer.animate().translationY(0)
                    .setDuration(150)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
        } else {
            mapController.setCenter(newMarkerPosition.getPosition());
        }

        map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                (int) (originalMapHeight - Utils.convertDpToPixel(400))));

        map.invalidate();

        map.postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.setCenter(newMarkerPosition.getPosition());
            }
        }, 100);

        controlsContainer.setVisibility(View.GONE);
        frVelo.setVisibility(View.VISIBLE);
    }

    /**
     * First step done: stores name and description, zooms to 12, pans to the marker after 300 ms
     * and moves on to the type step.
     */
    @Override
    public void onCompleteNameAndDescription(String name, String description) {
        Toasty.custom(this, name, R.drawable.ic_action_check, R.color.colorPrimary,
                Toast.LENGTH_SHORT, true, true).show();
        newElement.setName(name);
        newElement.setDescription(description);

        mapController.setZoom(12);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mapController.animateTo(newMarkerPosition.getPosition());
            }
        }, 300);

        showNewPanel(NewPointTypeFragment.newInstance(surveyId), NewPointTypeFragment.class.getSimpleName());
    }

    /**
     * Previews the chosen type's selected-marker icon before the type is confirmed.
     */
    @Override
    public void onChangeType(Type type) {
        newMarkerPosition.setIcon(getResources().getDrawable(type.getMarkerSel()));
        map.invalidate();
    }

    /**
     * Second step done: stores type, subtype and their free-text variants, sets the final
     * own-element icon and moves on to the files step.
     */
    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCompleteType(String type, String subtype, String typeOther, String subtypeOther) {
        newElement.setType(type);
        newElement.setSubtype_other(subtypeOther);
        newElement.setType_other(typeOther);
        newElement.setSubtype(subtype);

        newMarkerPosition.setIcon(Utils.getTypeMarker(surveyId, type, true));

        showNewPanel(new NewPointFilesFragment(), NewPointFilesFragment.class.getSimpleName());
    }

    /**
     * Up to four photos fill the four photo slots in order, so three photos fill slots 1 to 3; any
     * beyond the fourth are not stored. A null list, video or file leaves its slot unset.
     */
    @Override
    public void onCompleteFiles(List<File> photos, File video, File file) {
        if (photos != null) {
            if (photos.size() > 0) {
                newElement.setPhoto_1(photos.get(0));
            }

            if (photos.size() > 1) {
                newElement.setPhoto_2(photos.get(1));
            }

            if (photos.size() > 2) {
                newElement.setPhoto_3(photos.get(2));
            }

            if (photos.size() > 3) {
                newElement.setPhoto_4(photos.get(3));
            }
        }

        if (video != null) {
            newElement.setVideo(video);
        }

        if (file != null) {
            newElement.setFile(file);
        }

        showNewPanel(new NewPointConfirmPointFragment(), NewPointConfirmPointFragment.class.getSimpleName());
    }

    /**
     * markerFinal is kept because changeEditMode clears newMarkerPosition, and a successful send
     * needs the marker to reopen its detail after the reload. Saving for later and a failed send
     * both store the element through SendElementDao under surveyId and move to DraftActivity.
     */
    @Override
    public void onCompleteRevision(boolean saveLater) {
        final Marker markerFinal = newMarkerPosition;
        if (saveLater) {
            // Save to saved elements
            SendElementDao.getInstance().setElement(newElement, surveyId);
            // save element
            Toasty.custom(HondurasApplication.getContext(), getString(R.string.element_saved),
                    R.drawable.ic_action_check, R.color.colorPrimary, Toast.LENGTH_LONG,
                    true, true).show();
            // Close and go to saved elements
            map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    originalMapHeight));
            detailContainer.animate().translationY(detailContainer.getHeight())
                    .setDuration(150)
                    .setListener(null);
            frVelo.setVisibility(View.GONE);
            newMarkerPosition = null;
            changeEditMode(false);
            controlsContainer.setVisibility(View.VISIBLE);
            // finish after starting DraftActivity, so going back does not return to this map.
            startActivity(new Intent(this, DraftActivity.class));
            finish();
        } else {
            HondurasSurveyService.getInstance(this).sendSurveyResult(surveyId, newElement,
                    new ApiResponseListener<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            Toasty.custom(HondurasApplication.getContext(), getString(R.string.sent_element_correctly),
                                    R.drawable.ic_action_check, R.color.colorPrimary, Toast.LENGTH_SHORT,
                                    true, true).show();

                            changeEditMode(false);
                            hideInfo();
                            pbLoading.setVisibility(View.VISIBLE);
                            frVelo.setVisibility(View.GONE);
                            // Clearing the cache makes loadResults fetch, so the element just sent
                            // appears.
                            resultsPoints = null;
                            loadResults(false, markerFinal);
                            PreferenceUtils.saveShouldUpdate(true);
                        }

                        @Override
                        public void onError(Exception e) {
                            SendElementDao.getInstance().setElement(newElement, surveyId);
                            // save element

                            Toasty.custom(HondurasApplication.getContext(), getString(R.string.cant_send_element),
                                    R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_LONG,
                                    true, true).show();

                            // Close and go to saved elements
                            map.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                    originalMapHeight));
                            detailContainer.animate().translationY(detailContainer.getHeight())
                                    .setDuration(150)
                                    .setListener(null);
                            frVelo.setVisibility(View.GONE);
                            newMarkerPosition = null;
                            changeEditMode(false);
                            controlsContainer.setVisibility(View.VISIBLE);
                            startActivity(new Intent(MapActivity.this, DraftActivity.class));
                            finish();
                        }
                    });
        }
    }

    /**
     * Drops the new point from any step. changeEditMode(false) runs before hideInfo, because
     * hideInfo returns early while edit mode is on and the panel would stay open.
     */
    @Override
    public void onCancel() {
        resetCoords();
        changeEditMode(false);
        hideInfo();
        frVelo.setVisibility(View.GONE);
        map.invalidate();
    }

    /**
     * Back closes an open detail panel, asks for confirmation while editing, and otherwise leaves
     * the activity.
     */
    @Override
    public void onBackPressed() {
        if (controlsContainer.getVisibility() == View.GONE && !onEditionMode) {
            hideInfo();
        } else if (onEditionMode) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MapActivity.this);
            builder.setTitle("Editando elemento");
            builder.setMessage("Estás editando un elemento. ¿Estás seguro de que quieres cancelar la edición?");
            builder.setPositiveButton("Cancelar edición", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    onCancel();
                }
            });
            builder.setNegativeButton("Seguir editando ", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } else {
            super.onBackPressed();
        }
    }
}
