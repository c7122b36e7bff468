/*
 * Shows the register_enterprise screen and, when an entry is chosen in a SelectionFragment, adds
 * that contact to the group held in the group field. The selection handler dismisses the fragment
 * and sends the add-member request with a progress message. On success it saves the returned
 * member locally and posts a GroupRefreshEvent on the default EventBus, whose handler here only
 * logs.
 */
package com.callevik.android;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.png.android.R;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class RegisterEnterpriseActivity extends BaseActivity {
    private EventBus eventBus;
    /**
     * Must be set before a selection is made, because the handler reads its group id both for the
     * request and for the saved member.
     */
    public ModelGroup group;

    public RegisterEnterpriseActivity() {
        new HashMap<>();
        eventBus = EventBus.getDefault();
    }

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectRegisterEnterprise(this);
    }

    /**
     * adapterView must be a ListView whose adapter holds ModelContact items; position picks the
     * contact whose user id is sent.
     */
    @Override
    public void onSpinnerItemSelected(AdapterView<?> adapterView, View view, int position, long id, SelectionFragment selectionFragment) {
        selectionFragment.dismiss();
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(GroupApi.class).addGroupMemberByUser(this.group.getGroupId(), ((ModelContact) ((ListView) adapterView).getAdapter().getItem(position)).getUserId()), R.string.adding_new_group_member, new ResponseCallback() {

            @Override
            public void execute(SPResult spResult) {
                // Shows the server's message, then maps the response payload to a member. It
                // stamps the member with this group's id before storing it, so the local record is
                // tied to the group.
                Toast.makeText(RegisterEnterpriseActivity.this.getApplicationContext(), spResult.getMessage(), Toast.LENGTH_SHORT).show();
                ModelGroupMember modelGroupMember = ApplicationFile.getInstance().getObjectMapper().convertValue(spResult.getResponse(), ModelGroupMember.class);
                modelGroupMember.setGroupId(RegisterEnterpriseActivity.this.group.getGroupId());
                RegisterEnterpriseActivity.this.repositoryHolder.getModelGroupMemberRepository().addMember(modelGroupMember);
                GroupRefreshEvent groupRefreshEvent = new GroupRefreshEvent();
                // Posting notifies every subscriber registered on the default bus for
                // GroupRefreshEvent.
                RegisterEnterpriseActivity.this.eventBus.post(groupRefreshEvent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.register_enterprise);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.register_enterprise);
    }

    public void onEventMainThread(GroupRefreshEvent groupRefreshEvent) {
        Log.d("Refreshing group Screen", "Refreshing Group Screen");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
