/*
 * Empty type with no fields; an instance carries meaning only through its class.
 */
package com.callevik.android.ui.chat.bus.filter;

public class ChatListRefreshEvent {
}
