/*
 * Screen for managing one tag attached to a group: the user can set a new password on the tag,
 * remove its password, or detach it from the group. onCreate binds the views, reads the tag and
 * group from the intent extras, then asks the server whether the tag is password protected to
 * decide whether the remove option is shown. A ViewFlipper switches between the option list and
 * the password form. Each network action shows a toast and finishes the activity; a successful
 * detach also updates the locally stored group and broadcasts a GroupRefreshEvent.
 */
package com.callevik.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.ApiVoidCallback;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback2;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ListHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import retrofit2.Response;

public class ActivityTagGroupDetail extends BaseActivity {
    TextView updatePasswordLabel;
    TextView removePasswordLabel;
    TextView detachTagLabel;
    ViewFlipper formFlipper;
    Button backButton;
    Button updateButton;
    EditText passwordField;
    EditText confirmPasswordField;
    ModelGroup group;
    String tag;
    UserSession session;
    /**
     * Retrofit service for the group endpoints. onCreate creates it before checkPasswordProtected
     * uses it, and each later request method creates a fresh one before enqueuing.
     */
    GroupApi tagService;

    public ActivityTagGroupDetail() {
        EventBus.getDefault();
    }

    /**
     * Asks the server to remove the tag from the group. On success it removes the tag from the
     * in-memory group, saves the group to the local repository, posts a GroupRefreshEvent so
     * subscribers can reload, and returns RESULT_OK. On error it finishes without calling
     * setResult, so the caller gets Android's default RESULT_CANCELED.
     */
    private void detachTag() {
        tagService = ApiClient.getRetrofit().create(GroupApi.class);

        ApiClient.enqueueRequest(tagService.removeTagFromGroup(this.tag, this.group.getGroupId()), new ResponseCallback2() {
            @Override
            public void onError(SPResult error) {
                ToastUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onSuccess(SPResult data) {

                // The tag is only removed from the local list when the list has entries.
                if (ListHelper.isNotEmpty(group.getTags())) {
                    group.getTags().remove(tag);
                }

                repositoryHolder.getModelGroupRepository().save(group, false);
                EventBus.getDefault().post(new GroupRefreshEvent());

                ToastUtils.showLongToast(getString(R.string.tag_detached_from_group_successfully));
                setResult(RESULT_OK);
                finish();
            }

        });
    }

    /**
     * Assumes the launching intent carried extras. If there are none, getExtras returns null and
     * the getString call throws.
     */
    private void loadExtras() {
        Bundle bundle = getIntent().getExtras();
        tag = bundle.getString("BUNDLE_KEY_TAG");
        // Read with get and a cast, so the extra must have been stored as a ModelGroup instance.
        group = (ModelGroup) bundle.get("bundleModelGroup");
    }

    /**
     * Owner sent with a password update. It is the group's company id, or the logged-in user's
     * UUID when the group has no company. It needs session to be set, which onCreate does first.
     */
    private UUID resolveCompanyId() {
        UUID ownerId = group.getCompanyId();
        if (ownerId == null) {
            ownerId = session.getLoggedInUserUuid();
        }
        return ownerId;
    }

    private void bindViews() {
        this.updatePasswordLabel = (TextView) findViewById(R.id.activity_update_tag_detail_tv_update_password);
        this.removePasswordLabel = (TextView) findViewById(R.id.activity_update_tag_detail_tv_remove_password);
        this.detachTagLabel = (TextView) findViewById(R.id.activity_update_tag_detail_tv_detach_tag);
        this.formFlipper = (ViewFlipper) findViewById(R.id.activity_tag_group_update_flipper);
        this.backButton = (Button) findViewById(R.id.ativity_tag_group_detail_back);
        this.updateButton = (Button) findViewById(R.id.ativity_tag_group_detail_update);
        this.passwordField = (EditText) findViewById(R.id.activity_update_tag_detail_et_password);
        this.confirmPasswordField = (EditText) findViewById(R.id.activity_update_tag_detail_et_confirm_password);
    }

    /**
     * Checks run in order and stop at the first failure, which shows a toast. The order is: empty,
     * shorter than 4, longer than 40, then mismatch with the confirm field. For example, "abc"
     * (length 3) fails the second check, 40 characters pass, and 41 fail. The confirm field is
     * only compared for equality, so its length is covered by the match.
     */
    private Boolean validatePassword() {

        if (this.passwordField.getText().length() == 0) {
            ToastUtils.showLongToast(getString(R.string.please_enter_password));
            return false;
        }

        if (this.passwordField.getText().length() < 4) {
            ToastUtils.showLongToast(getString(R.string.password_should_be_more_than_3_characters));
            return false;
        }

        if (this.passwordField.getText().length() > 40) {

            ToastUtils.showLongToast(getString(R.string.password_should_be_less_than_41_characters));
            return false;
        }

        if (!this.passwordField.getText().toString().equals(confirmPasswordField.getText().toString())) {

            ToastUtils.showLongToast(getString(R.string.password_fields_dont_match));
            return false;
        }

        return true;
    }

    @Override
    protected void injectDependencies(ActivityComponent activityComponent) {
        activityComponent.injectTagGroupDetail(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_group_detail);

        this.session = ApplicationFile.getInstance().getSessionManager();
        this.tagService = ApiClient.getRetrofit().create(GroupApi.class);

        // Views are bound before checkPasswordProtected, whose callback changes
        // removePasswordLabel. Extras are loaded before setTitle and the check, because both use
        // tag.
        bindViews();
        loadExtras();
        setTitle(this.tag);
        checkPasswordProtected();


        this.updatePasswordLabel.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Moves the flipper from the option list to the password form; the back button
                // reverses this.
                formFlipper.showNext();
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                formFlipper.showPrevious();
            }
        });

        this.updateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The update request is only sent when every validation check passes.
                if (!validatePassword()) {
                    return;
                }

                updatePassword();
            }
        });

        this.detachTagLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Detaching needs a confirmation. The negative button has an empty handler, so
                // choosing cancel just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityTagGroupDetail.this);
                builder.setMessage(R.string.confirm_detach_tag)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                detachTag();
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });

                builder.create().show();
            }
        });

        this.removePasswordLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                tagService = ApiClient.getRetrofit().create(GroupApi.class);
                // Here the group id is turned into a string, and a null id stays null. detachTag
                // passes the id object as it is.
                String groupId = group.getGroupId() == null ? null : group.getGroupId().toString();

                ApiClient.enqueueRequest(tagService.removeTagPassword(tag, groupId), new ResponseCallback2() {
                    @Override
                    public void onError(SPResult error) {
                        ToastUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                        finish();
                    }

                    @Override
                    public void onSuccess(SPResult data) {
                        ToastUtils.showLongToast(getString(R.string.password_removed_from_tag));
                        finish();
                    }

                });

            }
        });
    }

    // Shows the remove-password option only when the server reports the tag as password protected.
    private void checkPasswordProtected() {

        // Only the response header is read; the body is ignored. Boolean.parseBoolean returns true
        // only for a case-insensitive "true". A missing header gives null, which parses as false
        // and hides the remove option.
        ApiClient.enqueueVoid(tagService.deleteTagPassword(this.tag), new ApiVoidCallback() {
            @Override
            public void onSuccess(Response<Void> response) {

                Boolean isPasswordProtected = Boolean.parseBoolean(response.headers().get("X-Callevik-Password-Protected"));
                if (isPasswordProtected) {
                    removePasswordLabel.setVisibility(View.VISIBLE);
                } else {
                    removePasswordLabel.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Response<Void> error) {
                // An error response hides the remove option, the same as a "false" header.
                removePasswordLabel.setVisibility(View.GONE);
                progressDialog.hide();
            }

            @Override
            public void onFailure(Throwable t) {

            }
        });
    }

    /**
     * Builds the request map: ownerId from resolveCompanyId, the typed password, the group's id
     * object and the tag. The request is then sent. Both success and error show a toast and finish
     * the activity without setting a result.
     */
    private void updatePassword() {
        HashMap<String, Object> postParams = new HashMap<>();
        postParams.put("ownerId", resolveCompanyId());
        postParams.put("password", this.passwordField.getText().toString());
        postParams.put("groupId", group.getGroupId());
        postParams.put("tag", tag);

        tagService = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueRequest(tagService.updateTagPassword(postParams), new ResponseCallback2() {
            @Override
            public void onError(SPResult error) {
                ToastUtils.showLongToast(getString(R.string.some_error_occured_please_try_later));
                finish();
            }

            @Override
            public void onSuccess(SPResult data) {

                ToastUtils.showLongToast(getString(R.string.password_updated_successfully));
                finish();
            }
        });
    }
}
