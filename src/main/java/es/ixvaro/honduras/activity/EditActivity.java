/*
 * Edits an existing survey point as a three-step flow of panels inside one container: name and
 * description, then type and subtype, then attached files. Each panel reports back through the
 * CreateElementListener callbacks, which write into newElement and show the next panel. The files
 * callback ends the flow by saving newElement over the stored element identified by surveyId and
 * the elementId extra. Only the position is carried over from the element passed in as JSON, and
 * newElement survives recreation through the saved instance state. Cancelling, a successful save,
 * or Back on the first panel go to DraftActivity and close this screen.
 */
package es.ixvaro.honduras.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import es.dmoral.toasty.Toasty;
import es.ixvaro.core.model.custom.SendElement;
import es.ixvaro.honduras.R;
import es.ixvaro.honduras.common.IResponse;
import es.ixvaro.honduras.database.dao.SendElementDao;
import es.ixvaro.honduras.fragment.create.CreateElementListener;
import es.ixvaro.honduras.fragment.create.NewPointFilesFragment;
import es.ixvaro.honduras.fragment.create.NewPointNameFragment;
import es.ixvaro.honduras.fragment.create.NewPointTypeFragment;
import es.ixvaro.honduras.models.Type;

import java.io.File;
import java.util.List;

public class EditActivity extends AppCompatActivity implements CreateElementListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    // variables modelo
    public SendElement newElement;
    public SendElement oldElement;
    private String surveyId;
    /**
     * Row id of the stored element to overwrite; getLongExtra gives 0 when the intent carries no
     * elementId.
     */
    private Long id;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit);
        // Binding must come before setSupportActionBar, since until then toolbar is null.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed, so the up arrow and title below
        // apply to it.
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(getString(R.string.edit_data));

        initViews();

        // The up arrow takes the same path as the hardware Back key, including the first-panel
        // case in onBackPressed.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // cargamos datos de partida
        String strOldElement = getIntent().getStringExtra("sendElement");
        oldElement = new Gson().fromJson(strOldElement, SendElement.class);
        // The new element starts empty apart from the position. Name, type and files are filled in
        // only as each panel completes; a recreated activity takes back what was filled in so far.
        newElement = savedInstanceState == null ? new SendElement()
                : new Gson().fromJson(savedInstanceState.getString("newElement"), SendElement.class);
        // The point keeps its original coordinates; no panel callback here changes them.
        newElement.setLat(oldElement.getLat());
        newElement.setLng(oldElement.getLng());

        surveyId = getIntent().getStringExtra("surveyId");
        id = getIntent().getLongExtra("elementId", 0);

        // The first panel is not added to the back stack, so Back on it is handled in
        // onBackPressed and never leaves an empty container. A recreated activity keeps the panels
        // it had.
        if (savedInstanceState == null)
            showNewPanel(new NewPointNameFragment(), "", false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as JSON under the key that onCreate reads back, so the name and type already
        // entered survive rotation or process recreation.
        outState.putString("newElement", new Gson().toJson(newElement));
    }

    private void initViews() {
    }

    @Override
    public void onCompleteNameAndDescription(String name, String description) {
        newElement.setName(name);
        newElement.setDescription(description);

        // Pushed onto the back stack, so Back from the type panel returns to the name panel.
        showNewPanel(NewPointTypeFragment.newInstance(surveyId), NewPointTypeFragment.class.getSimpleName(), true);
    }

    @Override
    public void onChangeType(Type type) {

    }

    @Override
    public void onCompleteType(String typeName, String subTypeName, String typeOther, String subTypeOther) {
        newElement.setType(typeName);
        newElement.setSubtype_other(subTypeOther);
        newElement.setType_other(typeOther);
        newElement.setSubtype(subTypeName);

        // Also on the back stack; Back from the files panel returns to the type panel.
        showNewPanel(new NewPointFilesFragment(), NewPointFilesFragment.class.getSimpleName(), true);
    }

    @Override
    public void onCompleteFiles(List<File> photos, File video, File document) {
        // Photos fill slots one to four in list order: a list of two sets photo_1 and photo_2 and
        // leaves photo_3 and photo_4 unset, and any photo past the fourth is dropped. A null or
        // empty list sets no photo.
        if (photos != null) {
            if (photos.size() > 0) {
                newElement.setPhoto_1(photos.get(0));
            }
            if (photos.size() > 1) {
                newElement.setPhoto_2(photos.get(1));
            }
            if (photos.size() > 2) {
                newElement.setPhoto_3(photos.get(2));
            }
            if (photos.size() > 3) {
                newElement.setPhoto_4(photos.get(3));
            }
        }

        // A null video or document leaves that field as it was rather than clearing it.
        if (video != null) {
            newElement.setVideo(video);
        }

        if (document != null) {
            newElement.setFile(document);
        }

        // guardamos valor e volvemos
        SendElementDao.getInstance().updateElement(newElement, surveyId, id, new IResponse() {
            @Override
            public void onSuccess(Object result) {
                // Only a successful update leaves the screen; DraftActivity is started before
                // finish so the user lands on the drafts list.
                startActivity(new Intent(EditActivity.this, DraftActivity.class));
                finish();
            }

            @Override
            public void onFailed(Object error) {
                // On failure the activity stays on the files panel with newElement intact, so the
                // user can submit again.
                Toasty.custom(EditActivity.this, getString(R.string.error_unknown), R.drawable.ic_action_close, R.color.colorPrimary, Toast.LENGTH_SHORT, true, true).show();
            }
        });
    }

    @Override
    public void onCompleteRevision(boolean saveLater) {
    }

    @Override
    public void onCancel() {
        startActivity(new Intent(this, DraftActivity.class));
        finish();
    }

    /**
     * Replaces whatever panel is in the container; with addBackStack the replacement is recorded
     * so Back undoes it, without it the panel cannot be popped.
     */
    private void showNewPanel(Fragment newFragment, String tag, boolean addBackStack) {
        if (addBackStack) {
            getSupportFragmentManager().beginTransaction()
                    .addToBackStack(null)
                    .replace(R.id.activity_edit_container, newFragment, tag)
                    .commit();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.activity_edit_container, newFragment, tag)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The name panel's root view exists only while the first panel is showing; there Back
        // leaves for DraftActivity, while on later panels the default handling pops the back stack
        // to the previous panel.
        if (findViewById(R.id.fragment_new_point_name) != null) {
            startActivity(new Intent(this, DraftActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
