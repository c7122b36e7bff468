/*
 * A contact picker with a search bar. onCreate loads the colleagues with a "Contacts" header
 * string at the top and reads the request type from the intent. It turns on company mode when
 * approved company profiles are stored. Each query change replaces the list with a local name
 * search. In company mode it also starts a remote employee search, whose results are appended to
 * that same list under company-name headers. The list mixes header strings and profile objects,
 * and the adapter is rebuilt after every change.
 */
package com.callevik.android.staging;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.adapters.ContactListAdapter;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.CompanyApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.databinding.UserListBinding;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.models.ModelCompanyUserProfile;

import java.util.ArrayList;
import java.util.HashSet;

public class NewChatActivity extends BaseActivity
        implements MaterialSearchView.OnQueryTextListener, MaterialSearchView.SearchViewListener {

    UserListBinding binding;

    ContactListAdapter contactsAdapter;

    /**
     * A raw list that holds both String headers and model objects. Its identity is also used to
     * tell whether a remote response still belongs to the current query.
     */
    ArrayList contacts;

    CompanyApi companyApi;

    boolean companyMode = false;

    /**
     * Read from the REQUEST_TYPE extra, with a default of 1. Type 2 hides the search view, and the
     * value is passed to every adapter.
     */
    int requestType;

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectNewChat(this);
    }

    @Override
    public boolean onQueryTextChange(String searchString) {
        // An empty query restores the colleague list and starts no remote search.
        if (searchString.isEmpty()) {
            contacts = (ArrayList) repositoryHolder.getModelContactRepository().findColleagues();
        } else {
            contacts = (ArrayList) repositoryHolder.getModelContactRepository().searchByName(searchString);

            if (companyMode && !searchString.isEmpty()) {
                final ArrayList queryContacts = contacts;
                ApiClient.enqueueWithProgress(companyApi.searchEmployees(searchString), null, new ResponseCallback() {
                    @Override
                    public void execute(SPResult response) {
                        // Any later query change assigns a new list to contacts. A late response
                        // for an older query is therefore dropped here rather than appended to the
                        // wrong list.
                        if (queryContacts != contacts) {
                            return;
                        }
                        ObjectMapper objectMapper = ApplicationFile.getInstance().getObjectMapper();
                        ArrayList arrayList = objectMapper.convertValue(response.getResponse(), ArrayList.class);
                        HashSet uniqueCompanyIds = new HashSet();

                        for (Object object : ListHelper.orEmpty(arrayList)) {
                            ModelCompanyUserProfile modelCompanyUserProfile = objectMapper.convertValue(object, ModelCompanyUserProfile.class);

                            // The company header is added only before the first employee of each company
                            ModelCompanyUserProfile company = null;
                            if (!uniqueCompanyIds.contains(modelCompanyUserProfile.getCompanyId())) {
                                uniqueCompanyIds.add(modelCompanyUserProfile.getCompanyId());
                                company = repositoryHolder.getModelCompanyUserProfileRepository().findByCompanyId(modelCompanyUserProfile.getCompanyId());
                            }

                            // Employees whose user id is already a contact are skipped. For
                            // results A and B in company 1 and C in company 2, none of them
                            // contacts, the list gains company 1's name, A, B, company 2's name,
                            // C.
                            if ((company != null) && !repositoryHolder.getModelContactRepository().existsByUserId(modelCompanyUserProfile.getUserId())) {
                                contacts.add(company.getCompanyName());
                                contacts.add(modelCompanyUserProfile);
                            } else if (!repositoryHolder.getModelContactRepository().existsByUserId(modelCompanyUserProfile.getUserId())) {
                                contacts.add(modelCompanyUserProfile);
                            }
                        }

                        contactsAdapter = new ContactListAdapter(NewChatActivity.this, contacts, requestType);
                        binding.listView.setAdapter(contactsAdapter);
                        contactsAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
        // Shows the local results at once; the remote callback rebuilds the adapter again later
        // with its additions.
        contactsAdapter = new ContactListAdapter(this, contacts, requestType);
        binding.listView.setAdapter(contactsAdapter);
        contactsAdapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search, and it only leaves the screen once the search is
        // closed.
        if (binding.searchView.isSearchOpen()) {
            binding.searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this,
                R.layout.activity_new_chat);

        requestType = getIntent().getIntExtra("REQUEST_TYPE", 1);
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setTitle(R.string.select_contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.inflateMenu(R.menu.new_chat_menu);
        binding.searchView.setCursorDrawable(R.drawable.cursor_white);
        binding.searchView.setOnSearchViewListener(this);
        binding.searchView.setOnQueryTextListener(this);
        binding.searchView.setVoiceSearch(true);

        if (requestType == 2) {
            binding.toolbar.removeView(binding.searchView);
            binding.searchView.setVisibility(View.GONE);
        }

        companyApi = ApiClient.getRetrofit().create(CompanyApi.class);

        // Company mode, and with it the remote employee search, is decided once here from whether
        // any approved company profile is stored.
        companyMode = ListHelper.isNotEmpty(repositoryHolder.getModelCompanyUserProfileRepository().findApproved());

        contacts = (ArrayList) repositoryHolder.getModelContactRepository().findColleagues();

        contacts.add(0, "Contacts");
        contactsAdapter = new ContactListAdapter(this, contacts, requestType);
        binding.listView.setAdapter(contactsAdapter);

    }

    @Override
    public boolean onQueryTextSubmit(String searchString) {
        return false;
    }

    @Override
    public void onSearchViewShown()
    {

    }

    @Override
    public void onSearchViewClosed()
    {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.new_chat_menu, menu);

        MenuItem item = menu.findItem(R.id.search);
        Drawable icon = item.getIcon();

        if(icon != null)
        {
            // mutate gives this item its own drawable state, so the white tint is not shared with
            // other uses of the same icon resource.
            icon.mutate();
            icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }

        // Binds the search view to the toolbar's search item so that the item opens the search.
        binding.searchView.setMenuItem(item);
        return true;

    }
}
