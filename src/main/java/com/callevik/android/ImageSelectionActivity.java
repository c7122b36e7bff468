/*
 * Keeps a list of picked media, shown both as a full-size pager and as a horizontal thumbnail
 * strip, with one caption per media, and sends them all when send is tapped. readExtras fills the
 * media list and the send targets from the intent. setupViews then attaches both adapters to that
 * same list, and setupListeners wires caption edits, sending and picking. Media picked later come
 * back through onActivityResult and are appended by addImage, which refreshes both adapters and
 * moves the pager to the new item. The pager's current page decides which media a caption edit
 * belongs to.
 */
package com.callevik.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.callevik.android.FilePickerUtils.EasyImage;
import com.callevik.android.FilePickerUtils.ImageCallbackAdapter;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.helpers.ChatSender;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.models.MediaAnswer;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroup;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.utils.ImagePickerUtils;
import com.callevik.android.widgets.ChatEditText;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.png.android.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Shows the media picked for a chat (one group, one contact, or the groups and contacts of a
 * forward), lets the user add a caption to each and more media, and sends one chat per media.
 */
public class ImageSelectionActivity extends BaseActivity {

    @BindView(R.id.imageViewPager)
    ViewPager viewPagerSliderSelectedAttachment;
    @BindView(R.id.content_image_selection)
    View contentView;
    @BindView(R.id.horizontal_recycler_view)
    RecyclerView recyclerViewSelectAttachment;
    @BindView(R.id.image_pick_attachment)
    ImageView imgPickAttachment;
    @BindView(R.id.edit_selection_caption)
    ChatEditText captionEditText;
    @BindView(R.id.emoticon_icon)
    ImageButton emoticonIcon;
    @BindView(R.id.selection_action_send)
    FloatingActionButton actionSendImageView;

    /**
     * Shared by the pager and the thumbnail strip; every change must be followed by
     * notifyDataSetChanged on both adapters, as addImage does, or the two views fall out of step
     * with the list.
     */
    private final ArrayList<MediaAnswer> images = new ArrayList<>();
    /**
     * Chooses the branch in both readExtras and send: true uses forwardGroups and forwardContacts,
     * false uses group or contact.
     */
    private boolean isForward;
    private ModelGroup group;
    private ModelContact contact;
    /**
     * These start as empty lists so that send can call isEmpty on them even when the intent
     * carries no forward lists.
     */
    private List<ModelGroup> forwardGroups = new ArrayList<>();
    private List<ModelContact> forwardContacts = new ArrayList<>();
    /**
     * Sent together with the group in the non-forward branch; it stays empty unless the intent
     * carried finalSelectedMembers alongside a group.
     */
    private ArrayList<ModelGroupMember> selectedMembers = new ArrayList<>();
    /**
     * Parsed from the selectedRecipients JSON and passed to both group sends; it stays empty when
     * that extra is absent.
     */
    private ArrayList<UUID> recipients = new ArrayList<>();

    /**
     * Pages are plain ImageViews created and removed on demand; each page view is also its own key
     * object, which is why isViewFromObject compares identity.
     */
    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.loadMediaAnswerImage(images.get(position), imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        // Returning POSITION_NONE makes every notifyDataSetChanged drop and rebuild all pages, so
        // appended media show up without any position bookkeeping.
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    };

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> thumbnailAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            // 64dp converted to pixels; for example, a density of 2.0 gives 128px square
            // thumbnails.
            int size = Math.round(64 * parent.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageLoader.loadMediaAnswerThumbnail(images.get(position), (ImageView) holder.itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than when the item was
                    // bound, so the jump still lands on the right page if items shifted after
                    // binding.
                    viewPagerSliderSelectedAttachment.setCurrentItem(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_image_selection;
    }

    @Override
    protected void readExtras(Bundle savedInstanceState) {
        Intent intent = getIntent();
        isForward = intent.getBooleanExtra("isForward", false);
        // All the parsing shares one try block, so a failure on any extra stops the extras after
        // it from being read; those fields keep their defaults and the error is only printed.
        try {
            String imagesJson = intent.getStringExtra("Images");
            if (imagesJson != null) {
                // images is final and shared with both adapters, so the parsed list is appended
                // into it rather than replacing it.
                images.addAll(objectMapper.<List<MediaAnswer>>readValue(imagesJson, new TypeReference<List<MediaAnswer>>() {
                }));
            }
            String recipientsJson = intent.getStringExtra("selectedRecipients");
            if (recipientsJson != null) {
                recipients = objectMapper.readValue(recipientsJson, new TypeReference<ArrayList<UUID>>() {
                });
            }
            // In a forward, the groupId and bundleModelContact extras hold serialized lists;
            // otherwise the same keys hold a single model as JSON text.
            if (isForward) {
                // A forward carries the chosen groups and contacts as lists.
                if (intent.hasExtra("groupId")) {
                    forwardGroups = (List<ModelGroup>) intent.getSerializableExtra("groupId");
                }
                if (intent.hasExtra("bundleModelContact")) {
                    forwardContacts = (List<ModelContact>) intent.getSerializableExtra("bundleModelContact");
                }
            } else {
                String groupJson = intent.getStringExtra("groupId");
                if (groupJson != null) {
                    group = objectMapper.readValue(groupJson, ModelGroup.class);
                    // Selected members are only read when a group is present.
                    if (intent.hasExtra("finalSelectedMembers")) {
                        selectedMembers = (ArrayList<ModelGroupMember>) intent.getSerializableExtra("finalSelectedMembers");
                    }
                }
                String contactJson = intent.getStringExtra("bundleModelContact");
                // Both a group and a contact can be read here; send prefers the group.
                if (contactJson != null) {
                    contact = objectMapper.readValue(contactJson, ModelContact.class);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setupViews() {
        viewPagerSliderSelectedAttachment.setAdapter(pagerAdapter);
        recyclerViewSelectAttachment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewSelectAttachment.setAdapter(thumbnailAdapter);
    }

    @Override
    protected void setupListeners() {
        viewPagerSliderSelectedAttachment.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The setText inside showCaption also fires afterTextChanged below, which stores
                // the text on the item at the pager's current page.
                showCaption(position);
            }
        });
        captionEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int position = viewPagerSliderSelectedAttachment.getCurrentItem();
                // The bound check covers an empty list, where getCurrentItem still returns 0.
                if (position < images.size()) {
                    images.get(position).setCaption(s.toString());
                }
            }
        });
        actionSendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        imgPickAttachment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickAttachments();
            }
        });
        // Fills the caption field for the first page once the listeners are in place; with no
        // media it clears the field.
        showCaption(0);
    }

    private void showCaption(int position) {
        // An out-of-range position, such as 0 on an empty list, shows an empty caption.
        captionEditText.setText(position < images.size() ? images.get(position).getCaption() : "");
    }

    /** Opens the picker for more media; what is picked is added to the list. */
    void pickAttachments() {
        ImagePickerUtils.showPicker(this, new String[]{getString(R.string.gallery), getString(R.string.camera)});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage handles the result; picked files arrive through the callbacks below, which all
        // go through addImage.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new ImageCallbackAdapter() {
            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {
                addImage(imageFile.getAbsolutePath());
            }

            @Override
            public void onMultipleImagesPicked(ArrayList<String> imageFiles, int type) {
                for (String path : imageFiles) {
                    addImage(path);
                }
            }

            @Override
            public void onImageError(Exception exptn, EasyImage.ImageSource source, int type) {
                showErrorMessage(exptn.getMessage());
            }
        });
    }

    private void addImage(String path) {
        MediaAnswer mediaAnswer = new MediaAnswer(path);
        // A media whose getLocalUri is null is not added, and nothing is shown to the user.
        if (mediaAnswer.getLocalUri() != null) {
            images.add(mediaAnswer);
            pagerAdapter.notifyDataSetChanged();
            thumbnailAdapter.notifyDataSetChanged();
            // Jumps to the newly added item; for example, the third media goes to position 2.
            viewPagerSliderSelectedAttachment.setCurrentItem(images.size() - 1);
        }
    }

    /** Sends one chat per media to the chosen group, contact, or forward targets, then closes. */
    private void send() {
        // each goes as a TEXT chat: ChatSender and SendChatJob upload the media of a TEXT chat before posting it
        for (MediaAnswer mediaAnswer : images) {
            // In a forward, each media goes to every chosen group and every chosen contact; the
            // group send gets an empty member list instead of selectedMembers.
            if (isForward) {
                if (!forwardGroups.isEmpty()) {
                    ChatSender.sendMediaToGroups(forwardGroups, mediaAnswer, "TEXT", recipients, new ArrayList<ModelGroupMember>());
                }
                if (!forwardContacts.isEmpty()) {
                    ChatSender.sendMediaToContacts(forwardContacts, mediaAnswer, "TEXT", userSession.getCompanyId());
                }
            } else if (group != null) {
                ChatSender.sendMediaToGroupWithMembers(group, mediaAnswer, "TEXT", recipients, selectedMembers);
            } else if (contact != null) {
                ChatSender.sendMediaToContact(contact, mediaAnswer, "TEXT", userSession.getCompanyId());
            }
        }
        setResult(RESULT_OK);
        finish();
    }
}
