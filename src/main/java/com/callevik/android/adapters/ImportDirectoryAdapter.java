/*
 * Lists directories that can be imported into a group and runs the import for a chosen one. The
 * constructor loads the group's already imported directories from the local repository. Binding
 * marks rows whose id appears there and swaps their tap action for a notice, while other rows open
 * a confirm dialog through ImportClickListener and ImportConfirmListener. A confirmed import calls
 * the server with a progress indicator, records the directory locally as imported, and finishes
 * the host activity with a result code, so the context must be an Activity.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.Jackson.DirectoryResult;
import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ApiClient;
import com.callevik.android.api.DirectoryApi;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.models.ModelMediaDirectory;
import com.callevik.android.repository.RepositoryHolder;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.validation.ValidationUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ImportDirectoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so the list is shared by every instance. Each constructor replaces it, and binding
     * and getItemCount read whichever list was set last.
     */
    public static List<DirectoryResult> directories = new ArrayList<DirectoryResult>();
    /**
     * Tile colors are derived from the name, so the same directory name always gets the same
     * color.
     */
    com.amulyakhare.textdrawable.util.ColorGenerator tileGenerator = com.amulyakhare.textdrawable.util.ColorGenerator.MATERIAL;
    String groupId;
    Context context;
    /**
     * A snapshot taken once in the constructor. Directories saved later by importDirectory are
     * written to the repository but are not added to this list.
     */
    private List<ModelMediaDirectory> importedDirectories;

    public ImportDirectoryAdapter(Context context, List<DirectoryResult> directories, String groupId) {
        this.context = context;
        this.directories = directories;
        ApplicationFile.getInstance().getSessionManager();
        context.getResources().getDimension(R.dimen.group_member_cell_height);
        this.groupId = groupId;
        // groupId must be a UUID string; otherwise UUID.fromString throws IllegalArgumentException
        // and the adapter is not built.
        UUID mGroupId = UUID.fromString(groupId);
        importedDirectories = RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().findByGroupId(mGroupId);
    }

    private void saveDirectory(ModelMediaDirectory directory) {
        // A failed insert is only printed, and the caller continues as if it succeeded.
        try {
            RepositoryHolder.Companion.getInstance().getModelMediaDirectoryRepository().getDao().create(directory);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    final void importDirectory(String directoryId, String groupId, final String directoryName) {
        new UserSession(ApplicationFile.getInstance());
        DirectoryApi api = ApiClient.getRetrofit().create(DirectoryApi.class);
        // The callback receives the server's result, and its message is shown as a toast before
        // anything is saved locally.
        ApiClient.enqueueWithProgress(api.importDirectory(directoryId, groupId), context.getString(R.string.importing_directory), new ResponseCallback() {
            @Override
            public void execute(SPResult result) {
                ToastUtils.showLongToast(result.getMessage());

                // This local record marks the directory as imported for the group. The
                // constructor's repository lookup finds it the next time this adapter is built for
                // that group.
                ModelMediaDirectory directory = new ModelMediaDirectory();
                directory.setGroupId(UUID.fromString(groupId));
                directory.setDirectoryId(directoryId);
                directory.setImported(true);
                directory.setName(directoryName);
                // After saving, the activity returns result code 20001 to its caller and finishes.
                // This happens even when the local save failed.
                saveDirectory(directory);

                ((Activity) context).setResult(20001);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Log.d("on BindViewHolder", "loading cell");
        ImportViewHolder userViewHolder = (ImportViewHolder) holder;

        final DirectoryResult directoryResult = directories.get(position);

        userViewHolder.nameText.setText(directoryResult.getName());

        // The avatar letter is the upper-cased first character of the name, so the name must be
        // non-empty. For example, "reports" gives an "R" tile.
        int color = tileGenerator.getColor(directoryResult.getName());
        com.callevik.android.avatar.LetterAvatars imageDrawable = com.callevik.android.avatar.LetterAvatars.newBuilder().buildRound(directoryResult.getName().substring(0, 1).toUpperCase(), color);

        userViewHolder.avatarImage.setImageDrawable(imageDrawable);

        // Every row starts with the confirm-dialog listener, and the loop below may replace it for
        // rows that are already imported.
        userViewHolder.rowView.setOnClickListener(new ImportClickListener(this, directoryResult));

        // Rows are matched by directory id, ignoring case. Each non-matching entry hides the icon
        // until a match shows it and stops the loop. For example, with imported ids [a, b] and row
        // id B, the first pass hides the icon, and the second shows it and swaps the tap action
        // for a notice.
        if (ValidationUtils.isNotEmptyList(importedDirectories)) {
            for (ModelMediaDirectory directory : importedDirectories) {
                if (directory
                        .getDirectoryId()
                        .equalsIgnoreCase(directoryResult.getDirectoryId())) {
                    userViewHolder.importedIcon.setVisibility(View.VISIBLE);
                    userViewHolder.rowView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToastUtils.showLongToast(context.getString(R.string.directory_already_imported_to_this_group));
                        }
                    });
                    break;
                } else {
                    userViewHolder.importedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.d("onCreateViewHolder ", "on CreateView Holder Called");
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.import_directory_adapter, parent, false);
        return new ImportViewHolder(view, this);
    }

    @Override
    public int getItemCount() {
        return directories.size();
    }

    private class ImportViewHolder extends RecyclerView.ViewHolder {
        public View rowView;
        TextView nameText;
        ImageView importedIcon;
        ImageView avatarImage;

        public ImportViewHolder(View itemView, final ImportDirectoryAdapter mAdapter) {
            super(itemView);
            rowView = itemView;

            nameText = (TextView) itemView.findViewById(R.id.userNameTextView);
            RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.memberRowLayout);
            importedIcon = (ImageView)itemView.findViewById(R.id.imported);
            avatarImage = (ImageView) itemView.findViewById(R.id.associateImgVw);
        }
    }
}
