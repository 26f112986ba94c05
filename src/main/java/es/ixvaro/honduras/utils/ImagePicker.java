package es.ixvaro.honduras.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.InputStream;

/**
 * Takes a photo with the camera or picks one from the gallery, and decodes the result.
 */
public class ImagePicker {

    public static final int PICK_IMAGE_ID = 234;

    /**
     * With both minimums at 0, the halving below stops only when the width would reach 0. For
     * example, a 4000-pixel-wide image gets sampleSize 2048.
     */
    private static int minWidthQuality = 0;
    private static int minHeightQuality = 0;
    // File the camera writes to, named by the last pickImage call
    private static File cameraFile;

    public static void setMinQuality(int minWidth, int minHeight) {
        minWidthQuality = minWidth;
        minHeightQuality = minHeight;
    }

    /**
     * Starts a chooser between the camera and the gallery; the result comes back to the fragment
     * under request code 234.
     */
    public static void pickImage(Fragment fragment, String title, String name) {
        Context context = fragment.getContext();
        // Reusing a name overwrites the earlier photo of that name in the cache dir.
        cameraFile = new File(context.getCacheDir(), name + ".jpg");

        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority must match a FileProvider declared as the package name plus ".provider",
        // with a path covering the cache dir; otherwise getUriForFile throws.
        camera.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider", cameraFile));
        // Lets the camera app write to the content Uri.
        camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");

        Intent chooser = Intent.createChooser(gallery, title);
        // The camera is offered as an extra entry beside the gallery apps in the chooser.
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        fragment.startActivityForResult(chooser, PICK_IMAGE_ID);
    }

    /**
     * @return the picked image, or the camera's photo when the result carries no Uri; null when
     * cancelled or unreadable
     */
    public static Bitmap getImageFromResult(Context context, int requestCode, int resultCode, Intent intent) {
        if (requestCode != PICK_IMAGE_ID || resultCode != Activity.RESULT_OK) {
            return null;
        }
        Uri uri = (intent != null && intent.getData() != null) ? intent.getData() : Uri.fromFile(cameraFile);

        // Halve the size while the image stays at least the minimum quality
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions; it returns no bitmap and allocates no pixels.
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        int sampleSize = 1;
        // Example: 4000x3000 with minimum 1000x1000 gives 2000x1500 at step one, then stops
        // because 3000/4 = 750 < 1000, so sampleSize is 2. An unread size (0 or -1) fails the
        // width test and leaves sampleSize at 1.
        while (options.outWidth / (sampleSize * 2) >= minWidthQuality
                && options.outHeight / (sampleSize * 2) >= minHeightQuality
                && options.outWidth / (sampleSize * 2) > 0) {
            sampleSize *= 2;
        }
        // Fresh options, so inJustDecodeBounds is off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return decode(context, uri, options);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) {
        // The stream is opened anew for each pass because a decode consumes it. Any failure gives
        // null.
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(input, null, options);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scales the image so that its longer side is at most maxSize; a smaller image is returned as
     * it is.
     */
    public static Bitmap scaleDown(Bitmap image, float maxSize, boolean filter) {
        // Example: 4000x3000 with maxSize 1000 gives ratio = min(0.25, 0.333) = 0.25, so the
        // result is 1000x750.
        float ratio = Math.min(maxSize / image.getWidth(), maxSize / image.getHeight());
        if (ratio >= 1) {
            return image;
        }
        return Bitmap.createScaledBitmap(image, Math.round(ratio * image.getWidth()),
                Math.round(ratio * image.getHeight()), filter);
    }
}
