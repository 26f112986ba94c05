/*
 * Collects up to four photos, one video and one attached file for a point being created or edited,
 * then hands them to the hosting activity through CreateElementListener. When the host is an
 * EditActivity, the element's existing media are loaded into the views first; otherwise the four
 * photo slots start empty. Photos, video and file come back through onActivityResult and land in
 * imageFiles, the video fields and the file fields, which the OK button passes on. The views are
 * bound in onCreateView, and onActivityCreated needs them bound before it loads media and sets
 * listeners. Long presses on the photo slots and the delete icons remove media after a
 * confirmation dialog.
 */
package es.ixvaro.honduras.fragment.create;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.button.MaterialButton;
import com.nononsenseapps.filepicker.FilePickerActivity;

import es.dmoral.toasty.Toasty;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.activity.EditActivity;
import es.ixvaro.honduras.utils.ImagePicker;
import es.ixvaro.honduras.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewPointFilesFragment extends Fragment {

    /**
     * Public tag built from the class name.
     */
    public static final String TAG = NewPointFilesFragment.class.getSimpleName();

    @BindView(R.id.fragment_new_tv_photos)
    TextView tvPhotos;
    @BindView(R.id.fragment_files_tv_files2)
    TextView tvFiles2mb;
    @BindView(R.id.fragment_files_tv_add_image)
    TextView tvImages;
    @BindView(R.id.fragment_files_iv1)
    ImageView iv1;
    @BindView(R.id.fragment_files_iv2)
    ImageView iv2;
    @BindView(R.id.fragment_files_iv3)
    ImageView iv3;
    @BindView(R.id.fragment_files_iv4)
    ImageView iv4;
    @BindView(R.id.fragment_new_btn_photo)
    ImageView btnPhoto;
    @BindView(R.id.fragment_new_btn_video)
    ImageView btnVideo;
    @BindView(R.id.fragment_new_btn_file)
    ImageView btnFile;
    @BindView(R.id.fragment_files_tv_files1)
    TextView tvFiles;
    @BindView(R.id.fragment_new_btn_ok)
    com.google.android.material.button.MaterialButton btnOK;
    @BindView(R.id.fragment_new_btn_cancel)
    com.google.android.material.button.MaterialButton btnCancel;
    @BindView(R.id.fragment_files_video_delete)
    ImageView ivVideoDelete;
    @BindView(R.id.fragment_files_file_delete)
    ImageView ivFileDelete;
    @BindView(R.id.fragment_files_video)
    VideoView video;
    /**
     * Playback controls for the video view, anchored to it in onActivityCreated.
     */
    MediaController mediaController;

    private View mRootView;
    private CreateElementListener mListener;

    /**
     * Photos in display order, compacted so index 0 always shows in iv1; the photo button is
     * disabled once it holds four entries.
     */
    private List<File> imageFiles = new ArrayList<>();
    /**
     * Maps each of the four photo slots to the file it shows, or to an empty-path File when the
     * slot is empty, so a long press knows which file to remove.
     */
    private Map<ImageView, File> imageMap = new HashMap<>();

    /**
     * Holds the captured copy only while onActivityResult handles it; refreshVideo moves it into
     * oldVideo straight away.
     */
    private File newVideo;
    /**
     * The video currently attached, either the edited element's own video or the last capture.
     */
    private File oldVideo;

    /**
     * Same hand-off as the video pair: refreshFile moves a picked file from newFile into oldFile
     * at once.
     */
    private File newFile;
    private File oldFile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching, because the fragment framework adds the returned
        // view to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_new_point_files, container, false);
        ButterKnife.bind(this, mRootView);

        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs before the listeners are set, so an edited element's photos, video and file are
        // shown before any pick can add to them.
        getImages();

        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePicker.setMinQuality(300, 300);
                // The requested name carries the current photo count, e.g. "ixvaro_honduras_2"
                // when two photos are held.
                ImagePicker.pickImage(NewPointFilesFragment.this, getString(R.string.pick_image), "ixvaro_honduras_" + imageFiles.size());
            }
        });

        // The OK and Cancel buttons are made clickable again here, after the OK handler disabled
        // them.
        btnVideo.setEnabled(true);
        btnFile.setEnabled(true);
        btnOK.setClickable(true);
        btnCancel.setClickable(true);

        // The controller is built and anchored before getImages can load a video, because
        // getImages runs first.
        mediaController = new MediaController(getContext());
        mediaController.setAnchorView(video);

        video.setMediaController(mediaController);

        btnVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_DURATION_LIMIT is in seconds and EXTRA_SIZE_LIMIT in bytes; quality 0 asks
                // the camera for low quality.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                takeVideoIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 20582912L);
                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                // Request code 1888 is handled in onActivityResult as a video capture; 2000 is the
                // file pick and ImagePicker.PICK_IMAGE_ID the image pick.
                startActivityForResult(takeVideoIntent, 1888);
            }
        });

        btnFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the file picker in single-file mode at the root of external storage; the
                // result comes back under request code 2000.
                Intent i = new Intent(getActivity(), FilePickerActivity.class);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_MULTIPLE, false);
                i.putExtra(FilePickerActivity.EXTRA_ALLOW_CREATE_DIR, false);
                i.putExtra(FilePickerActivity.EXTRA_MODE, FilePickerActivity.MODE_FILE);
                i.putExtra(FilePickerActivity.EXTRA_START_PATH, Environment.getExternalStorageDirectory().getPath());
                startActivityForResult(i, 2000);
            }
        });

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons stop taking clicks so the listener is called only once;
                // onActivityCreated turns them back on.
                btnOK.setClickable(false);
                btnCancel.setClickable(false);
                // A video or file already attached is preferred while it still exists on disk,
                // otherwise the new one is sent, which may be null. The photo list is passed as it
                // is.
                mListener.onCompleteFiles(imageFiles,oldVideo != null && oldVideo.exists()  ? oldVideo : newVideo,oldFile != null && oldFile.exists()? oldFile : newFile);
            }
        });

        // In edit mode the OK button is tinted with the primary colour and relabelled as save.
        if (getActivity() instanceof EditActivity) {

            btnOK.getBackground().setColorFilter(getActivity().getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            btnOK.setText(R.string.save);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCancel();
            }
        });

        // A long press on any of the four slots asks to delete the photo mapped to that slot in
        // imageMap.
        iv1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(iv1);
                return true;
            }
        });

        iv2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(iv2);
                return true;
            }
        });

        iv3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(iv3);
                return true;
            }
        });

        iv4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog(iv4);
                return true;
            }
        });

        ivVideoDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Video");
                builder.setMessage("¿Está seguro de que quiere borrar el video?");
                builder.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Playback is stopped and errors are swallowed by returning true, so the
                        // player shows no error dialog when its source is replaced by an empty URI
                        // below.
                        video.stopPlayback();
                        if (video.canPause())
                            video.pause();
                        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                Log.d("video", "setOnErrorListener ");
                                return true;
                            }
                        });

                        // Both video files are removed from disk, unlike the attached file, whose
                        // delete dialog only clears the references.
                        if (oldVideo != null && !oldVideo.getPath().equals("") && oldVideo.exists())
                            oldVideo.delete();
                        if (newVideo != null && !newVideo.getPath().equals("") && newVideo.exists())
                            newVideo.delete();

                        oldVideo = null;
                        newVideo = null;
                        // An empty URI clears the source; the view is then hidden and shown again
                        // in the same call.
                        video.setVideoURI(Uri.parse(""));
                        video.setVisibility(View.GONE);
                        video.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });

        ivFileDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("Archivo");
                builder.setMessage("¿Está seguro de que quiere borrar el archivo?");
                builder.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the references are cleared; the file on disk is left as it is, and
                        // the label goes back to its add-file prompt.
                        oldFile = null;
                        newFile = null;
                        tvFiles.setText(getString(R.string.anadir_archivo));
                        tvFiles2mb.setVisibility(View.VISIBLE);
                    }
                });
                builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Deletes the slot's file from disk and from imageFiles, then rebuilds every slot from the
     * list.
     */
    private void showDialog(final ImageView iv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Fotos");
        builder.setMessage("¿Está seguro de que quiere borrar la foto?");
        builder.setPositiveButton("Borrar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The file is read from imageMap twice; delete runs first and removal from the
                // list follows.
                imageMap.get(iv).delete();
                imageFiles.remove(imageMap.get(iv));
                refreshImages();
                // After a removal the list holds fewer than four, so the photo button becomes
                // available again.
                if (imageFiles.size() == 4)
                    btnPhoto.setEnabled(false);
                else
                    btnPhoto.setEnabled(true);
            }
        });
        builder.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Rebuilds the slot-to-file map from imageFiles by index, so removing a middle photo shifts
     * later ones forward. For example with [A, B, C] and B deleted, the list becomes [A, C]: iv1
     * shows A, iv2 shows C, and iv3 and iv4 get empty files.
     */
    private void refreshImages() {
        // The map is cleared first so no slot keeps a file that has left the list.
        imageMap.clear();

        if (imageFiles.size() > 0 && !imageFiles.get(0).getPath().equals("")) {
            Utils.loadImage(iv1, getActivity(), imageFiles.get(0).getPath(), imageFiles);
            imageMap.put(iv1, imageFiles.get(0));
        } else {
            imageMap.put(iv1, new File(""));
            Utils.loadImage(iv1, getActivity(), "", imageFiles);
        }

        if (imageFiles.size() > 1 && !imageFiles.get(1).getPath().equals("")) {
            Utils.loadImage(iv2, getActivity(), imageFiles.get(1).getPath(), imageFiles);
            imageMap.put(iv2, imageFiles.get(1));
        } else {
            imageMap.put(iv2, new File(""));
            Utils.loadImage(iv2, getActivity(), "", imageFiles);
        }

        if (imageFiles.size() > 2 && !imageFiles.get(2).getPath().equals("")) {
            Utils.loadImage(iv3, getActivity(), imageFiles.get(2).getPath(), imageFiles);
            imageMap.put(iv3, imageFiles.get(2));
        } else {
            imageMap.put(iv3, new File(""));
            Utils.loadImage(iv3, getActivity(), "", imageFiles);
        }

        if (imageFiles.size() > 3 && !imageFiles.get(3).getPath().equals("")) {
            Utils.loadImage(iv4, getActivity(), imageFiles.get(3).getPath(), imageFiles);
            imageMap.put(iv4, imageFiles.get(3));
        } else {
            imageMap.put(iv4, new File(""));
            Utils.loadImage(iv4, getActivity(), "", imageFiles);
        }

        // setTextImages already writes the counter, so the next line sets the same text again.
        setTextImages();

        tvPhotos.setText(imageFiles.size() + "/4");
    }

    /**
     * Fills the slots from the edited element, keeping each photo in its own slot while imageFiles
     * gets only the present ones. For example, with photos 1 and 3 set the list is [p1, p3], iv1
     * maps to p1, iv3 to p3 and iv2 to an empty file.
     */
    private void getImages() {
        if (getActivity() instanceof EditActivity) {
            EditActivity activity = (EditActivity) getActivity();

            if (activity.oldElement.getPhoto_1() != null && !activity.oldElement.getPhoto_1().getPath().equals("")) {
                Utils.loadImage(iv1, getActivity(), activity.oldElement.getPhoto_1().getPath(), imageFiles);
                imageMap.put(iv1, activity.oldElement.getPhoto_1());
                imageFiles.add(activity.oldElement.getPhoto_1());
            } else
                imageMap.put(iv1, new File(""));

            if (activity.oldElement.getPhoto_2() != null && !activity.oldElement.getPhoto_2().getPath().equals("")) {
                Utils.loadImage(iv2, getActivity(), activity.oldElement.getPhoto_2().getPath(), imageFiles);
                imageMap.put(iv2, activity.oldElement.getPhoto_2());
                imageFiles.add(activity.oldElement.getPhoto_2());
            } else
                imageMap.put(iv2, new File(""));

            if (activity.oldElement.getPhoto_3() != null && !activity.oldElement.getPhoto_3().getPath().equals("")) {
                Utils.loadImage(iv3, getActivity(), activity.oldElement.getPhoto_3().getPath(), imageFiles);
                imageMap.put(iv3, activity.oldElement.getPhoto_3());
                imageFiles.add(activity.oldElement.getPhoto_3());
            } else
                imageMap.put(iv3, new File(""));

            if (activity.oldElement.getPhoto_4() != null && !activity.oldElement.getPhoto_4().getPath().equals("")) {
                Utils.loadImage(iv4, getActivity(), activity.oldElement.getPhoto_4().getPath(), imageFiles);
                imageMap.put(iv4, activity.oldElement.getPhoto_4());
                imageFiles.add(activity.oldElement.getPhoto_4());
            } else
                imageMap.put(iv4, new File(""));

            // The edited element's video is shown only when its path names a file that exists on
            // this device.
            if (activity.oldElement.getVideo() != null && !activity.oldElement.getVideo().getPath().equals("") && new File(activity.oldElement.getVideo().getPath()).exists()) {
                oldVideo = activity.oldElement.getVideo();
                String path = activity.oldElement.getVideo().getPath();
                // Paths that contain "http" get a query suffix before being handed to the video
                // view.
                if (path.contains("http"))
                    video.setVideoURI(Uri.parse(path + "?q=h"));
                else
                    video.setVideoURI(Uri.parse(path));
                // Pausing and seeking to 100 ms leaves the view on an early frame instead of
                // starting playback.
                video.pause();
                video.seekTo(100);
            }

            // An existing attachment replaces the add-file label with its name and hides the
            // second label.
            if (activity.oldElement.getFile() != null && !activity.oldElement.getFile().getPath().equals("")) {
                tvFiles2mb.setVisibility(View.GONE);
                tvFiles.setText(activity.oldElement.getFile().getName());
                oldFile = activity.oldElement.getFile();
            }

        } else {
            // A new point has no media yet, so every slot maps to an empty file.
            imageMap.put(iv1, new File(""));
            imageMap.put(iv2, new File(""));
            imageMap.put(iv3, new File(""));
            imageMap.put(iv4, new File(""));
        }

        // An edited element may already hold the four photos.
        btnPhoto.setEnabled(imageFiles.size() < 4);
        setTextImages();

        tvPhotos.setText(imageFiles.size() + "/4");
    }

    /**
     * Shows the newly captured video and makes it the attached one, clearing newVideo so the OK
     * button picks it up through oldVideo. Any open controller is hidden so it does not stay on
     * screen for the replaced video.
     */
    private void refreshVideo() {
        String path = newVideo.getPath();
        if (path.contains("http"))
            video.setVideoURI(Uri.parse(path + "?q=h"));
        else
            video.setVideoURI(Uri.parse(path));
        oldVideo = newVideo;
        newVideo = null;
        video.pause();
        video.seekTo(100);
        if (mediaController.isShowing())
            mediaController.hide();
    }

    /**
     * Makes the newly picked file the attached one; the OK button then sends oldFile while it
     * exists.
     */
    private void refreshFile() {
        oldFile = newFile;
        newFile = null;
    }

    /**
     * The add-image prompt shows only when no photo is held, and the counter reads as a count out
     * of four, for example "2/4".
     */
    private void setTextImages() {
        if (imageFiles.isEmpty())
            tvImages.setVisibility(View.VISIBLE);
        else
            tvImages.setVisibility(View.GONE);

        tvPhotos.setText(imageFiles.size() + "/4");
    }

    /**
     * The host activity must implement CreateElementListener; attaching to any other context
     * throws a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
        // The listener is dropped so no callback reaches a detached activity.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results are handled when either an intent came back or the result is OK, so a cancelled
        // result that still carries an intent also reaches the switch.
        if (intent != null || resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case ImagePicker.PICK_IMAGE_ID:
                    // ImagePicker decodes the chosen image and passes 1200.0f to scaleDown before
                    // it is saved.
                    Bitmap bitmapFullImage = ImagePicker.getImageFromResult(getContext(), requestCode, resultCode, intent);
                    if (bitmapFullImage != null) {
                        bitmapFullImage = ImagePicker.scaleDown(bitmapFullImage, 1200.0f, false);

                        // The image is written to the cache directory under a name built from the
                        // current time in milliseconds, so each pick gets its own file.
                        final File file = new File(getContext().getCacheDir(), "ixvaro_honduras_" + Calendar.getInstance().getTimeInMillis());
                        try {
                            file.createNewFile();
                            final ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // The bitmap is compressed to JPEG at quality 100 in memory and then
                            // written out in one call.
                            bitmapFullImage.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                            final byte[] bitmapData = bos.toByteArray();
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                fos.write(bitmapData);
                                fos.flush();
                            }

                            imageFiles.add(file);

                            // The fourth photo disables the photo button, so no more than four
                            // photos can be picked.
                            if (imageFiles.size() == 4)
                                btnPhoto.setEnabled(false);
                            else
                                btnPhoto.setEnabled(true);

                            tvPhotos.setText(imageFiles.size() + "/4");

                            // refreshImages redraws the slots and the counter from the updated
                            // list.
                            refreshImages();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // If the write fails, the stack trace is printed and the photo is not added to
                    // the list.
                    break;
                case 1888:
                    if (resultCode == Activity.RESULT_OK) {
                        Uri videoUri = intent.getData();
                        Log.d("", "URI = " + videoUri);
                        String realPath;
                        // Content URIs are resolved to a file path through the media "_data" column
                        if (videoUri != null && "content".equals(videoUri.getScheme())) {
                            Cursor cursor = getActivity().getContentResolver().query(videoUri, new String[]{"_data"}, null, null, null);
                            cursor.moveToFirst();
                            realPath = cursor.getString(0);
                            cursor.close();
                        } else {
                            // For non-content schemes the URI path is taken as the file path.
                            realPath = videoUri.getPath();
                        }
                        Log.d("", "Chosen path = " + realPath);
                        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_DCIM), "HONDURAS_VIDEO" );
                        // Captures are copied into a folder under the public DCIM directory, which
                        // is created on demand; if it cannot be created the result is dropped.
                        if(!mediaStorageDir.exists()) {
                            if(!mediaStorageDir.mkdirs()){
                                Log.e("video", "failed to create directory: " + mediaStorageDir);
                                return;
                            }
                        }
                        // The target name comes from the current time in milliseconds, so it
                        // normally does not exist yet and the copy below runs; the size check is
                        // made on the captured source.
                        newVideo = new File(mediaStorageDir, "VID_" + Calendar.getInstance().getTimeInMillis() + ".mp4");
                        // Utils.canAttachFileVideo decides on the captured source; on success the
                        // previous video is deleted from disk before the new copy takes its place.
                        if (Utils.canAttachFileVideo(new File(realPath))) {
                            if (oldVideo != null) {
                                if (oldVideo.exists() && !oldVideo.getPath().equals(""))
                                    oldVideo.delete();
                            }
                            if (!newVideo.exists())
                                copyFile(realPath, newVideo.toString());
                            refreshVideo();
                        } else {
                            Toasty.custom(getContext(), "El video " + newVideo.getName() + " supera los 8MB ", R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                            // A rejected capture leaves the current video as it was.
                            newVideo = null;
                        }
                    }
                    break;
                // Result of the file picker started by btnFile.
                case 2000:
                    // Use the provided utility method to parse the result
                    if (resultCode == Activity.RESULT_OK) {
                        List<Uri> files = com.nononsenseapps.filepicker.Utils.getSelectedFilesFromResult(intent);
                        // The picker was opened in single-file mode, but every returned URI is
                        // handled; each accepted one replaces the attached file.
                        for (Uri uri : files) {
                            File selectedFile = com.nononsenseapps.filepicker.Utils.getFileForUri(uri);
                            // Utils.canAttachFile decides whether the file is accepted; a rejected
                            // file leaves the current attachment untouched.
                            if (Utils.canAttachFile(selectedFile)) {
                                newFile = selectedFile;
                                Toasty.custom(getContext(), "Se adjuntó " + selectedFile.getName(), R.drawable.ic_action_check, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                                tvFiles.setText(selectedFile.getName());
                                // INVISIBLE keeps the label's space in the layout, while getImages
                                // uses GONE for the same label.
                                tvFiles2mb.setVisibility(View.INVISIBLE);
                                refreshFile();
                            } else {
                                Toasty.custom(getContext(), "El archivo " + selectedFile.getName() + " supera los 4MB ", R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Copies the file in 1024-byte chunks; errors are only logged, and a partly written target is
     * removed, so the target is missing afterwards and the OK button sends no video.
     */
    private void copyFile(String inputPath, String outputPath) {
        try (InputStream in = new FileInputStream(inputPath);
             OutputStream out = new FileOutputStream(outputPath)) {

            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at end of stream; only the bytes read in each pass are written, so
            // the last short chunk is not padded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();

        } catch (FileNotFoundException fnfe1) {
            // A missing source or an uncreatable target lands here; only the other exceptions
            // delete the target.
            Log.e("tag", fnfe1.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
            new File(outputPath).delete();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops while the fragment is paused or stopped; the null checks cover views that
        // are not bound yet.
        if (video != null)
            video.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (video != null)
            video.pause();
    }
}
