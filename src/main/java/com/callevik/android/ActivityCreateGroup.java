/*
 * Runs a two-page pager in which the activity, not the pages, owns navigation: showPage sets the
 * back and next controls for the selected page, and onNext checks the name before moving on or, on
 * the members page, sends the create request. The members page reports through setFinishEnabled
 * whether anything is selected, and the flag is kept while the details page shows so it applies on
 * return. References to both page fragments are refreshed whenever the pager instantiates them, so
 * reads such as the group name reach the fragment actually attached.
 */
package com.callevik.android;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.dto.DtoGroup;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.createGroup.GroupFragment_3;
import com.png.android.R;

import java.sql.SQLException;
import java.util.UUID;

import me.relex.circleindicator.CircleIndicator;

/**
 * Create-group wizard: first the name and description, then the members. Back and next move
 * between the pages; on the last page next reads DONE and creates the group on the server
 * (POST /api/core/group), saves it locally and opens its chat.
 */
public class ActivityCreateGroup extends BaseActivity {

    /**
     * Page indices for the pager; the adapter returns the members fragment for any index other
     * than PAGE_DETAILS.
     */
    private static final int PAGE_DETAILS = 0;
    private static final int PAGE_MEMBERS = 1;

    TextView nextButton;
    TextView backButton;
    ImageView imageLeftOfBackButton;
    ImageView imageRightOfNextButton;
    ViewPager viewPager;
    CircleIndicator indicator;
    Toolbar toolbar;
    RelativeLayout relativeLayout;
    String NEXT;
    String DONE;

    /** The page shown in the pager. */
    public Fragment currentFragment;
    private GroupDetailsFragment detailsFragment;
    private GroupFragment_3 membersFragment;
    /**
     * Starts false, so DONE stays disabled until the members page reports a selection.
     */
    private boolean finishEnabled = false;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectCreateGroup(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.create_group);
        }
        detailsFragment = new GroupDetailsFragment();
        membersFragment = new GroupFragment_3();
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps the off-screen page below the resumed state.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == PAGE_DETAILS ? detailsFragment : membersFragment;
            }

            @Override
            public int getCount() {
                // Exactly two pages; a third would need its own index and changes to getItem,
                // instantiateItem and showPage.
                return 2;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // after a restore the pager hands back the fragments it re-attached
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Any position other than details is cast to the members type, so a new page type
                // would need its own branch here.
                if (position == PAGE_DETAILS) {
                    detailsFragment = (GroupDetailsFragment) fragment;
                } else {
                    membersFragment = (GroupFragment_3) fragment;
                }
                return fragment;
            }
        });
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNext();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // onPageSelected is not called for the page shown at start, so the first page is set up
        // directly.
        showPage(PAGE_DETAILS);
    }

    private void showPage(int position) {
        currentFragment = position == PAGE_DETAILS ? detailsFragment : membersFragment;
        boolean first = position == PAGE_DETAILS;
        // INVISIBLE rather than GONE keeps the space of the back control and its icon on the first
        // page.
        backButton.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        imageLeftOfBackButton.setVisibility(first ? View.INVISIBLE : View.VISIBLE);
        nextButton.setText(first ? NEXT : DONE);
        imageRightOfNextButton.setVisibility(first ? View.VISIBLE : View.GONE);
        // Next is always enabled on the details page; on the members page it follows the last
        // value given to setFinishEnabled.
        nextButton.setEnabled(first || finishEnabled);
    }

    /** Called by the members page when the selection becomes empty or not. */
    public void setFinishEnabled(boolean enabled) {
        finishEnabled = enabled;
        // The flag is stored either way, but the button changes only while the members page shows,
        // because on the details page it must stay enabled for NEXT.
        if (currentFragment == membersFragment) {
            nextButton.setEnabled(enabled);
        }
    }

    private void onNext() {
        if (viewPager.getCurrentItem() == PAGE_DETAILS) {
            // The name is trimmed, so a name of only spaces counts as empty, and so does the null
            // returned before the page's view exists.
            if (TextUtils.isEmpty(detailsFragment.getGroupName())) {
                Toast.makeText(this, R.string.group_name_required, Toast.LENGTH_SHORT).show();
                return;
            }
            viewPager.setCurrentItem(PAGE_MEMBERS);
        } else {
            createGroup();
        }
    }

    private void createGroup() {
        UUID[] members = membersFragment.getSelectedUserIds();
        // No request is sent without members, even if DONE was enabled.
        if (members.length == 0) {
            return;
        }
        // the company entered before login (its config holds the id)
        com.callevik.android.models.ModelCompanyConfig company = ApplicationFile.getInstance().getSessionManager().getModelCompanyConfig();
        // Without a stored company config the company id goes out as null.
        DtoGroup dtoGroup = new DtoGroup(detailsFragment.getGroupName(), ModelGroup.GROUP_TYPE_OPEN,
                company == null ? null : company.getCompanyId(), members, detailsFragment.getGroupAbout());
        GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
        // The response is converted with the shared ObjectMapper; a failed local save is only
        // logged, so the chat still opens.
        ApiClient.enqueueWithProgress(groupApi.createGroup(dtoGroup), R.string.creating_group, result -> {
            ModelGroup group = ApplicationFile.getInstance().getObjectMapper().convertValue(result.getResponse(), ModelGroup.class);
            try {
                RepositoryHolder.Companion.getInstance().getModelGroupRepository().upsert(group, true, false);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // The wizard finishes after starting the chat, so back from the chat does not return
            // to it.
            new ScreenNavigator().openChatScreenWithIntent(ActivityCreateGroup.this, group.getGroupId(), getIntent());
            finish();
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On the members page, back steps to the details page instead of leaving; the null check
        // covers a back press before the pager is set.
        if (viewPager != null && viewPager.getCurrentItem() > PAGE_DETAILS) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * First page of the wizard: the group's name and description.
     */
    public static class GroupDetailsFragment extends Fragment {

        private EditText nameInput;
        private EditText aboutInput;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_create_group_details, container, false);
            nameInput = (EditText) view.findViewById(R.id.groupNameInput);
            aboutInput = (EditText) view.findViewById(R.id.groupAboutInput);
            return view;
        }

        /**
         * Returns null before the page's view exists, otherwise the trimmed text.
         */
        String getGroupName() {
            return nameInput == null ? null : nameInput.getText().toString().trim();
        }

        String getGroupAbout() {
            return aboutInput == null ? null : aboutInput.getText().toString().trim();
        }
    }
}
