/*
 * Lets the user join groups by typing or scanning a tag, with an optional password. onCreate binds
 * the layout and installs the handlers. The scan button starts a barcode scan, and a scanned
 * result is written into the tag field. Two text watchers enable the continue button only while
 * the field just edited has text. The continue button sends the tag to the group API. On success
 * the returned groups and their new members are saved locally, and the screen switches to a green
 * success state whose button closes the activity. On error, the server's status decides what
 * happens: 401 asks for a password, 500 paints the screen red, and any other status just shows the
 * message.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.GroupApi;
import com.callevik.android.api.ResponseObserver;
import com.callevik.android.databinding.TagBinding;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.PhoneHelper;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.onClicks.BarcodeScanFromActivityListener;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class JoinTagActivity extends BaseActivity {


    /**
     * The generated binding for the layout. It is assigned in onCreate and used by every setup
     * method, so those methods must run after it is set.
     */
    TagBinding binding;

    private void setupJoinButton() {
        binding.footerLayout.tagContinueTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password becomes null so that it is left out of the request entirely.
                String password = binding.tagPasswordEditText.getText().toString();
                if (password.isEmpty()) {
                    password = null;
                }
                GroupApi groupApi = ApiClient.getRetrofit().create(GroupApi.class);
                // The request body is a plain map: "tag" is always present, and "password" only
                // when one was typed.
                HashMap map = new HashMap<>();
                // A tag containing a space is refused locally with a toast, and no request is
                // sent.
                if(binding.tagNameEditText.getText().toString().contains(" ")) {
                    ToastUtils.showToastFromResource(R.string.space_not_allowed);
                    return;
                }
                map.put("tag", binding.tagNameEditText.getText().toString());
                if (password != null && !password.isEmpty()) {
                    map.put("password", password);
                }
                Call<SPResult> addMemberCall = groupApi.addGroupMember(map);
                // The spinner shows the "applying tag" message while the request runs.
                ApiClient.enqueueWithSpinner(addMemberCall, getString(R.string.applying_tag), new ResponseObserver() {
                    @Override
                    public void onSuccess(Response<SPResult> response) {
                        binding.tagSuccessMessage.setText(response.body().getMessage());

                        // The payload is a list of group maps. Each map is converted to ModelGroup
                        // and is also read raw for its "members" list.
                        ArrayList<HashMap> responseRooms = objectMapper.convertValue(response.body().getResponse(), ArrayList.class);
                        for (HashMap responseRoom : responseRooms) {
                            ModelGroup modelGroup = objectMapper.convertValue(responseRoom, ModelGroup.class);

                            try {
                                // createOrUpdate inserts new groups and overwrites existing ones.
                                // A database error is logged and the loop carries on, so that
                                // group's members are still processed.
                                repositoryHolder.getModelGroupRepository().getDao().createOrUpdate(modelGroup);


                            } catch (SQLException e) {
                                PhoneHelper.logError(e);
                                e.printStackTrace();
                            }

                            // Each group map is expected to carry a "members" list of member maps.
                            ArrayList<HashMap> responseParticipants = (ArrayList<HashMap>) responseRoom.get("members");
                            for (HashMap responseParticipant : responseParticipants) {

                                ModelGroupMember modelGroupMember = objectMapper.convertValue(responseParticipant, ModelGroupMember.class);
                                // Members the repository already knows are skipped, so only new
                                // memberships are written.
                                if(!repositoryHolder.getModelGroupMemberRepository().isMember(modelGroupMember)){
                                    try {
                                        repositoryHolder.getModelGroupMemberRepository().getDao().createOrUpdate(modelGroupMember);
                                    } catch (SQLException e) {
                                        PhoneHelper.logError(e);
                                        e.printStackTrace();
                                    }
                                }
                            }

                        }

                        // Switches to the success view: the tag and password inputs are hidden,
                        // the server's message is shown, and the layout, toolbar and status bar
                        // turn green.
                        binding.tagNameLayout.setVisibility(View.GONE);
                        binding.autoFillLayout.setBackgroundColor(getResources().getColor(R.color.green_success));
                        binding.toolbar.setBackgroundColor(getResources().getColor(R.color.green_success));
                        ToastUtils.setStatusBarColor(JoinTagActivity.this,R.color.green_success);
                        binding.tagHeaderName.setText(R.string.success_capital);

                        binding.footerLayout.tagContinueTxt.setText(R.string.finish_caps);
                        binding.tagPasswordLayout.setVisibility(View.GONE);
                        binding.tagSuccessMessageLayout.setVisibility(View.VISIBLE);

                        // Replaces the join listener, so a second tap closes the screen instead of
                        // sending the tag again.
                        binding.footerLayout.tagContinueTxt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                finish();
                            }

                        });
                    }

                    @Override
                    public void onError(Response<SPResult> response) {

                        // The defaults are a generic message and status 500. They stay in effect
                        // when there is no error body or it cannot be parsed as SPResult.
                        String errorMsg = getString(R.string.some_error_occurred);
                        int status = 500;
                        if (response.errorBody() != null) {
                            SPResult result = null;
                            try {

                                // The error body can be read only once. The parsed status and
                                // message replace the defaults.
                                result = objectMapper.readValue(response.errorBody().string(), SPResult.class);
                                status = result.getStatus();
                                errorMsg = result.getMessage();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                        }
                        switch (status) {
                            // A 401 means the tag needs a password. The tag input is swapped for
                            // the password input and the tag is shown as the header. Continue
                            // stays disabled until the password watcher sees text.
                            case 401:
                                binding.tagNameLayout.setVisibility(View.GONE);
                                binding.tagPasswordLayout.setVisibility(View.VISIBLE);
                                binding.tagHeaderName.setText(binding.tagNameEditText.getText().toString());
                                binding.footerLayout.tagContinueTxt.setEnabled(false);

                                binding.footerLayout.tagContinueTxt.setTextColor(getResources().getColor(R.color.pf_grey_light));
                                ToastUtils.showLongToast(errorMsg);
                                break;
                            // Status 500, which is also the result when no body was parsed, shows
                            // a generic toast and paints the layout, toolbar and status bar red.
                            case 500:
                                ToastUtils.showToastFromResource(R.string.some_error_occurred);
                                binding.autoFillLayout.setBackgroundColor(getResources().getColor(R.color.colorMaterialRed));
                                binding.toolbar.setBackgroundColor(getResources().getColor(R.color.colorMaterialRed));
                                ToastUtils.setStatusBarColor(JoinTagActivity.this,R.color.colorMaterialRed);
                                break;
                            // Any other status, 404 for example, just shows the server's message
                            // in a long toast.
                            default:
                                ToastUtils.showLongToast(errorMsg);
                                break;
                        }

                    }
                });

            }
        });
    }

    private void setupScanButton() {

        binding.tagQrScanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new BarcodeScanFromActivityListener is built for each tap, with this activity
                // and the tag field, and the tap is passed to it.
                new BarcodeScanFromActivityListener(JoinTagActivity.this,null,binding.tagNameEditText).onClick(view);
            }
        });

    }

    private void setupTagWatcher() {
        binding.tagNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Continue is enabled only while the tag field has text, and its colour follows:
                // accent when enabled, light grey when not. Deleting the last character, for
                // example, disables it again.
                boolean shouldEnableOKButton = false;
                if (binding.tagNameEditText.getText().toString().length() > 0)
                    shouldEnableOKButton = true;
                if (shouldEnableOKButton) binding.footerLayout.tagContinueTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                else binding.footerLayout.tagContinueTxt.setTextColor(getResources().getColor(R.color.pf_grey_light));
                binding.footerLayout.tagContinueTxt.setEnabled(shouldEnableOKButton);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setupPasswordWatcher() {
        binding.tagPasswordEditText.addTextChangedListener(new TextWatcher() {
                                                               @Override
                                                               public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                                                   // Resets the password text colour to light grey
                                                                   // before each edit.
                                                                   binding.tagPasswordEditText.setTextColor(getResources().getColor(R.color.pf_grey_light));
                                                               }

                                                               @Override
                                                               public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                                   // Applies the same rule as the tag watcher, but to
                                                                   // the password field. Both watchers write to the
                                                                   // same button, so whichever field changed last
                                                                   // decides whether it is enabled.
                                                                   boolean shouldEnableOKButton = false;
                                                                   if (binding.tagPasswordEditText.getText().toString().length() > 0)
                                                                       shouldEnableOKButton = true;
                                                                   if (shouldEnableOKButton)
                                                                       binding.footerLayout.tagContinueTxt.setTextColor(getResources().getColor(R.color.colorAccent));
                                                                   else
                                                                       binding.footerLayout.tagContinueTxt.setTextColor(getResources().getColor(R.color.pf_grey_light));
                                                                   binding.footerLayout.tagContinueTxt.setEnabled(shouldEnableOKButton);
                                                               }

                                                               @Override
                                                               public void afterTextChanged(Editable s) {

                                                               }
                                                           }

        );
    }


    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectJoinTag(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // IntentIntegrator returns null for results that did not come from its scan request, so
        // those results are ignored here.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (result != null) {
            // Null contents means the scan was cancelled, and the tag field is left as it was.
            if (result.getContents() == null) {
                Log.d("formAnswer", "Cancelled scan");
            } else {
                String contents = result.getContents();
                // Setting the text fires the tag watcher, which enables continue when the contents
                // are not empty.
                binding.tagNameEditText.setText(contents);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_tag);
        // DataBindingUtil inflates the layout, sets it as the content, and returns the binding
        // that the setup methods rely on.
        binding = DataBindingUtil.setContentView(this,R.layout.activity_join_tag);
        setSupportActionBar(binding.toolbar);
        // The title is cleared both on the toolbar view and on the action bar, so no title text is
        // shown in the toolbar.
        binding.toolbar.setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");
        // Each setup method attaches its own listeners and needs only the binding assigned above.
        setupScanButton();
        setupTagWatcher();
        setupPasswordWatcher();
        setupJoinButton();

    }
}
