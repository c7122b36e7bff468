/*
 * On click, opens a dialog asking for a note. OK with a non-empty note adds a calendar event for
 * the stored Calendar through ScreenNavigator and closes the dialog. An empty note shows a toast
 * and keeps the dialog open. Cancel just closes it.
 */
package com.callevik.android.onClicks;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.png.android.R;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.types.ScreenNavigator;

import java.util.Calendar;

public class DateImageClickListener implements View.OnClickListener {

    Context context;
    /**
     * d and noteField are replaced on each click, so the button handlers always refer to the
     * dialog just shown.
     */
    Dialog d;
    /**
     * Fixed at construction. DatePickerClickListener makes a new listener with each confirmed pick
     * rather than changing this one.
     */
    Calendar calendar;
    EditText noteField;

    public DateImageClickListener(Context context, Calendar calendar) {
        this.context = context;
        this.calendar = calendar;
    }

    @Override
    public void onClick(View v) {
        d = new Dialog(context);
        d.setContentView(R.layout.dialog_add_date_time_in_calendar);
        d.setTitle(R.string.schedule_date_dialog);

        noteField = (EditText) d.findViewById(R.id.noteEd);
        d.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String note = noteField.getText().toString().trim();
                // The note is trimmed first, so a note of spaces only counts as empty.
                if(note.equals("")){
                    ToastUtils.showLongToast(context.getString(R.string.please_enter_note));
                    return;
                }
                ScreenNavigator sn = new ScreenNavigator();
                sn.addCalendarEvent(calendar, note, context);
                d.dismiss();
            }
        });

        d.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d.dismiss();

            }
        });
        d.show();
    }
}
