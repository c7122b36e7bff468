/*
 * Public fields that Jackson fills directly, with unknown properties ignored. faceDetectionConfig
 * carries the detail settings that go with detectFace.
 */
package com.callevik.android.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultimediaConfig implements Serializable {
    private static final long serialVersionUID = -1512407219451019280L;
    public boolean useFrontCameraOnly;
    public boolean preventRotation;
    public boolean detectFace;
    public FaceDetectionConfig faceDetectionConfig;

}
