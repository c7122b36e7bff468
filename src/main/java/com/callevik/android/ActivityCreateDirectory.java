/*
 * Creates a media directory for one group. The user enters a name, may pick an image and toggles
 * whether the directory is importable; submit validates the name and then sends a directory built
 * from the form and the group id to the directory service. On success the returned directory is
 * stored in the local cache under that group id and the activity finishes with result code 20001.
 * The activity also handles picks from a selection fragment by adding the chosen contact to the
 * group field's group, caching the new member and posting a group refresh event.
 */
package com.callevik.android;

import com.callevik.android.base.BaseActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;
import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.Fragments.SelectionFragment;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.types.UserSession;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.UUID;

public class ActivityCreateDirectory extends BaseActivity {
    public Button submitButton;
    public ModelGroup group;
    String imageName;
    /**
     * Mirrors the access switch. It starts false in onCreate and is sent as the directory's
     * importable flag.
     */
    boolean isImportable;
    Switch accessSwitch;
    /**
     * The raw string from the "groupId" extra. It is sent as-is in the directory and parsed as a
     * UUID when the result is cached.
     */
    private String groupId;
    public EditText nameEdit;
    ImageView imageView;
    String imagePath;
    String imageUrl;
    private EventBus eventBus = EventBus.getDefault();


    /**
     * Rejects null or empty text and names over 20 characters, each with its own toast. A name of
     * exactly 20 characters passes, and so does "Reports" with 7.
     */
    private boolean validateName() {
        if (nameEdit.getText() == null || nameEdit.getText().toString().equals("")) {
            ToastUtils.showLongToast(getString(R.string.please_enter_media_name));
            return false;
        } else if (nameEdit.getText().toString().length() > 20) {
            ToastUtils.showLongToast(getString(R.string.directory_editname_should_contain_less_than_20_characters));
            return false;
        }
        return true;
    }

    private ModelMediaDirectory buildDirectory() {
        ModelMediaDirectory directory = new ModelMediaDirectory();
        directory.setName(nameEdit.getText().toString());
        directory.setUrl(imageUrl);
        directory.setImportable(isImportable);
        // The directory is linked to exactly one group, the one this screen was opened for.
        String[] groupArray = {groupId};
        directory.setGroups(groupArray);
        return directory;
    }


    private void finishWithResult(int id) {
        setResult(id);
        finish();
    }


    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectCreateDirectory(this);
    }

    @Override
    public void onSpinnerItemSelected(AdapterView<?> parent, View v, int position, long itemId, SelectionFragment fragment) {
        fragment.dismiss();
        // getting the list view and its currently selected item in it
        ListView tempView = (ListView) parent;
        ModelContact contact = (ModelContact) tempView.getAdapter().getItem(position);
        // adding to the group
        GroupApi ser = ApiClient.getRetrofit().create(GroupApi.class);
        ApiClient.enqueueWithProgress(ser.addGroupMemberByUser(group.getGroupId(), contact.getUserId()),
                R.string.adding_new_group_member,
                response -> {
                    Toast.makeText(getApplicationContext(), response.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    // The response is converted to a group member and tagged with this group's id
                    // before caching, so the cached row belongs to the group it was added to; the
                    // posted event lets subscribers reload.
                    ModelGroupMember groupMember = objectMapper.convertValue(response.getResponse(), ModelGroupMember.class);
                    groupMember.setGroupId(group.getGroupId());
                    // saving the member to the cache
                    repositoryHolder.getModelGroupMemberRepository().addMember(groupMember);
                    // notifying listeners of the group change
                    GroupRefreshEvent groupUpdateEvent = new GroupRefreshEvent();
                    eventBus.post(groupUpdateEvent);
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK return before the base class and EasyImage see them, so a
        // cancelled pick changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new
                EasyImage.ImageResultCallback() {
                    @Override
                    public void onImagePicked(File imageFile,
                                              EasyImage.ImageSource source, int type) {
                        imagePath = imageFile.getAbsolutePath();
                        // The name is the text after the last slash, so "/data/x/photo.jpg" gives
                        // "photo.jpg"; the picked file is previewed at once.
                        imageName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
                        ImageLoader.display(imagePath, imageView, null, ActivityCreateDirectory.this,
                                true);
                    }

                    @Override
                    public void onImageError(Exception e, EasyImage.ImageSource source,
                                                 int type) {
                    }

                    @Override
                    public void onCanceled(EasyImage.ImageSource source, int type) {
                    }

                    @Override
                    public void onMultipleImagesPicked(ArrayList filesList, int type) {
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_media);
        groupId = getIntent().getStringExtra("groupId");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.add_directory);

        nameEdit = findViewById(R.id.edMediaName);
        submitButton = findViewById(R.id.submitButton);
        imageView = findViewById(R.id.image_view);
        FloatingActionButton imagePickerFloatingButton = findViewById(R.id.imagePickerFloatingButton);
        accessSwitch = findViewById(R.id.switchAccess);

        // submitButton onClickListener declaration
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validateName()) {
                    submitDirectory();
                }
            }
        });

        // Starts false, and the listener keeps it equal to the switch state after every toggle.
        isImportable = false;
        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isImportable = true;
                } else {
                    isImportable = false;
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // function to submit the directory
    public void submitDirectory() {
        new UserSession(ApplicationFile.getInstance());
        // The request runs with a progress indicator showing the adding-directory text; the
        // callback below runs only for a response handled as success.
        ApiClient.enqueueWithProgress(ApiClient.getRetrofit().create(DirectoryApi.class)
                        .createDirectory(this.buildDirectory()), getString(R.string.adding_directory),
                new ResponseCallback() {
                    @Override
                    public void execute(SPResult response) {
                        // display positive feedback and return to calling activity
                        try {
                            ToastUtils.showLongToast(getString(R.string.directory_successfully_created));
                            // The untyped response is written to JSON and read back as a typed
                            // directory. A mapping failure goes to the IOException branch, which
                            // shows an invalid-response toast and leaves the screen open.
                            String jsonResponse = objectMapper.writeValueAsString(response.getResponse());
                            ModelMediaDirectory directory = objectMapper.readValue(jsonResponse,
                                    ModelMediaDirectory.class);
                            // groupId must be a UUID string here or fromString throws.
                            directory.setGroupId(UUID.fromString(groupId));
                            // adding directory to the cache
                            repositoryHolder.getModelMediaDirectoryRepository().getDao().create(directory);
                            // Reached only after the cache insert succeeds; an SQLException is
                            // only logged, and the screen then stays open even though the success
                            // toast has already been shown.
                            finishWithResult(20001);
                        } catch (IOException e) {
                            ToastUtils.showLongToast(getString(R.string.invalid_response));
                            e.printStackTrace();
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
