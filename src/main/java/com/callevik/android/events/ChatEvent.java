/*
 * An immutable message that carries a group id, the form concerned and two flags for the group's
 * form menu.
 */
package com.callevik.android.events;

import com.callevik.android.models.ModelForm;

import java.util.UUID;

/**
 * A form of a group has been switched on or off in the group's form menu (isChecked), or
 * kept there (keepForm) though no longer offered, e.g. when it is archived.
 */
public class ChatEvent {

	public final UUID groupUuid;
	public final ModelForm form;
	/**
	 * isChecked and keepForm are independent flags, so all four combinations can be built.
	 */
	public final boolean isChecked;
	public final boolean keepForm;

	public ChatEvent(UUID groupUuid, ModelForm form, boolean isChecked, boolean keepForm) {
		this.groupUuid = groupUuid;
		this.form = form;
		this.isChecked = isChecked;
		this.keepForm = keepForm;
	}
}
