// A plain stand-in for the Giphy SDK (com.giphy.sdk:ui, which no registry here serves): the settings of the
// GIF dialog, only kept.
package com.giphy.sdk.ui;

import com.giphy.sdk.ui.themes.GPHTheme;
import com.giphy.sdk.ui.themes.GridType;

public class GPHSettings {
    private GPHTheme theme = GPHTheme.Light;
    private GridType gridType = GridType.waterfall;
    private GPHContentType selectedContentType = GPHContentType.gif;
    private GPHContentType[] mediaTypeConfig = GPHContentType.values();
    private int stickerColumnCount = 3;
    private boolean showAttribution;
    private boolean showCheckeredBackground;
    private boolean showSuggestionsBar = true;

    public void setTheme(GPHTheme theme) {
        this.theme = theme;
    }

    public void setGridType(GridType gridType) {
        this.gridType = gridType;
    }

    public GPHContentType getSelectedContentType() {
        return selectedContentType;
    }

    public void setSelectedContentType(GPHContentType selectedContentType) {
        this.selectedContentType = selectedContentType;
    }

    public void setMediaTypeConfig(GPHContentType[] mediaTypeConfig) {
        this.mediaTypeConfig = mediaTypeConfig;
    }

    public void setStickerColumnCount(int stickerColumnCount) {
        this.stickerColumnCount = stickerColumnCount;
    }

    public void setShowAttribution(boolean showAttribution) {
        this.showAttribution = showAttribution;
    }

    public void setShowCheckeredBackground(boolean showCheckeredBackground) {
        this.showCheckeredBackground = showCheckeredBackground;
    }

    public void setShowSuggestionsBar(boolean showSuggestionsBar) {
        this.showSuggestionsBar = showSuggestionsBar;
    }
}
