/*
 * Plays one of two bundled raw videos, chosen by an intent extra, in a VideoView with a
 * MediaController. It also toggles a full-screen mode by forcing landscape orientation and hiding
 * the action bar. onCreate binds the views, reads the extras and then sets up playback, so getData
 * has to run before initViews. The isInFullScreen flag is set by goFullScreen and cleared by
 * goNormalScreen. onBackPressed reads it to decide whether back leaves the screen or only leaves
 * full screen.
 */
package es.ixvaro.honduras.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.ixvaro.honduras.R;

/**
 * Actividad que muestra un video
 *
 */
public class VideoActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.activity_video_vv) VideoView videoView;
  @BindView(R.id.activity_video_iv_fullscreen)
  ImageView ivFullScreen;
  @BindView(R.id.activity_video_iv_fullscreen_exit)
  ImageView ivFullScreenExit;

  String title;
  String video;

  /**
   * Holds whichever of goFullScreen or goNormalScreen ran last; onBackPressed branches on it.
   */
  private boolean isInFullScreen = false;

  /**
   * Método onCreate de la actividad
   * Inicializa la vista y los componentes
   *
   * @param savedInstanceState Bundle
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_video);
    // ButterKnife.bind has to follow setContentView, because it looks up the toolbar, the video
    // view and both icons in the inflated layout.
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    // Returns the toolbar just installed. Turning off the title leaves only the up arrow showing.
    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);

    // The order matters: initViews compares the "video" value that getData stores.
    getData();
    initViews();

    // Sending the up arrow through onBackPressed makes it follow the same full-screen rule as the
    // hardware back key.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  /**
   * Método para inicializar los componentes
   *
   */
  private void initViews() {
    // Anchoring the controller to the video view places its playback bar over the video.
    final MediaController mc = new MediaController(this);
    mc.setAnchorView(videoView);
    videoView.setMediaController(mc);
    // Only "siros_ayuda_1_720" selects the first clip; any other value, including
    // "siros_ayuda_2_720", selects the second. The "video" extra must be present for equals to be
    // called on it.
    int videoId = R.raw.siros_ayuda_1_720;
    if (!video.equals("siros_ayuda_1_720")) {
      videoId = R.raw.siros_ayuda_2_720;
    }
    //load movies using local url
    final String path = "android.resource://" + getPackageName() + "/" + videoId;
    videoView.setVideoPath(path);
    videoView.setVideoURI(Uri.parse(path));
    // Playback starts as soon as the screen opens, with no user action.
    videoView.start();

    ivFullScreen.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        goFullScreen();
      }
    });

    ivFullScreenExit.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        goNormalScreen();
      }
    });
    // The exit icon starts hidden because the screen opens in normal mode. goFullScreen and
    // goNormalScreen keep its visibility in step with the flag.
    ivFullScreenExit.setVisibility(View.GONE);
  }

  /**
   * Método para obtener datos del intent
   *
   */
  private void getData() {
    title = getIntent().getStringExtra("title");
    video = getIntent().getStringExtra("video");
  }

  /**
   * Método para poner el móvil en modo portrait al pulsar back
   *
   */
  @Override public void onBackPressed() {
    // Outside full screen, back finishes the activity and then requests portrait. Inside full
    // screen, it only restores normal mode and stays on this screen.
    if (!isInFullScreen) {
      super.onBackPressed();
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    } else {
      goNormalScreen();
    }
  }

  /**
   * Método para poner el móvil en modo landscape
   *
   */
  private void goFullScreen() {
    // Landscape orientation plus a hidden action bar gives the full-screen look, and the exit icon
    // becomes the visible way back.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    getSupportActionBar().hide();
    ivFullScreenExit.setVisibility(View.VISIBLE);
    isInFullScreen = true;
  }

  /**
   * Método para poner el móvil en modo portrait
   *
   */
  private void goNormalScreen() {
    // Undoes each step of goFullScreen, including clearing the flag so the next back press leaves
    // the screen.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getSupportActionBar().show();
    ivFullScreenExit.setVisibility(View.GONE);
    isInFullScreen = false;
  }
}
