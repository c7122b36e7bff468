/*
 * Wires RecurrenceFormField to its views, its click handler and its unit label strings, and undoes
 * the view and listener parts on unbind.
 */
package com.callevik.android.ui.form.fields;

import android.content.res.Resources;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.png.android.R;

public class RecurrenceFormField_ViewBinding implements Unbinder {
  private RecurrenceFormField target;

  private View recurrenceDurationContainerView;

  public RecurrenceFormField_ViewBinding(RecurrenceFormField target, View source) {
    this.target = target;

    // Required lookups throw if the id is missing from the layout or the view has another type, so
    // the layout must contain all three.
    target.recurrenceDurationTextView = Utils.findRequiredViewAsType(source, R.id.recurrenceDurationTextView, "field 'recurrenceDurationTextView'", TextView.class);
    target.recurrentIntervalEditText = Utils.findRequiredViewAsType(source, R.id.recurrentIntervalEditText, "field 'recurrentIntervalEditText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer' and method 'repeatDurationOnClick'");
    target.recurrenceDurationContainer = Utils.castView(view, R.id.recurrenceDurationContainer, "field 'recurrenceDurationContainer'", RelativeLayout.class);
    // Kept so unbind can remove the click listener set below.
    recurrenceDurationContainerView = view;
    // ButterKnife's debouncing listener ignores a click that follows another before the main
    // thread has re-enabled clicks, which keeps a quick double tap from opening two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.repeatDurationOnClick(clickedView);
      }
    });
    // Labels come from the source view's context resources, so they follow its configuration.
    Resources resources = source.getContext().getResources();
    target.DAY=resources.getString(R.string.day_caps);
    target.MINUTE=resources.getString(R.string.minute_caps);
    target.WEEK=resources.getString(R.string.week_caps);
    target.HOUR=resources.getString(R.string.hour_caps);
    target.MONTH=resources.getString(R.string.month_caps);
  }

  @Override
  public void unbind() {
    RecurrenceFormField target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The string fields are left as they are; only the views and the listener are released.
    target.recurrenceDurationTextView = null;
    target.recurrentIntervalEditText = null;
    target.recurrenceDurationContainer = null;

    recurrenceDurationContainerView.setOnClickListener(null);
    recurrenceDurationContainerView = null;
  }
}
