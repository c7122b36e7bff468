/*
 * Holds face detection flags and thresholds as public fields that Jackson fills from JSON,
 * ignoring unknown keys.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FaceDetectionConfig implements Serializable {
  private static final long serialVersionUID = -1212407219451019290L;

  /**
   * Keys missing from the JSON leave these primitives at false or 0.0, never null.
   */
  public boolean smiling;
  public boolean leftEyeMandatoryOpen;
  public boolean rightEyeMandatoryOpen;
  public boolean livelinessMandatory;
  public double minSmilingProbability;
  public double minFaceToCameraAreaRatio;
  public boolean showOverlay;
}
