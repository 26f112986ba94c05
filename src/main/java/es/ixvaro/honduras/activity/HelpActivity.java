/*
 * Shows help for one of two survey themes, picked by the type extra: natural places to value, or
 * coastal vulnerability. initHelp fills the same text views, legend swatches and a two-column grid
 * of icon-and-label categories with the strings and drawables of the chosen theme, and hands the
 * type on to HelpAdapter. An underlined link below opens VideoTutorialActivity.
 */
package es.ixvaro.honduras.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.adapter.HelpAdapter;
import es.ixvaro.honduras.models.HelpValue;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.activity_help_tv_help)
    TextView tvHelp;
    @BindView(R.id.activity_help_tv_help_b)
    TextView tvHelpB;
    @BindView(R.id.activity_help_tv_help2)
    TextView tvHelp2;
    @BindView(R.id.activity_help_tv_help_between)
    TextView tvBetween;
    @BindView(R.id.activity_help_rv)
    RecyclerView rvHelp;
    /**
     * Legend labels; each is paired with the swatch ImageView of the same suffix, which initHelp
     * colours.
     */
    @BindView(R.id.activity_help_tv_mine)
    TextView tvMine;
    @BindView(R.id.activity_help_tv_others)
    TextView tvOthers;
    @BindView(R.id.activity_help_iv_others)
    ImageView ivOthers;
    @BindView(R.id.activity_help_iv_mine)
    ImageView ivMine;
    @BindView(R.id.activity_help_tv_videotuto)
    TextView tvVideotuto;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_help);
        ButterKnife.bind(this);

        // configuracion de la toolbar
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getString(R.string.help));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow behaves like Back and simply closes the help.
                onBackPressed();
            }
        });

        // inicializamos las vistas del layout
        initHelp();

        // subrayamos el enlace a videotuto
        tvVideotuto.setPaintFlags(tvVideotuto.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the underlined text opens the video tutorial on top of this screen; the help
        // stays on the back stack.
        tvVideotuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HelpActivity.this, VideoTutorialActivity.class));
            }
        });
    }

    private void initHelp() {
        // The intent must carry a type extra, matching the localized theme string that callers
        // read from the same resources.
        String type = getIntent().getStringExtra("type");

        // An exact match on the localized natural-places name selects this branch; any other
        // value, not only the vulnerability name, falls through to the vulnerability branch.
        if (type.equals(getString(R.string.valorizar_lugares_naturales))) { // valorizar lugares naturales
            // textos
            tvHelp.setText(R.string.help_natural_places);
            tvHelpB.setText(R.string.help_natural_places_b);
            tvHelp2.setText(R.string.help_natural_places_2);
            tvMine.setText(R.string.help_natural_places_mine);
            tvOthers.setText(R.string.help_natural_places_others);
            tvBetween.setText(R.string.help_natural_places_between);

            // colores de la leyenda
            ivMine.setImageDrawable(getDrawable(R.color.colorContentMine));
            ivOthers.setImageDrawable(getDrawable(R.color.colorAccent));

            // valores del recyclerview
            Resources res = getResources();
            // Twelve categories in display order, the last being the generic others entry; in the
            // two-column grid they fill six full rows.
            List<HelpValue> listHelp = new ArrayList<>();
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_bosques), getString(R.string.bosques)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_paisajes), getString(R.string.paisajes_vistas)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_historia), getString(R.string.historia_local)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_comidas), getString(R.string.comidas_locales)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_activ_trad), getString(R.string.actividades_tradicionales)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_islas), getString(R.string.islas_islotes)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_playas), getString(R.string.playas_playones)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_esteros), getString(R.string.esteros)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_agua_dulce), getString(R.string.lugares_agua_dulce)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_cerros), getString(R.string.cerros_piedras_rocas)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_animales), getString(R.string.animales)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_default_interes), getString(R.string.otros)));

            HelpAdapter adapterHelp = new HelpAdapter(this, listHelp, type);
            // Two columns: items fill left then right, row by row.
            rvHelp.setLayoutManager(new GridLayoutManager(this, 2));
            rvHelp.setAdapter(adapterHelp);
        } else { // vulnerabilidad costera
            // textos
            tvHelp.setText(R.string.help_vulnerability);
            tvHelpB.setText(R.string.help_vulnerability_b);
            tvHelp2.setText(R.string.help_vulnerability_2);
            // The own-points legend text is shared with the natural-places theme.
            tvMine.setText(R.string.help_natural_places_mine);
            tvOthers.setText(R.string.help_vulnerability_others);
            tvBetween.setText(R.string.help_vulnerability_between);

            // colores de la leyenda
            ivMine.setImageDrawable(getDrawable(R.color.colorContentMine));
            ivOthers.setImageDrawable(getDrawable(R.color.colorDanger));

            // valores del recyclerview
            Resources res = getResources();
            // Eleven categories, so the grid shows five full rows and a last row holding only the
            // others entry in the left column.
            List<HelpValue> listHelp = new ArrayList<>();
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_sequias), getString(R.string.sequias)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_huracanes), getString(R.string.huracanes_tormentas)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_marejadas), getString(R.string.marejadas)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_incendios), getString(R.string.incendios)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_contaminacion), getString(R.string.contaminacion)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_pesca_ilegal), getString(R.string.pesca_ilegal)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_sobrepastoreo), getString(R.string.sobrepastoreo)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_deforestacion), getString(R.string.deforestacion)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_contr_espec), getString(R.string.contrabando_especies)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_mineria), getString(R.string.mineria)));
            listHelp.add(new HelpValue(res.getDrawable(R.drawable.ic_default_vulnerabilidad), getString(R.string.otros)));

            HelpAdapter adapterHelp = new HelpAdapter(this, listHelp, type);
            rvHelp.setLayoutManager(new GridLayoutManager(this, 2));
            rvHelp.setAdapter(adapterHelp);
        }
    }
}
