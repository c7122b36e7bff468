/*
 * Base for forward list rows, whose subclasses clear recycled state in clearView and fill it in
 * bind; the adapters call them in that order.
 */
package com.callevik.android.forwardMessage;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.callevik.android.utils.validation.ValidationUtils;

public abstract  class ForwardViewHolder extends RecyclerView.ViewHolder {

    public ForwardViewHolder(View itemView) {
        super(itemView);
    }

    abstract void clearView();

    abstract void bind(SelectedMember selectedMember);

    /**
     * Visibility follows member.isSelected: VISIBLE when true, GONE otherwise.
     */
    protected void setSelectedIcon(ImageView imgView, SelectedMember member, MemberSelectionListener callback){
        if(ValidationUtils.isTrue(member.isSelected())){
            imgView.setVisibility(View.VISIBLE);
        }else{
            imgView.setVisibility(View.GONE);
        }
    }
}
