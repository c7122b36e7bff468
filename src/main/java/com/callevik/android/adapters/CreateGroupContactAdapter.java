/*
 * Lists contact names by reading the contacts list directly from its host activity, which must be
 * ActivityAllContacts or ActivityGroupMemberToAddList. getCount and getView each cast the context
 * to Activity and branch on its type, and any other host yields zero rows. Rows carry no item or
 * id data: getItem returns null and getItemId returns 0.
 */
package com.callevik.android.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.png.android.R;
import com.callevik.android.ActivityAllContacts;
import com.callevik.android.ActivityGroupMemberToAddList;
import com.callevik.android.models.ModelContact;

public class CreateGroupContactAdapter extends BaseAdapter{

    Context context;

    public  CreateGroupContactAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        Activity activity = (Activity) context;

        if(activity instanceof ActivityAllContacts){
            return ((ActivityAllContacts)context).contacts.size();
        }else if(activity instanceof ActivityGroupMemberToAddList){
            return ((ActivityGroupMemberToAddList)context).contacts.size();
        }else
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call, and convertView is not reused.
        View view = View.inflate(context, R.layout.tab_create_group_contact, null);

        ModelContact contact =  null;
        Activity activity = (Activity) context;

        if(activity instanceof ActivityAllContacts){
            contact  = ((ActivityAllContacts)context).contacts.get(position);

        }else if(activity instanceof ActivityGroupMemberToAddList){
            contact  = ((ActivityGroupMemberToAddList)context).contacts.get(position);

        }
        // Reached only when the host is neither of the two activity types, which getCount already
        // reports as zero rows.
        if(contact==null) {
            return view;
        }

        String associateName = contact.getName();
        TextView nameText    = (TextView) view.findViewById(R.id.userNameTxt);
        Button btnDelete   = (Button) view.findViewById(R.id.deleteBtn);

        // A null or empty name leaves the layout's default text in place.
        if (associateName != null && associateName.length() > 0) {
            nameText.setText(associateName);
        }

        // The delete button stays in the layout but is hidden. INVISIBLE keeps its space, so the
        // row's alignment does not shift.
        btnDelete.setVisibility(View.INVISIBLE);

        return view;
    }
}
