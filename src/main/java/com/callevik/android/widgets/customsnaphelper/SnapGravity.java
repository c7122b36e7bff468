/*
 * Chooses the line distanceToSnap aligns items to: start, centre or end.
 */
package com.callevik.android.widgets.customsnaphelper;

/**
 * The edge of the list that a snapped item lines up with.
 */
public enum SnapGravity {
    START,
    CENTER,
    END
}
