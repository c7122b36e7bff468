/*
 * Builds one ForwardFragment page per entry in types, passing every page the same search term,
 * member list, selection flags and contact search data. Page titles map the known entity type
 * strings to localized labels. FragmentPagerAdapter calls getItem only when it needs a new
 * fragment for a position.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.png.android.R;
import com.callevik.android.models.SearchContactPOJO;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;

public class ForwardPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
    private Context context;
    /**
     * Raw lists, so types must hold Strings, because both getPageTitle and getItem cast each
     * entry.
     */
    private ArrayList types, members;
    private boolean multiSelect, canAdd;
    private SearchContactPOJO searchContact;
    private String searchTerm;

    public ForwardPagerAdapter(Context context, androidx.fragment.app.FragmentManager fm, ArrayList types, String searchTerm, ArrayList members, boolean multiSelect, boolean canAdd, SearchContactPOJO searchContact) {
        super(fm);
        this.context = context;
        this.types = types;
        this.members = members;
        this.multiSelect = multiSelect;
        this.canAdd = canAdd;
        this.searchContact = searchContact;
        this.searchTerm = searchTerm;
    }

    private String titleForType(String type){
        // A null type makes this switch throw NullPointerException, and an unknown type falls back
        // to the groups title, the same as MODEL_GROUP.
        switch (type){
            case "MODEL_GROUP":
                return context.getString(R.string.groups);
            case "MODEL_CONTACT":
                return context.getString(R.string.contacts);
            case "MODEL_ASSIGNEE_GROUP_MEMBER":
                return context.getString(R.string.group_members);
            default:
                return context.getString(R.string.groups);
        }
    }

    @Override
    public int getCount() {
        // An empty type list, as ObjectUtils.hasItems judges it, yields no pages.
        return ObjectUtils.hasItems(types) ? types.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleForType((String) types.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        return ForwardFragment.newInstance((String) types.get(position), searchTerm, members, multiSelect,canAdd, searchContact);
    }
}
