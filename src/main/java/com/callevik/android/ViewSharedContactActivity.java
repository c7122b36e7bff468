/*
 * Shows a contact that arrives as JSON in the modelContact intent extra, parsed into a
 * ContactShare.Contact with the application's ObjectMapper. onCreate picks a title and a coloured
 * initial badge from the first available of full name, first name, last name, first phone or the
 * unknown string. It fills up to three phone rows, up to three email rows and one address row, and
 * toggles the divider views to match. Row buttons either place a call once Dexter reports
 * CALL_PHONE granted, or open a mail composer. A separate button sends every phone, email and
 * address to the system contact-insert screen. All handlers read the sharedContact field set in
 * onCreate.
 */
package com.callevik.android;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;

import butterknife.BindArray;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.png.android.R;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.di.component2.ActivityComponent;
import com.callevik.android.helpers.ChatTextFormatter;
import com.callevik.android.helpers.ToastUtils;
import com.callevik.android.utils.AppUtils;
import com.callevik.android.widgets.RoundedCorners;

import java.io.IOException;
import java.util.ArrayList;

public class ViewSharedContactActivity extends BaseActivity {
  /**
   * ButterKnife fills these annotated fields in onCreate, after setContentView; they are null
   * until ButterKnife.bind runs.
   */
  @BindView(R.id.btnAddContact)
  Button btnAddContact;
  @BindView(R.id.btnCall1)
  LinearLayout btnCall1;
  @BindView(R.id.btnCall2)
  LinearLayout btnCall2;
  @BindView(R.id.btnCall3)
  LinearLayout btnCall3;
  @BindView(R.id.btnEmail1)
  LinearLayout btnEmail1;
  @BindView(R.id.btnEmail2)
  LinearLayout btnEmail2;
  @BindView(R.id.btnEmail3)
  LinearLayout btnEmail3;
  @BindArray(R.array.chat_bubble_color_codes)
  String[] chatBubbleColorCodes;
  @BindView(R.id.email1)
  TextView email1;
  @BindView(R.id.email2)
  TextView email2;
  @BindView(R.id.email3)
  TextView email3;
  @BindView(R.id.emailBubble1)
  RelativeLayout emailBubble1;
  @BindView(R.id.emailBubble2)
  RelativeLayout emailBubble2;
  @BindView(R.id.emailBubble3)
  RelativeLayout emailBubble3;
  @BindView(R.id.initialText)
  TextView initialText;
  @BindView(R.id.location)
  TextView location;
  @BindView(R.id.locationBubble)
  RelativeLayout locationBubble;
  @BindView(R.id.phone1)
  TextView phone1;
  @BindView(R.id.phone2)
  TextView phone2;
  @BindView(R.id.phone3)
  TextView phone3;
  @BindView(R.id.phoneBubble1)
  RelativeLayout phoneBubble1;
  @BindView(R.id.phoneBubble2)
  RelativeLayout phoneBubble2;
  @BindView(R.id.phoneBubble3)
  RelativeLayout phoneBubble3;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.topicTitleName)
  TextView topicTitleName;
  /**
   * Going by the branches in onCreate, view2 to view4 are toggled with the phone rows, view5 to
   * view7 with the email rows, and view8 with the address row.
   */
  @BindView(R.id.view1)
  View view1;
  @BindView(R.id.view2)
  View view2;
  @BindView(R.id.view3)
  View view3;
  @BindView(R.id.view4)
  View view4;
  @BindView(R.id.view5)
  View view5;
  @BindView(R.id.view6)
  View view6;
  @BindView(R.id.view7)
  View view7;
  @BindView(R.id.view8)
  View view8;
  @BindView(R.id.viewLayout)
  LinearLayout viewLayout;
  /**
   * This field is set once in onCreate from the intent and read later by every click handler.
   */
  ContactShare.Contact sharedContact;

  /**
   * Colours the initial badge with a bottom-to-top gradient, from the name's colour to the same
   * colour at alpha 200 of 255, and puts the name's initial on it. pickNameColor returns a colour
   * string that Color.parseColor turns into an int. A string that parseColor cannot read throws
   * IllegalArgumentException.
   */
  private void applyContactHeader(String name) {
    int color = Color.parseColor(ChatTextFormatter
        .pickNameColor(name, getApplicationContext()));

    GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
        new int[]{color, ColorUtils.setAlphaComponent(color, 200)});

    // A zero radius keeps the gradient's corners square; any rounding comes from the outline clip
    // applied to viewLayout below.
    drawable.setCornerRadius(0);

    initialText.setBackground(drawable);

    // View outline providers and setClipToOutline need API 21, so on older devices viewLayout is
    // not clipped to the rounded outline.
    if (Build.VERSION.SDK_INT >= 21) {
      viewLayout.setOutlineProvider(new RoundedCorners.RoundedOutlineProvider2());
      viewLayout.setClipToOutline(true);
    }

    initialText.setText(ChatTextFormatter.getInitial(name));
  }

  @Override
  protected void injectComponent(ActivityComponent mActivityComponent) {
    // Passes this activity to the component so its injected members are filled before use.
    mActivityComponent.injectViewSharedContact(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_view_shared_contact);
    // Binding has to follow setContentView, because ButterKnife looks the annotated views up in
    // the inflated layout; the toolbar is used right after this.
    ButterKnife.bind(this);
    Intent intent = getIntent();
    setSupportActionBar(toolbar);
    toolbar.setTitle(R.string.view_contact);
    // setSupportActionBar runs first, so getSupportActionBar returns the toolbar-backed bar here
    // and the up arrow can be enabled.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    try {
      // Reads the contact as JSON from the modelContact extra, using the shared ObjectMapper from
      // ApplicationFile.
      sharedContact = ApplicationFile.getInstance().getObjectMapper().readValue(intent.getStringExtra("modelContact"), ContactShare.Contact.class);
    } catch (IOException e) {
      e.printStackTrace();
    }

    // The title falls back in this order: first and last name, first name, last name, first phone,
    // then the unknown string. When both names are present, the title is the two joined with a
    // space, while the badge colour and initial come from the first name alone.
    if (AppUtils.ObjectUtils.isNotBlank(sharedContact.getFirstName()) && AppUtils.ObjectUtils.isNotBlank(sharedContact.getLastName())) {
      topicTitleName.setText(sharedContact.getFirstName() + " " + sharedContact.getLastName());
      applyContactHeader(sharedContact.getFirstName());

    } else if (AppUtils.ObjectUtils.isNotBlank(sharedContact.getFirstName())) {
      topicTitleName.setText(sharedContact.getFirstName());

      applyContactHeader(sharedContact.getFirstName());

    } else if (AppUtils.ObjectUtils.isNotBlank(sharedContact.getLastName())) {
      topicTitleName.setText(sharedContact.getLastName());

      applyContactHeader(sharedContact.getLastName());

    } else if (AppUtils.ObjectUtils.hasItems(sharedContact.getPhones()) && AppUtils.ObjectUtils.isNotBlank(sharedContact.getPhones().get(0).getValue())) {

      // A phone becomes the title only when the list has items and its first value is not blank. A
      // blank first phone falls through to the unknown string even if later phones exist.
      topicTitleName.setText(sharedContact.getPhones().get(0).getValue());

      applyContactHeader(sharedContact.getPhones().get(0).getValue());

    } else {
      // The unknown string itself is passed to applyContactHeader, so the badge shows that
      // string's initial.
      topicTitleName.setText(getApplicationContext().getString(R.string.unknown));

      applyContactHeader(getApplicationContext().getString(R.string.unknown));
    }

    // Hands the shared emails, phones and addresses to the system insert-contact screen
    this.btnAddContact.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Builds one ContentValues row per email, then per phone, then per address. Each row names
        // its data kind by MIME type and uses the raw ContactsContract data column names: data1
        // gets the email or number value and data2 the value from getType.
        ArrayList<ContentValues> contact = new ArrayList();
        ContentValues values;
        int i;
        // All entries are passed on here, including any beyond the three rows shown on screen.
        for (i = 0; i < ViewSharedContactActivity.this.sharedContact.getEmails().size(); i++) {
          values = new ContentValues();
          values.put("mimetype", "vnd.android.cursor.item/email_v2");
          values.put("data2", ViewSharedContactActivity.this.sharedContact.getEmails().get(i).getType());
          values.put("data1", ViewSharedContactActivity.this.sharedContact.getEmails().get(i).getValue());
          contact.add(values);
        }
        for (i = 0; i < ViewSharedContactActivity.this.sharedContact.getPhones().size(); i++) {
          values = new ContentValues();
          values.put("mimetype", "vnd.android.cursor.item/phone_v2");
          values.put("data2", ViewSharedContactActivity.this.sharedContact.getPhones().get(i).getType());
          values.put("data1", ViewSharedContactActivity.this.sharedContact.getPhones().get(i).getValue());
          contact.add(values);
        }

        // Address rows put street, city, region and country into separate columns from the
        // matching getters, although the screen shows only the first address.
        for (i = 0; i < ViewSharedContactActivity.this.sharedContact.getAddresses().size(); i++) {
          values = new ContentValues();
          values.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
          values.put("data2", ViewSharedContactActivity.this.sharedContact.getAddresses().get(i).getType());
          values.put("data7", ViewSharedContactActivity.this.sharedContact.getAddresses().get(i).getCity());
          values.put("data4", ViewSharedContactActivity.this.sharedContact.getAddresses().get(i).getStreet());
          values.put("data10", ViewSharedContactActivity.this.sharedContact.getAddresses().get(i).getCountry());
          values.put("data8", ViewSharedContactActivity.this.sharedContact.getAddresses().get(i).getRegion());
          contact.add(values);
        }

        // ACTION_INSERT on the Contacts content URI opens the system contact editor pre-filled.
        // The name extra joins first and last name with a space, and the data extra carries the
        // rows built above.
        Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra("name", ViewSharedContactActivity.this.sharedContact.getFirstName() + " " + ViewSharedContactActivity.this.sharedContact.getLastName());
        intent.putParcelableArrayListExtra("data", contact);
        ViewSharedContactActivity.this.startActivityForResult(intent, 1);

      }
    });

    this.btnCall1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The call starts only from onPermissionGranted. A denial shows the phone_permission
        // toast, and when a rationale is due the request continues without extra UI.
        Dexter.checkPermission(new PermissionListener() {

                                 @Override
                                 public void onPermissionDenied(PermissionDeniedResponse response) {
                                   ToastUtils.showToastFromResource(R.string.phone_permission);
                                 }

                                 @Override

                                 public void onPermissionGranted(PermissionGrantedResponse response) {
                                   Intent intent = new Intent("android.intent.action.CALL");
                                   // ACTION_CALL dials at once and needs CALL_PHONE, which is why
                                   // the permission check wraps it. This button calls index 0, the
                                   // number shown in phone1.
                                   intent.setData(Uri.parse("tel:" + ViewSharedContactActivity.this.sharedContact.getPhones().get(0).getValue()));
                                   ViewSharedContactActivity.this.startActivity(intent);
                                 }

                                 @Override
                                 public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                   permissionToken.continuePermissionRequest();
                                 }
                               }
            , android.Manifest.permission.CALL_PHONE);
      }
    });

    this.btnEmail1.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI is answered only by email apps; this one is addressed to
        // index 0, the text shown in email1.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + ViewSharedContactActivity.this.sharedContact.getEmails().get(0).getValue()));
        ViewSharedContactActivity.this.startActivity(intent);
      }
    });

    this.btnCall2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Dexter.checkPermission(new PermissionListener() {

                                 @Override
                                 public void onPermissionDenied(PermissionDeniedResponse response) {
                                   ToastUtils.showToastFromResource(R.string.phone_permission);
                                 }

                                 @Override

                                 public void onPermissionGranted(PermissionGrantedResponse response) {
                                   Intent intent = new Intent("android.intent.action.CALL");
                                   // Same flow as the first call button, for index 1, the number
                                   // shown in phone2.
                                   intent.setData(Uri.parse("tel:" + ViewSharedContactActivity.this.sharedContact.getPhones().get(1).getValue()));
                                   ViewSharedContactActivity.this.startActivity(intent);

                                 }

                                 @Override
                                 public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                   permissionToken.continuePermissionRequest();
                                 }
                               }
            , android.Manifest.permission.CALL_PHONE);
      }
    });

    this.btnEmail2.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Mails index 1, the address shown in email2.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + ViewSharedContactActivity.this.sharedContact.getEmails().get(1).getValue()));
        ViewSharedContactActivity.this.startActivity(intent);
      }
    });

    this.btnCall3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Dexter.checkPermission(new PermissionListener() {

                                 @Override
                                 public void onPermissionDenied(PermissionDeniedResponse response) {
                                   ToastUtils.showToastFromResource(R.string.phone_permission);
                                 }

                                 @Override
                                 public void onPermissionGranted(PermissionGrantedResponse response) {
                                   Intent intent = new Intent("android.intent.action.CALL");
                                   // Same flow again, for index 2, the number shown in phone3.
                                   intent.setData(Uri.parse("tel:" + ViewSharedContactActivity.this.sharedContact.getPhones().get(2).getValue()));
                                   ViewSharedContactActivity.this.startActivity(intent);
                                 }

                                 @Override
                                 public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                                   permissionToken.continuePermissionRequest();
                                 }
                               }
            , android.Manifest.permission.CALL_PHONE);
      }
    });

    this.btnEmail3.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // Mails index 2, the address shown in email3.
        Intent intent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + ViewSharedContactActivity.this.sharedContact.getEmails().get(2).getValue()));
        ViewSharedContactActivity.this.startActivity(intent);
      }
    });

    // At most three phone rows are shown. One phone reveals row 1 and view2, two reveal rows 1 and
    // 2 with view2 and view3, and three or more reveal all three rows with view2 to view4. A
    // fourth phone or later is not displayed.
    if (this.sharedContact.getPhones().size() > 0) {
      int i;

      if (this.sharedContact.getPhones().size() == 1) {
        // This branch is reached only with exactly one phone, so the loop body runs once.
        for (i = 0; i < this.sharedContact.getPhones().size(); i++) {
          this.phoneBubble1.setVisibility(View.VISIBLE);
        }

        this.phone1.setText(this.sharedContact.getPhones().get(0).getValue());
        this.view2.setVisibility(View.VISIBLE);

      } else if (this.sharedContact.getPhones().size() == 2) {
        this.phoneBubble1.setVisibility(View.VISIBLE);
        this.phone1.setText(this.sharedContact.getPhones().get(0).getValue());
        this.phoneBubble2.setVisibility(View.VISIBLE);
        this.phone2.setText(this.sharedContact.getPhones().get(1).getValue());
        this.view2.setVisibility(View.VISIBLE);
        this.view3.setVisibility(View.VISIBLE);

      } else {
        this.phoneBubble1.setVisibility(View.VISIBLE);
        this.phone1.setText(this.sharedContact.getPhones().get(0).getValue());
        this.phoneBubble2.setVisibility(View.VISIBLE);
        this.phone2.setText(this.sharedContact.getPhones().get(1).getValue());
        this.phoneBubble3.setVisibility(View.VISIBLE);
        this.phone3.setText(this.sharedContact.getPhones().get(2).getValue());
        this.view2.setVisibility(View.VISIBLE);
        this.view3.setVisibility(View.VISIBLE);
        this.view4.setVisibility(View.VISIBLE);
      }

    } else {
      // With no phones, the three phone dividers are hidden; the phone rows keep the visibility
      // the layout gives them.
      this.view2.setVisibility(View.GONE);
      this.view3.setVisibility(View.GONE);
      this.view4.setVisibility(View.GONE);
    }

    // Emails follow the one, two, three-or-more pattern using view5 to view7. With two emails,
    // both rows and view5 are shown and view6 is set GONE.
    if (this.sharedContact.getEmails().size() > 0) {

      if (this.sharedContact.getEmails().size() == 1) {
        this.emailBubble1.setVisibility(View.VISIBLE);
        this.email1.setText(this.sharedContact.getEmails().get(0).getValue());
        this.view5.setVisibility(View.VISIBLE);

      } else if (this.sharedContact.getEmails().size() == 2) {
        this.emailBubble1.setVisibility(View.VISIBLE);
        this.email1.setText(this.sharedContact.getEmails().get(0).getValue());
        this.emailBubble2.setVisibility(View.VISIBLE);
        this.email2.setText(this.sharedContact.getEmails().get(1).getValue());
        this.view5.setVisibility(View.VISIBLE);
        this.view6.setVisibility(View.GONE);

      } else {
        this.emailBubble1.setVisibility(View.VISIBLE);
        this.email1.setText(this.sharedContact.getEmails().get(0).getValue());
        this.emailBubble2.setVisibility(View.VISIBLE);
        this.email2.setText(this.sharedContact.getEmails().get(1).getValue());
        this.emailBubble3.setVisibility(View.VISIBLE);
        this.email3.setText(this.sharedContact.getEmails().get(2).getValue());
        this.view5.setVisibility(View.VISIBLE);
        this.view6.setVisibility(View.VISIBLE);
        this.view7.setVisibility(View.VISIBLE);
      }

    } else {
      this.view5.setVisibility(View.GONE);
      this.view6.setVisibility(View.GONE);
      this.view7.setVisibility(View.GONE);
    }

    // Only the first address is shown. Its text joins street, region and city with no separator
    // and puts one space before the country. Street Main 1, region North, city Town and country
    // Land therefore read Main 1NorthTown Land.
    if (this.sharedContact.getAddresses().size() > 0) {
      this.view8.setVisibility(View.VISIBLE);
      this.locationBubble.setVisibility(View.VISIBLE);
      this.location.setText(this.sharedContact.getAddresses().get(0).getStreet() + this.sharedContact.getAddresses().get(0).getRegion() + this.sharedContact.getAddresses().get(0).getCity() + " " + this.sharedContact.getAddresses().get(0).getCountry());

    } else {
      // Without addresses, the location row and its divider view8 are hidden.
      this.view8.setVisibility(View.GONE);
      this.locationBubble.setVisibility(View.GONE);
    }

  }
}
