/*
 * Bottom sheet offering four send choices (as chat, broadcast to everyone, to chosen members, or
 * cancel), each forwarded to a SendOptionsListener. newInstance stores the role in the arguments,
 * and onCreateView reads it to show the two group-send rows only for "SUPERADMIN" or "ADMIN".
 */
package com.callevik.android.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.png.android.R;

public class AttachmentOptionsSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private TextView sendAsChatView;
    private TextView broadcastView;
    private TextView specificMembersView;
    private TextView cancelView;
    /**
     * Must be set through setListener before the user taps, because onClick calls it with no null
     * check.
     */
    private SendOptionsListener listener;
    private String role = "";

    /**
     * Build the sheet with this factory: onCreateView reads the role from these arguments, so a
     * sheet made another way or given a null role throws there.
     */
    public static AttachmentOptionsSheet newInstance(String role) {
        AttachmentOptionsSheet attachmentOptionsSheet = new AttachmentOptionsSheet();
        Bundle bundle = new Bundle();
        bundle.putString("role", role);
        attachmentOptionsSheet.setArguments(bundle);
        return attachmentOptionsSheet;
    }

    public void setListener(SendOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_send_attachment_options, container, false);
        sendAsChatView = v.findViewById(R.id.text_send_as_chat);
        broadcastView = v.findViewById(R.id.text_send_broadcast_to_everyone);
        specificMembersView = v.findViewById(R.id.text_send_to_specific_members);
        cancelView = v.findViewById(R.id.text_send_attachment_cancel);

        sendAsChatView.setOnClickListener(this);
        broadcastView.setOnClickListener(this);
        specificMembersView.setOnClickListener(this);
        cancelView.setOnClickListener(this);

        role = getArguments().getString("role");

        // The match is exact and case-sensitive, so "admin" or any other role hides both
        // group-send rows and leaves only chat and cancel.
        if (role.equals("SUPERADMIN") || role.equals("ADMIN")) {
            broadcastView.setVisibility(View.VISIBLE);
            specificMembersView.setVisibility(View.VISIBLE);
        } else {
            broadcastView.setVisibility(View.GONE);
            specificMembersView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only forwards the choice; nothing here dismisses the sheet, even on cancel.
        switch (id) {
            case R.id.text_send_as_chat:
                listener.onSendAsChat();
                break;
            case R.id.text_send_broadcast_to_everyone:
                listener.onSendToEveryone();
                break;
            case R.id.text_send_to_specific_members:
                listener.onSendToSpecificMembers();
                break;
            case R.id.text_send_attachment_cancel:
                listener.onCancel();
                break;
        }
    }
}
