/*
 * Maps a notification type string to a name and a label: a listed type keeps its own text for
 * both, and any other becomes Generic.
 */
package com.callevik.android.notification;

public class NotificationType {

	public static NotificationType fromString(String type) {
		// Switching on a null string throws NullPointerException, so callers must pass a non-null
		// type.
		switch (type) {
			case "Group Chat":
			case "User Chat":
			case "Network":
			case "Company":
			case "Realtime Alert Aurora":
			case "Realtime Alert Ting":
			case "Realtime Alert Keys":
			case "MEDIUM ALERT":
			case "Urgent Alert Aurora 1":
			case "Urgent Alert Aurora 2":
			case "Urgent Alert Aurora 3":
			case "Urgent Alert Ting 1":
			case "Urgent Alert Ting 2":
			case "Urgent Alert Ting 3":
			case "Urgent Alert Keys 1":
			case "Urgent Alert Keys 2":
			case "Urgent Alert Keys 3":
			case "Form":
			case "Mute":
			case "Upload Download":
				// For example, "Form" gives name and label "Form", while "form" matches no case
				// and gives Generic, since the match is exact.
				return new NotificationType(type, type);
			default:
				return new NotificationType("Generic", "Generic");
		}
	}

	private NotificationType(String name, String label) {
		this.name = name;
		this.label = label;
	}

	private String name;
	private String label;

	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}
}
