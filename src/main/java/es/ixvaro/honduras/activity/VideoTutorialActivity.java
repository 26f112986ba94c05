/*
 * Shows a portrait-locked menu with two underlined text links, each opening VideoActivity with a
 * title and a video name. onCreate fixes the orientation, inflates the layout and sets up the
 * toolbar. injectViews then finds the two links, and initViews styles them and attaches their
 * click handlers. That order is required, since initViews uses the fields that injectViews fills.
 */
package es.ixvaro.honduras.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.ixvaro.honduras.R;

/**
 * Actividad para mostrar videos tutoriales
 *
 */
public class VideoTutorialActivity extends AppCompatActivity {

  @BindView(R.id.toolbar) Toolbar toolbar;

  /**
   * These two views are not bound by ButterKnife; injectViews fills them with findViewById.
   */
  TextView tvVisualizar;
  TextView tvAportar;

  /**
   * Método onCreate de la actividad
   * Inicializa la vista y los componentes
   *
   * @param savedInstanceState Bundle
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The request comes before setContentView, so the layout is inflated in portrait. It matches
    // the portrait orientation that VideoActivity requests when it is closed with back.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    setContentView(R.layout.activity_video_tutorial);
    ButterKnife.bind(this);

    setSupportActionBar(toolbar);

    ActionBar actionBar = getSupportActionBar();
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setHomeButtonEnabled(true);
    actionBar.setDisplayShowHomeEnabled(true);
    // Unlike VideoActivity, this screen shows its title, taken from a string resource.
    actionBar.setTitle(getString(R.string.videotutoriales));

    injectViews();
    initViews();

    // The up arrow is routed to onBackPressed, so it behaves exactly like the hardware back key.
    toolbar.setNavigationOnClickListener(new View.OnClickListener() {

      @Override public void onClick(View view) {
        onBackPressed();
      }
    });
  }

  private void injectViews() {
    tvVisualizar = findViewById(R.id.activity_videotutorial_tv_visualizar);
    tvAportar = findViewById(R.id.activity_videotutorial_tv_aportar);
  }

  /**
   * Método para inicializar los componentes
   *
   */
  private void initViews() {
    // OR-ing UNDERLINE_TEXT_FLAG into the current flags adds the underline and keeps every flag
    // that was already set.
    tvAportar.setPaintFlags(tvAportar.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tvVisualizar.setPaintFlags(tvVisualizar.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    tvVisualizar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(VideoTutorialActivity.this, VideoActivity.class);
        intent.putExtra("title", getString(R.string.visualizar_info_mapa));
        // The "video" extra must be exactly this raw resource name, because VideoActivity compares
        // it with "siros_ayuda_1_720" to choose the clip.
        intent.putExtra("video", "siros_ayuda_1_720");
        startActivity(intent);
      }
    });
    tvAportar.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(VideoTutorialActivity.this, VideoActivity.class);
        intent.putExtra("title", getString(R.string.aportar_info_mapa));
        // Any value other than "siros_ayuda_1_720" makes VideoActivity play the second clip.
        intent.putExtra("video", "siros_ayuda_2_720");
        startActivity(intent);
      }
    });
  }
}
