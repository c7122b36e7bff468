/*
 * Holds app-wide static settings: fixed codes and picker request codes, the brush sheet's opacity
 * and size, a separator character, and a builder for media directory URLs. The int fields are
 * public and not final, so any class can change them at run time.
 */
package com.callevik.android.types;

import com.callevik.android.ApplicationFile;
import com.callevik.android.utils.validation.ValidationUtils;

public class BrushSettings {
    public static int codeExtra=0;
    public static int codeSmall=33;
    public static int codeMedium=70;
    public static int requestCodeFirst=7800;
    public static int requestCodeSecond=7801;
    public static int requestCodeThird=7802;
    // picker type of the profile photo (ProfileActivity)
    public static int PROFILE_IMAGE=7803;
    // The brush sheet's last opacity and size (seek bar progress, 0 to 100), kept while the app runs.
    public static int opacity=100;
    public static int brushSize=25;
    public final static char[] separatorChars={'¶'};

		public static String getDirectoryMediaUrl(String id,String uuid, String filename){
			// id must contain a '/', or arr[1] throws; only the first two segments are used, so
			// "12/34/56" yields 12 and 34.
			String[] arr=id.split("\\/");
			String s0=arr[0];
			String s1=arr[1];
			UserSession userSession= ApplicationFile.getInstance().getUserSession();
			// A configured, non-empty company base URL wins over the fixed host. With id "12/34",
			// file "a.png" and uuid "g1" the path is
			// /uploaded/core/media/directory/12/34/a.png?groupId=g1.
			if(ValidationUtils.isNotNull(userSession.getModelCompanyConfig())&& ValidationUtils.isNotEmpty(userSession.getModelCompanyConfig().getBaseUrl())){
				return userSession.getModelCompanyConfig().getBaseUrl()
				+"/uploaded/core/media/directory/"
				+s0+"/"+s1+"/"+filename+"?groupId="+uuid;
			}
			return "https://portal.example/uploaded/core/media/directory/" +
				s0 + "/" + s1 + "/" + filename + "?groupId=" + uuid;
		}
}
