/*
 * Shows a compact card for one survey point. newInstance packs the survey name and the point's
 * JSON into the arguments. onCreate parses that JSON with Gson into pointData, onCreateView
 * inflates and binds the views, and onActivityCreated fills the views and wires the buttons. The
 * buttons open DetailActivity, confirm and send a report, and share a link. They also send like or
 * dislike votes, whose server counts update both pointData and the hosting MapActivity's current
 * feature. Every server callback returns early once the fragment is no longer added.
 */
package es.ixvaro.honduras.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.DenounceServices;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyResultService;
import es.ixvaro.core.exception.UnauthorizedException;
import es.ixvaro.core.model.ResponseLike;
import es.ixvaro.core.model.properties.custom.honduras.HondurasPropertiesPoint;
import es.ixvaro.core.util.SessionUtils;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.DetailActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.utils.Utils;

import java.net.ConnectException;
import java.text.SimpleDateFormat;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DetailMiniFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DetailMiniFragment extends Fragment {
    public static final String TAG = DetailMiniFragment.class.getSimpleName();
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them;
     * renaming the constant on one side alone would leave the fields null.
     */
    private static final String SURVEY = "SURVEY";
    private static final String DATA = "DATA";

    /**
     * Survey name: it picks the report service, is sent with each vote, and is put into the detail
     * intents and the share text.
     */
    private String mSurvey;
    /**
     * Raw JSON of the point exactly as received in the arguments; pointData is parsed from it.
     */
    private String mData;

    /**
     * Parsed point; vote callbacks overwrite its like and dislike counts, so later detail intents
     * serialize the new values.
     */
    private HondurasPropertiesPoint pointData;

    /**
     * Bound fields are package-private so that DetailMiniFragment_ViewBinding can assign them
     * directly.
     */
    @BindView(R.id.fragment_detail_mini_tv_date)
    TextView tvDate;
    @BindView(R.id.fragment_detail_mini_tv_name)
    TextView tvName;
    @BindView(R.id.fragment_detail_mini_iv_own)
    ImageView ivOwn;
    @BindView(R.id.fragment_detail_mini_tv_type)
    TextView tvType;
    @BindView(R.id.fragment_detail_mini_tv_likes)
    TextView tvLikes;
    @BindView(R.id.fragment_detail_mini_tv_dislikes)
    TextView tvDislikes;
    @BindView(R.id.fragment_detail_mini_tv_description)
    TextView tvDescription;
    @BindView(R.id.fragment_detail_mini_btn_info)
    MaterialButton btnInfo;
    @BindView(R.id.fragment_detail_mini_btn_comments)
    MaterialButton btnComments;
    @BindView(R.id.fragment_detail_mini_btn_denounce)
    ImageView btnDenounce;
    @BindView(R.id.fragment_detail_mini_btn_dislike)
    ImageView btnDislike;
    @BindView(R.id.fragment_detail_mini_btn_like)
    ImageView btnLike;
    @BindView(R.id.fragment_detail_mini_btn_share)
    ImageView btnShare;

    /**
     * The framework calls this no-argument form when it recreates the fragment, so state must come
     * back through the arguments that newInstance sets.
     */
    public DetailMiniFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment DetailMiniFragment.
     */
    public static DetailMiniFragment newInstance(String surveyName, String data) {
        // Values go into the arguments Bundle rather than into fields, because the framework keeps
        // that Bundle when it recreates the fragment.
        DetailMiniFragment fragment = new DetailMiniFragment();
        Bundle args = new Bundle();
        args.putString(SURVEY, surveyName);
        args.putString(DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mSurvey, mData and pointData all stay null, and onActivityCreated
        // then fails at its first pointData call.
        if (getArguments() != null) {
            mSurvey = getArguments().getString(SURVEY);
            mData = getArguments().getString(DATA);
            // Gson maps JSON keys onto HondurasPropertiesPoint fields; a null mData yields a null
            // pointData.
            pointData = new Gson().fromJson(mData, HondurasPropertiesPoint.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_detail_mini, container, false);
        // Assigns the @BindView fields from the inflated view; onActivityCreated runs after this
        // and relies on those fields being set.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The pattern gives a two-digit day and month and a four-digit year. Utils.parseDateString
        // turns the stored creation date into the Date that is formatted.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        tvDate.setText(format.format(Utils.parseDateString(pointData.getCreation_date())));
        tvName.setText(pointData.getName());
        // getTypeName sets the label first; setTypeForPoint then receives the same TextView
        // together with the type, subtype and both 'other' values.
        tvType.setText(Utils.getTypeName(pointData.getType()));

        Utils.setTypeForPoint(
            tvType,
            pointData.getType(),
            pointData.getSubtype(),
            pointData.getType_other(),
            pointData.getSubtype_other()
        );

        // Only the visible case is set, so for points that are not the user's, ivOwn keeps the
        // visibility given in the layout.
        if (pointData.isOwn())
            ivOwn.setVisibility(View.VISIBLE);

        // Concatenating with an empty string passes text; a bare number would select setText(int),
        // which looks up a string resource by that id.
        tvLikes.setText("" + pointData.getLikes());
        tvDislikes.setText("" + pointData.getDislikes());
        tvDescription.setText(pointData.getDescription());

        // usr_liked has three states: null leaves both buttons unselected, true selects like and
        // false selects dislike.
        if (pointData.isUsr_liked() != null) {
            if (pointData.isUsr_liked())
                btnLike.setSelected(true);
            else
                btnDislike.setSelected(true);
        }

        // Listeners are attached after the views are filled, because their handlers read pointData
        // and the buttons' selection state.
        setListeners();
    }

    /**
     * Wires every button: two open DetailActivity, one reports the point, two vote and one shares.
     * The vote buttons also depend on the session state, both at this moment and at tap time.
     */
    private void setListeners() {
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pointData is reserialized instead of passing mData, so like and dislike counts
                // changed by votes in this card reach DetailActivity. DEFAULT_OPTION is INFO here
                // and COMMENTS for the other button.
                Intent i = new Intent(getActivity(), DetailActivity.class);
                i.putExtra("POINT_DATA", new Gson().toJson(pointData));
                i.putExtra("DEFAULT_OPTION", "INFO");
                i.putExtra("SURVEY", mSurvey);
                startActivity(i);
            }
        });

        // Same extras as the Info button, but DEFAULT_OPTION is COMMENTS.
        btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DetailActivity.class);
                i.putExtra("POINT_DATA", new Gson().toJson(pointData));
                i.putExtra("DEFAULT_OPTION", "COMMENTS");
                i.putExtra("SURVEY", mSurvey);
                startActivity(i);
            }
        });

        btnDenounce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A confirmation dialog gates the report; nothing is sent until the positive
                // button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Contenido inapropiado");
                builder.setMessage("¿Está seguro de que quiere denunciar el contenido?");
                builder.setPositiveButton(
                    "Denunciar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The survey name picks the service: lugares-naturales reports a
                            // place, and any other name reports a vulnerability.
                            if (mSurvey.equals("lugares-naturales")) {
                                // The numeric id is passed as a String built by concatenation.
                                DenounceServices.getInstance(getContext()).denouncePlace(
                                        "" + pointData.getId(),
                                        new DenounceServices.IResponse() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                // A panel closed before the reply has no activity left to update.
                                                if (!isAdded()) return;
                                                // Toasty.custom takes the context, text, icon, tint
                                                // color, duration and two flags. Across this class,
                                                // the check icon marks success and the close icon
                                                // marks every failure or refusal.
                                                Toasty.custom(
                                                        getContext(),
                                                        getString(R.string.place_reported),
                                                        R.drawable.ic_action_check,
                                                        R.color.colorPrimary,
                                                        Toast.LENGTH_SHORT,
                                                        true,
                                                        true
                                                ).show();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailed(Object o) {
                                                if (!isAdded()) return;
                                                Toasty.custom(
                                                        getContext(),
                                                        getString(R.string.place_not_reported),
                                                        R.drawable.ic_action_close,
                                                        R.color.colorPrimary,
                                                        Toast.LENGTH_SHORT,
                                                        true,
                                                        true
                                                ).show();
                                                dialog.dismiss();
                                            }
                                        }
                                );
                            } else {
                                // Same flow as the place branch, with the vulnerability messages
                                // shown on success and on failure.
                                DenounceServices.getInstance(getContext()).denounceVulnerability(
                                        "" + pointData.getId(),
                                        new DenounceServices.IResponse() {
                                            @Override
                                            public void onSuccess(Object o) {
                                                if (!isAdded()) return;
                                                Toasty.custom(
                                                        getContext(),
                                                        getString(R.string.vulnerability_reported),
                                                        R.drawable.ic_action_check,
                                                        R.color.colorPrimary,
                                                        Toast.LENGTH_SHORT,
                                                        true,
                                                        true
                                                ).show();
                                                dialog.dismiss();
                                            }

                                            @Override
                                            public void onFailed(Object o) {
                                                if (!isAdded()) return;
                                                Toasty.custom(
                                                        getContext(),
                                                        getString(R.string.vulnerability_not_reported),
                                                        R.drawable.ic_action_close,
                                                        R.color.colorPrimary,
                                                        Toast.LENGTH_SHORT,
                                                        true,
                                                        true
                                                ).show();
                                                dialog.dismiss();
                                            }
                                        }
                                );
                            }
                        }
                    }
                );
                // Cancelling only closes the dialog; no request is made.
                builder.setNegativeButton(
                    "Cancelar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
                );
                builder.create().show();

            }
        });


        // Session state 3: user not logged in
        if (SessionUtils.getSessionState(getActivity()) == 3) {
            // Disabled views do not deliver taps, so in state 3 both vote buttons are inert from
            // the start.
            btnDislike.setEnabled(false);
            btnLike.setEnabled(false);
        }

        // Dislike and like use the same server call, sendSurveyResultLike, with a Boolean that
        // carries the choice.
        btnDislike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked again at tap time, because the session state read during setup may have
                // changed since the buttons were enabled.
                if (SessionUtils.getSessionState(getActivity()) == 3) {
                    Toasty.custom(
                        getContext(),
                        getString(R.string.logged_required_like),
                        R.drawable.ic_action_close,
                        R.color.colorPrimary,
                        Toast.LENGTH_SHORT,
                        true,
                        true
                    ).show();
                } else {
                    // Tapping dislike while it is unselected sends false, a dislike; tapping it
                    // while selected sends null, which clears the vote. Example: like is selected
                    // and dislike is tapped, so finalLike is false and on success like is cleared
                    // and dislike selected. If dislike was already selected, finalLike is null and
                    // both buttons end unselected.
                    final Boolean finalLike = (!btnDislike.isSelected()) ? false : null;
                    HondurasSurveyResultService.getInstance(getActivity()).sendSurveyResultLike(
                        mSurvey,
                        pointData.getId(),
                        finalLike,
                        new ApiResponseListener<ResponseLike>() {
                            @Override
                            public void onSuccess(ResponseLike response) {
                                if (!isAdded()) return;
                                // Any dislike vote or its removal leaves like unselected; dislike
                                // is then selected only when finalLike is false.
                                btnLike.setSelected(false);
                                if (finalLike == null)
                                    btnDislike.setSelected(false);
                                else
                                    btnDislike.setSelected(true);

                                // The counts come from the server's ResponseLike, not from local
                                // arithmetic. They go into pointData and then, with finalLike,
                                // into the hosting MapActivity's currentFeature, so the map and
                                // later detail intents show the server's values. A host that is
                                // not a MapActivity would fail the cast.
                                pointData.setDislikes(response.getDislikes());
                                pointData.setLikes(response.getLikes());

                                tvLikes.setText("" + response.getLikes());
                                tvDislikes.setText("" + response.getDislikes());

                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setLikes(response.getLikes());
                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setDislikes(response.getDislikes());

                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setUsr_liked(finalLike);
                            }


                            @Override
                            public void onError(Exception ex) {
                                if (!isAdded()) return;
                                // Errors are split three ways: UnauthorizedException shows the
                                // login-required message, ConnectException shows the connection
                                // error, and anything else shows the unknown error. Selection
                                // state and counts stay as they were.
                                if (ex instanceof UnauthorizedException) {
                                    Toasty.custom(
                                        getContext(),
                                        getString(R.string.logged_required_like),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                } else if (ex instanceof ConnectException) {
                                    Toasty.custom(
                                        getContext(),
                                        getString(R.string.error_connection),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                } else {
                                    Toasty.custom(
                                        getContext(),
                                        getString(R.string.error_unknown),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                }
                            }
                        }
                    );
                }
            }
        });

        btnLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SessionUtils.getSessionState(getActivity()) == 3) {
                    Toasty.custom(
                        getContext(),
                        getString(R.string.logged_required_like),
                        R.drawable.ic_action_close,
                        R.color.colorPrimary,
                        Toast.LENGTH_SHORT,
                        true,
                        true
                    ).show();
                } else {
                    // Mirror of dislike: tapping an unselected like sends true, and tapping a
                    // selected like sends null to remove the vote. Example: dislike is selected
                    // and like is tapped, so finalLike is true and on success like is selected and
                    // dislike cleared.
                    final Boolean finalLike = (!btnLike.isSelected()) ? true : null;
                    HondurasSurveyResultService.getInstance(getActivity()).sendSurveyResultLike(
                        mSurvey,
                        pointData.getId(),
                        finalLike,
                        new ApiResponseListener<ResponseLike>() {
                            @Override
                            public void onSuccess(ResponseLike response) {
                                if (!isAdded()) return;
                                // Like ends selected unless the vote was removed.
                                if (finalLike == null)
                                    btnLike.setSelected(false);
                                else
                                    btnLike.setSelected(true);

                                // Any like vote or its removal leaves dislike unselected.
                                btnDislike.setSelected(false);
                                tvLikes.setText("" + response.getLikes());
                                tvDislikes.setText("" + response.getDislikes());

                                // The server counts reach pointData and the MapActivity's
                                // currentFeature, the same as on the dislike path.
                                pointData.setDislikes(response.getDislikes());
                                pointData.setLikes(response.getLikes());

                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setLikes(response.getLikes());
                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setDislikes(response.getDislikes());

                                ((HondurasPropertiesPoint) ((MapActivity) getActivity()).currentFeature.getProperties()).setUsr_liked(finalLike);
                            }

                            @Override
                            public void onError(Exception ex) {
                                if (!isAdded()) return;
                                // Same three error messages as the dislike path, shown with the
                                // activity as the context.
                                if (ex instanceof UnauthorizedException) {
                                    Toasty.custom(
                                        getActivity(),
                                        getString(R.string.logged_required_like),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                } else if (ex instanceof ConnectException) {
                                    Toasty.custom(
                                        getActivity(),
                                        getString(R.string.error_connection),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                } else {
                                    Toasty.custom(
                                        getActivity(),
                                        getString(R.string.error_unknown),
                                        R.drawable.ic_action_close,
                                        R.color.colorPrimary,
                                        Toast.LENGTH_SHORT,
                                        true,
                                        true
                                    ).show();
                                }
                            }
                        }
                    );
                }
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text ACTION_SEND whose text is a link built from mSurvey and the point id.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "Compartir elemento"
                );
                // The link carries mSurvey in the path and the point id as the placeId parameter.
                sendIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "https://maps.example/custom/survey-org/" + mSurvey + "?placeId=" + pointData.getId()
                );

                // createChooser shows the app picker on every share instead of letting a saved
                // default app take the intent.
                startActivity(Intent.createChooser(sendIntent, "Compartir elemento"));
            }
        });
    }
}
