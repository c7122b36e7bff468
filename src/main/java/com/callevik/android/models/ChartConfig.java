/*
 * Holds chart display settings: axis title, legend and filter flags, color strings, trends, and
 * navigation-level and dependent configurations. The two static helpers turn the color strings
 * into Android color ints, getColorArray for a whole palette and getColorForIndex for a single
 * entry. Both fall back to generated colors when the config or its color list is missing.
 */
package com.callevik.android.models;

import android.graphics.Color;

import com.github.mikephil.charting.utils.ColorTemplate;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.utils.AppUtils.ObjectUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChartConfig implements Serializable {

    private static final long serialVersionUID = -3962089604569850911L;

    private String yAxisTitle;
    private boolean hideLegends;
    private boolean hideLocalFilters;
    private ArrayList<String> colors;
    private ArrayList<String> trends;
    private ArrayList<String> trendsDirection;
    private boolean hideChildHierarchy;
    private boolean moveToNavLevel;
    private ArrayList<NavLevelConfigurations> navLevelConfigurations;
    private boolean hasDependent;
    private ArrayList<DependentConfiguration> dependentsConfiguration;

    public ChartConfig() { }

    /**
     * Parses each configured string with Color.parseColor in list order. A null config or empty
     * list returns the charting library's COLORFUL_COLORS template instead. A string that
     * parseColor rejects is not caught here.
     */
    public static List<Integer> getColorArray(ChartConfig chartConfig) {
        List<Integer> colors = new ArrayList<>();
        if (chartConfig != null && ObjectUtils.isNotEmptyList(chartConfig.getColors())) {
            for (String colorString : chartConfig.getColors()) {
                colors.add(Color.parseColor(colorString));
            }
        } else {
            colors = ColorTemplate.createColors(ColorTemplate.COLORFUL_COLORS);
        }
        return colors;
    }

    /**
     * Returns one color int for a series index. With no config or no colors it asks
     * ChatTextFormatter.pickNameColor for a color picked from the index text, using the
     * application instance.
     */
    public static Integer getColorForIndex(ChartConfig chartConfig, Integer colorIndex) {
        if (chartConfig == null) {
            return Color.parseColor(ChatTextFormatter.pickNameColor(colorIndex.toString(), ApplicationFile.getInstance()));
        } else {
            if (ObjectUtils.isListEmpty(chartConfig.getColors()))
                return Color.parseColor(ChatTextFormatter.pickNameColor(colorIndex.toString(), ApplicationFile.getInstance()));
            else {
                try {
                    // An index past the end is shifted down by size minus one. With three colors,
                    // index 3 becomes 1 and takes the second color, while index 5 becomes 3 and is
                    // still out of range.
                    if (colorIndex > chartConfig.getColors().size() - 1) {
                        colorIndex = colorIndex - (chartConfig.getColors().size() - 1);
                    }
                    return Color.parseColor(chartConfig.getColors().get(colorIndex));
                } catch (IndexOutOfBoundsException ex) {
                    return Color.parseColor(ChatTextFormatter.pickNameColor(colorIndex.toString(), ApplicationFile.getInstance()));
                }
            }
        }
    }

    public String getyAxisTitle() {
        return yAxisTitle;
    }

    public void setyAxisTitle(String yAxisTitle) {
        this.yAxisTitle = yAxisTitle;
    }

    public boolean isHideLegends() {
        return hideLegends;
    }

    public void setHideLegends(boolean hideLegends) {
        this.hideLegends = hideLegends;
    }

    public boolean isHideLocalFilters() {
        return hideLocalFilters;
    }

    public void setHideLocalFilters(boolean hideLocalFilters) {
        this.hideLocalFilters = hideLocalFilters;
    }

    public ArrayList<String> getColors() {
        return colors;
    }

    public void setColors(ArrayList<String> colors) {
        this.colors = colors;
    }

    public ArrayList<String> getTrends() {
        return trends;
    }

    public void setTrends(ArrayList<String> trends) {
        this.trends = trends;
    }

    public ArrayList<String> getTrendsDirection() {
        return trendsDirection;
    }

    public void setTrendsDirection(ArrayList<String> trendsDirection) {
        this.trendsDirection = trendsDirection;
    }

    public boolean isHideChildHierarchy() {
        return hideChildHierarchy;
    }

    public void setHideChildHierarchy(boolean hideChildHierarchy) {
        this.hideChildHierarchy = hideChildHierarchy;
    }

    public boolean isMoveToNavLevel() {
        return moveToNavLevel;
    }

    public void setMoveToNavLevel(boolean moveToNavLevel) {
        this.moveToNavLevel = moveToNavLevel;
    }

    public ArrayList<NavLevelConfigurations> getNavLevelConfigurations() {
        return navLevelConfigurations;
    }

    public void setNavLevelConfigurations(ArrayList<NavLevelConfigurations> navLevelConfigurations) {
        this.navLevelConfigurations = navLevelConfigurations;
    }

    public boolean isHasDependent() {
        return hasDependent;
    }

    public void setHasDependent(boolean hasDependent) {
        this.hasDependent = hasDependent;
    }

    public ArrayList<DependentConfiguration> getDependentsConfiguration() {
        return dependentsConfiguration;
    }

    public void setDependentsConfiguration(ArrayList<DependentConfiguration> dependentsConfiguration) {
        this.dependentsConfiguration = dependentsConfiguration;
    }
}
