/*
 * No fields of its own; the font and colour properties and their JSON names are all inherited from
 * TextStyleConfig.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * How the header of a row of a section list is drawn: font size, weight, and colours as "#rrggbb".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RowHeaderDisplayConfiguration extends TextStyleConfig {
    private static final long serialVersionUID = 1L;
}
