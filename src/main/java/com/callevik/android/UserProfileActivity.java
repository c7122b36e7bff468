/*
 * Shows one contact's profile: photo, name, email, phone, role, company and a horizontal row of
 * shared media. onCreate binds views, reads the contact id from the launching intent and asks the
 * presenter for chat media and for the contact; the presenter answers through the ContactMediaView
 * callbacks. showContact stores the contact, starts the photo load, requests the media gallery,
 * builds the media adapter and fills the fields, and may start a company lookup whose result
 * arrives in showUserProfile. Click handlers on phone, chat, photo and the media header read the
 * stored contact and media lists at click time.
 */
package com.callevik.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.media.BaseMediaInterface;
import com.callevik.android.ui.media.BaseMediaObject;
import com.callevik.android.ui.media.GalleryInFullScreenActivity;
import com.callevik.android.ui.mediaGroupMember.gallery.GalleryActivity;
import com.callevik.android.ui.mediagroup.MediaGroupAdapter;
import com.callevik.android.utils.validation.ValidationUtils;
import com.callevik.android.widgets.GlideLoader;

import java.util.ArrayList;
import java.util.List;

public class UserProfileActivity extends BaseActivity implements ContactMediaView {

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.profile_picture_linear_layout)
    ConstraintLayout profilePictureLinearLayout;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.text_view)
    TextView txtView;

    @BindView(R.id.memberToolbar)
    Toolbar toolbar;

    @BindView(R.id.member_name)
    TextView memberName;

    @BindView(R.id.phone_image_view)
    ImageView phoneImageView;

    @BindView(R.id.chat_icon_image_view)
    ImageView chatIconImageView;

    @BindView(R.id.contact_answer_text_view)
    TextView contactAnswerTextView;

    @BindView(R.id.mediaTextLayout)
    ConstraintLayout mediaTextLayout;

    @BindView(R.id.files_image_view)
    TextView openAllMedia;

    @BindView(R.id.breadCrumbTextView)
    ImageView breadCrumb;

    @BindView(R.id.mediaImagesCardView)
    CardView mediaImagesCardView;

    @BindView(R.id.recycler_view_for_images)
    RecyclerView recyclerViewMedia;

    @BindView(R.id.company_name_textview)
    TextView companyName;

    @BindView(R.id.email_text_view)
    TextView emailTextView;

    @BindView(R.id.email_answer_text_view)
    TextView emailAnswerTextView;

    @BindView(R.id.company_name_answer)
    TextView companyNameAnswer;

    @BindView(R.id.role_answer_text_view)
    TextView roleTextView;

    @BindView(R.id.role_textview)
    TextView role;

    @BindView(R.id.progressBarUserProfile)
    ProgressBar progressBar;

    /**
     * Filled by injectUserProfile in injectComponent.
     */
    UserProfilePresenter<ContactMediaView> presenter;
    private MediaGroupAdapter adapter;
    /**
     * Last contact passed to showContact; click handlers read it when tapped, so it can still be
     * null before the contact arrives.
     */
    ModelContact contact;
    /**
     * Items from showMedia; setupMediaClick captures this same list object, so items added later
     * are still sent to the gallery.
     */
    private List<BaseMediaInterface> mediaItems = new ArrayList<>();
    /**
     * Backing list handed to the adapter; showMediaPair appends the first list of each pair to it.
     */
    private ArrayList<BaseMediaInterface> loadedMedia = new ArrayList<>();
    private String userId;
    private String contactUserIdExtra;
    private boolean fromOneToOne;

    /**
     * Built in showContact from the user id; used by the photo load and by the full-screen viewer.
     */
    private String profileImageUrl;

    private void readIntentExtras() {
        // USER_ID is copied only when present; otherwise contactUserIdExtra keeps its null and is
        // passed to the presenter as it is.
        if (ValidationUtils.isNotNull(getIntent().getExtras().get("USER_ID"))) {
            contactUserIdExtra = (String) getIntent().getExtras().get("USER_ID");
        }

        // FROM_ONE_TO_ONE counts as true when the extra is absent.
        if (ValidationUtils.isNotNull(getIntent().getExtras().getBoolean("FROM_ONE_TO_ONE", true))) {
            fromOneToOne = getIntent().getExtras().getBoolean("FROM_ONE_TO_ONE", true);
        }
    }

    private void loadProfilePicture(ImageView imageIv, TextView textTv, Drawable drawable,
                                    String profilePhotoUrl, String contactUserId) {
        // The letter text view is hidden and the image shown at once; the letter drawable serves
        // as placeholder until the photo arrives.
        textTv.setVisibility(View.GONE);
        imageIv.setVisibility(android.view.View.VISIBLE);

        GlideLoader
                .with(imageIv.getContext())
                .load(profilePhotoUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .placeholder(drawable)
                .dontTransform()
                .centerCrop()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On a failed load the photo area loses its click handler, so the
                        // placeholder cannot be opened full screen.
                        profilePictureLinearLayout.setOnClickListener(null);
                        // Returning false lets Glide carry on with its usual handling, here and on
                        // success.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The full-screen viewer is wired only once a real photo has loaded.
                        setupProfilePictureClick();
                        return false;
                    }
                })
                .into(imageIv);
    }

    private void setupPhoneClick() {
        phoneImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no contact yet, the tap does nothing.
                if (!ValidationUtils.isNotNull(contact)) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(UserProfileActivity.this);
                builder.setMessage(getActivityContext().getResources().getString(R.string.call) + " " + contact.getUserName());
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The contact is checked again when confirmed; without a phone number
                        // nothing is dialed.
                        if (ValidationUtils.isNotNull(contact) &&
                                ValidationUtils.isNotNull(contact.getPhone())) {
                            ScreenNavigator.callPhone(UserProfileActivity.this, contact.getPhone());
                        }
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void setupChatClick() {
        chatIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opened from a one-to-one chat: opens the chat with flags and keeps this screen;
               // otherwise opens the chat and closes this screen.
               if(fromOneToOne) {
                   ScreenNavigator.openChatScreenWithFlags(UserProfileActivity.this, contact, true);
               } else {
                   ScreenNavigator.openChatScreen(UserProfileActivity.this, contact);
                   finish();
               }
            }
        });
    }

    private void setupClickListeners() {
        setupPhoneClick();
        setupChatClick();
    }

    private void setupMediaClick(List<BaseMediaInterface> baseMediaInterfaces) {
        mediaTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivityContext(), GalleryActivity.class);
                // The cast selects the Serializable putExtra overload; it holds because onCreate
                // passes mediaItems, an ArrayList.
                if (ValidationUtils.isNotNull(baseMediaInterfaces)) {
                    intent.putExtra("mediaList", (ArrayList) baseMediaInterfaces);
                }

                if (ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getName())) {
                    // The contact name becomes the gallery's toolbar title under the key
                    // toolBarTittle.
                    intent.putExtra("toolBarTittle", contact.getName());
                }
                startActivity(intent);
            }
        });
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        // Clears the title and shows the up arrow.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void bindContact(ModelContact contact) {
        // Each field falls back to the placeholder "- - - -" when empty; the email and name views
        // stay visible either way.
        if (ValidationUtils.isNotEmpty(contact.getEmail())) {
            emailTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setText(contact.getEmail());
        } else {
            emailTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setVisibility(View.VISIBLE);
            emailAnswerTextView.setText("- - - -");
        }

        if (ValidationUtils.isNotEmpty(contact.getName())) {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText(contact.getName());
        } else {
            memberName.setVisibility(View.VISIBLE);
            memberName.setText("- - - -");
        }

        // Without a phone, the phone icon and number are hidden, which also removes the call
        // action tied to that icon.
        if (ValidationUtils.isNotEmpty(contact.getPhone())) {
            phoneImageView.setVisibility(View.VISIBLE);
            contactAnswerTextView.setVisibility(View.VISIBLE);
            contactAnswerTextView.setText(contact.getPhone());
        } else {
            phoneImageView.setVisibility(View.GONE);
            contactAnswerTextView.setVisibility(View.GONE);
            companyNameAnswer.setText("- - - -");
        }
        if (ValidationUtils.isNotEmpty(contact.getDesignation())) {
            roleTextView.setVisibility(View.VISIBLE);
            roleTextView.setText(contact.getDesignation());
        } else {
            role.setVisibility(View.VISIBLE);
            roleTextView.setVisibility(View.VISIBLE);
            roleTextView.setText("- - - -");
        }
        // The company profile is requested only for a non-null company id; the result comes back
        // in showUserProfile.
        if (ValidationUtils.isNotEmpty(String.valueOf(contact.getCompanyId())) && ValidationUtils.isNotNull(contact.getCompanyId())) {
            presenter.loadCompanyProfile(contact.getCompanyId());
        }
    }

    /**
     * Starts this screen with the two extras readIntentExtras reads.
     */
    public static void launch(Context c, String contactId, boolean fromoneToOne) {
        Intent intent = new Intent(c, UserProfileActivity.class);
        intent.putExtra("USER_ID", contactId);
        intent.putExtra("FROM_ONE_TO_ONE", fromoneToOne);
        c.startActivity(intent);
    }

    private void setupProfilePictureClick() {
        profilePictureLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps the profile photo URL as a single downloaded image item so the full-screen
                // viewer can show it like gallery media.
                ArrayList<BaseMediaInterface> media = new ArrayList<>();
                MediaAnswer mediaAnswer = new MediaAnswer();
                mediaAnswer.setUrl(profileImageUrl);
                mediaAnswer.setContentType("image");
                mediaAnswer.setDownloaded(true);
                BaseMediaObject profilePictureMediaObject = new BaseMediaObject(contact.getUserId().toString(), mediaAnswer, contact.getName());
                profilePictureMediaObject.getMediaAnswer().setFetchedMediaDownloadQueue(true);
                media.add(profilePictureMediaObject);

                GalleryInFullScreenActivity.start(mediaAnswer, null, null, media, null, imageView);
            }
        });
    }

    /**
     * @param contact load values from contact to screen widgets.
     *                Implements the - {@link ContactMediaView#showContact(ModelContact)}
     */
    @Override
    public void showContact(ModelContact contact) {
        this.contact = contact;
        // userId and profileImageUrl are set only for a non-null contact.
        if (ValidationUtils.isNotNull(contact)) {
            userId = contact.getUserId().toString();
            profileImageUrl = "https://media.example/" + userId + "/profile";
        }
        if (ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getUserName())) {
            loadProfilePicture(imageView, txtView,
                    ImageLoader.createLetterDrawable(contact.getUserName()),
                    profileImageUrl, userId);
        }
        if (ValidationUtils.isNotNull(contact) && ValidationUtils.isNotNull(contact.getUserId())) {
            // Requests this user's gallery media from the presenter.
            presenter.loadMediaGallery(contact.getUserId());
        }
        adapter = new MediaGroupAdapter(loadedMedia, contact.getUserId(), this);
        // Reverse layout puts the first item at the end of the row, the right side in
        // left-to-right layouts.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true);
        linearLayoutManager.setReverseLayout(true);
        recyclerViewMedia.setLayoutManager(linearLayoutManager);
        recyclerViewMedia.setAdapter(adapter);
        recyclerViewMedia.setHasFixedSize(true);
        bindContact(contact);
    }

    @Override
    protected void injectComponent(ActivityComponent component) {
        component.injectUserProfile(this);
    }

    @Override
    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showUserProfile(ModelCompanyUserProfile userProfile) {
        // A missing profile or company name shows the placeholder; the label is visible in both
        // cases.
        if (ValidationUtils.isNotNull(userProfile) && ValidationUtils.isNotNull(userProfile.getCompanyName())) {
            companyName.setVisibility(View.VISIBLE);
            companyNameAnswer.setVisibility(View.VISIBLE);
            companyNameAnswer.setText(userProfile.getCompanyName());
        } else {
            companyName.setVisibility(View.VISIBLE);
            companyNameAnswer.setVisibility(View.VISIBLE);
            companyNameAnswer.setText("- - - -");
        }
    }

    @Override
    public void showMedia(List<BaseMediaInterface> deviceMediaLibraryList) {
        // Appends to the list captured by the media header click, so a later tap sends these items
        // too.
        mediaItems.addAll(deviceMediaLibraryList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        ButterKnife.bind(this);
        readIntentExtras();
        // Both loads use the id from the intent; results come back later through the view
        // callbacks.
        presenter.loadChatMedia(contactUserIdExtra);
        presenter.loadContact(contactUserIdExtra);
        mediaImagesCardView.setVisibility(View.VISIBLE);
        setupClickListeners();
        setupMediaClick(mediaItems);
        setupToolbar();
    }

    @Override
    public void showMediaPair(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> baseMedia) {
        // adapter is created in showContact, so this expects showContact to have run first; only
        // the first list of the pair is used.
        loadedMedia.addAll(baseMedia.first);
        adapter.setItems(baseMedia.first);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows why the profile or its media could not be loaded.
     */
    public void onError(String message) {
        // A null message shows nothing.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
