/*
 * Handles a successful alias update: it closes the member dialog, stores the trimmed alias on the
 * member and in the local member table, swaps the alias editor back to its add-alias link, and
 * posts a GroupRefreshEvent so group views reload.
 */
package com.callevik.android.onClicks;

import android.view.View;

import com.callevik.android.Jackson.SPResult;
import com.callevik.android.api.ResponseCallback;
import com.callevik.android.events.GroupRefreshEvent;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.repository.RepositoryHolder;

import de.greenrobot.event.EventBus;

class AliasSaveCallback implements ResponseCallback {
    final AliasSaveClickListener listener;

    AliasSaveCallback(AliasSaveClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void execute(SPResult response) {
        ToastUtils.hideKeyboard(listener.owner.context, listener.aliasEditText);
        listener.owner.dialog.dismiss();
        listener.owner.member.setAlias(listener.aliasEditText.getText().toString().trim());

        RepositoryHolder.Companion.getOrCreate().getModelGroupMemberRepository().updateMemberColumn(listener.owner.member, "alias", listener.aliasEditText.getText().toString().trim());
        // Clearing must come after both reads of the trimmed text above, or an empty alias would
        // be stored.
        listener.aliasEditText.getText().clear();
        listener.aliasLayout.setVisibility(View.GONE);
        listener.addAliasTextView.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new GroupRefreshEvent());
    }
}
