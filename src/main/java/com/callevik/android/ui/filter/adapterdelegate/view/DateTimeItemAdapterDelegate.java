/*
 * Renders a filter row that holds a from value and a to value, each picked as a date, a time or
 * both, and writes them back to its DateTimeFilterModel as one answer string. The delegate claims
 * rows whose model type matches and creates holders. On each bind it resets the labels before
 * bindView reads the stored answer, formats both ends and wires the pickers. The holder's
 * fromValue and toValue fields are the shared state: bindView loads them from the model, the
 * picker callbacks here and in the date-then-time listeners overwrite one of them, and every
 * finished pick stores both as "from,to" in epoch milliseconds.
 */
package com.callevik.android.ui.filter.adapterdelegate.view;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.png.android.R;
import com.callevik.android.models.ModelSchemaProperty;
import com.callevik.android.ui.filter.FilterAdapter;
import com.callevik.android.ui.filter.model.BaseFilterModel;
import com.callevik.android.ui.filter.model.filtermodel.FilterModelType;
import com.callevik.android.ui.filter.model.filtermodel.view.DateTimeFilterModel;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.widgets.adapterdelegate.AdapterDelegate;
import com.callevik.android.widgets.adapterdelegate.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateTimeItemAdapterDelegate extends AdapterDelegate<List<BaseFilterModel>> {

  /**
   * Shared by every holder this delegate creates; it reports selection state and receives row
   * clicks.
   */
  private FilterAdapter.Listener listener;

  /**
   * Looked up once; isForViewType compares it by reference with each item's type.
   */
  private static final FilterModelType dateTimeFilterType = DateTimeFilterModel.FILTER_MODEL_TYPE;

  public DateTimeItemAdapterDelegate(@NonNull FilterAdapter.Listener listener) {
    this.listener = listener;
  }

  @NonNull
  @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
    // Inflated with attachToRoot false because RecyclerView attaches the row itself; the holder
    // also keeps the parent's context so it can show picker dialogs.
    return new DateTimeFilterViewHolder(
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_item_date_time_filter_view, parent, false)
        , parent.getContext(), listener);
  }

  @Override
  protected boolean isForViewType(@NonNull List<BaseFilterModel> items, int position) {
    // Uses ==, so a row is claimed only when its model returns this exact FilterModelType
    // instance.
    return items.get(position).getFilterModelType() == dateTimeFilterType;
  }

  @Override
  protected void onBindViewHolder(@NonNull List<BaseFilterModel> items, int position, @NonNull RecyclerView.ViewHolder holder,
                                  @NonNull List<Object> payloads) {

    DateTimeFilterViewHolder dateTimeFilterViewHolder = (DateTimeFilterViewHolder) holder;

    // Holders are recycled, so labels are reset before binding and bindView then overwrites them.
    // clearView still reads the property of the previously bound model, because bindView replaces
    // it only afterwards. Payloads are ignored, so a partial update redoes the whole bind.
    dateTimeFilterViewHolder.clearView();
    ((DateTimeFilterViewHolder) holder).bindView((DateTimeFilterModel) items.get(position), position);
  }

  static class DateTimeFilterViewHolder extends BaseViewHolder<DateTimeFilterModel> {

    @BindView(R.id.parent_layout)
    LinearLayout mConstraintLayoutParentLayout;

    @BindView(R.id.from_date_filter_view)
    TextView mfromDateFilterView;

    @BindView(R.id.to_date_filter_view)
    TextView mtoDateFilterView;
    Context context;
    /**
     * Epoch-millisecond strings for the two ends, empty when unset, and always combined as
     * fromValue + "," + toValue when an answer is written.
     */
    String fromValue = "", toValue = "";
    private FilterAdapter.Listener listener;
    /**
     * Starts as an empty property so clearView has something to read before the first bindView
     * assigns the model's associated object.
     */
    private ModelSchemaProperty property = new ModelSchemaProperty();

    public DateTimeFilterViewHolder(View view, Context context, FilterAdapter.Listener listener) {
      super(view);
      ButterKnife.bind(this, view);
      this.context = context;
      this.listener = listener;
    }

    /**
     * Shows the from picker in a mode chosen by the property's flags. Date-only wins over
     * time-only, and if neither flag is true the user picks a date and then a time. The calendar
     * starts at the current moment and only the picked fields are overwritten. A date-only pick
     * therefore keeps the current time of day, a time-only pick keeps today's date, and seconds
     * and milliseconds always come from now.
     */
    private void openFromPicker(final DateTimeFilterModel model, final TextView view,
                                ModelSchemaProperty property) {
      boolean dateOnly, timeOnly;
      Calendar calendar = Calendar.getInstance();
      int year, month, day;

      if (property.isDateOnly() != null && property.isDateOnly()) {
        dateOnly = true;
        timeOnly = false;
      } else if (property.isTimeOnly() != null && property.isTimeOnly()) {
        dateOnly = false;
        timeOnly = true;
      } else {
        dateOnly = true;
        timeOnly = true;
      }

      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);

      // Exactly one of the three branches below matches, because the flags above form three
      // exclusive cases.
      if (!dateOnly && timeOnly) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // false requests a 12-hour clock to match the "hh:mm aa" label, so 14:05 shows as "02:05
        // PM".
        TimePickerDialog timePickerDialog =
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                view.setText(sdf.format(calendar.getTime()));
                // Only the from end changes and toValue is reused as held, so with no to pick yet
                // the answer reads like "1700000000000,".
                fromValue = String.valueOf(calendar.getTimeInMillis());
                model.setAnswer(fromValue + "," + toValue);
              }
            }, hour, minute, false);
        // Because the dialog is not cancelable, the back key and touches outside it don't dismiss
        // it.
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
      }

      if (dateOnly && !timeOnly) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog =
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                view.setText(sdf.format(calendar.getTime()));
                fromValue = String.valueOf(calendar.getTimeInMillis());
                model.setAnswer(fromValue + "," + toValue);
              }
            }, year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
      }

      // The combined case hands off to FromDateThenTimeListener. It sets the date and then opens a
      // time picker, and that picker's listener writes the answer.
      if (dateOnly && timeOnly) {
        DatePickerDialog datePickerDialog =
            new DatePickerDialog(context, new FromDateThenTimeListener(this, calendar, view, model), year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
      }
    }

    /**
     * Mirrors openFromPicker for the to end, with the same mode choice and formats. Picks land in
     * toValue, while the answer still lists fromValue first.
     */
    private void openToPicker(final DateTimeFilterModel model, final TextView view,
                              ModelSchemaProperty property) {
      boolean dateOnly, timeOnly;
      Calendar calendar = Calendar.getInstance();
      int year, month, day;

      if (property.isDateOnly() != null && property.isDateOnly()) {
        dateOnly = true;
        timeOnly = false;
      } else if (property.isTimeOnly() != null && property.isTimeOnly()) {
        dateOnly = false;
        timeOnly = true;
      } else {
        dateOnly = true;
        timeOnly = true;
      }

      year = calendar.get(Calendar.YEAR);
      month = calendar.get(Calendar.MONTH);
      day = calendar.get(Calendar.DAY_OF_MONTH);

      if (!dateOnly && timeOnly) {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimePickerDialog timePickerDialog =
            new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
              @Override
              public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
                view.setText(sdf.format(calendar.getTime()));
                toValue = String.valueOf(calendar.getTimeInMillis());
                model.setAnswer(fromValue + "," + toValue);
              }
            }, hour, minute, false);
        timePickerDialog.setCancelable(false);
        timePickerDialog.show();
      }

      if (dateOnly && !timeOnly) {
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog =
            new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
              @Override
              public void onDateSet(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
                view.setText(sdf.format(calendar.getTime()));
                toValue = String.valueOf(calendar.getTimeInMillis());
                model.setAnswer(fromValue + "," + toValue);
              }
            }, year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
      }

      // Hands off to ToDateThenTimeListener, which chains a time picker after the date just as the
      // from side does.
      if (dateOnly && timeOnly) {
        DatePickerDialog datePickerDialog =
            new DatePickerDialog(context, new ToDateThenTimeListener(this, calendar, view, model), year, month, day);
        datePickerDialog.setCancelable(false);
        datePickerDialog.show();
      }
    }

    /**
     * Shows the placeholder for the property's mode on both labels. fromValue and toValue are left
     * unchanged, because bindView reloads them.
     */
    @Override
    public void clearView() {

      if (property.isDateOnly() != null && property.isDateOnly()) {
        mfromDateFilterView.setText(R.string.select_date);
        mtoDateFilterView.setText(R.string.select_date);
      } else if (property.isTimeOnly() != null && property.isTimeOnly()) {
        mfromDateFilterView.setText(R.string.select_time);
        mtoDateFilterView.setText(R.string.select_time);
      } else {
        mfromDateFilterView.setText(R.string.select_date_time);
        mtoDateFilterView.setText(R.string.select_date_time);
      }
    }

    @Override
    public void bindView(final DateTimeFilterModel model, final int position) {

      // Selection comes from the listener for each position, so a recycled holder still shows the
      // right state.
      mConstraintLayoutParentLayout.setSelected(listener.isItemSelected(position));

      mConstraintLayoutParentLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          listener.onItemClick(position);
        }
      });

      // The cast requires the model's associated object to be a ModelSchemaProperty; any other
      // type throws ClassCastException.
      property = (ModelSchemaProperty) model.getAssociatedObject();

      String answerFrom, answerTo;

      // The answer is stored as "<fromMillis>,<toMillis>"
      if (model.isAnswerAdded() && ObjectUtils.isNotEmpty(model.getAnswer())) {

        // split drops trailing empty strings. "123," gives one element, so answerTo becomes empty.
        // ",456" gives an empty answerFrom and "456" as the to part.
        String[] answers = ((String) model.getAnswer()).split(",");
        answerFrom = answers[0];
        if (answers.length > 1) {
          answerTo = answers[1];
        } else {
          answerTo = "";
        }
      } else {
        answerFrom = "";
        answerTo = "";
      }

      // Each of the three mode branches handles the two parts the same way. A non-blank part goes
      // through Long.parseLong, which throws on anything but a decimal long, and is then stored in
      // fromValue or toValue and formatted. A blank part clears the field and shows the mode's
      // placeholder.
      if (property.isDateOnly() != null && property.isDateOnly()) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.US);
        // One calendar serves both ends. Each setTimeInMillis replaces its whole value, so the
        // from reading never affects the to label.
        Calendar calendar = Calendar.getInstance();

        if (ObjectUtils.isNotEqual(answerFrom.trim(), "")) {
          calendar.setTimeInMillis(Long.parseLong(answerFrom));
          fromValue = answerFrom;
          mfromDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          fromValue = "";
          mfromDateFilterView.setText(R.string.select_date);
        }

        if (ObjectUtils.isNotEqual(answerTo.trim(), "")) {
          calendar.setTimeInMillis(Long.parseLong(answerTo));
          toValue = answerTo;
          mtoDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          mtoDateFilterView.setText(R.string.select_date);
          toValue = "";
        }
      } else if (property.isTimeOnly() != null && property.isTimeOnly()) {

        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa", Locale.US);
        Calendar calendar = Calendar.getInstance();

        if (ObjectUtils.isNotEqual(answerFrom.trim(), "")) {
          calendar.setTimeInMillis(Long.parseLong(answerFrom));
          fromValue = answerFrom;
          mfromDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          fromValue = "";
          mfromDateFilterView.setText(R.string.select_time);
        }

        if (ObjectUtils.isNotEqual(answerTo.trim(), "")) {
          calendar.setTimeInMillis(Long.parseLong(answerTo));
          toValue = answerTo;
          mtoDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          toValue = "";
          mtoDateFilterView.setText(R.string.select_time);
        }
      } else {
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.US);
        Calendar calendar = Calendar.getInstance();

        if (ObjectUtils.isNotEqual(answerFrom.trim(), "")) {
          calendar.setTimeInMillis(Long.parseLong(answerFrom));
          fromValue = answerFrom;
          mfromDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          fromValue = "";
          mfromDateFilterView.setText(R.string.select_date_time);
        }

        if (ObjectUtils.isNotEqual(answerTo, "")) {
          calendar.setTimeInMillis(Long.parseLong(answerTo));
          toValue = answerTo;
          mtoDateFilterView.setText(sdf.format(calendar.getTime()));
        } else {
          toValue = "";
          mtoDateFilterView.setText(R.string.select_date_time);
        }
      }

      // Listeners are set again on every bind, replacing those of the previous model. They pass
      // the property loaded above, so the picker mode matches the label format.
      mfromDateFilterView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openFromPicker(model, mfromDateFilterView, property);
        }
      });

      mtoDateFilterView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          openToPicker(model, mtoDateFilterView, property);
        }
      });

    }
  }
}
