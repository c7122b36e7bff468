/*
 * Shows the directories that can be imported into a group, fetched from the server for the group's
 * company. onCreate reads the group id from the launching intent, resolves the group from the
 * local repository, sets up the toolbar and the list, and then calls loadDirectories. The
 * toolbar's reload button calls loadDirectories as well. While a request is in flight the toolbar
 * shows a progress bar in place of the reload button. On success the response is turned into
 * directory results and a new adapter is attached; if nothing comes back, a toast says so.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.png.android.R;
import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.ImportDirectoryAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;

public class ImportDirectoryActivity extends BaseActivity {

    /**
     * Hidden while a load is running and shown again when either callback runs, so the toolbar
     * offers no reload during a request.
     */
    ImageButton reloadButton;

    public ModelGroup group;
    public RecyclerView recyclerView;
    public ImportDirectoryAdapter adapter;
    /**
     * Stays null until a successful load replaces it with the parsed list.
     */
    List<DirectoryResult> directories = null;
    ProgressBar progressBar;
    /**
     * The raw id string from the intent, passed to every adapter created in this activity.
     */
    String groupId;

    public ImportDirectoryActivity() {
        EventBus.getDefault();
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectImportDirectory(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.import_directory);

        Toolbar toolbar = (Toolbar) findViewById(R.id.groupMemberToolbar);

        LinearLayout groupMemberLayout = (LinearLayout) findViewById(R.id.groupMembersView);
        CardView cardView = (CardView) findViewById(R.id.cardView);
        recyclerView = (RecyclerView) findViewById(R.id.groupMemberList);
        LinearLayout loadMoreLayout = (LinearLayout) findViewById(R.id.loadMoreLayout);
        Button loadMoreButton = (Button) findViewById(R.id.loadMoreButton);
        progressBar = (ProgressBar) toolbar.findViewById(R.id.progress_bar);
        reloadButton = (ImageButton) toolbar.findViewById(R.id.reloadListButton);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadDirectories();
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ImportDirectoryActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        // The intent must carry a "groupId" extra holding a UUID string, because UUID.fromString
        // throws on a malformed value. loadDirectories needs the group found here to pick the
        // company id.
        groupId = getIntent().getStringExtra("groupId");
        group = repositoryHolder.getModelGroupRepository().findById(UUID.fromString(groupId));

        // This adapter is built with the still-null list and is not attached. The list only gets
        // an adapter once loadDirectories succeeds.
        adapter = new ImportDirectoryAdapter(ImportDirectoryActivity.this, directories, groupId);
        recyclerView.setLayoutManager(mLayoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.import_directory);

        // Stops the list from dispatching nested scroll events to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        loadDirectories();
    }

    private void loadDirectories() {
        new UserSession(ApplicationFile.getInstance());
        final DirectoryApi directoryApi = ApiClient.getRetrofit().create(DirectoryApi.class);


        // The group's own company id takes precedence. Only when it is null is the session's
        // company id used, and either one is sent as a string.
        Call<SPResult> getCall = directoryApi.getImportableDirectories((group.getCompanyId() != null ?
                group.getCompanyId() : userSession.getCompanyId()).toString());

        // The reload button is swapped for the spinner until one of the callbacks below swaps them
        // back.
        progressBar.setVisibility(View.VISIBLE);
        reloadButton.setVisibility(View.GONE);
        ApiClient.enqueueWithLoader(getCall, null, new ResponseCallback2() {

            @Override
            public void onError(SPResult result) {
                reloadButton.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(SPResult result) {
                try {
                    progressBar.setVisibility(View.GONE);
                    reloadButton.setVisibility(View.VISIBLE);
                    // The payload arrives as a generic object, so it is written back to JSON and
                    // read again with a type reference to get typed DirectoryResult items.
                    String responseObject = ApplicationFile.getInstance().getObjectMapper().writeValueAsString(result.getResponse());
                    directories = ApplicationFile.getInstance().getObjectMapper().readValue(responseObject, new TypeReference<ArrayList<DirectoryResult>>() {
                    });


                    // A null or empty list leaves any previously attached adapter in place and
                    // only shows a toast.
                    if ((directories != null && directories.size() > 0)) {
                        adapter = new ImportDirectoryAdapter(ImportDirectoryActivity.this, directories, groupId);
                        recyclerView.setAdapter(adapter);
                    } else {
                        ToastUtils.showLongToast(getString(R.string.no_importable_directories_found));
                    }
                } catch (Exception e) {
                    // A parsing failure is only printed. The spinner and reload button were
                    // already reset above, so the screen stays usable.
                    e.printStackTrace();
                }

            }
        });
    }


}
