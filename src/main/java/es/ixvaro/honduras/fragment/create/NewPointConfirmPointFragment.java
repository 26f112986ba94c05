/*
 * Review screen shown before a new point is sent. It reads the SendElement held by the host
 * activity and displays the current date, name, type, description, up to four photos, a video and
 * an attached file. onAttach requires a CreateElementListener host, onCreateView inflates and
 * binds the views, and onViewCreated wires the confirm and cancel buttons before initViews fills
 * everything and wires the save button. Confirm and save both show the loading overlay and call
 * onCompleteRevision with false and true respectively, while cancel calls onCancel. The paths of
 * the photos shown are collected into images, so tapping a thumbnail opens the full-screen viewer
 * at the matching index.
 */
package es.ixvaro.honduras.fragment.create;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.EditActivity;
import es.ixvaro.honduras.activity.FullScreenImageActivity;
import es.ixvaro.honduras.activity.MapActivity;
import es.ixvaro.honduras.utils.Utils;
import es.ixvaro.honduras.views.SquareImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fragmento de confirmación de reporte de punto. Se muestra un resumen del reporte
 * realizado al usuario para que confirme los datos.
 */

public class NewPointConfirmPointFragment extends Fragment {

    @BindView(R.id.fragment_point_confirm_btn_ok)
    MaterialButton btnOK;
    @BindView(R.id.fragment_point_confirm_btn_cancel)
    MaterialButton btnCancel;
    @BindView(R.id.fragment_point_confirm_btn_save)
    MaterialButton btnSave;
    @BindView(R.id.fragment_point_confirm_tv_date)
    TextView tvDate;
    @BindView(R.id.fragment_point_confirm_tv_type)
    TextView tvType;
    @BindView(R.id.fragment_point_confirm_tv_name)
    TextView tvName;
    @BindView(R.id.fragment_point_confirm_tv_description)
    TextView tvDescription;
    @BindView(R.id.fragment_point_confirm_img1)
    SquareImageView iv1;
    @BindView(R.id.fragment_point_confirm_img2)
    SquareImageView iv2;
    @BindView(R.id.fragment_point_confirm_img3)
    SquareImageView iv3;
    @BindView(R.id.fragment_point_confirm_img4)
    SquareImageView iv4;
    @BindView(R.id.fragment_point_confirm_ll_images)
    LinearLayout llImages;
    @BindView(R.id.fragment_point_confirm_ll_file)
    LinearLayout llFile;
    @BindView(R.id.fragment_point_confirm_tv_file)
    TextView tvFile;
    @BindView(R.id.fragment_point_confirm_rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.fragment_point_confirm_video)
    VideoView video;
    /**
     * Overlay shown while the host handles a confirm or save; nothing in this class hides it
     * again.
     */
    @BindView(R.id.fragment_point_confirm_rl_loading)
    RelativeLayout rlLoading;

    // Interface de comunicación con el activity
    private CreateElementListener mListener;

    /**
     * Created only when the element has a video, and anchored to the VideoView.
     */
    MediaController mediaController;

    /**
     * Paths of the photos actually displayed, in slot order; a thumbnail's click position is its
     * index in this list. For example, with photos 1 and 3 set and photos 2 and 4 null, iv1 gets
     * position 0, iv2 and iv4 are hidden, iv3 gets position 1 and the list is [photo 1, photo 3].
     */
    List<String> images = new ArrayList<>();

    public NewPointConfirmPointFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_new_point_confirm, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlLoading.setVisibility(View.VISIBLE);

                // Disabling OK before notifying the host stops a second tap from calling
                // onCompleteRevision again; false is the fromSave argument.
                btnOK.setClickable(false);
                mListener.onCompleteRevision(false);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onCancel();
            }
        });

        // Runs after the buttons are wired; it reads the element from the activity, so the
        // fragment must already be attached.
        initViews();

    }

    private void initViews() {
        // The element is taken from MapActivity first, and from EditActivity when that field is
        // null.
        SendElement newElement = ((MapActivity) getActivity()).newElement;

        if (newElement == null) {
            newElement = ((EditActivity) getActivity()).newElement;
        }

        // Fecha actual
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        // The date shown is the device's current day formatted as day/month/year, not a value
        // stored in the element.
        String date = df.format(Calendar.getInstance().getTimeInMillis());
        tvDate.setText(date);

        tvName.setText(newElement.getName());

        tvType.setText(Utils.getTypeName(newElement.getType()));
        // After the plain type name is set, Utils.setTypeForPoint receives the type, the subtype
        // and both _other fields and adjusts the same TextView.
        Utils.setTypeForPoint(tvType, newElement.getType(), newElement.getSubtype(), newElement.getType_other(), newElement.getSubtype_other());
        tvDescription.setText(newElement.getDescription());

        // Establecemos las fotos en los ImageView
        loadImage(iv1, (newElement.getPhoto_1() != null) ? newElement.getPhoto_1().getPath() : null);
        // Each slot passes its photo path, or null when the photo object is missing; loadImage
        // hides empty slots and adds the rest to images in this order.
        loadImage(iv2, (newElement.getPhoto_2() != null) ? newElement.getPhoto_2().getPath() : null);
        loadImage(iv3, (newElement.getPhoto_3() != null) ? newElement.getPhoto_3().getPath() : null);
        loadImage(iv4, (newElement.getPhoto_4() != null) ? newElement.getPhoto_4().getPath() : null);

        // Establecemos el vídeo
        if (newElement.getVideo() != null && !newElement.getVideo().getPath().equals("")) {
            // A video is shown only when its object exists and its path is non-empty; playback
            // controls are then attached and the URI is loaded.
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(video);
            video.setMediaController(mediaController);
            video.setVideoURI(Uri.parse(newElement.getVideo().getPath()));
            // Pausing and then seeking to 100 ms positions the player without starting playback.
            video.pause();
            video.seekTo(100);
        } else { // Ocultamos el reproductor
            rlVideo.setVisibility(View.GONE);
        }

        // Establecemos la información del archivo
        if (newElement.getFile() != null && !newElement.getFile().getPath().equals("")) {
            // Only the last path segment, the file name, is shown.
            File f = new File(newElement.getFile().getPath());
            tvFile.setText(f.getName());
        } else { // Ocultamos el archivo
            // With no file path, the whole file row is removed from the layout.
            llFile.setVisibility(View.GONE);

        }

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlLoading.setVisibility(View.VISIBLE);

                // Save also shows the overlay, but passes true as fromSave.
                mListener.onCompleteRevision(true);
            }
        });

        // Ocultamos el linear layout de las imágenes si no hay ninguna
        if (newElement.getPhoto_1() == null || newElement.getPhoto_1().getPath().equals("")) {
            // Whether the image strip is hidden depends only on the first photo slot being null or
            // empty.
            llImages.setVisibility(View.GONE);
        }
    }

    /**
     * Carga una imagen en un ImageView, en caso de no estár vacío.
     * Al pulsar la imagen, se abre una imagen full screen con todas las que haya en la encuesta.
     *
     * @param iv ImageView donde cargar la foto
     * @param path Ruta de la foto
     */
    private void loadImage(ImageView iv, String path) {
        // Si la ruta es nula o está vacía, ocultamos el ImageView
        if (path == null || path.isEmpty()) {
            // INVISIBLE keeps the slot's space, so the remaining thumbnails stay in their places
            // in the row.
            iv.setVisibility(View.INVISIBLE);
        } else {
            Glide.with(getContext()).load(path).into(iv);
            // The position is read before the path is added, so it equals this path's index in
            // images.
            setImageClickListener(iv, images.size());
            images.add(path);
        }
    }

    /**
     * Establece el listener de click de cada imagen para abrir una imagen full screen
     *
     * @param iv ImageView a escuchar
     * @param position Posición de la imagen
     */
    private void setImageClickListener(ImageView iv, final int position) {
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FullScreenImageActivity.class);
                // The whole list is sent as a JSON array under "IMAGES"; because it is read at
                // click time, it holds every path that initViews loaded.
                intent.putExtra("IMAGES", new Gson().toJson(images));
                intent.putExtra("POSITION", position);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement CreateElementListener fails immediately.
        if (context instanceof CreateElementListener) {
            mListener = (CreateElementListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CreateElementListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference once the fragment is detached.
        mListener = null;
    }

}
