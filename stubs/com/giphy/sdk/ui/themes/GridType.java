// A plain stand-in for the Giphy SDK (com.giphy.sdk:ui, which no registry here serves): the grid layout.
package com.giphy.sdk.ui.themes;

public enum GridType {
    waterfall
}
