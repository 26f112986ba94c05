/*
 * Builds the fixed catalogue of place types and vulnerability types, each with its subtypes,
 * display strings and map marker drawables, and offers small helpers around it for screens and map
 * code. getTypes, getTypeMarker, getTypeName and setTypeForPoint all rebuild the catalogue through
 * the two private builders on every call, reading strings and drawables through the application
 * context rather than an activity. The rest are independent helpers: date parsing with a fallback
 * pattern, dp-to-pixel conversion, keyboard hiding, a device-derived compound string, image
 * loading with a tap-to-fullscreen listener, size limits for attachments, and picking the feature
 * with the highest id from survey results.
 */
package es.ixvaro.honduras.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import es.ixvaro.core.model.Feature;
import es.ixvaro.core.model.SurveyResults;
import es.ixvaro.core.model.properties.custom.honduras.HondurasPropertiesPoint;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.FullScreenImageActivity;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.models.Subtype;
import es.ixvaro.honduras.models.Type;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.osmdroid.views.overlay.Marker;

/**
 * Utilities class with useful common operations
 */
public class Utils {

    /**
     * @param category             Current Category
     * @return List of all types for concrete category
     */
    public static List<Type> getTypes(String category) { //I return the types for each category (vulnerability and Natural Sites)
        List<Type> types = null;
        // The category must match "lugares-naturales" exactly to get the natural places list; any
        // other value, including an unknown one, gets the vulnerability list, and a null category
        // throws NullPointerException from equals.
        if(category.equals("lugares-naturales")){
            types = Utils.getTypesLugares();
        } else {
            types = Utils.getTypesVulnerabilidades();
        }
        return types;
    }

    /**
     * @return List of all types for lugares naturales
     */
    private static List<Type> getTypesLugares() {//I return the list of main types of Natural Places and their respective sub-types
        // The application context lets this run without an activity; each call creates new Type
        // and Subtype objects and reads every string from the current resources, so the text
        // follows the locale in effect at call time.
        Context context = HondurasApplication.getContext();

        // The order of the adds below is the order of the returned list, and getTypeName returns
        // the first key it meets, so this order decides which entry wins when a key repeats.
        List<Type> types = new ArrayList<>();

        // The arguments are the key, the display text, an icon drawable, and two marker drawables;
        // getTypeMarker uses the fourth when not selected and the fifth when selected.
        Type type = new Type("bosque", context.getString(R.string.bosques), R.drawable.ic_bosques,
                R.drawable.marker_bosques, R.drawable.marker_bosques_sel);
        List<Subtype> subtypes = new ArrayList<>();
        subtypes.add(new Subtype("manglar", context.getString(R.string.manglar)));
        subtypes.add(new Subtype("mixto", context.getString(R.string.mixto)));
        subtypes.add(new Subtype("seco", context.getString(R.string.seco)));
        // Every non-empty subtype list ends with an "otro" entry, so that key repeats across many
        // types; getTypeName resolves it at this first one, which uses the same R.string.otros
        // text as the others.
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("paisajes", context.getString(R.string.paisajes_vistas), R.drawable.ic_paisajes,
                R.drawable.marker_paisajes, R.drawable.marker_paisajes_sel);
        // An empty list is set instead of leaving subtypes unset, so the loop over getSubtypes in
        // getTypeName has a list to walk for types without subtypes.
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("historia", context.getString(R.string.historia_local), R.drawable.ic_historia,
                R.drawable.marker_historia, R.drawable.marker_historia_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("hecho_hist", context.getString(R.string.hechos_historicos)));
        subtypes.add(new Subtype("cuentos", context.getString(R.string.cuentos)));
        subtypes.add(new Subtype("leyendas", context.getString(R.string.leyendas)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("comidas", context.getString(R.string.comidas_locales), R.drawable.ic_comidas,
                R.drawable.marker_comidas, R.drawable.marker_comidas_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("activ_trad", context.getString(R.string.actividades_tradicionales), R.drawable.ic_activ_trad,
                R.drawable.marker_activ_trad, R.drawable.marker_activ_trad_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("agric_trad", context.getString(R.string.agricultura_tradicional)));
        subtypes.add(new Subtype("pesca_art", context.getString(R.string.pesca_artesanal)));
        subtypes.add(new Subtype("artesania", context.getString(R.string.artesania)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("islas", context.getString(R.string.islas_islotes), R.drawable.ic_islas,
                R.drawable.marker_islas, R.drawable.marker_islas_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("playas", context.getString(R.string.playas_playones), R.drawable.ic_playas,
                R.drawable.marker_playas, R.drawable.marker_playas_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("esteros", context.getString(R.string.esteros), R.drawable.ic_esteros,
                R.drawable.marker_esteros, R.drawable.marker_esteros_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("agua_dulce", context.getString(R.string.lugares_agua_dulce), R.drawable.ic_agua_dulce,
                R.drawable.marker_agua_dulce, R.drawable.marker_agua_dulce_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("nacim_agua", context.getString(R.string.nacim_agua)));
        subtypes.add(new Subtype("cascadas", context.getString(R.string.cascadas_quebradas)));
        subtypes.add(new Subtype("pozas", context.getString(R.string.pozas)));
        subtypes.add(new Subtype("lagunas", context.getString(R.string.lagunas)));
        subtypes.add(new Subtype("aguas_term", context.getString(R.string.aguas_term)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("cerros", context.getString(R.string.cerros_piedras_rocas), R.drawable.ic_cerros,
                R.drawable.marker_cerros, R.drawable.marker_cerros_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("piedras", context.getString(R.string.piedras_rocas)));
        subtypes.add(new Subtype("minerales", context.getString(R.string.minerales)));
        subtypes.add(new Subtype("canones", context.getString(R.string.canones)));
        subtypes.add(new Subtype("paredes", context.getString(R.string.paredes_roca)));
        subtypes.add(new Subtype("volcanes", context.getString(R.string.volcanes_fenomenos_vinculados)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("animales", context.getString(R.string.animales), R.drawable.ic_animales,
                R.drawable.marker_animales, R.drawable.marker_animales_sel);
        subtypes = new ArrayList<>();
        // The key "tortugas" also appears under contr_espec in the vulnerability list with
        // R.string.tortugas; because getTypeName searches this list first, getTypeName("tortugas")
        // returns the anidamiento_tortugas text.
        subtypes.add(new Subtype("aves", context.getString(R.string.avistamiento_aves)));
        subtypes.add(new Subtype("tortugas", context.getString(R.string.anidamiento_tortugas)));
        subtypes.add(new Subtype("criaderos", context.getString(R.string.criaderos_animales)));
        subtypes.add(new Subtype("animales_riesgo", context.getString(R.string.animales_riesgo_perderse)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        // This "otro" type sits last; getTypeName("otro") never reaches it because the "otro"
        // subtype of "bosque" matches first, though both give R.string.otros.
        type = new Type("otro", context.getString(R.string.otros), R.drawable.ic_default_interes,
                R.drawable.marker_default_interes, R.drawable.marker_default_interes_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        return types;
    }

    /**
     * @return List of all types for Vulnerabilidedes
     */
    private static List<Type> getTypesVulnerabilidades() {//I return the list of Vulnerabilities  and their respective sub-types
        // Same shape as the natural places builder: new objects and freshly resolved strings on
        // each call.
        Context context = HondurasApplication.getContext();
        List<Type> types = new ArrayList<>();

        // Vulnerability keys are separate from natural place keys, but getTypeName searches both
        // lists, so a key here is only found if no natural place type or subtype has the same key.
        Type type = new Type("sequias", context.getString(R.string.sequias), R.drawable.ic_sequias,
                R.drawable.marker_sequias, R.drawable.marker_sequias_sel);
        List<Subtype> subtypes = new ArrayList<>();
        subtypes.add(new Subtype("perd_bosque", context.getString(R.string.perdida_bosque_sequia)));
        subtypes.add(new Subtype("perd_suelo", context.getString(R.string.perdida_suelo_capacidad_productiva)));
        subtypes.add(new Subtype("perd_agua", context.getString(R.string.perdida_fuentes_agua_dulce)));
        subtypes.add(new Subtype("perd_animales", context.getString(R.string.perdida_animales_silvestres)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("huracanes", context.getString(R.string.huracanes_tormentas), R.drawable.ic_huracanes,
                R.drawable.marker_huracanes, R.drawable.marker_huracanes_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("inundaciones", context.getString(R.string.inundaciones)));
        subtypes.add(new Subtype("deslizamientos", context.getString(R.string.deslizamientos)));
        subtypes.add(new Subtype("arranque_arboles", context.getString(R.string.arranque_arboles)));
        // "metida_mar" is repeated under "marejadas" with the same string resource, so either
        // match gives the same text.
        subtypes.add(new Subtype("metida_mar", context.getString(R.string.metida_mar_tierra)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("marejadas", context.getString(R.string.marejadas), R.drawable.ic_marejadas,
                R.drawable.marker_marejadas, R.drawable.marker_marejadas_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("metida_mar", context.getString(R.string.metida_mar_tierra)));
        subtypes.add(new Subtype("escasez_pesca", context.getString(R.string.escasez_pesca)));
        subtypes.add(new Subtype("salinizacion", context.getString(R.string.salinizacion_fuentes_agua)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("incendios", context.getString(R.string.incendios), R.drawable.ic_incendios,
                R.drawable.marker_incendios, R.drawable.marker_incendios_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("inc_bosque", context.getString(R.string.sobre_bosque)));
        subtypes.add(new Subtype("inc_matorral", context.getString(R.string.sobre_matorral)));
        subtypes.add(new Subtype("inc_cultiv_ind", context.getString(R.string.sobre_cultivos_industriales)));
        subtypes.add(new Subtype("muerte_anim", context.getString(R.string.muerte_animales)));
        subtypes.add(new Subtype("hollin", context.getString(R.string.bastante_hollin)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("contaminacion", context.getString(R.string.contaminacion), R.drawable.ic_contaminacion,
                R.drawable.marker_contaminacion, R.drawable.marker_contaminacion_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("botad_basura", context.getString(R.string.botaderos_basura)));
        subtypes.add(new Subtype("arrastr_basura", context.getString(R.string.arrastres_basura)));
        // "contam_quimicos" also appears under "mineria" with R.string.contam_quimicos;
        // getTypeName returns this contaminacion_quimicos text, since "contaminacion" comes
        // earlier in the list.
        subtypes.add(new Subtype("contam_quimicos", context.getString(R.string.contaminacion_quimicos)));
        subtypes.add(new Subtype("aguas_grises", context.getString(R.string.aguas_grises)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("pesca_ilegal", context.getString(R.string.pesca_ilegal), R.drawable.ic_pesca_ilegal,
                R.drawable.marker_pesca_ilegal, R.drawable.marker_pesca_ilegal_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("pesca_prohib", context.getString(R.string.artes_pesca_prohibidas)));
        subtypes.add(new Subtype("tallas_prohib", context.getString(R.string.tallas_prohibidas)));
        subtypes.add(new Subtype("zonas_prohib", context.getString(R.string.zonas_prohibidas)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("sobrepastoreo", context.getString(R.string.sobrepastoreo), R.drawable.ic_sobrepastoreo,
                R.drawable.marker_sobrepastoreo, R.drawable.marker_sobrepastoreo_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("perd_vegetacion", context.getString(R.string.perdida_vegetacion)));
        subtypes.add(new Subtype("compact_suelo", context.getString(R.string.compactacion_suelo)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("deforestacion", context.getString(R.string.deforestacion), R.drawable.ic_deforestacion,
                R.drawable.marker_deforestacion, R.drawable.marker_deforestacion_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("act_camaronera", context.getString(R.string.actividad_camaronera)));
        subtypes.add(new Subtype("uso_industrial", context.getString(R.string.por_uso_industrial)));
        subtypes.add(new Subtype("tala_lena", context.getString(R.string.por_tala_lena)));
        subtypes.add(new Subtype("tala_construc", context.getString(R.string.por_tala_usos_construc)));
        subtypes.add(new Subtype("uso_agricola", context.getString(R.string.para_uso_agricola)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("contr_espec", context.getString(R.string.contrabando_especies), R.drawable.ic_contr_espec,
                R.drawable.marker_contr_espec, R.drawable.marker_contr_espec_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("madera", context.getString(R.string.madera)));
        subtypes.add(new Subtype("garrobos", context.getString(R.string.garrobos_iguanas)));
        subtypes.add(new Subtype("loros", context.getString(R.string.loros_guaras_pericos)));
        subtypes.add(new Subtype("cusucos", context.getString(R.string.cusucos)));
        subtypes.add(new Subtype("cocodrilos", context.getString(R.string.cocodrilos_caimanes)));
        subtypes.add(new Subtype("tortugas", context.getString(R.string.tortugas)));
        subtypes.add(new Subtype("monos", context.getString(R.string.monos)));
        subtypes.add(new Subtype("tigrillos", context.getString(R.string.tigrillos_ocelotes)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        type = new Type("mineria", context.getString(R.string.mineria), R.drawable.ic_mineria,
                R.drawable.marker_mineria, R.drawable.marker_mineria_sel);
        subtypes = new ArrayList<>();
        subtypes.add(new Subtype("mineria_activa", context.getString(R.string.mineria_activa)));
        subtypes.add(new Subtype("mina_abandon", context.getString(R.string.mina_abandon)));
        subtypes.add(new Subtype("saca_grava", context.getString(R.string.saca_grava_arena_rio)));
        subtypes.add(new Subtype("contam_quimicos", context.getString(R.string.contam_quimicos)));
        subtypes.add(new Subtype("otro", context.getString(R.string.otros)));
        type.setSubtypes(subtypes);
        types.add(type);

        // This "otro" type has its own vulnerability marker drawables; getTypeMarker with a
        // non-natural category finds it because it searches only this list.
        type = new Type("otro", context.getString(R.string.otros), R.drawable.ic_default_vulnerabilidad,
                R.drawable.marker_default_vulnerabilidad, R.drawable.marker_default_vulnerabilidad_sel);
        subtypes = new ArrayList<>();
        type.setSubtypes(subtypes);
        types.add(type);

        return types;
    }

    /**
     * @param category             Current Category
     * @param type                 Marker Type
     * @param selected             Selected or not
     *
     * @return Marker Image for concrete type and select state
     */
    public static Drawable getTypeMarker(String category, String type, boolean selected) {
        // The category test matches getTypes, so only "lugares-naturales" selects the natural
        // places markers and anything else the vulnerability markers.
        if (category.equals("lugares-naturales")) {
            List<Type> types = getTypesLugares();
            for (Type aType : types) {
                // Only type keys are compared, not subtype keys; passing a subtype key finds
                // nothing and falls through to the default marker.
                if (aType.getKey().equals(type)) {
                    if (!selected) {
                        return HondurasApplication.getContext().getResources().getDrawable(aType.getMarker());
                    } else {
                        return HondurasApplication.getContext().getResources().getDrawable(aType.getMarkerSel());
                    }
                }
            }
            // A type key not found in the natural places list gets the generic ic_marker_alt
            // drawable instead of null.
            return HondurasApplication.getContext().getResources().getDrawable(R.drawable.ic_marker_alt);
        } else {
            List<Type> types = getTypesVulnerabilidades();
            for (Type aType : types) {
                if (aType.getKey().equals(type)) {
                    if (!selected) {
                        return HondurasApplication.getContext().getResources().getDrawable(aType.getMarker());
                    } else {
                        return HondurasApplication.getContext().getResources().getDrawable(aType.getMarkerSel());
                    }
                }
            }
            // The fallback for vulnerabilities is a different drawable, ic_marker_alt_danger, so
            // unknown keys still differ by category on the map.
            return HondurasApplication.getContext().getResources().getDrawable(R.drawable.ic_marker_alt_danger);
        }
    }

    /**
     * @param key             String key for internal name
     * @return Real name for internal name
     */
    public static String getTypeName(String key) {//Return the name information on the types and subtypes of vulnerability and natural areas
        // Natural places are searched before vulnerabilities, and within each type the type key is
        // checked before its subtypes, so the first match in this order is returned.
        List<Type> types = getTypesLugares();
        for (Type type : types) {
            if (type.getKey().equals(key)) {
                return type.getValue();
            }
            for (Subtype subtype : type.getSubtypes()) {
                if (subtype.getKey().equals(key)) {
                    return subtype.getValue();
                }
            }
        }

        // Reached only if no natural place type or subtype matched; the same two-level search runs
        // over the vulnerability list.
        types = getTypesVulnerabilidades();
        for (Type type : types) {
            if (type.getKey().equals(key)) {
                return type.getValue();
            }
            for (Subtype subtype : type.getSubtypes()) {
                if (subtype.getKey().equals(key)) {
                    return subtype.getValue();
                }
            }
        }

        // A key found in neither list is returned unchanged, so callers show the raw key instead
        // of failing.
        return key;
    }

    /**
     * Convert string date to Date Object
     *
     * @param date      Date String yyyy-MM-dd'T'HH:mm:ss.SSS
     * @return Date for current string date
     */
    public static Date parseDateString(String date){
        // Parsing reads the time in the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        Date newDate = null;
        try {
            // SimpleDateFormat.parse reads from the start of the string and needs the millisecond
            // part for this pattern to succeed.
            newDate = sdf.parse(date);
        } catch (ParseException e) {
            // A string with seconds but no fractional part fails the first pattern and is retried
            // here without the milliseconds.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            try {
                newDate = sdf2.parse(date);
            } catch (ParseException e2) {
                e2.printStackTrace();
                // When both patterns fail the result is null, so callers must handle a null Date.
                newDate = null;
            }
        }

        return newDate;
    }

    /**
     * DP to PX Converting
     *
     * @param dp value in dp
     * @return Pixel value
     */
    public static float convertDpToPixel(float dp){
        // densityDpi is divided by the 160 dpi baseline; on a 480 dpi screen, 10 dp gives 10 * 480
        // / 160 = 30 px, and the float cast keeps fractional ratios such as 1.5 at 240 dpi.
        return dp * ((float) HondurasApplication.getContext().getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Hide Keyboard from Activity
     *
     * @param activity Activity
     */
    public static void hideKeyboard(Activity activity) {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // The focused view supplies the window token needed to hide the soft keyboard, so with
        // nothing focused the call does nothing.
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 asks for the keyboard to be hidden without limiting it to implicitly shown
            // input.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    0);
        }
    }

    /**
     * @return Compound ID from package name, device id and a fixed value
     */
    public static String getSCompound(){
        // A fixed suffix built from a character array; it is appended after the device values.
        String value = new String(new char[]{'S','A','L','T','_','P','L','A','C','E','H','O','L','D','E','R'});
        // Package name, ANDROID_ID and suffix are joined with no separator, so changing any part
        // or their order yields a different string for the same device.
        return HondurasApplication.getContext().getPackageName() + Settings.Secure.getString(HondurasApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID) + value;
    }

    /**
     * Load Image for current ImageView
     *
     * @param image       Image object
     * @param activity    Extended Activity
     * @param url         Image Url for loading
     * @param files       Images from current Point
     */
    public static void loadImage(ImageView image, Activity activity, String url, List<File> files) {
        if (url != null) {
            // Glide is bound to the activity, so the load follows that activity's lifecycle.
            Glide.with(activity).load(url).into(image);
            // The position is the index of the file shown; files must not be null whenever url
            // is given.
            setImageClickListener(image, files.indexOf(new File(url)), activity, files);
        } else {
            // INVISIBLE keeps the image's space in the layout, unlike GONE, so neighbouring views
            // don't shift when a point has no image.
            image.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set click image listener for current image
     *
     * @param image             Image object
     * @param position          Current image position
     * @param activity          Extended Activity
     * @param images            Images from current Point
     */
    private static void setImageClickListener(ImageView image, final int position, final Activity activity, List<File> images) {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures the activity, the position and the list, so they stay
                // referenced as long as the image keeps its listener.
                Intent intent = new Intent(activity, FullScreenImageActivity.class);
                List<String> imagesStr = new ArrayList<>();
                // Paths are built when the image is tapped, not when the listener is set, so the
                // intent carries the list contents at tap time.
                for (File file : images) {
                    imagesStr.add(file.getPath());
                }

                // The list travels as one JSON string under "IMAGES" and the index under
                // "POSITION"; FullScreenImageActivity must read these same keys.
                intent.putExtra("IMAGES", new Gson().toJson(imagesStr));
                // The position comes from files.indexOf(new File(url)), and File equality compares
                // paths, so a url that is not the path of one of the files gives -1 here.
                intent.putExtra("POSITION", position);
                activity.startActivity(intent);
            }
        });
    }

    /**
     *For Photos
     *
     * @param file              Image File
     * @return boolean if file can be attached or no
     */
    public static boolean canAttachFile(File file) {//the image is valid if it is at most 4 MB
        //image size check
        long fileSizeInBytes = file.length();
        // The size is kept in fractions of a megabyte, so a file of 4.9 MB is over the limit.
        double fileSizeInMB = fileSizeInBytes / 1024.0 / 1024;
        // The limit is 4 MB of 1024 * 1024 bytes: a file of exactly 4194304 bytes gives 4.0 and is
        // accepted, while one byte more gives just over 4.0 and is rejected.
        long fileSizeInMBMax = 4;
        // The comparison is strict, so a size equal to the limit passes; File.length returns 0 for
        // a missing file, which therefore also passes.
        if (fileSizeInMB > fileSizeInMBMax) {
            return false;
        }
        return true;
    }


    /**
     * For Videos
     *
     * @param file              Video File
     * @return boolean if file can be attached or no
     */
    public static boolean canAttachFileVideo(File file) {//the video is valid if it is at most 8 MB
        //video file
        long fileSizeInBytes = file.length();
        // As for images, the size is compared in fractions of a megabyte.
        double fileSizeInMB = fileSizeInBytes / 1024.0 / 1024;
        // Videos get twice the image limit: 8388608 bytes gives 8.0 and is accepted, anything
        // larger is rejected.
        long fileSizeInMBMax = 8;
        if (fileSizeInMB > fileSizeInMBMax) {
            return false;
        }

        return true;
    }


    /**
     * Set type to view for current point
     *
     * @param typeView          TextView object
     * @param typeKey           Key type
     * @param subtypeKey        Key subtype
     * @param detail            Detail description
     * @param otherDescription  Other description for OTROS
     */
    public static void setTypeForPoint(TextView typeView, String typeKey, String subtypeKey, String otherDescription, String detail) {
        // The parameter order is typeKey, subtypeKey, otherDescription, detail, as in the
        // signature; with a non-empty subtype and neither text set, the view shows both names, for
        // example the "incendios" and "hollin" names joined by "/".
        if ((subtypeKey != null && !subtypeKey.isEmpty()) && detail == null && otherDescription == null) {
            typeView.setText(Utils.getTypeName(typeKey) + "/" + Utils.getTypeName(subtypeKey));
        } else if (detail != null && otherDescription == null) {
            typeView.setText(Utils.getTypeName(typeKey) + "/" + Utils.getTypeName(subtypeKey) + "/" + detail);
        } else if (otherDescription != null) {
            // Whenever otherDescription is set, it replaces the subtype and any detail, giving
            // only type name and that text.
            typeView.setText(Utils.getTypeName(typeKey) + "/" + otherDescription);
        }
    }

    /**
     * Utils method for getting featuring from marker and survey results list.
     * Returns the feature with the highest id.
     * @param marker            Marker (not used)
     * @param surveyResults     Survey results with the features
     *
     * @return Feature
     */
    public static Feature getMarkerFeature(Marker marker, SurveyResults surveyResults) {
        Feature finalFeature = null;
        // Starting at 0 means a feature is only taken when its id is at least 0, so if every id is
        // negative the result is null.
        Long finalId = 0L;
        // Each feature's properties are cast to HondurasPropertiesPoint, so a feature with another
        // properties type throws ClassCastException.
        List<Feature> features = surveyResults.getFeatures();
        for (Feature feature : features) {
            HondurasPropertiesPoint hondurasPropertiesPoint = (HondurasPropertiesPoint) feature.getProperties();
            // The test holds when the id is at least the best so far, so on equal ids the later
            // feature replaces the earlier; ids 3, 7, 7 select the second feature with id 7.
            if (Math.max(finalId, hondurasPropertiesPoint.getId()) == hondurasPropertiesPoint.getId()) {
                finalId = hondurasPropertiesPoint.getId();
                finalFeature = feature;
            }
        }
        // An empty feature list returns null, so callers must check before using the result.
        return finalFeature;
    }
}
