/*
 * Four media kinds, in ordinal order image, video, document and audio.
 */
package com.callevik.android.enums;

/**
 * The kinds of media a media field takes; the schema's "multimediaType" holds the name in lower case.
 */
public enum MultiMediaType {
    IMAGE,
    VIDEO,
    DOCUMENT,
    AUDIO
}
