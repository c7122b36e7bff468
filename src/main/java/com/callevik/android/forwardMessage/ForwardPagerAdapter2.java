/*
 * Pages for entries that are already selected: a groups page built from members or a contacts page
 * built from contacts, chosen by each entry in types. Titles use the same type-to-label mapping as
 * the other pager, except that MODEL_ASSIGNEE_GROUP_MEMBER has no label of its own here.
 */
package com.callevik.android.forwardMessage;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.png.android.R;
import com.callevik.android.utils.ObjectUtils;

import java.util.ArrayList;

public class ForwardPagerAdapter2 extends androidx.fragment.app.FragmentPagerAdapter {
    private Context context;
    private ArrayList types, members, contacts;

    public ForwardPagerAdapter2(Context context, androidx.fragment.app.FragmentManager fm, ArrayList types, ArrayList members, ArrayList contacts) {
        super(fm);
        this.context = context;
        this.types = types;
        this.members = members;
        this.contacts = contacts;
    }

    private String titleForType(String type){
        switch (type){
            case "MODEL_GROUP":
                return context.getString(R.string.groups);
            case "MODEL_CONTACT":
                return context.getString(R.string.contacts);
        }

        // Reached for any type other than the two cases above, so every such type is labelled as
        // groups.
        return context.getString(R.string.groups);
    }

    @Override
    public int getCount() {
        return ObjectUtils.hasItems(types) ? types.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleForType((String) types.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        Object key = types.get(position);
        // key.toString() accepts any entry object, unlike the String cast in getPageTitle. A type
        // matching neither case returns null from getItem; for example, types [MODEL_CONTACT]
        // gives a single contacts page.
        switch (key.toString()) {

            case "MODEL_GROUP":
                fragment = SelectedForwardGroupFragment.newInstance(members);
                break;

            case "MODEL_CONTACT":
                fragment = SelectedForwardContactFragment.newInstance(contacts);
                break;
        }
        return fragment;
    }
}
