/*
 * Loads the bottom navigation setup, a landing tab id and an ordered list of tabs, from a JSON raw
 * resource and answers lookups on that list. getBottomBarInfo builds the instance through the
 * application's shared Jackson mapper, which uses the no-argument constructor and setters. The tab
 * queries then read the tabs it filled.
 */
package com.callevik.android.models;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@JsonIgnoreProperties
public class BottomBarInfo {

    private String bottomBarLandingTabId;
    private ArrayList<TabInfo> tabs;

    public BottomBarInfo() {

    }

    public BottomBarInfo(String bottomBarLandingTabId, ArrayList<TabInfo> tabs) {
        this.bottomBarLandingTabId = bottomBarLandingTabId;
        this.tabs = tabs;
    }

    /**
     * Reads the whole raw resource into one buffer sized by available() and decodes it with the
     * platform default charset before mapping. Any IOException, Jackson parse errors included,
     * yields null, so callers must check the result.
     */
    public static BottomBarInfo getBottomBarInfo(Context context) {
        String json;
        BottomBarInfo bottomBarInfo = null;
        InputStream is = context.getResources().openRawResource(R.raw.bottom_bar_info);
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, size);
            json = new String(buffer);
            bottomBarInfo = ApplicationFile.getInstance().getObjectMapper().readValue(json, BottomBarInfo.class);
        } catch (IOException ex) {
            bottomBarInfo = null;
        }
        return bottomBarInfo;
    }

    public String getBottomBarLandingTabId() {
        return bottomBarLandingTabId;
    }

    public void setBottomBarLandingTabId(String bottomBarLandingTabId) {
        this.bottomBarLandingTabId = bottomBarLandingTabId;
    }

    public ArrayList<TabInfo> getTabs() {
        return tabs;
    }

    public void setTabs(ArrayList<TabInfo> tabs) {
        this.tabs = tabs;
    }

    /**
     * Matches ids ignoring case and returns 0 when the id or the list is empty or nothing matches,
     * so an unknown id selects the first tab. With tab ids home, a and c, the input "A" returns 1.
     */
    public int getTabIndex(String tabId) {
        int index = 0;
        if (ObjectUtils.isNotEmpty(tabId) && ObjectUtils.isNotEmptyList(tabs)) {
            for (int i = 0; i < tabs.size(); i++) {
                if (tabId.equalsIgnoreCase(tabs.get(i).getId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * Uses case-sensitive equals, unlike getTabIndex, and iterates tabs directly, so tabs must be
     * set first; hasContactsTab works the same way.
     */
    public boolean hasAlertsTab() {
        for (TabInfo tabInfo : tabs) {
            if (tabInfo.getId().equals("A"))
                return true;
        }
        return false;
    }

    public boolean hasContactsTab() {
        for (TabInfo tabInfo : tabs) {
            if (tabInfo.getId().equals("C"))
                return true;
        }
        return false;
    }
}
