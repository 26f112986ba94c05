/*
 * Shows a list of images full screen in a swipeable pager, opening at a given index. The intent
 * carries the images as a JSON array of strings under IMAGES and the start index under POSITION.
 * The adapter renders them and reports taps, which show or hide the toolbar.
 */
package es.ixvaro.honduras.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.adapter.FullScreenImageAdapter;

import java.util.List;

public class FullScreenImageActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.view_pager_images)
    ViewPager viewPager;

    /**
     * Raw JSON of the image list as read from the extras.
     */
    private String mImages;
    private int position;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // full screen
        setContentView(R.layout.activity_full_screen_image);

        ButterKnife.bind(this);

        // cargamos la lista de imagenes de los extras
        Bundle extras = getIntent().getExtras();
        mImages = extras.getString("IMAGES");
        // getInt gives 0 when POSITION is absent, so the pager then opens on the first image.
        position = extras.getInt("POSITION");
        List<String> images = new Gson().fromJson(mImages, new TypeToken<List<String>>(){}.getType());


        // configuracion de la toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        FullScreenImageAdapter fullScreenImageAdapter = new FullScreenImageAdapter(this, images, new FullScreenImageAdapter.FullImageListener() {
            @Override
            public void onImageClick() {
                // Each tap on an image flips the toolbar between visible and gone, letting the
                // picture fill the screen.
                if(toolbar.getVisibility() == View.VISIBLE){
                    toolbar.setVisibility(View.GONE);
                }
                else{
                    toolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        viewPager.setAdapter(fullScreenImageAdapter);
        // Must follow setAdapter so the page exists: with five images and POSITION 2 the pager
        // opens on the third.
        viewPager.setCurrentItem(position);
    }

}
