/*
 * Immutable event reporting a validation result: the ValidationObject that was checked, a message,
 * and whether it passed. All three fields are final and set once in the constructor.
 */
package com.callevik.android.events;

import com.callevik.android.ValidationObject;

public class FieldValidationEvent {

	private final ValidationObject validation;
	
	private final boolean valid;
	
	private final String message;
	
	public FieldValidationEvent(final ValidationObject validation, final String message, final boolean valid) {
		this.validation = validation;
		this.message = message;
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public ValidationObject getValidation() {
		return validation;
	}

	public boolean isValid() {
		return valid;
	}
	
}
