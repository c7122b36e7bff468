/*
 * Notified with the new start and end dates when a date range changes.
 */
package com.callevik.android.api;

import java.util.Date;

public interface DateRangeCallback {
    void onRangeChanged(Date startDate, Date endDate);
}
