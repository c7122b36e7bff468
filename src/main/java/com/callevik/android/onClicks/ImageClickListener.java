/*
 * On click, opens the file named by the stored string through MediaFileUtils.openFileWithProvider,
 * using the application context rather than the context passed in.
 */
package com.callevik.android.onClicks;

import android.content.Context;
import android.view.View;

import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.MediaFileUtils;

public class ImageClickListener implements View.OnClickListener {

    String textToCopy;

    public ImageClickListener(String textToCopy, Context context) {

        this.textToCopy = textToCopy;
    }


    @Override
    public void onClick(View view) {
        MediaFileUtils.openFileWithProvider(ApplicationFile.getInstance().getAppContext(), textToCopy);
    }
}
