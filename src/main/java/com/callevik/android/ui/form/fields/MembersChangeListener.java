/*
 * Callback that GroupMemberField gives to MultiSelectAdapter to receive the chosen members and
 * store them as the field value.
 */
package com.callevik.android.ui.form.fields;

import java.util.ArrayList;

public interface MembersChangeListener {
    void onMembersChanged(ArrayList<Object> members);
}
