/*
 * Shows one survey point passed in as JSON through the intent extras: its header, counters,
 * description, video, file link and up to four photos. It also lets the user switch between an
 * info panel and a comments panel. onCreate parses the extras into pointData and fills the views,
 * then fetches comments through HondurasSurveyResultService and wires the tab and add-comment
 * listeners. The survey key and point id are shared by the comment fetch and the send-comment
 * dialog. Both replace the RecyclerView adapter with the list the server returns. Photo URLs are
 * gathered in order into images, which the full-screen viewer receives along with the tapped
 * photo's index.
 */
package es.ixvaro.honduras.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyResultService;
import es.ixvaro.core.exception.UnauthorizedException;
import es.ixvaro.core.model.custom.Comment;
import es.ixvaro.core.model.properties.custom.honduras.HondurasPropertiesPoint;
import es.ixvaro.core.util.SessionUtils;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.adapter.CommentsAdapter;
import es.ixvaro.honduras.utils.Utils;

import java.io.File;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_detail_tv_date)
    TextView tvDate;
    @BindView(R.id.activity_detail_tv_name)
    TextView tvName;
    @BindView(R.id.activity_detail_iv_own)
    ImageView ivOwn;
    @BindView(R.id.activity_detail_tv_type)
    TextView tvType;
    @BindView(R.id.activity_detail_tv_likes)
    TextView tvLikes;
    @BindView(R.id.activity_detail_tv_dislikes)
    TextView tvDislikes;
    @BindView(R.id.activity_detail_tv_description)
    TextView tvDescription;
    @BindView(R.id.activity_detail_btn_info)
    Button btnInfo;
    @BindView(R.id.activity_detail_btn_comments)
    Button btnComments;
    @BindView(R.id.activity_detail_container_info)
    LinearLayout llContainerInfo;
    @BindView(R.id.activity_detail_video)
    VideoView vvVideo;
    @BindView(R.id.activity_detail_img1)
    ImageView img1;
    @BindView(R.id.activity_detail_img2)
    ImageView img2;
    @BindView(R.id.activity_detail_img3)
    ImageView img3;
    @BindView(R.id.activity_detail_img4)
    ImageView img4;
    @BindView(R.id.activity_detail_container_comments)
    RelativeLayout llContainerComments;
    @BindView(R.id.activity_detail_loading_comments)
    SpinKitView loadingComments;
    @BindView(R.id.activity_detail_rc_comments)
    RecyclerView rvComments;
    @BindView(R.id.activity_detail_fab_add_comment)
    FloatingActionButton btnAddComment;
    @BindView(R.id.activity_detail_rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.activity_detail_ll_file)
    LinearLayout llFile;
    @BindView(R.id.activity_detail_tv_file)
    TextView tvFile;
    @BindView(R.id.activity_detail_ll_images)
    LinearLayout llImages;
    @BindView(R.id.activity_detail_tv_video)
    TextView tvVideo;

    /**
     * Point parsed from the POINT_DATA extra; its id keys both comment requests, and its fields
     * fill every view in onCreate.
     */
    private HondurasPropertiesPoint pointData;
    /**
     * mData is the raw point JSON, mDefaultOption picks the starting panel ("INFO" for info,
     * anything else for comments), and survey is the key sent with comment requests and used to
     * choose the title.
     */
    private String mData, mDefaultOption, survey;
    /**
     * Non-empty photo URLs in the order loadImage accepted them; an image's click index is its
     * URL's position here, so with photos 1, 3 and 4 set and photo 2 empty, img3 opens index 1 and
     * img4 opens index 2.
     */
    private List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // Binding fills every @BindView field, so it has to run after setContentView and before
        // any view is touched below.
        ButterKnife.bind(this);

        // The launching intent is expected to carry SURVEY, POINT_DATA and DEFAULT_OPTION; the
        // extras are read without null checks.
        Bundle bundle = getIntent().getExtras();

        survey = bundle.getString("SURVEY");
        mData = bundle.getString("POINT_DATA");
        mDefaultOption = bundle.getString("DEFAULT_OPTION");

        // Gson maps the JSON onto HondurasPropertiesPoint, and the rest of onCreate reads only
        // this object.
        pointData = new Gson().fromJson(mData, HondurasPropertiesPoint.class);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        // Only the exact key "lugares-naturales" gets the natural-places title; any other survey
        // key falls to the environmental-impacts title.
        if (survey.equals("lugares-naturales")) {
            actionBar.setTitle(R.string.valorizar_lugares_naturales);
        } else {
            actionBar.setTitle(R.string.impactos_medioambientales);
        }

        // The toolbar's up arrow behaves like the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setSubtitle(pointData.getName());

        // The creation date string is parsed by Utils.parseDateString and shown day first, with a
        // four-digit year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        tvDate.setText(sdf.format(Utils.parseDateString(pointData.getCreation_date())));
        tvName.setText(pointData.getName());
        tvType.setText(Utils.getTypeName(pointData.getType()));
        // Se establecen los iconos y color del punto.
        Utils.setTypeForPoint(tvType, pointData.getType(), pointData.getSubtype(), pointData.getType_other(), pointData.getSubtype_other());

        if (pointData.isOwn()) {
            ivOwn.setVisibility(View.VISIBLE);
        }

        // Concatenation with an empty string turns the counters into text before they reach
        // setText.
        tvLikes.setText(pointData.getLikes() + "");
        tvDislikes.setText(pointData.getDislikes() + "");
        tvDescription.setText(pointData.getDescription());

        // Se muestra la información o los comentarios según la opción seleccionada.
        if (mDefaultOption.equals("INFO")) {
            // This starting state matches what the tab listeners in setListeners set, so the
            // add-comment button is only visible with the comments panel.
            btnInfo.setSelected(true);
            llContainerInfo.setVisibility(View.VISIBLE);
            llContainerComments.setVisibility(View.GONE);
            btnAddComment.setVisibility(View.GONE);
        } else {
            btnComments.setSelected(true);
            llContainerInfo.setVisibility(View.GONE);
            llContainerComments.setVisibility(View.VISIBLE);
            btnAddComment.setVisibility(View.VISIBLE);
        }

        // Se añaden los controles de reproducción al VideoView.
        MediaController mc = new MediaController(this);
        // Anchoring to the VideoView places the playback controls over the video.
        mc.setAnchorView(vvVideo);
        vvVideo.setMediaController(mc);

        // Se muestra el video.
        if (pointData.getVideo() != null && !pointData.getVideo().isEmpty()) {
            rlVideo.setVisibility(View.VISIBLE);
            // Any value containing "http" counts as remote and gets "?q=h" appended, so a remote
            // path ending in /clip becomes /clip?q=h; any other value is parsed as a local URI
            // unchanged.
            if (pointData.getVideo().contains("http")) {
                // Si es un video de internet se le añade el parámetro de calidad "q=h".
                vvVideo.setVideoURI(Uri.parse(pointData.getVideo() + "?q=h"));
            } else {
                // En el caso de mostrar el video local, se carga la URL.
                vvVideo.setVideoURI(Uri.parse(pointData.getVideo()));
            }
            // Returning true marks the error as handled, so VideoView shows no error dialog of its
            // own and the playback area stays as it is.
            vvVideo.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // No se hace nada cuando da error en el vídeo.
                    return true;
                }
            });
        } else {
            // With no video the whole video area is hidden, though the unprocessed-video check at
            // the end of onCreate can show it again.
            rlVideo.setVisibility(View.GONE);
        }

        // Se muestra el archivo.
        if (pointData.getFile() != null && !pointData.getFile().equals("")) {
            // Remote files get a tap handler that passes the URL to whichever app handles
            // ACTION_VIEW; local paths only show the file name and get no handler.
            if (pointData.getFile().contains("http")) {
                // Si es un archivo de internet, se muestra el enlace y se permite la descarga.
                tvFile.setText("Archivo (click para descargar)");
                llFile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent fileIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(pointData.getFile()));
                        startActivity(fileIntent);
                    }
                });
            } else {
                // En el caso de ser un archivo local, se muestra su nombre.
                tvFile.setText(new File(pointData.getFile()).getName());
            }
        } else {
            // Null or empty file hides the whole file row.
            llFile.setVisibility(View.GONE);
        }

        // Se cargan las imágenes.
        String photo1URL = pointData.getPhoto_1();
        String photo2URL = pointData.getPhoto_2();
        String photo3URL = pointData.getPhoto_3();
        String photo4URL = pointData.getPhoto_4();

        // Se añaden las imágenes a la lista de fullscreen.
        if ((photo1URL != null && !photo1URL.equals("")) || (photo2URL != null && !photo2URL.equals("")) ||
                (photo3URL != null && !photo3URL.equals("")) || (photo4URL != null && !photo4URL.equals(""))) {
            // The call order fixes each image's index in images, so these four calls must stay in
            // photo order.
            loadImage(img1, pointData.getPhoto_1());
            loadImage(img2, pointData.getPhoto_2());
            loadImage(img3, pointData.getPhoto_3());
            loadImage(img4, pointData.getPhoto_4());
        } else {
            llImages.setVisibility(View.GONE);
        }

        // Comments are requested even when the info panel is the one showing.
        loadComments();
        setListeners();

        // Si el video es sin procesar se indica.
        if (pointData.isVideo_unprocessed()) {
            rlVideo.setVisibility(View.VISIBLE);
            tvVideo.setVisibility(View.VISIBLE);
        } else {
            tvVideo.setVisibility(View.GONE);
        }
    }

    // Establece el listener para abrir las imágenes en FullScreenImageActivity.
    private void setImageClickListener(final ImageView imageView, final int position) {
        // The position is captured when the listener is registered, and the whole images list is
        // serialized on each tap, so the viewer gets every photo loaded so far.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailActivity.this, FullScreenImageActivity.class);
                intent.putExtra("IMAGES", new Gson().toJson(images));
                intent.putExtra("POSITION", position);
                startActivity(intent);
            }
        });
    }

    /**
     * The click index is registered before the URL is appended, so it equals that URL's slot in
     * images: the first accepted photo gets 0.
     */
    private void loadImage(ImageView imageView, String url) {
        // Se cargan las imágenes.
        if (url != null && !url.isEmpty()) {
            Glide.with(this).load(url).into(imageView);
            setImageClickListener(imageView, images.size());
            images.add(url);
        } else {
            // INVISIBLE rather than GONE keeps the empty slot's space, so the other photos stay in
            // their places in the row.
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fetches the point's comments asynchronously; the spinner stays visible until either callback
     * runs.
     */
    private void loadComments() {
        loadingComments.setVisibility(View.VISIBLE);
        HondurasSurveyResultService.getInstance(this).getSurveyResultComments(survey, pointData.getId(), new ApiResponseListener<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                loadingComments.setVisibility(View.GONE);
                // An empty result leaves the current adapter, if any, unchanged.
                if (comments.size() > 0) {
                    CommentsAdapter adapter = new CommentsAdapter(comments);
                    rvComments.setAdapter(adapter);
                }
            }

            @Override
            public void onError(Exception e) {
                loadingComments.setVisibility(View.GONE);
                // Each failure maps to one toast: not logged in, no connection, or a generic
                // error.
                if (e instanceof UnauthorizedException) {
                    // El error es porque el usuario no ha iniciado sesión.
                    Toasty.custom(DetailActivity.this, getString(R.string.logged_required_comment), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                } else if (e instanceof ConnectException) {
                    // El error es de conexión.
                    Toasty.custom(DetailActivity.this, getString(R.string.error_connection), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                } else {
                    // Otro error no especificado.
                    Toasty.custom(DetailActivity.this, getString(R.string.error_unknown), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                }
            }
        });
    }

    /**
     * Builds a dialog with one text field. Send posts its text for this survey and point, and on
     * success replaces the list with the returned comments, handling results just as loadComments
     * does.
     */
    private void showDialogComment() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.new_comment_dialog, null);
        builder.setView(dialogView);
        // Final so the Send listener can read the field when the button is pressed.
        final EditText edt = dialogView.findViewById(R.id.new_comment_dialog_et);
        builder.setTitle(R.string.realizar_comentario);
        builder.setPositiveButton(R.string.enviar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loadingComments.setVisibility(View.VISIBLE);
                // The text goes out exactly as typed, empty string included.
                HondurasSurveyResultService.getInstance(DetailActivity.this).sendSurveyResultComment(survey, pointData.getId(), edt.getText().toString(), new ApiResponseListener<List<Comment>>() {
                    @Override
                    public void onSuccess(List<Comment> comments) {
                        loadingComments.setVisibility(View.GONE);
                        // An empty returned list keeps the adapter that was showing before.
                        if (comments.size() > 0) {
                            CommentsAdapter adapter = new CommentsAdapter(comments);
                            rvComments.setAdapter(adapter);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        loadingComments.setVisibility(View.GONE);
                        if (e instanceof UnauthorizedException) {
                            // El error es porque el usuario no ha iniciado sesión.
                            Toasty.custom(DetailActivity.this, getString(R.string.logged_required_comment), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                        } else if (e instanceof ConnectException) {
                            // El error es de conexión.
                            Toasty.custom(DetailActivity.this, getString(R.string.error_connection), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                        } else {
                            // Otro error no especificado.
                            Toasty.custom(DetailActivity.this, getString(R.string.error_unknown), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                        }
                    }
                });
            }
        });
        // Cancel has an empty handler; the dialog still closes on its own when the button is
        // pressed.
        builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The info and comments tabs switch the same three views to opposite states and keep the two
     * buttons' selected flags exclusive.
     */
    private void setListeners() {
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnInfo.setSelected(true);
                btnComments.setSelected(false);
                llContainerInfo.setVisibility(View.VISIBLE);
                llContainerComments.setVisibility(View.GONE);
                btnAddComment.setVisibility(View.GONE);
            }
        });

        btnComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnInfo.setSelected(false);
                btnComments.setSelected(true);
                llContainerInfo.setVisibility(View.GONE);
                llContainerComments.setVisibility(View.VISIBLE);
                btnAddComment.setVisibility(View.VISIBLE);
            }
        });

        btnAddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Estado de sesión 3: no se permite comentar.
                if (SessionUtils.getSessionState(DetailActivity.this) == 3) {
                    // Session state 3 stops the dialog from opening and shows the login-required
                    // toast instead.
                    Toasty.custom(DetailActivity.this, getString(R.string.logged_required_comment), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                } else {
                    showDialogComment();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vvVideo != null) {
            // Se para el video de ser reproducido.
            vvVideo.pause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (vvVideo != null) {
            // Se para el video de ser reproducido.
            vvVideo.pause();
        }
    }
}
