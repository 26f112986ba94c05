/*
 * Feeds a ViewPager with one zoomable page per image path. instantiateItem inflates a layout,
 * loads the path at that position into its PhotoView through Glide, adds the page to the container
 * and returns the page view itself as its key, which is why isViewFromObject compares by identity.
 * destroyItem removes that same view again. Taps on any page go to the single FullImageListener
 * given at construction.
 */
package es.ixvaro.honduras.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import es.ixvaro.honduras.R;

import java.util.List;

/**
 * Adaptador que carga y muestra las imagenes en la vista ampliada de foto.
 */
public class FullScreenImageAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> imagePaths;
    private LayoutInflater inflater;

    /**
     * Must not be null, because every tap on a page calls it without a check.
     */
    private FullImageListener listener;

    /**
     * Interfaz para recibir el evento de pulsación sobre la imagen.
     */
    public interface FullImageListener {
        void onImageClick();
    }


    // constructor
    public FullScreenImageAdapter(Activity activity,
                                  List<String> imagePaths, FullImageListener listener) {
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Método que carga la imagen.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.layout_fullscreen_image, container,
                false);

        PhotoView imgDisplay = viewLayout.findViewById(R.id.imgDisplay);

        imgDisplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onImageClick();
            }
        });

        // Glide.with(activity) ties the load to the activity's lifecycle; the path at this
        // position is handed to Glide as a plain string.
        Glide.with(activity).load(imagePaths.get(position)).into(imgDisplay);

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of layout_fullscreen_image to be a RelativeLayout; any other
        // root type throws ClassCastException here.
        container.removeView((RelativeLayout) object);

    }
}
