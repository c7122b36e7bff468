/*
 * Keeps the app's session and settings in one private SharedPreferences file. Most getters read a
 * key with a fixed default, and most setters put values through one shared editor and commit
 * straight away. Maps, lists and the company config are stored as JSON strings through the
 * app-wide ObjectMapper. Their getters fall back to an empty collection or null when nothing is
 * stored or parsing fails. A few setters also push the new value into FeaturePermissionManager,
 * and the saved password goes through key store encryption. The static clearSession works on the
 * app-wide instance from ApplicationFile, saving the last user id and company URL before blanking
 * the signed-in state.
 */
package com.callevik.android.types;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.callevik.android.ApplicationFile;
import com.callevik.android.helpers.NotificationHelper;
import com.callevik.android.keystore.AndroidKeyStoreDecryptor;
import com.callevik.android.keystore.PasswordEncryptor;
import com.callevik.android.models.ModelCompanyConfig;
import com.callevik.android.permissions.FeaturePermissionManager;
import com.callevik.android.ui.form.setting.ModelFormSetting;
import com.callevik.android.utils.validation.ValidationUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Each instance wraps the preferences of the Context it was built with. Every instance opens the
 * same file name, so values written through one are read back by any other in the process.
 */
public class UserSession {

	// Shared preferences file name.
	private static final String PREF_NAME = "prefMaster";

	/**
	 * Read side of the file. Getters go through it and do not write, except getDeviceId, which
	 * stores an id on first use.
	 */
	private SharedPreferences prefs;

	// Editor for Shared preferences.
	SharedPreferences.Editor editor;

	// Context
	Context context;

	// PRIVATE PREFERENCE KEYS
	private final String PREF_DEVICE_ID_KEY				     		= "PREF_DEVICE_ID_KEY";

	/**
	 * These names are the keys on disk, so renaming one leaves the value saved under the old name
	 * unread. Many other keys appear only as string literals inside their getters and setters, and
	 * a getter and its setter must spell a key the same way.
	 */
	private final String GCM_PREF 		   			         		= "gcmPref";
	private final String RESOURCE_PERMISSION_PREF 		             = "resource_permission";
	private final String MEDIA_DOWNLOAD_USING_WIFI_PREF              = "mediaDownloadUsingWifiPref";
	private final String DB_OLD_VERSION_PREF                          = "dbOldVersionPref";
	private final String WELCOME_SCREEN_GUIDE                        = "WELCOME_SCREEN_GUIDE";
	private final String FORM_ID_PREF                                = "formIdPref";
	private final String FORM_MENU_INFO_PREF                         = "formMenuInfoPref";
	private final String FORM_TOUR_GUIDE                             = "FORM_TOUR_GUIDE";
	private final String APP_SELECTED_LANGUAGE_PREF                  = "appSelectedLanguagePref";
	private final String DEBUG_SELECTED_BASE_URL_PREF                = "debugSelectedBaseUrlPref";
	private final String MEDIA_DOWNLOAD_USING_MOBILE_DATA_PREF       = "mediaDownloadUsingMobileDataPref";
	private final String HIDE_FORM_POP_UP_MENU_FOR_ALL_GROUPS_PREF   = "hideFormPopUpMenuForAllGroupsPref";
	private final String SHOW_EVERY_TIME_HTML                        = "showEveryTimeHtml";
	private final String MODEL_CHAT_UNSENT_MESSAGE_HASHMAP           = "MODEL_CHAT_UNSENT_MESSAGE_HASHMAP";


	public UserSession(Context context){
		this.context = context;
		// The same file name is used everywhere, so Android hands back the shared in-process
		// preferences object and committed writes show up here without reloading.
		prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		// One Editor is kept for the object's life. Puts from any method pile up in it until the
		// next commit, which is why each setter commits right after its own puts.
		editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
	}

	public HashMap<UUID, Boolean> getShowEveryTimeMap() {

		HashMap<UUID, Boolean> modelObject = null;
		try{
			// A missing key passes null to readValue, which makes the read fail. That case and any
			// malformed JSON land in the catch and give an empty map rather than null.
			modelObject =  (HashMap<UUID, Boolean>) ApplicationFile.getInstance().getObjectMapper().readValue(prefs.getString(SHOW_EVERY_TIME_HTML,null),
					new TypeReference<Map<UUID, Boolean>>() {});
		}catch (Exception ex){
			return new HashMap<UUID, Boolean>();
		}
		return modelObject;
	}

	public void setShowEveryTimeMap(HashMap<UUID, Boolean> show) {
		try {
			// If serialization throws, putString never runs, so nothing is staged or committed and
			// the earlier value stays.
			editor.putString(SHOW_EVERY_TIME_HTML, ApplicationFile.getInstance().getObjectMapper().writeValueAsString(show));
			editor.commit();

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public HashMap<UUID, String> getUnsentChatMessages() {

		HashMap<UUID, String> modelObject = null;
		try{
			// Defaults to "{}" so a first read parses to an empty map without reaching the catch.
			modelObject =  (HashMap<UUID, String>) ApplicationFile.getInstance().getObjectMapper().readValue(prefs.getString(MODEL_CHAT_UNSENT_MESSAGE_HASHMAP, "{}"),
					new TypeReference<Map<UUID, String>>() {});
		}catch (Exception ex){
			return new HashMap<UUID, String>();
		}
		return modelObject;
	}

	public void setUnsentChatMessages(HashMap<UUID, String> unsentMessages) {
		try {
			editor.putString(MODEL_CHAT_UNSENT_MESSAGE_HASHMAP, ApplicationFile.getInstance().getObjectMapper().writeValueAsString(unsentMessages));
			editor.commit();

		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	public boolean isHideFormPopUpMenuForAllGroups() {
		return prefs.getBoolean(HIDE_FORM_POP_UP_MENU_FOR_ALL_GROUPS_PREF, false);
	}

	public void setHideFormPopUpMenuForAllGroups(boolean value) {
		editor.putBoolean(HIDE_FORM_POP_UP_MENU_FOR_ALL_GROUPS_PREF, value);
		editor.commit();
	}

	public boolean isMediaDownloadUsingMobileData() {
		return prefs.getBoolean(MEDIA_DOWNLOAD_USING_MOBILE_DATA_PREF, false);
	}

	public void setMediaDownloadUsingMobileData(boolean value) {
		editor.putBoolean(MEDIA_DOWNLOAD_USING_MOBILE_DATA_PREF, value);
		editor.commit();
	}

	public String getCustomBaseUrl() {
		return prefs.getString(DEBUG_SELECTED_BASE_URL_PREF, "");
	}

	/**
	 * Points the app at another server: a non-empty URL is used as the base URL of every call
	 * while no company config names one; null or empty goes back to the default.
	 */
	public void setCustomBaseUrl(String value) {
		boolean set = value != null && !value.isEmpty();
		// Stores "" rather than null, so getCustomBaseUrl returns "" when unset either way. The
		// flag goes in the same commit, so hasCustomBaseUrl and the URL change together.
		editor.putString(DEBUG_SELECTED_BASE_URL_PREF, set ? value : "");
		editor.putBoolean("isDebugBaseUrlSetPref", set);
		editor.commit();
	}

	public void setMobileNo(String value) {
		editor.putString("mobileNoPref", value);
		editor.commit();
	}

	public void setDbOldVersion(int value) {
		editor.putInt(DB_OLD_VERSION_PREF, value);
		editor.commit();
	}

	public Integer getDbOldVersion() {
		// Boxed from a primitive read, so it is never null; 0 means no old version was stored.
		return prefs.getInt(DB_OLD_VERSION_PREF, 0);
	}

	public boolean hasCustomBaseUrl() {
		// Written only by setCustomBaseUrl, and true exactly when the last value given there was
		// non-empty.
		return prefs.getBoolean("isDebugBaseUrlSetPref", false);
	}

	public void setAppSelectedLanguage(String value) {
		editor.putString(APP_SELECTED_LANGUAGE_PREF, value);
		editor.commit();
	}

	public String getAppSelectedLanguage() {
		// English is assumed until a language is saved; isAppLanguageSet tells whether one was
		// actually chosen.
		return prefs.getString(APP_SELECTED_LANGUAGE_PREF, "en");
	}

	public void setAppLanguageSet(boolean value) {
		editor.putBoolean("isAppLanguageSetPref", value);
		editor.commit();
	}

	public boolean isAppLanguageSet() {
		return prefs.getBoolean("isAppLanguageSetPref", false);
	}


	public void setFormMenuInfo(HashMap<String, ModelFormSetting> value) {
		try {
			editor.putString(FORM_MENU_INFO_PREF, ApplicationFile.getInstance().getObjectMapper().writeValueAsString(value));
			editor.commit();
		}catch (JsonProcessingException e){
			e.printStackTrace();
		}
	}

	public HashMap<String, ModelFormSetting> getFormMenuInfo() {

		HashMap<String, ModelFormSetting> modelObject = null;
		try{
			// Same fallback as getShowEveryTimeMap: missing or unreadable JSON gives an empty map.
			modelObject =  (HashMap<String, ModelFormSetting>) ApplicationFile.getInstance().getObjectMapper().readValue(prefs.getString(FORM_MENU_INFO_PREF, null),
					new TypeReference<Map<String, ModelFormSetting>>() {});
		}catch (Exception ex){
			return new HashMap<String, ModelFormSetting>();
		}
		return modelObject;
	}

	public String getLoggedInUserPhone() {
		return prefs.getString("loggedInUserPhonePref", "");
	}

	/**
	 * Resets the logged-in user's session values and cancels all notifications.
	 */

	public static void clearSession(){
		// Static, so it acts on the app-wide session held by ApplicationFile, not on any instance
		// a caller may have built.
		UserSession userSession = ApplicationFile.getInstance().getSessionManager();

		// Save last logged in id and company base url
		if(ValidationUtils.isNotNull(userSession.getLoggedInUserUuid())){
			userSession.setLastLoggedInId(userSession.getLoggedInUserUuid());
		}

		// getModelCompanyConfig returns null when no config is stored, so that is checked before
		// getBaseUrl is called.
		if(ValidationUtils.isNotNull(userSession.getModelCompanyConfig()) && ValidationUtils.isNotNull(userSession.getModelCompanyConfig().getBaseUrl())){
			userSession.setLastCompanyBaseUrl(userSession.getModelCompanyConfig().getBaseUrl());
		}

		// Each setter commits on its own, so these resets reach disk one at a time rather than as
		// a single write.
		userSession.setActiveUserToken("");
		userSession.setLoggedInUserId("");
		userSession.setLoggedInImageUrl("");
		userSession.setAutoExpiryDate(0L);
		userSession.setSyncProfileDetailsTimeStamp(0L);
		userSession.setFirstTimeLoggedIn(true);
		userSession.setGcm("");
		// Goes through setSavedPassword, which turns "" into empty IV and ciphertext entries.
		userSession.setSavedPassword("");
		userSession.setWelcomeScreenGuide(false);

		// These four go back to the same values their getters use as defaults.
		userSession.setNotificationMute(false);
		userSession.setMediaDownloadUsingWifi(true);
		userSession.setMediaDownloadUsingMobileData(false);
		userSession.setHideFormPopUpMenuForAllGroups(false);

		// Stores "{}", which getShowEveryTimeMap reads back as an empty map.
		userSession.setShowEveryTimeMap(new HashMap<UUID,Boolean>());

		NotificationHelper.getNotificationManager().cancelAll();
	}


	public void setAppUpdated(boolean value) {
		editor.putBoolean("isAppUpdatedPref", value);
		editor.commit();
	}


	public boolean isAppUpdated() {
		return prefs.getBoolean("isAppUpdatedPref", false);
	}

	public void setMigrated(boolean value) {
		editor.putBoolean("migratedPref", value);
		editor.commit();
	}

	public boolean isMigrated() {
		return prefs.getBoolean("migratedPref", false);
	}


	public void setModelCompanyConfig(ModelCompanyConfig modelCompanyConfig) {
		try {
			// A null config serializes to the JSON literal null, which getModelCompanyConfig reads
			// back as null.
			editor.putString("modelCompanyConfigPref", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(modelCompanyConfig));
			// Role permissions are on only when the config carries an explicit value; a null
			// config or a missing flag switches them off. This in-memory update runs before the
			// commit and is skipped entirely if serialization failed above.
			if(modelCompanyConfig!= null && modelCompanyConfig.getScopeRolePermissionEnabled()!=null) {
				FeaturePermissionManager.getInstance().setRolePermissionEnabled(modelCompanyConfig.getScopeRolePermissionEnabled());
			}else {
				FeaturePermissionManager.getInstance().setRolePermissionEnabled(false);
			}
			editor.commit();
		}catch (JsonProcessingException e){
			e.printStackTrace();
		}
	}

	public ModelCompanyConfig getModelCompanyConfig() {

		ModelCompanyConfig modelObject = null;
		try{
			// A missing key or bad JSON is caught and gives null, so callers must check the
			// result.
			modelObject =  ApplicationFile.getInstance().getObjectMapper().readValue(prefs.getString("modelCompanyConfigPref", null),
					ModelCompanyConfig.class);
		}catch (Exception ex){
			return null;
		}
		return modelObject;
	}

	public void setResourcePermission(HashMap<String, String> resourcePermission) {
		try {
			editor.putString(RESOURCE_PERMISSION_PREF, ApplicationFile.getInstance().getObjectMapper().writeValueAsString(resourcePermission));
			// Keeps FeaturePermissionManager's in-memory map in step with what is stored.
			// getResourcePermission only reads the pref and does not refresh the manager.
			FeaturePermissionManager.getInstance().setResourcePermissionMap(resourcePermission);
			editor.commit();
		}catch (JsonProcessingException e){
			e.printStackTrace();
		}
	}

	public HashMap<String, String> getResourcePermission() {
		HashMap<String, String> modelObject  = null;
		try{
			// A missing key fails the read as in getShowEveryTimeMap, so the stack trace is
			// printed in that case too.
			modelObject =  (HashMap<String, String>) ApplicationFile.getInstance().getObjectMapper().readValue(prefs.getString(RESOURCE_PERMISSION_PREF, null),
					new TypeReference<Map<String, String>>() {});
		}catch (Exception ex){
			ex.printStackTrace();
			return new HashMap<String, String>();
		}
		return modelObject;
	}


	public UUID getLastLoggedInId() {

		UUID id = null;
		try{
			// UUID.fromString rejects "" and any malformed text, so a missing or bad id gives
			// null.
			id = UUID.fromString(prefs.getString("lastLoggedInIdPref", ""));
		}catch (Exception e){
			return null;
		}

		return id;
	}


	public void setLastLoggedInId(UUID value) {
		// value must not be null, since toString is called on it.
		editor.putString("lastLoggedInIdPref", value.toString());
		editor.commit();
	}

	public Long getLastAppUpdateRejectedTimeStamp() {
		// 0 when no rejection has been stored.
		return prefs.getLong("lastAppUpdateRejectedTimeStampPref", 0);
	}

	public void setLastAppUpdateRejectedTimeStamp(Long value) {
		editor.putLong("lastAppUpdateRejectedTimeStampPref", value);
		editor.commit();
	}

	public void setFirstTimeLoggedIn(boolean value) {
		editor.putBoolean("firstTimeLoggedInPref", value);
		editor.commit();
	}

	public String getLastCompanyBaseUrl() {
		return prefs.getString("lastCompanyBaseUrlPref", "");
	}

	public void setLastCompanyBaseUrl(String value) {
		editor.putString("lastCompanyBaseUrlPref", value);
		editor.commit();
	}

	public String getLoggedInImageUrl() {
		return prefs.getString("loggedInImageUrlPref", "");
	}

	public void setLoggedInImageUrl(String value) {
		editor.putString("loggedInImageUrlPref", value);
		editor.commit();
	}

	public boolean isFirstTimeLaunch() {
		// Defaults to true, so a fresh install counts as a first launch until
		// setFirstTimeLaunch(false) is called.
		return prefs.getBoolean("firstTimeLaunchPref", true);
	}

	public void setFirstTimeLaunch(boolean value) {
		editor.putBoolean("firstTimeLaunchPref", value);
		editor.commit();
	}

	public void setFormTourGuide(boolean value) {
		editor.putBoolean(FORM_TOUR_GUIDE, value);
		editor.commit();
	}

	public boolean isFormTourGuideShown() {
		return prefs.getBoolean(FORM_TOUR_GUIDE, false);
	}

	public void setWelcomeScreenGuide(boolean value) {
		editor.putBoolean(WELCOME_SCREEN_GUIDE, value);
		editor.commit();
	}

	public boolean isWelcomeScreenGuideShown() {
		return prefs.getBoolean(WELCOME_SCREEN_GUIDE, false);
	}

	public boolean isFromEnterCompany() {
		return prefs.getBoolean("isFromEnterCompanyPref", false);
	}

	public void setFromEnterCompany(boolean value) {
		editor.putBoolean("isFromEnterCompanyPref", value);
		editor.commit();
	}

	public boolean isFingerprintLoginEnabled() {
		return prefs.getBoolean("fingerprintLoginEnabledPref", false);
	}

	public void setFingerprintLoginEnabled(boolean value) {
		editor.putBoolean("fingerprintLoginEnabledPref", value);
		editor.commit();
	}

	public String getActiveUserToken() {
		return prefs.getString("activeUserTokenPref", "");
	}

	public void setActiveUserToken(String value) {
		editor.putString("activeUserTokenPref", value);
		editor.commit();
	}

	public String getUserAgent() {
		// Six fields joined by '$': three fixed labels, then the installed version name, the
		// device model and the OS release. For example, splitting on '$' puts the version at index
		// 3 and the OS release at index 5.
		return "Acme Suite" + "$" + "pngProduction" + "$" + "Android" + "$" + getAppVersionName() + "$" + android.os.Build.MODEL + "$" + android.os.Build.VERSION.RELEASE;
	}


	public UUID getNotificationId() {

		UUID notificationId = null;

		String preferenceValue = prefs.getString("notificationIdPref", "");
		// An empty pref yields a fixed constant UUID, so callers get a non-null id before any
		// notification id was saved. Otherwise the stored text is parsed as it stands.
		if(preferenceValue.equals("")){
			notificationId = UUID.fromString("00000000-0000-1000-8000-000000000000");
		}else{
			notificationId = UUID.fromString(preferenceValue);
		}
		return notificationId;
	}

	public void setNotificationId(UUID notificationId) {
		editor.putString("notificationIdPref", notificationId.toString());
		editor.commit();
	}

	public String getSessionId() {
		return prefs.getString("sessionIdPref", "");
	}

	public void setSessionId(String value) {
		editor.putString("sessionIdPref", value);
		editor.commit();
	}

	public String getCompanyId() {
		return prefs.getString("companyIdPref", "");
	}

	public void setCompanyId(String value) {
		editor.putString("companyIdPref", value);
		editor.commit();
	}

	public String getCompanyName() {
		return prefs.getString("companyNamePref", "");
	}

	public void setCompanyName(String value) {
		editor.putString("companyNamePref", value);
		editor.commit();
	}

	public String getLoggedInUserName() {
		return prefs.getString("loggedInUserNamePref", "");
	}

	public void setLoggedInUserName(String value) {
		// value.toString() makes a null name throw instead of storing null.
		editor.putString("loggedInUserNamePref", value.toString());
		editor.commit();
	}

	public String getLoggedInUserId() {
		return prefs.getString("loggedInUserIdPref", "");
	}

	public void setLoggedInUserId(String value) {
		editor.putString("loggedInUserIdPref", value);
		editor.commit();
	}

	public UUID getLoggedInUserUuid() {

		UUID id = null;
		try{
			// Shares loggedInUserIdPref with getLoggedInUserId and parses its string form, so ""
			// after logout or a non-UUID id gives null.
			id = UUID.fromString(prefs.getString("loggedInUserIdPref", ""));
		}catch (Exception e){
			return null;
		}

		return id;
	}

	public void setLoggedInUserUuid(UUID value) {
		// Writes the same key as setLoggedInUserId, in UUID string form; value must not be null.
		editor.putString("loggedInUserIdPref", value.toString());
		editor.commit();
	}

	public String getLoggedInUserEmail() {
		return prefs.getString("loggedInUserEmailPref", "");
	}

	public void setLoggedInUserEmail(String value) {
		editor.putString("loggedInUserEmailPref", value);
		editor.commit();
	}

	public void setLoggedInUserPhone(String value) {
		editor.putString("loggedInUserPhonePref", value);
		editor.commit();
	}

	public String getEmailId() {
		return prefs.getString("emailIdPref", "");
	}

	public void setEmailId(String value) {
		editor.putString("emailIdPref", value);
		editor.commit();
	}



	public String getEncryptedIv() {
		// Defaults to null rather than "", unlike most string getters here.
		return prefs.getString("encryptedIvPref", null);
	}

	public void setEncryptedIv(String value) {
		editor.putString("encryptedIvPref", value);
		editor.commit();
	}

	public String getEncryptedPassword() {
		return prefs.getString("encryptedPasswordPref", null);
	}

	public void setEncryptedPassword(String value) {
		editor.putString("encryptedPasswordPref", value);
		editor.commit();
	}

	public void setGcm(String value) {
		editor.putString(GCM_PREF, value);
		editor.commit();
	}

	public boolean hasLoggedInUser() {
		// A user counts as signed in whenever the stored id is non-empty, whether or not it parses
		// as a UUID.
		if (this.getLoggedInUserId().equals("")){
			return false;
		}else {
			return true;
		}
	}

	public boolean isSyncDailyRefreshJob() {
		return prefs.getBoolean("syncDailyRefreshJobPref", false);
	}

	public void setSyncDailyRefreshJob(boolean value) {
		editor.putBoolean("syncDailyRefreshJobPref", value);
		editor.commit();
	}

	public boolean isRefreshContactAndGroupList() {
		return prefs.getBoolean("refreshContactAndGroupListPref", false);
	}

	public void setRefreshContactAndGroupList(Boolean value) {
		editor.putBoolean("refreshContactAndGroupListPref", value);
		editor.commit();
	}

	public String getAppVersionName() {

		// Returned when the package lookup fails, the only case caught.
		String versionName = "1.0";

		try {
			// Looks up this app's own package with no extra flags; only versionName is used.
			PackageInfo pInfo = ApplicationFile.getInstance().getPackageManager().getPackageInfo(ApplicationFile.getInstance().getPackageName(), 0);
			versionName = pInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

	public boolean isNotificationMute() {
		return prefs.getBoolean("notificationMutePref", false);
	}

	public void setNotificationMute(boolean value) {
		editor.putBoolean("notificationMutePref", value);
		editor.commit();
	}

	public boolean isMediaDownloadUsingWifi() {
		// Defaults to true, the same value clearSession resets it to.
		return prefs.getBoolean(MEDIA_DOWNLOAD_USING_WIFI_PREF, true);
	}

	public void setMediaDownloadUsingWifi(boolean value) {
		editor.putBoolean(MEDIA_DOWNLOAD_USING_WIFI_PREF, value);
		editor.commit();
	}

	public boolean isPasswordExpired() {
		return prefs.getBoolean("isPasswordExpiredPref", false);
	}

	public void setPasswordExpired(boolean value) {
		editor.putBoolean("isPasswordExpiredPref", value);
		editor.commit();
	}

	public boolean isAccountLocked() {
		return prefs.getBoolean("isAccountLockedPref", false);
	}

	public void setAccountLocked(boolean value) {
		editor.putBoolean("isAccountLockedPref", value);
		editor.commit();
	}

	public boolean isAccountExpired() {
		return prefs.getBoolean("isAccountExpiredPref", false);
	}

	public void setAccountExpired(boolean value) {
		editor.putBoolean("isAccountExpiredPref", value);
		editor.commit();
	}

	public void setAutoExpiryDate(Long autoExpiryDate) {
		// Unboxed by putLong, so null throws; clearSession passes 0.
		editor.putLong("autoExpiryDatePref", autoExpiryDate);
		editor.commit();
	}

	public Long getAutoExpiryDate() {
		return prefs.getLong("autoExpiryDatePref", 0);
	}

	public boolean isFingerprintUnlockEnabled() {
		return prefs.getBoolean("fingerprintUnlockEnabledPref", false);
	}

	public void setFingerprintUnlockEnabled(boolean value) {
		editor.putBoolean("fingerprintUnlockEnabledPref", value);
		editor.commit();
	}

	public Long getSyncProfileDetailsTimeStamp() {
		return prefs.getLong("syncProfileDetailsTimeStampPref", 0);
	}

	public void setSyncProfileDetailsTimeStamp(Long value) {
		editor.putLong("syncProfileDetailsTimeStampPref", value);
		editor.commit();
	}


	public void setPassword(String value) {
		editor.putString("passwordPref", value);
		editor.commit();
	}

	public String getAspectRatio() {
		return prefs.getString("aspectRatioPref", "");
	}

	public void setAspectRatio(String value) {
		editor.putString("aspectRatioPref", value);
		editor.commit();
	}

	public String getDeviceId() {
		String deviceId = prefs.getString(PREF_DEVICE_ID_KEY, null);
		// isNullOrEmpty covers both a key never set, which reads as null, and an empty stored
		// value. The id is made once and then stored, so later calls return the same value even
		// when a random UUID was used.
		if(ValidationUtils.isNullOrEmpty(deviceId)) {
			UUID uuid;

			final String androidId = Settings.Secure.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
			// nameUUIDFromBytes is deterministic, so the same ANDROID_ID rebuilds the same id if
			// the pref is lost. The random branches give a new id in that case.
			try {
				// Known shared ANDROID_ID value on some devices; fall back to a random id there
				uuid = !"9774d56d682e549c".equals(androidId)
								? UUID.nameUUIDFromBytes(androidId.getBytes("utf8"))
								: UUID.randomUUID();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				uuid = UUID.randomUUID();
			}

			deviceId = uuid.toString();
			editor.putString(PREF_DEVICE_ID_KEY, deviceId);
			editor.commit();
		}
		return deviceId ;
	}


	public String getFormId() {
		return prefs.getString(FORM_ID_PREF, "");
	}

	public void setFormId(String value) {
		editor.putString(FORM_ID_PREF, value);
		editor.commit();
	}

	/** The group a form is being created for (ActivityCreateForm). */
	public void setGroupId(UUID value) {
		// value must not be null, since toString is called on it.
		editor.putString("groupIdPref", value.toString());
		editor.commit();
	}


  public String getRegionCode() {

		String phone = getLoggedInUserPhone();

		Phonenumber.PhoneNumber phoneNumber = null;
		// An empty stored phone skips parsing and gives null; a parse error is logged and also
		// gives null.
		if (phone != null && !phone.isEmpty()) {
			try {
				// phone must begin with '+'
				phoneNumber = PhoneNumberUtil.getInstance().parse(phone, "");
			} catch (NumberParseException e) {
				e.printStackTrace();
			}
		}

    String regionISOCode = null;
		if (phoneNumber != null) {
			// Maps the dialling code to its ISO region; for example, a number starting +44 has
			// country code 44 and gives "GB".
			regionISOCode = PhoneNumberUtil.getInstance().getRegionCodeForCountryCode(phoneNumber.getCountryCode());
		}

		return regionISOCode;
	}

	// ---- Names the callers use for the values above.

	public void setChatDrafts(HashMap<UUID, String> drafts) {
		// Same key as setUnsentChatMessages, so drafts and unsent messages are one map, read back
		// by getUnsentChatMessages.
		setUnsentChatMessages(drafts);
	}

	public String getCountryCode() {
		// Returns the two-letter region from getRegionCode, not a dialling code, and null when the
		// phone is missing or unparsable.
		return getRegionCode();
	}

	public boolean isGcmRefreshScheduled() {
		return prefs.getBoolean("gcmRefreshScheduledPref", false);
	}

	public void setGcmRefreshScheduled(boolean value) {
		editor.putBoolean("gcmRefreshScheduledPref", value);
		editor.commit();
	}

	public void setPasswordToken(String value) {
		editor.putString("passwordTokenPref", value);
		editor.commit();
	}

	public void setOtpToken(String value) {
		editor.putString("otpTokenPref", value);
		editor.commit();
	}

	public void setPendingOtp(String value) {
		editor.putString("pendingOtpPref", value);
		editor.commit();
	}

	public void setCompanySetupDone(boolean value) {
		editor.putBoolean("companySetupDonePref", value);
		editor.commit();
	}

	public void setCompanyLoginDone(boolean value) {
		editor.putBoolean("companyLoginDonePref", value);
		editor.commit();
	}

	public boolean shouldClearTaskOnLaunch() {
		return prefs.getBoolean("clearTaskOnLaunchPref", false);
	}

	public void setClearTaskOnLaunch(boolean value) {
		editor.putBoolean("clearTaskOnLaunchPref", value);
		editor.commit();
	}

	/**
	 * The signed-in user as stored in the session, or null when no user is signed in or the stored
	 * id is not a valid one.
	 */
	public com.callevik.android.models.ModelUser getLoggedInUser() {
		// Returns null when the stored id is empty or not a UUID.
		UUID userId = getLoggedInUserUuid();
		if (userId == null) {
			return null;
		}
		// A new object is built on every call from separate prefs; changing it does not update the
		// session.
		com.callevik.android.models.ModelUser user = new com.callevik.android.models.ModelUser();
		user.setUserId(userId);
		user.setName(getLoggedInUserName());
		user.setEmail(getLoggedInUserEmail());
		user.setPhone(getLoggedInUserPhone());
		user.setImageUrl(getLoggedInImageUrl());
		return user;
	}

	/**
	 * The user ids of the contacts the user blocked; empty when none are stored or the stored
	 * list can't be read.
	 */
	public java.util.ArrayList<UUID> getBlockedIds() {
		try {
			// Nothing stored skips parsing and falls through to an empty list; bad JSON is logged
			// and does the same.
			String json = prefs.getString("blockedIdsPref", null);
			if (json != null) {
				return ApplicationFile.getInstance().getObjectMapper().readValue(json,
						new TypeReference<java.util.ArrayList<UUID>>() {});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new java.util.ArrayList<>();
	}

	public void setBlockedIds(java.util.List<UUID> ids) {
		try {
			// Any List is accepted and stored as a JSON array, which getBlockedIds reads back as
			// an ArrayList.
			editor.putString("blockedIdsPref", ApplicationFile.getInstance().getObjectMapper().writeValueAsString(ids));
			editor.commit();
		} catch (JsonProcessingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * True while the sync job manager has a consumer thread working on its jobs. The job manager answers
	 * only off the main thread, where the caller (SubmitFormActivity.onCreate) runs, so it is asked from a
	 * pool thread.
	 */
	public boolean isSyncRunning() {
		try {
			// supplyAsync runs the check on the common ForkJoin pool, while get() still blocks
			// this thread until that check returns.
			return java.util.concurrent.CompletableFuture.supplyAsync(
					() -> ApplicationFile.getInstance().getSyncJobManager().getActiveConsumerCount() > 0).get();
		} catch (InterruptedException | java.util.concurrent.ExecutionException e) {
			// An interrupt or an exception in the check reports no sync running.
			return false;
		}
	}

	// ---- Login and sign-up flow state.

	public void setSignUpState(String value) {
		editor.putString("signUpStatePref", value);
		editor.commit();
	}

	public void setLoginFlowState(String value) {
		editor.putString("loginFlowStatePref", value);
		editor.commit();
	}

	public void setLoginDetails(String value) {
		editor.putString("loginDetailsPref", value);
		editor.commit();
	}

	public void saveEmailForReset(String value) {
		editor.putString("emailForResetPref", value);
		editor.commit();
	}

	public void setPasswordResetPending(boolean value) {
		editor.putBoolean("passwordResetPendingPref", value);
		editor.commit();
	}

	public void setSessionExpired(boolean value) {
		editor.putBoolean("sessionExpiredPref", value);
		editor.commit();
	}

	public void setLoggedIn(boolean value) {
		// Only false has an effect. It empties the stored user id, so hasLoggedInUser and
		// getLoggedInUserUuid then report no user.
		if (!value) {
			setLoggedInUserId("");
		}
	}

	public String getSavedUsername() {
		return prefs.getString("savedUsernamePref", "");
	}

	public void setSavedUsername(String value) {
		editor.putString("savedUsernamePref", value);
		editor.commit();
	}

	/**
	 * Decrypted with the key store key; "" when none is saved or it can't be decrypted.
	 */
	public String getSavedPassword() {
		// An empty value, the default when nothing is saved, is returned as is without touching
		// the key store.
		String saved = prefs.getString("savedPasswordPref", "");
		if (saved.isEmpty()) {
			return saved;
		}
		try {
			// Both prefs hold Base64 text written by setSavedPassword; any decode or key store
			// failure lands in the catch and gives "".
			return new AndroidKeyStoreDecryptor().decrypt(PasswordEncryptor.KEY_ALIAS, Base64.decode(saved, Base64.DEFAULT),
					Base64.decode(prefs.getString("savedPasswordIvPref", ""), Base64.DEFAULT));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Kept encrypted with PasswordEncryptor's key store key, never in clear text. Below API 23, or
	 * when encryption fails, nothing is kept; null or "" clears it, as clearSession does.
	 */
	public void setSavedPassword(String value) {
		// Starts as two empty strings. When value is empty, the API is below 23 or encryption
		// throws, both prefs are overwritten with "" and getSavedPassword then returns "".
		String[] ivAndPassword = {"", ""};
		if (ValidationUtils.isNotEmpty(value) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			try {
				// Index 0 is stored as the IV and index 1 as the ciphertext; getSavedPassword
				// Base64-decodes them in that pairing.
				ivAndPassword = PasswordEncryptor.encrypt(value);
			} catch (GeneralSecurityException | IOException e) {
				e.printStackTrace();
			}
		}
		editor.putString("savedPasswordIvPref", ivAndPassword[0]);
		editor.putString("savedPasswordPref", ivAndPassword[1]);
		editor.commit();
	}

	// ---- Company selection.

	public void setCompanyConfigLoaded(boolean value) {
		editor.putBoolean("companyConfigLoadedPref", value);
		editor.commit();
	}

	public void setCompanySelected(boolean value) {
		editor.putBoolean("companySelectedPref", value);
		editor.commit();
	}

	public void setCompanyVerified(boolean value) {
		editor.putBoolean("companyVerifiedPref", value);
		editor.commit();
	}

	public void setCompanyCode(String value) {
		editor.putString("companyCodePref", value);
		editor.commit();
	}

	/** Defaults to true: the user may go back and enter another company. */
	public boolean isCompanyResetAllowed() {
		return prefs.getBoolean("companyResetAllowedPref", true);
	}

	// ---- Expiry screens still to be shown (account locked, account expired, password expired).

	public boolean isFirstRedirectPending() {
		// These flags are only read here, and the default false means no screen is pending.
		return prefs.getBoolean("firstRedirectPendingPref", false);
	}

	public boolean isSecondRedirectPending() {
		return prefs.getBoolean("secondRedirectPendingPref", false);
	}

	public boolean isThirdRedirectPending() {
		return prefs.getBoolean("thirdRedirectPendingPref", false);
	}

	public boolean shouldOpenAlternateHome() {
		return prefs.getBoolean("openAlternateHomePref", false);
	}

	public String getJoinTag() {
		return prefs.getString("joinTagPref", "");
	}

	// ---- Data and app state.

	public void setDatabaseUpgraded(boolean value) {
		editor.putBoolean("databaseUpgradedPref", value);
		editor.commit();
	}

	/** An upgrade across a data migration step (SPOrmliteHelper.onUpgrade) whose migration has not run yet. */
	public boolean isDatabaseUpgraded() {
		return prefs.getBoolean("databaseUpgradedPref", false);
	}

	public long getLastSyncedTime() {
		// 0 means no sync time has been recorded yet.
		return prefs.getLong("lastSyncedTimePref", 0L);
	}

	public void setLastSyncedTime(long value) {
		editor.putLong("lastSyncedTimePref", value);
		editor.commit();
	}

	public void setInfoTourShown(boolean value) {
		editor.putBoolean("infoTourShownPref", value);
		editor.commit();
	}

	public void setImagePickerSource(String value) {
		editor.putString("imagePickerSourcePref", value);
		editor.commit();
	}

	/** The shape profile pictures are cropped to: "SQUARE", "CIRCLE" or "BANNER". */
	public String getCropShape() {
		return prefs.getString("cropShapePref", "SQUARE");
	}
}
