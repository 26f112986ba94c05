/*
 * Main menu screen that shows how many records two surveys hold, "lugares-naturales" and
 * "vulnerabilidades", and lets the user open either survey on the map or share its link. onAttach
 * captures the host activity, which onActivityCreated later uses to set the action bar title, once
 * onCreateView has inflated the layout and bound the eight views. loadSurvey fetches the first
 * count and, whether that call succeeds or fails, goes on to request the second, so the two
 * requests run one after the other. onResume repeats the same chain whenever
 * PreferenceUtils.getShouldUpdate() returns true.
 */
package es.ixvaro.honduras.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyService;
import es.ixvaro.core.model.SurveyCount;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.utils.PreferenceUtils;

import java.util.Objects;

/**
 * Fragmento de menú principal
 */

public class MainFragment extends Fragment {

    /**
     * Each survey has a TextView for its count, an ImageView that opens its results, an ImageView
     * that shares its link and a SpinKitView shown while loading; these fields cannot be private
     * because the binding class assigns them directly.
     */
    @BindView(R.id.fragment_main_tv_valorizar_num_results)
    TextView tvNumValorizar;
    @BindView(R.id.fragment_main_iv_results_valorizar)
    ImageView btnResultsValorizar;
    @BindView(R.id.fragment_main_iv_share_valorizar)
    ImageView btnShareValorar;

    @BindView(R.id.fragment_main_tv_impactos_num_results)
    TextView tvNumImpactos;
    @BindView(R.id.fragment_main_iv_results_impactos)
    ImageView btnResultsImpactos;
    @BindView(R.id.fragment_main_iv_share_impactos)
    ImageView btnShareImpactos;

    /**
     * The spinners are hidden only in onSuccess, so after a failed request the spinner for that
     * survey stays visible.
     */
    @BindView(R.id.fragment_main_loading_valorizar)
    SpinKitView skValorizar;
    @BindView(R.id.fragment_main_loading_impactos)
    SpinKitView skImpactos;

    public static final String TAG = MainFragment.class.getSimpleName();

    // Interface de comunicación
    private ComunicateFragmentsListener mListener;

    public MainFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Fills every @BindView field from the inflated view; all later uses of those fields
        // assume this has already run.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // mListener was set in onAttach, which the lifecycle runs before this method, so it is
        // non-null here.
        super.onActivityCreated(savedInstanceState);

        // Establecemos los datos de la barra de acción
        mListener.onChangeActionBar(getString(R.string.app_name), null, false, null);

        // Starts the chained count load with the first survey; the second survey is requested from
        // this call's callbacks.
        loadSurvey("lugares-naturales");

        // Both results buttons open MapActivity through resultsSurvey, and each passes its own
        // survey ID.
        btnResultsValorizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultsSurvey("lugares-naturales");
            }
        });
        btnResultsImpactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resultsSurvey("vulnerabilidades");
            }
        });

        // Sends a plain-text ACTION_SEND with the survey's public link as its text; createChooser
        // makes the system show the app picker each time instead of reusing a default app.
        btnShareImpactos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Compartir vulnerabilidades");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://maps.example/custom/survey-org/vulnerabilidades");

                startActivity(Intent.createChooser(sendIntent,"Compartir vulnerabilidades"));
            }
        });

        // Same as the vulnerabilidades share, but with the lugares-naturales subject and link.
        btnShareValorar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Compartir lugares naturales");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://maps.example/custom/survey-org/lugares-naturales");

                startActivity(Intent.createChooser(sendIntent,"Compartir lugares naturales"));
            }
        });
    }

    /**
     * Obtiene el número de registros de una encuesta desde la API.
     *
     * @param surveyId ID de la encuesta
     */
    private void loadSurvey(final String surveyId) {
        // In each callback, surveyId decides which pair of views is updated and whether the chain
        // continues.
        HondurasSurveyService.getInstance(getActivity()).getSurveyCount(surveyId, new ApiResponseListener<SurveyCount>() {
            @Override
            public void onSuccess(SurveyCount surveyCount) {
                if (surveyId.equals("lugares-naturales")) {
                    skValorizar.setVisibility(View.GONE);
                    // Appending to a string turns the count into text, so setText shows the number
                    // itself.
                    tvNumValorizar.setText(surveyCount.getNr() + "");

                    // Requesting the second count only after the first answers keeps the calls
                    // sequential; onError requests it too.
                    loadSurvey("vulnerabilidades");
                } else {
                    // Any ID other than "lugares-naturales" ends up here, so only the
                    // vulnerabilidades views are updated and no further request is made.
                    skImpactos.setVisibility(View.GONE);
                    tvNumImpactos.setText(surveyCount.getNr() + "");
                }
            }

            @Override
            public void onError(Exception exception) {
                // Mostramos el error
                try {
                    // If the fragment is already detached, getActivity() is null and
                    // requireNonNull throws; the catch also absorbs that and any Toasty failure,
                    // so the chaining below still runs.
                    Toasty.custom(Objects.requireNonNull(getActivity()), exception.getMessage(), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                } catch (Exception e) {
                    // Ignorada
                }
                // Only a failure of the first survey triggers the second request; a failure of the
                // second ends the chain.
                if (surveyId.equals("lugares-naturales")) {
                    loadSurvey("vulnerabilidades");
                }
            }
        });
    }

    private void resultsSurvey(String surveyID) {
        // Opens the map for one survey; MapActivity receives the ID under the "SURVEY" extra.
        Intent mapActivity = new Intent(getActivity(), MapActivity.class);
        mapActivity.putExtra("SURVEY", surveyID);
        startActivity(mapActivity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ComunicateFragmentsListener; any other context makes attaching
        // fail at once with a RuntimeException.
        if (context instanceof ComunicateFragmentsListener) {
            mListener = (ComunicateFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so the fragment no longer keeps the activity after detaching.
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // When the flag is true, both counts are reloaded, starting again from the first survey;
        // the flag is not reset here.
        if (PreferenceUtils.getShouldUpdate()) {
            loadSurvey("lugares-naturales");
        }
    }

}
