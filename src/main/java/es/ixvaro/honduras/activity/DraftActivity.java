/*
 * Lists locally stored drafts loaded through the GetDrafts use case, with a spinner while loading
 * and an error text when there are none. Each onResume hides the list and loads again, so the
 * drafts shown are refreshed on every return to this screen. Because onResume also follows
 * onCreate, opening the screen starts two loads. The adapter reports removals through a listener
 * that prunes dbElements and hands back its VideoViews, which onPause and onStop pause.
 */
package es.ixvaro.honduras.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ybq.android.spinkit.SpinKitView;

import es.ixvaro.honduras.R;
import es.ixvaro.honduras.adapter.DraftAdapter;
import es.ixvaro.honduras.database.model.SendDbElement;
import es.ixvaro.honduras.database.usecase.GetDrafts;

import java.util.List;

public class DraftActivity extends AppCompatActivity {

    @BindView(R.id.activity_drafts_rv)
    RecyclerView rvDrafts;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.activity_drafts_tv_error)
    TextView tvError;

    @BindView(R.id.activity_drafts_loading)
    SpinKitView loadingBar;

    /**
     * Drafts from the latest load; the removal listener deletes entries from it and checks whether
     * it became empty.
     */
    private List<SendDbElement> dbElements;
    /**
     * VideoViews from the adapter, set after each load and replaced on each removal; null until
     * drafts have loaded at least once.
     */
    private List<VideoView> allAdapterVideos;
    private DraftAdapter draftAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drafts);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getString(R.string.drafts));

        initViews();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private void initViews() {
        setDraftRecycler();
    }



    private void setDraftRecycler() {
        // execute() starts the lookup; each onSuccess replaces dbElements and builds a fresh
        // adapter.
        new GetDrafts(new GetDrafts.Callback() {
            @Override
            public void onSuccess(List<SendDbElement> elements) {
                dbElements = elements;

                // With no drafts only the error text shows; the list stays hidden, as onResume
                // left it.
                if(dbElements.isEmpty()) {
                    tvError.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                } else {
                    rvDrafts.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);

                    draftAdapter = new DraftAdapter(DraftActivity.this, dbElements, new DraftAdapter.RemoveItemListener() {
                        @Override
                        public void onItemRemoved(SendDbElement removedItem, List<VideoView> allVideos) {
                            // Keeps the local list in step with the adapter's removal, then shows
                            // the error text once the last draft is gone; the list view is not
                            // hidden here.
                            dbElements.remove(removedItem);
                            allAdapterVideos = allVideos;

                            if (dbElements.isEmpty()) {
                                tvError.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                    // A vertical linear layout with default add and remove animations for the
                    // draft rows.
                    RecyclerView.LayoutManager rvLayoutManager = new LinearLayoutManager(getApplicationContext());
                    rvDrafts.setLayoutManager(rvLayoutManager);
                    rvDrafts.setItemAnimator(new DefaultItemAnimator());

                    rvDrafts.setAdapter(draftAdapter);
                    // Read after setAdapter so pausing in onPause and onStop covers the current
                    // adapter's videos.
                    allAdapterVideos = draftAdapter.getAdapterVideos();
                }
            }
        }).execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the previous list and shows the spinner before reloading; setDraftRecycler shows
        // the list again only if drafts exist.
        rvDrafts.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        setDraftRecycler();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Skipped while nothing has loaded, since allAdapterVideos is still null then.
        if (allAdapterVideos != null) {
            for (VideoView videoView : allAdapterVideos) {
                videoView.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same pause as onPause, applied again once the activity is no longer visible.
        if (allAdapterVideos != null) {
            for (VideoView videoView : allAdapterVideos) {
                videoView.pause();
            }
        }
    }
}
