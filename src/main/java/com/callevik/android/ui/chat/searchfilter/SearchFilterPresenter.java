/*
 * Drives the filter dialog's loading. loadForm shows progress, then posts a callback that renders
 * the form and hides progress again. loadFormFromRawResource supplies the default form definition
 * parsed from a bundled JSON resource.
 */
package com.callevik.android.ui.chat.searchfilter;

import android.content.Context;
import android.os.Handler;

import com.png.android.R;
import com.callevik.android.ApplicationFile;
import com.callevik.android.models.ModelForm;
import com.callevik.android.ui.base.BasePresenter;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.utils.scheduler.SchedulerProvider;

import java.io.IOException;
import java.io.InputStream;

public class SearchFilterPresenter<V extends SearchFilterView> extends BasePresenter<V> {


    public SearchFilterPresenter(BaseView view, SchedulerProvider schedulerProvider, io.reactivex.disposables.CompositeDisposable compositeDisposable) {
        super(view, schedulerProvider, compositeDisposable);
    }


    public void loadForm() {
        if (isViewAttached())
            getView().showProgress();

        // Handler() uses the calling thread's looper, so the 1 ms delay runs showFilterForm on a
        // later pass of that loop, after the caller has returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getView().showFilterForm();
                if (isViewAttached())
                    getView().hideProgress();

            }
        }, 1);


    }


    /**
     * Reads the whole resource into a buffer sized by available() and parses it with the shared
     * ObjectMapper. On an IOException it prints the trace and returns null.
     */
    public ModelForm loadFormFromRawResource(Context context) {
        ModelForm form = null;
        InputStream inputStream = context.getResources().openRawResource(R.raw.chat_search_filter_form);

        try {
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);
            String json = new String(buffer);
            form = ApplicationFile.getInstance().getObjectMapper().readValue(json, ModelForm.class);

        } catch (IOException e) {
            e.printStackTrace();

        }
        return form;
    }
}
