/*
 * Device and app helpers centred on contacts and phone numbers. They cover progress-dialog control
 * on the main thread, connectivity checks, filtering contact lists by user id, and E.164 phone
 * formatting with a chain of region fallbacks. They also hash text to ids, tag Crashlytics reports
 * with the user, build fade animations, and read numbers from the contacts provider. Instance
 * methods use the Context given to the constructor; static methods reach the app through
 * ApplicationFile.getInstance(). The static progressDialog is shared: showProgressDialog stores
 * the current activity's dialog there, and dismissProgressDialog later closes that same dialog.
 */
package com.callevik.android.helpers;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.callevik.android.ApplicationFile;
import com.callevik.android.base.BaseActivity;
import com.callevik.android.tracking.events.UserPropertiesEvent;
import com.callevik.android.models.ModelContact;
import com.callevik.android.models.ModelGroupMember;
import com.callevik.android.types.MessageDisplay;
import com.callevik.android.types.UserSession;
import com.callevik.android.utils.AppUtils.ObjectUtils;
import com.callevik.android.utils.FeatureFlags;
import com.callevik.android.utils.LogUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class PhoneHelper {

    /**
     * Used by the instance methods for system services, package info and the content resolver.
     */
    public Context context;

    /**
     * Holds the dialog of whichever activity last called showProgressDialog. That is the dialog
     * dismissProgressDialog closes, whichever caller asks.
     */
    public static ProgressDialog progressDialog;

    private static HashMap<String, String> customLocaleData = new HashMap<String, String>();

    public PhoneHelper(Context context) {
        this.context = context;
    }

    public static void showProgressDialog(final String message) {
        ApplicationFile.getInstance().postToMainThread(new Runnable() {
            @Override
            public void run() {
                // Reuses the current activity's own dialog instead of creating one. The current
                // activity must therefore be a BaseActivity whose progressDialog is set, or the
                // cast or the next call throws.
                progressDialog = ((BaseActivity) ApplicationFile.getInstance().getCurrentActivity()).progressDialog;
                progressDialog.setIndeterminate(true);
                progressDialog.setMessage(message);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                // The settings are reapplied on every call, but show runs only when the dialog is
                // not already visible, so a second call just changes the message.
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });

    }

    public static void dismissProgressDialog() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // progressDialog is null until showProgressDialog has run once. Exceptions
                    // thrown while dismissing are caught and printed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showMessage(Context context, String message) {
        new MessageDisplay(context).show(message);
    }

    public boolean isNetworkAvailable() {
        // Needs the active network to be both available and connected. A missing
        // ConnectivityManager or no active network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) return false;
        if (connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isAvailable() && connectivityManager.getActiveNetworkInfo().isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Static variant that uses the application context and checks only isConnected, not
     * isAvailable.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager) ApplicationFile.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        return isConnected;
    }

    /**
     * Works in place on localCons. Entries whose user id equals one in contacts are removed
     * through the iterator, and the rest are collected into the returned list, so afterwards both
     * hold the same contacts. For example, local ids [1, 2, 3] against contact ids [2] leave
     * localCons as [1, 3] and return [1, 3]. equals is called on the local contact's id, so a null
     * id there throws.
     */
    public ArrayList<ModelContact> excludeExistingContacts(ArrayList<ModelContact> contacts, ArrayList<ModelContact> localCons) {
        Iterator<ModelContact> iterator = localCons.iterator();
        ArrayList<ModelContact> removedContants = new ArrayList<>();
        while (iterator.hasNext()) {
            boolean skip = false;
            ModelContact modelContact = iterator.next();
            for (ModelContact contact : contacts) {
                if (modelContact.getUserId().equals(contact.getUserId())) {
                    // Removing through the iterator avoids the ConcurrentModificationException
                    // that removing directly from the list inside this loop would raise.
                    iterator.remove();
                    skip = true;
                    break;
                }
            }
            if (!skip)
                removedContants.add(modelContact);
        }

        return removedContants;
    }


    /**
     * Does the same in-place filtering as excludeExistingContacts, but against group-member ids
     * using Objects.equals. Null ids on either side compare without throwing, and two nulls count
     * as a match. Every compared id and every keep-or-remove decision is written to logcat.
     */
    public ArrayList<ModelContact> excludeGroupMembers(ArrayList<ModelGroupMember> groupMembers, ArrayList<ModelContact> localCons) {
        Iterator<ModelContact> iterator = localCons.iterator();
        ArrayList<ModelContact> filteredContacts = new ArrayList<>();
        while (iterator.hasNext()) {
            boolean skip = false;
            ModelContact modelContact = iterator.next();
            Log.i("Callevik", String.valueOf(modelContact.getUserId()));
            for (ModelGroupMember member : groupMembers) {
                Log.i("Callevik", String.valueOf(member.getUserId()));
                if (java.util.Objects.equals(member.getUserId(), modelContact.getUserId())) {
                    iterator.remove();
                    skip = true;
                    Log.i("Callevik", "item removed");
                    break;
                }
            }

            if (!skip) {
                Log.i("Callevik", "item added");
                filteredContacts.add(modelContact);
            }

            Log.i("Callevik", "----------------------------");

        }

        for (ModelContact contact : filteredContacts) {
            Log.i("Callevik", String.valueOf(contact.getUserId()));

        }
        return filteredContacts;
    }

    /**
     * Returns null when the package manager cannot find this app's own package; otherwise returns
     * the versionName of that package.
     */
    public String getAppVersionName() {
        PackageInfo pinfo = null;
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pinfo == null)
            return null;
        String versionName = pinfo.versionName;
        return versionName;
    }


    /**
     * SHA-256 hash of the text as a positive number.
     */
    public static BigInteger sha256(String text) {
        MessageDigest md = null;
        try {
            // If SHA-256 is unavailable, the method returns null instead of a number.
            md = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
        // Digests all of the platform-encoded bytes, multibyte characters included.
        md.update(text.getBytes());
        byte[] sha1hash = md.digest();
        // Signum 1 reads the 32 digest bytes as an unsigned big-endian number, so the result is
        // non-negative even when the first byte's high bit is set.
        return new BigInteger(1, sha1hash);
    }


    /**
     * Returns exactly what formatPhoneForLocale returns, E.164 text or null.
     */
    public static String normalizePhoneNumber(String phoneNumber) {
        return formatPhoneForLocale(phoneNumber);
    }

    /**
     * Tries regions in order and returns the first valid E.164 result: the session's region code,
     * then the SIM country, then the network country, then the country of the app's configuration
     * locale. Null means none of them made the number valid. A number without a leading + needs
     * the right region, while one that already starts with + parses under any region.
     */
    public static String formatPhoneForLocale(String phone) {
        String number = null;
        // getUserSession() is dereferenced directly, so a session must exist before this is
        // called.
        String customLocale = ApplicationFile.getInstance().getUserSession().getRegionCode();
        if (customLocale != null) {
            number = formatPhoneNumber(phone, customLocale);
            //if we got the phone number formatted, return
            //otherwise, we need to find another way
            if (number != null) {
                return number;
            }
        }

        TelephonyManager tm = (TelephonyManager) ApplicationFile.getInstance()
                .getSystemService(Context.TELEPHONY_SERVICE);

        //try to use sim country
        if (number == null) {
            number = formatPhoneNumber(phone, tm.getSimCountryIso());
            //if we got the phone number formatted, return
            //otherwise, we need to find another way
            if (number != null) {
                return number;
            }
        }

        //try to get the information from the network
        if (number == null) {
            number = formatPhoneNumber(phone, tm.getNetworkCountryIso());
            //if we got the phone number formatted, return
            //otherwise, we need to find another way
            if (number != null) {
                return number;
            }
        }

        //try to get the country code from the system settings
        if (number == null) {
            number = formatPhoneNumber(phone, ApplicationFile.getInstance().getResources()
                    .getConfiguration().locale.getCountry());
        }
        return number;
    }

    /**
     * The region is upper-cased because the phone library uses upper-case region codes, while the
     * telephony country codes above come back in lower case. Parse errors and numbers that parse
     * but are invalid both give null, and a null countryCode throws.
     */
    public static String formatPhoneNumber(String phone, String countryCode) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber phNumber = null;

        try {
            phNumber = phoneUtil.parse(phone, countryCode.toUpperCase());
        } catch (NumberParseException e) {
            return null;
        }
        if (phNumber != null && phoneUtil.isValidNumber(phNumber)) {
            // E.164 output is a + followed only by digits: the country code, then the national
            // number, with no spaces or punctuation.
            return phoneUtil.format(phNumber,
                    PhoneNumberUtil.PhoneNumberFormat.E164);
        }
        return null;
    }

    public static String stripNonDigits(String phoneNumber) {
        // Removes only hyphens, dots, carets, colons, spaces, commas and ASCII letters. Other
        // characters such as parentheses, + and slashes stay, so "(12) 34-56" becomes "(12)3456".
        // A null input throws.
        return phoneNumber.replaceAll("[-.^: ,A-Za-z]", "");
    }


    /**
     * True when at least one of the eleven feature flags is on; evaluation stops at the first true
     * one.
     */
    public static boolean hasAnyAccess() {
        return FeatureFlags.hasFormsAccess() || FeatureFlags.hasReportsAccess() || FeatureFlags.hasTasksAccess() || FeatureFlags.hasUsersAccess() ||
                FeatureFlags.hasGroupsAccess() || FeatureFlags.hasDashboardAccess() || FeatureFlags.hasAnalyticsAccess() || FeatureFlags.hasSettingsAccess() ||
                FeatureFlags.hasExportAccess() || FeatureFlags.hasApprovalsAccess() || FeatureFlags.hasAuditAccess();
    }


    /**
     * Fades from transparent to opaque over 600 ms. Fill-after keeps the final alpha once the
     * animation ends, so the view stays visible instead of snapping back.
     */
    public static Animation createFadeInAnimation() {
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(600);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Mirror of the fade-in. With fill-after the view stays at alpha 0 after the animation,
     * invisible but still taking its layout space.
     */
    public static Animation createFadeOutAnimation() {
        Animation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(600);
        animation.setFillAfter(true);
        return animation;
    }

    /**
     * Does nothing without a session. Otherwise attaches the logged-in email, name, phone and
     * active token to Crashlytics as custom keys and uses the name as the Crashlytics user id. It
     * then posts the same four values as a UserPropertiesEvent on the app event bus.
     */
    public static void setCrashlyticsUser() {
        UserSession user = ApplicationFile.getInstance().getUserSession();
        if (ObjectUtils.isNotNull(user)) {
            FirebaseCrashlytics.getInstance().setCustomKey("user email", user.getLoggedInUserEmail());
            FirebaseCrashlytics.getInstance().setCustomKey("user name", user.getLoggedInUserName());
            FirebaseCrashlytics.getInstance().setCustomKey("user phone", user.getLoggedInUserPhone());
            FirebaseCrashlytics.getInstance().setCustomKey("user auth", user.getActiveUserToken());
            FirebaseCrashlytics.getInstance().setUserId(user.getLoggedInUserName());

            HashMap<String, String> stats = new HashMap<>();
            stats.put("user email", user.getLoggedInUserEmail());
            stats.put("user name", user.getLoggedInUserName());
            stats.put("user phone", user.getLoggedInUserPhone());
            stats.put("user auth", user.getActiveUserToken());
            ApplicationFile.getInstance().getEventBus().post(new UserPropertiesEvent(stats));
        }
    }

    /**
     * Always posts rather than running inline, so even on the main thread the runnable runs later,
     * after the current message finishes.
     */
    public static void runOnMainThread(final Runnable runnable) {
        new Handler(ApplicationFile.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    // The names other callers use for the helpers above.
    /**
     * A notification id for the text: the same derivation as the tracker notifications, the int
     * value of its SHA-256, made non-negative.
     */
    public static int hashToId(String text) {
        // intValue keeps only the lowest 32 bits of the hash, so different texts can share an id
        // while equal texts always get the same id.
        return Math.abs(sha256(text).intValue());
    }

    /**
     * Before reporting, refreshes the Crashlytics user keys when a session exists and
     * ChatTextFormatter.isBlank accepts its email, then hands the exception to LogUtils.
     */
    public static void logError(Exception ex) {
        UserSession user = ApplicationFile.getInstance().getUserSession();
        if (user != null && ChatTextFormatter.isBlank(user.getLoggedInUserEmail())) {
            setCrashlyticsUser();
        }
        LogUtils.reportException(ex);
    }



    /**
     * For each contact row in uri with HAS_PHONE_NUMBER above 0, looks up that contact's numbers
     * in the phone table by CONTACT_ID. Numbers are added only when the contacts query returned
     * exactly one row, so a single-contact uri yields all of that contact's numbers and a wider
     * query yields an empty set. The HashSet drops identical strings, but differently formatted
     * copies of one number stay separate. Null means a query returned no cursor.
     */
    public static HashSet<String> getContactPhoneNumbers(Uri uri, Context context) {
        ContentResolver cr = context.getContentResolver();
        HashSet<String> phones = new HashSet<>();
        Cursor cur = cr.query(uri, null, null, null, null);
        Uri uriPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;


        if (cur == null) {
            return null;
        }
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                // Contacts without a number skip the second query entirely.
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(uriPhone, null, Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (pCur == null) {
                        return null;
                    }
                    if (cur.getCount() == 1) {
                        while (pCur.moveToNext()) {
                            String phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                            phones.add(phone);
                        }
                    }
                    pCur.close();
                }
            }
        }
        if (!cur.isClosed()) {
            cur.close();
        }

        return phones;
    }

    /**
     * ACTION_SENDTO with an sms: uri targets messaging apps, and sms_body pre-fills the text.
     * NEW_TASK is needed because the activity is started from the application context rather than
     * an activity. resolveActivity skips the launch when no app can handle the intent.
     */
    public static void sendSms(String number, String text) {
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
        smsIntent.setType("text/plain");
        smsIntent.setData(Uri.parse("sms:" + number));
        smsIntent.putExtra("sms_body", text);
        smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (smsIntent.resolveActivity(ApplicationFile.getInstance().getPackageManager()) != null) {
            ApplicationFile.getInstance().startActivity(smsIntent);
        }
    }

    // Reads the first phone number of each contact; the collected numbers are not used further.
    public void collectContactPhones(Uri uri) {

        ContentResolver cr = context.getContentResolver();
        Cursor cur = cr.query(uri, null, null, null, null);
        Uri uriPhone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;

        if (cur == null) {
            return;
        }

        // moveToFirst is false on an empty cursor, so no phone queries run and the cursor is just
        // closed.
        if (cur.moveToFirst()) {
            ArrayList<String> phoneNumbers = new ArrayList<>();
            do {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    Cursor pCur = cr.query(uriPhone, null, Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    if (pCur != null) {
                        if (pCur.moveToNext()) {
                            String phone = pCur.getString(pCur.getColumnIndex(Phone.NUMBER));
                            phoneNumbers.add(phone);
                        }
                        pCur.close();
                    }
                }

            } while (cur.moveToNext());
        }
        cur.close();
    }


}
