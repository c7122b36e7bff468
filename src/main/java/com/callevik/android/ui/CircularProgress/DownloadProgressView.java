/*
 * Wraps a CircularprogressView and an icon from an inflated layout into one download control. A
 * click on the progress circle flips the downloading flag, swaps the icon, starts or stops the
 * arc, and reports the new state to the listener. setDownloading sets the same state from code
 * without notifying the listener, and progress values are passed straight to the circle.
 */
package com.callevik.android.ui.CircularProgress;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.png.android.R;
import com.callevik.android.utils.validation.ValidationUtils;

public class DownloadProgressView extends RelativeLayout{

    private CircularprogressView progressView;
    private ImageView progressImage;
    private boolean downloading = false;
    private ProgressListener progressListener;


    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
           // Inflating with this as root attaches the layout's children here, so the child lookups
           // below search this view.
           View view = LayoutInflater.from(getContext()).inflate(R.layout.download_progress_layout, this);
            progressView = (CircularprogressView) view.findViewById(R.id.circularProgress);
            progressImage = (ImageView) view.findViewById(R.id.progressImage);


        progressView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                downloading = !downloading;

                setProgressViews(downloading);

                // The listener is optional; with none set the toggle only changes the views.
                if(ValidationUtils.isNotNull(progressListener)) {
                    progressListener.onToggle(downloading);
                }
            }
        });
    }



    private Float getProgress() {
        return progressView.getProgress();
    }

    /**
     * Shows the clear icon and starts the arc while downloading, and the arrow icon with the arc
     * stopped otherwise.
     */
    private void setProgressViews(Boolean downloading) {

        progressImage.setImageResource(downloading ? R.drawable.ic_clear : R.drawable.ic_arrow);

        progressView.setProgressStarted(downloading);
    }

    public void resetArrow() {
        progressImage.setRotation(0);
    }

    public void rotateArrow() {
        progressImage.setRotation(180);
    }


    public void setDownloading(Boolean downloading) {
        this.downloading = downloading;
        setProgressViews(downloading);
    }

    public void setProgress(Float progress) {
        progressView.setProgress(progress);
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }
}
