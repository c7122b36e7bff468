/*
 * Adds no fields: every style property and its JSON name come from TextStyleConfig, and this type
 * only names the use.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How the priority of an answer is drawn in its chat bubble: font size, weight, and colours as "#rrggbb".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PriorityPreviewConfig extends TextStyleConfig {
    private static final long serialVersionUID = 1L;
}
