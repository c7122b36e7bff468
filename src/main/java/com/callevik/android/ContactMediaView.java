/*
 * Declares the callbacks a screen implements to show a contact, a company user profile, a loading
 * indicator, errors, and media either as one list or as a pair of lists.
 */
package com.callevik.android;

import android.util.Pair;

import com.callevik.android.models.ModelCompanyUserProfile;
import com.callevik.android.models.ModelContact;
import com.callevik.android.ui.base.BaseView;
import com.callevik.android.ui.media.BaseMediaInterface;

import java.util.ArrayList;
import java.util.List;

public interface ContactMediaView extends BaseView {

  void showContact(ModelContact contact);

  void showLoading();

  void hideLoading();

  void showUserProfile(ModelCompanyUserProfile profile);

  void onError(String message);

  void showMedia(List<BaseMediaInterface> media);

  void showMediaPair(Pair<ArrayList<BaseMediaInterface>, ArrayList<BaseMediaInterface>> media);

}
