/*
 * Acts as a landing screen that sends a user who already has an active token straight on to the
 * associated list, and otherwise shows a logo, a background image and four buttons. The login
 * button opens the login screen and closes this one. The video, images and brochure buttons each
 * open the same web page in HTMLViewActivity under a different title. onResume checks the token
 * again, so the screen closes itself whenever a token exists by the time it comes back into view.
 */
package com.callevik.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.png.android.R;
import com.callevik.android.helpers.ImageLoader;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.types.ScreenNavigator;
import com.callevik.android.ui.htmlView.HTMLViewActivity;

public class BYVActivity extends BaseActivity {
    /**
     * Starts this screen from any context with a plain intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent starter = new Intent(context, BYVActivity.class);
        context.startActivity(starter);
    }

    Button videoButton;
    Button imagesButton;
    Button brochureButton;
    Button loginButton;

    ImageView logoImage;
    ImageView backgroundImage;

    @Override
    protected void injectComponent(ActivityComponent activityComponent) {
        activityComponent.injectBYV(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both null and empty count as no token, so a token of "" still shows the landing layout.
        if(ApplicationFile.getInstance().getUserPreferences().getActiveUserToken() != null && !ApplicationFile.getInstance().getUserPreferences().getActiveUserToken().isEmpty()){
            // This branch never calls setContentView, so the button and image fields stay null and
            // only onResume, which touches none of them, runs afterwards.
            new ScreenNavigator().openAssociatedListAndFinish(this);
            finish();
        }else {
            setContentView(R.layout.activity_biju_yuva_home);
            loginButton = (Button) findViewById(R.id.loginButtonBijuActivity);
            backgroundImage = (ImageView) findViewById(R.id.backGroundImageView);
            logoImage = (ImageView) findViewById(R.id.bijuYuvaImageView);
            // A failure to load either image is only printed, so the buttons are still wired up
            // below.
            try {
                ImageLoader.loadResourceImage(logoImage, R.drawable.biju_logo_transparent);
                ImageLoader.loadResourceImage(backgroundImage, R.drawable.biju_yuva_landing_page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ScreenNavigator().openLoginSlideLeft(BYVActivity.this);
                    // The landing screen is closed once login opens, so going back from login does
                    // not return here.
                    finish();
                }
            });


            // videoButton
            videoButton = (Button) findViewById(R.id.videoButtonBijuActivity);
            videoButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // All three buttons send the same page address and differ only in the title
                    // extra, which HTMLViewActivity receives under the key "title".
                    Intent i = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    i.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    i.putExtra("title", "Videos");
                    startActivity(i);
                }
            });

            // images
            imagesButton = (Button) findViewById(R.id.imagesButtonBijuActivity);
            imagesButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    i.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    i.putExtra("title", "Images");
                    startActivity(i);
                }


            });
            // brochures
            brochureButton = (Button) findViewById(R.id.brochureButtonBijuActivity);
            brochureButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    Intent i = new Intent(BYVActivity.this, HTMLViewActivity.class);
                    i.putExtra("HTML_URL", "http://www.sambadepaper.com/epapermain.aspx");
                    i.putExtra("title", "Brochure");
                    startActivity(i);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This uses the same token test as onCreate, so a user who logs in from another screen and
        // comes back here is sent on at once.
        if(ApplicationFile.getInstance().getUserPreferences().getActiveUserToken() != null && !ApplicationFile.getInstance().getUserPreferences().getActiveUserToken().isEmpty()){
            finish();
        }
    }

}
