// A plain stand-in for the Giphy SDK (com.giphy.sdk:ui, which no registry here serves): the dialog's theme.
package com.giphy.sdk.ui.themes;

public enum GPHTheme {
    Light
}
