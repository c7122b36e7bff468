package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How the title of a field is drawn: font size (e.g. "Medium"), weight, and colours as "#rrggbb".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TitleDisplayConfiguration extends TextStyleConfig {
    private static final long serialVersionUID = 1L;
}
