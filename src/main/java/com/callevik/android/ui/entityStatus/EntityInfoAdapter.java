/*
 * Binds a mixed list of status entries and group members into circular profile rows for a
 * RecyclerView. Every row uses one layout and one holder class. onBindViewHolder checks each
 * element's runtime type, then fills in the name, an optional formatted time and a
 * logo-or-initials picture whose URL is built from the user's id. The holder looks up its child
 * views once, so each later bind only sets values.
 */
package com.callevik.android.ui.entityStatus;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.models.EntityInfo;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.widgets.RoundedCorners;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class EntityInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Raw list whose elements are expected to be EntityInfo or ModelGroupMember. Any element that is
   * not an EntityInfo is cast to ModelGroupMember, so an element of any other type fails with
   * ClassCastException when it is bound.
   */
  private ArrayList items;
  private Context context;

  public EntityInfoAdapter(Context context, ArrayList items) {
    this.context = context;
    this.items = items;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
      int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.group_member_circular, parent, false);

    RecyclerView.ViewHolder viewHolder = new EntityInfoViewHolder(v, context);

    return viewHolder;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
      int position) {
    EntityInfoViewHolder entityInfoViewHolder = (EntityInfoViewHolder) viewHolder;
    // The outline clip is applied again on every bind, so recycled rows keep their rounded shape
    // as well.
    applyClipToOutline(entityInfoViewHolder.profileLayout);
    if (items.get(position) instanceof EntityInfo) {
      EntityInfo entityInfo = (EntityInfo) items.get(position);
      entityInfoViewHolder.nameTextView.setText(entityInfo.getUserIdentifier().getName());
      // Visibility is set in both branches because rows are recycled. Without the GONE branch, a
      // row reused from a timed entry would keep showing the old time.
      if (entityInfo.getTimestamp() != null) {
        entityInfoViewHolder.subDetailsTextView.setVisibility(View.VISIBLE);
        Date date = new Date(entityInfo.getTimestamp());
        // The pattern gives the day, the short month name, a four-digit year, then a 12-hour time
        // with an AM/PM marker, using the device's default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        entityInfoViewHolder.subDetailsTextView.setText(sdf.format(date));
      } else {
        entityInfoViewHolder.subDetailsTextView.setVisibility(View.GONE);
      }

      String logoURL = "https://media.example/" + entityInfo.getUserIdentifier().getUserId() + "/profile";
      if (logoURL != null) {
        ChatTextFormatter.bindLogoOrInitials(entityInfoViewHolder.profileImageView,
            entityInfoViewHolder.initialsTextView, entityInfo.getUserIdentifier().getName(),
            logoURL, context, false);
      }
    } else {
      // Group members carry no time, so the sub-detail line is hidden for them.
      ModelGroupMember groupMember = (ModelGroupMember) items.get(position);
      entityInfoViewHolder.nameTextView.setText(groupMember.getUserName());
      String logoURL = "https://media.example/" + groupMember.getUserId() + "/profile";
      ChatTextFormatter.bindLogoOrInitials(entityInfoViewHolder.profileImageView,
          entityInfoViewHolder.initialsTextView, groupMember.getUserName(), logoURL, context, false);
      entityInfoViewHolder.subDetailsTextView.setVisibility(View.GONE);

    }
  }

  @Override public int getItemCount() {
    return this.items.size();
  }

  private void applyClipToOutline(LinearLayout roundedCornersLayout) {
    // setOutlineProvider and setClipToOutline exist only from API 21, so on older devices the
    // rounding is skipped and the layout is drawn unclipped.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      roundedCornersLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider2());
      roundedCornersLayout.setClipToOutline(true);
    }
  }

  class EntityInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView subDetailsTextView;
    ImageView profileImageView;
    TextView initialsTextView;
    TextView nameTextView;
    LinearLayout profileLayout;

    /**
     * The five child views are found once per inflated row and reused for every later bind of this
     * holder.
     */
    public EntityInfoViewHolder(View v, Context ctx) {
      super(v);
      profileLayout = v.findViewById(R.id.profilePictureLinearLayout);
      subDetailsTextView= v.findViewById(R.id.contactSubDetailsTextView);
      nameTextView = v.findViewById(R.id.contactTextView);
      profileImageView = v.findViewById(R.id.imgView);
      initialsTextView = v.findViewById(R.id.textView);
    }

    @Override
    public void onClick(View v) {

    }

  }
}
