/*
 * Read-only view of a media item; it is Serializable so lists of items can travel as Intent
 * extras.
 */
package com.callevik.android.ui.media;

import com.callevik.android.models.MediaAnswer;

import java.io.Serializable;

public interface BaseMediaInterface extends Serializable {
  String getName();

  String getUniqueId();

  MediaAnswer getMediaAnswer();

}
