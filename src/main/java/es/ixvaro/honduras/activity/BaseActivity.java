/*
 * Sets the main screen's toolbar as its action bar and adds MainFragment only on a fresh start.
 * Fragments change the bar's title, subtitle and back arrow through onChangeActionBar, and the
 * options menu opens DraftActivity.
 */
package es.ixvaro.honduras.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.fragment.ComunicateFragmentsListener;
import es.ixvaro.honduras.fragment.MainFragment;

/**
 * Main screen: hosts MainFragment under its own Toolbar, whose menu opens the drafts.
 */
public class BaseActivity extends AppCompatActivity implements ComunicateFragmentsListener {

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        toolbar = findViewById(R.id.activity_base_toolbar);
        setSupportActionBar(toolbar);
        // The navigation arrow acts like the back key. It appears only after a fragment enables it
        // through onChangeActionBar.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // After a recreation the fragment manager restores MainFragment by itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_base_container, new MainFragment(), MainFragment.TAG)
                    .commit();
        }
    }

    @Override
    public void onChangeActionBar(String title, String subheader, boolean visibleBack, String tab) {
        // Non-null here because onCreate installed the toolbar as the support action bar.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        actionBar.setSubtitle(subheader);
        actionBar.setDisplayHomeAsUpEnabled(visibleBack);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.drafts).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item opens the drafts, because the menu holds only that entry. Clicks on the
        // navigation arrow go to the toolbar listener set in onCreate, not here.
        startActivity(new Intent(this, DraftActivity.class));
        return true;
    }
}
