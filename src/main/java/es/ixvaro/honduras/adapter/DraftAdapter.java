/*
 * Lists locally stored SendDbElement drafts in a RecyclerView, highest id first. Each row shows
 * the draft's date, name, type, map label, description, up to four photos, and an optional video
 * and file. Send uploads a draft through HondurasSurveyService after a confirmation dialog, while
 * delete only removes it locally. In both cases the draft is removed from the DAO and the list,
 * its row's VideoView drops out of adapterVideos, and RemoveItemListener receives the remaining
 * videos. Edit serializes the draft into an intent for EditActivity and finishes the host
 * activity.
 */
package es.ixvaro.honduras.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.api.ApiResponseListener;
import es.ixvaro.core.api.custom.honduras.HondurasSurveyService;
import es.ixvaro.core.exception.BadRequestException;
import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.CheckPointActivity;
import es.ixvaro.honduras.activity.EditActivity;
import es.ixvaro.honduras.activity.FullScreenImageActivity;
import es.ixvaro.honduras.application.HondurasApplication;
import es.ixvaro.honduras.common.IResponse;
import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.honduras.utils.PreferenceUtils;
import es.ixvaro.honduras.utils.Utils;
import es.ixvaro.honduras.views.SquareImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * El adaptador con los items a enviar
 *
 */
public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.ViewHolder> {

  /**
   * Holds every row VideoView that has been bound with an existing video file. The list is shared
   * with the host through getAdapterVideos and RemoveItemListener.
   */
  private List<VideoView> adapterVideos = new ArrayList<>();
  /**
   * Static ViewHolder
   *
   */
  static class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tvDate;
    private TextView tvName;
    private TextView tvType;
    private TextView tvDescription;
    private SquareImageView iv1, iv2, iv3, iv4;
    private MaterialButton btnSend, btnEdit, btnDelete;
    private SpinKitView spinKitView;
    private LinearLayout llImages;
    private VideoView video;
    private RelativeLayout videoContainer;
    private TextView tvFile;
    private LinearLayout llFile;
    private TextView tvMapType;
    private ImageView ivMap;

    private ViewHolder(View itemView) {
      super(itemView);
      tvDate = itemView.findViewById(R.id.row_draft_tv_date);
      tvName = itemView.findViewById(R.id.row_draft_tv_name);
      tvType = itemView.findViewById(R.id.row_draft_tv_type);
      tvDescription = itemView.findViewById(R.id.row_draft_tv_description);
      iv1 = itemView.findViewById(R.id.row_draft_img1);
      iv2 = itemView.findViewById(R.id.row_draft_img2);
      iv3 = itemView.findViewById(R.id.row_draft_img3);
      iv4 = itemView.findViewById(R.id.row_draft_img4);
      btnSend = itemView.findViewById(R.id.row_draft_btn_send);
      btnEdit = itemView.findViewById(R.id.row_draft_btn_edit);
      btnDelete = itemView.findViewById(R.id.row_draft_btn_delete);
      spinKitView = itemView.findViewById(R.id.row_draft_sk);
      llImages = itemView.findViewById(R.id.row_draft_container_info);
      video = itemView.findViewById(R.id.row_draft_video);
      videoContainer = itemView.findViewById(R.id.row_draft_rl_video);
      tvFile = itemView.findViewById(R.id.row_draft_tv_file);
      llFile = itemView.findViewById(R.id.row_draft_ll_file);
      tvMapType = itemView.findViewById(R.id.row_draft_tv_map_type);
      ivMap = itemView.findViewById(R.id.row_draft_iv_map);
    }
  }

  private Activity activity;
  private List<SendDbElement> elementList;
  /**
   * Receives each removal made by send or delete, together with the videos that remain.
   */
  private RemoveItemListener listener;

  public DraftAdapter(Activity activity, List<SendDbElement> elementList, RemoveItemListener listener) {
    this.activity = activity;
    this.elementList = elementList;
    this.listener = listener;
    // The caller's list is sorted in place, so the caller sees the new order too.
    orderList();
  }

  private void orderList() {
    // reverseOrder turns the ascending id comparison into a descending one; for example, ids 3, 7
    // and 5 are ordered 7, 5, 3.
    Collections.sort(elementList, Collections.reverseOrder(new Comparator<SendDbElement>() {
      @Override
      public int compare(SendDbElement o1, SendDbElement o2) {
        return o1.getId().compareTo(o2.getId());
      }
    }));
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
    View v = LayoutInflater.
        from(activity).
        inflate(R.layout.row_draft_item, viewGroup, false);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int i) {
    final SendDbElement dbElement = elementList.get(i);


    // The date shows as day/month/year without a time.
    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");

    holder.tvDate.setText(format.format(dbElement.getDate()));
    holder.tvName.setText(dbElement.getName());
    holder.tvType.setText(Utils.getTypeName(dbElement.getType()));
    Utils.setTypeForPoint(holder.tvType, dbElement.getType(), dbElement.getSubtype(), dbElement.getType_other(), dbElement.getSubtype_other());
    // Only the survey id "lugares-naturales" gets the natural-places label in the accent colour.
    // Every other id gets the environmental-impacts label in the danger colour.
    if (dbElement.getSurveyId().equals("lugares-naturales")) {
      holder.tvMapType.setText(activity.getString(R.string.lugares_naturales));
      holder.tvMapType.setTextColor(activity.getResources().getColor(R.color.colorAccent));
    } else {
      holder.tvMapType.setText(activity.getString(R.string.impactos_medioambientales));
      holder.tvMapType.setTextColor(activity.getResources().getColor(R.color.colorDanger));
    }
    holder.tvDescription.setText(dbElement.getDescription());

    // A new list is built on each bind, and loadImage appends only non-empty photos, so the
    // indices have no gaps. If only photo_1 and photo_3 are set, iv1 opens position 0 and iv3
    // position 1 of a two-item list. Clicks happen after all four loadImage calls, so every
    // listener sees the complete list.
    final ArrayList<String> images = new ArrayList<>();
    loadImage(holder.iv1, dbElement.getPhoto_1(), images);
    loadImage(holder.iv2, dbElement.getPhoto_2(), images);
    loadImage(holder.iv3, dbElement.getPhoto_3(), images);
    loadImage(holder.iv4, dbElement.getPhoto_4(), images);

    holder.btnSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showConfirmationDialog("¿Desea realmente enviar el elemento?", "ENVIAR", "CANCELAR", new IResponse() {
          @Override
          public void onSuccess(Object result) {
            // The spinner appears and send and edit are disabled while the request runs, so the
            // same draft cannot be sent twice or edited mid-upload.
            holder.spinKitView.setVisibility(View.VISIBLE);
            holder.btnSend.setClickable(false);
            holder.btnEdit.setClickable(false);

            // Envía el registro
            HondurasSurveyService.getInstance(activity).sendSurveyResult(dbElement.getSurveyId(), getElementToSend(dbElement), new ApiResponseListener() {
              @Override
              public void onSuccess(Object response) {

                // Oculta el indicador de progreso
                holder.spinKitView.setVisibility(View.INVISIBLE);

                // Muestra un mensaje
                Toasty.custom(HondurasApplication.getContext(),
                    activity.getString(R.string.sent_correctly),
                    R.drawable.ic_action_check,
                    R.color.colorPrimary,
                    Toast.LENGTH_SHORT,
                    true,
                    true
                ).show();

                // Reactiva los botones
                holder.btnSend.setClickable(true);
                holder.btnEdit.setClickable(true);

                // The draft is deleted locally only after the server accepts it. The list is then
                // fully refreshed because the row's position is not tracked.
                SendElementDao.getInstance().deleteElement(dbElement);
                elementList.remove(dbElement);
                notifyDataSetChanged();

                // The row's VideoView is removed before the listener runs, so the listener
                // receives only the videos still on screen. The shouldUpdate preference is then
                // set to true.
                adapterVideos.remove(holder.video);
                listener.onItemRemoved(dbElement, adapterVideos);
                PreferenceUtils.saveShouldUpdate(true);
              }

              @Override
              public void onError(Exception e) {

                // Oculta el indicador de progreso
                holder.spinKitView.setVisibility(View.INVISIBLE);

                // Muestra un mensaje
                if (e instanceof BadRequestException) {
                  Toasty.custom(HondurasApplication.getContext(),
                      activity.getString(R.string.incorrect_data),
                      R.drawable.ic_action_close,
                      R.color.colorPrimary,
                      Toast.LENGTH_SHORT,
                      true,
                      true
                  ).show();
                } else {
                  Toasty.custom(HondurasApplication.getContext(),
                      activity.getString(R.string.no_connection),
                      R.drawable.ic_action_close,
                      R.color.colorPrimary,
                      Toast.LENGTH_SHORT,
                      true,
                      true
                  ).show();
                }

                // Reactiva los botones
                holder.btnSend.setClickable(true);
                holder.btnEdit.setClickable(true);
              }
            });
          }

          // The dialog's cancel button only dismisses, so showConfirmationDialog never reaches
          // this method.
          @Override
          public void onFailed(Object result) {
          }
        });
      }
    });

    holder.btnEdit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // Abre la ventana de edición de datos
        Intent intentEdit = new Intent(activity, EditActivity.class);
        // EditActivity gets the draft as JSON of a rebuilt SendElement, plus its survey id and
        // database id. The host is then finished.
        intentEdit.putExtra("sendElement", new Gson().toJson(getElementToSend(dbElement)));
        intentEdit.putExtra("surveyId", dbElement.getSurveyId());
        intentEdit.putExtra("elementId", dbElement.getId());
        activity.startActivity(intentEdit);
        activity.finish();
      }
    });

    // The whole image strip is hidden when the first photo is empty, whatever the other three
    // slots hold, and shown again for a recycled row that has one.
    if (dbElement.getPhoto_1() == null || dbElement.getPhoto_1().equals("")) {
      holder.llImages.setVisibility(View.GONE);
    } else {
      holder.llImages.setVisibility(View.VISIBLE);
    }

    holder.btnDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showConfirmationDialog("¿Desea realmente borrar el elemento?", "BORRAR", "CANCELAR", new IResponse() {
          @Override
          public void onSuccess(Object result) {
            // Same local removal as a successful send, but without the network call and without
            // setting the shouldUpdate preference.
            SendElementDao.getInstance().deleteElement(dbElement);
            elementList.remove(dbElement);
            notifyDataSetChanged();

            adapterVideos.remove(holder.video);
            listener.onItemRemoved(dbElement, adapterVideos);
          }

          @Override
          public void onFailed(Object result) {
          }
        });
      }
    });

    // The player is shown only when the video path is non-null, non-empty and names a file that
    // exists on disk.
    if (dbElement.getVideo() == null || dbElement.getVideo().equals("") || !new File(dbElement.getVideo()).exists()) {
      holder.videoContainer.setVisibility(View.GONE);
    } else {
      holder.videoContainer.setVisibility(View.VISIBLE);

      MediaController mc = new MediaController(activity);
      mc.setAnchorView(holder.video);
      holder.video.setMediaController(mc);
      holder.video.setVideoURI(Uri.parse(dbElement.getVideo()));
      // Playback is not started; pausing if possible and seeking to 100 ms leaves the view
      // positioned without playing. Hiding the controller keeps it out of sight until the view is
      // touched.
      if (holder.video.canPause()) {
        holder.video.pause();
      }
      holder.video.seekTo(100);
      mc.hide();
      // A rebound row's view is listed once.
      if (!adapterVideos.contains(holder.video))
        adapterVideos.add(holder.video);
    }

    // Only the file's name is shown; for example, "/storage/docs/report.pdf" appears as
    // "report.pdf".
    if (dbElement.getFile() == null || dbElement.getFile().equals("")) {
      holder.llFile.setVisibility(View.GONE);
    } else {
      holder.llFile.setVisibility(View.VISIBLE);
      holder.tvFile.setText(new File(dbElement.getFile()).getName());
    }

    holder.ivMap.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // CheckPointActivity receives the whole stored draft as JSON, not the SendElement form.
        Intent intent = new Intent(activity, CheckPointActivity.class);
        intent.putExtra("element", new Gson().toJson(dbElement));
        activity.startActivity(intent);
      }
    });
  }

  /**
   * Returns the live list, so removals made later by send or delete are visible through it.
   */
  public List<VideoView> getAdapterVideos() {
    return adapterVideos;
  }

  /**
   * Devuelve un objeto SendElement de la base de datos
   *
   * @param dbElement Elemento de la base de datos
   * @return SendElement
   */
  private SendElement getElementToSend(SendDbElement dbElement) {
    SendElement element = new SendElement();

    element.setLat(dbElement.getLat());
    element.setLng(dbElement.getLng());
    element.setType(dbElement.getType());
    element.setType_other(dbElement.getType_other());
    element.setSubtype_other(dbElement.getSubtype_other());
    element.setSubtype(dbElement.getSubtype());
    element.setDescription(dbElement.getDescription());
    element.setName(dbElement.getName());

    element.setPhoto_1(new File(dbElement.getPhoto_1()));
    element.setPhoto_2(new File(dbElement.getPhoto_2()));
    element.setPhoto_3(new File(dbElement.getPhoto_3()));
    element.setPhoto_4(new File(dbElement.getPhoto_4()));

    element.setVideo(new File(dbElement.getVideo()));
    element.setFile(new File(dbElement.getFile()));

    return element;
  }

  /**
   * Carga una imagen en el ImageView pasado. Si no tiene una imagen la esconde
   *
   * @param imageView ImageView en el que cargar la imagen
   * @param photo Path de la imagen
   */
  private void loadImage(ImageView imageView, String photo, List<String> images) {
    // An empty slot is set INVISIBLE rather than GONE, so it keeps its space and the row's image
    // layout does not shift.
    if (photo == null || photo.isEmpty()) {
      imageView.setVisibility(View.INVISIBLE);
    } else {
      imageView.setVisibility(View.VISIBLE);
      Glide.with(activity).load(photo).into(imageView);
      // The listener is registered with images.size() before the photo is appended, so the index
      // it carries is this photo's position in the list.
      setImageClickListener(imageView, images.size(), images);
      images.add(photo);
    }
  }

  /**
   * Establece un listener en la imagen pasada
   *
   * @param imageView ImageView
   * @param position Posición en el array de imagenes
   */
  private void setImageClickListener(ImageView imageView, final int position, final List<String> images) {
    // Gson serializes the shared list at click time, and FullScreenImageActivity receives all the
    // row's photos plus the tapped index.
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(activity, FullScreenImageActivity.class);
        intent.putExtra("IMAGES", new Gson().toJson(images));
        intent.putExtra("POSITION", position);
        activity.startActivity(intent);
      }
    });
  }

  @Override
  public int getItemCount() {
    return elementList.size();
  }

  public interface RemoveItemListener {
    /**
     * Called after the element has been removed from the DAO and the list, with the videos still
     * tracked.
     */
    void onItemRemoved(SendDbElement element, List<VideoView> adapterVideos);
  }

  /**
   * Muestra un dialog genérico
   *
   * @param title Título del dialog
   * @param positiveMessage Mensaje botón positivo
   * @param negativeMessage Mensaje botón negativo
   */
  private void showConfirmationDialog(String title, String positiveMessage, String negativeMessage, final IResponse callback) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    builder.setTitle(title);

    builder.setPositiveButton(positiveMessage, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        callback.onSuccess(null);
      }
    });

    builder.setNegativeButton(negativeMessage, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
      }
    });

    AlertDialog alert = builder.create();
    alert.show();
  }

}
