// A plain stand-in for the Giphy SDK (com.giphy.sdk:ui, which no registry here serves): the kinds of content.
package com.giphy.sdk.ui;

public enum GPHContentType {
    recents, gif, emoji, sticker, text
}
