/*
 * A subclass with no behaviour of its own; newInstance is declared again so that the returned
 * object has this type.
 */
package com.callevik.android.forwardMessage;

import android.os.Bundle;

import java.util.ArrayList;

/** The groups picked as forward targets: the same list and removal as SelectedForwardContactFragment. */
public class SelectedForwardGroupFragment extends SelectedForwardContactFragment {

    public static SelectedForwardGroupFragment newInstance(ArrayList members) {
        SelectedForwardGroupFragment fragment = new SelectedForwardGroupFragment();
        Bundle bundle = new Bundle();
        // Uses the key that bindArguments reads, "selectedMembers".
        bundle.putSerializable("selectedMembers", members);
        fragment.setArguments(bundle);
        return fragment;
    }
}
