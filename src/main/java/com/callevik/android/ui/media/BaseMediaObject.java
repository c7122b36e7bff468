/*
 * Plain holder implementing BaseMediaInterface. The constructor takes the id, the answer and then
 * the name, which is not the order of the getters. The getters return the stored values unchanged.
 */
package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;

public class BaseMediaObject implements BaseMediaInterface, Serializable {
  String name;
  private String uniqueId;
  private MediaAnswer mediaAnswer;


  public BaseMediaObject(String uniqueId, MediaAnswer mediaAnswer, String name) {
    this.uniqueId = uniqueId;
    this.mediaAnswer=mediaAnswer;
    this.name=name;
  }


  @Override
  public MediaAnswer getMediaAnswer() {
    return mediaAnswer;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String getUniqueId() {
    return uniqueId;
  }
}
