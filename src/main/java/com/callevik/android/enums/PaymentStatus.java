/*
 * Four constants, in ordinal order INITIALIZED, SUCCESS, FAILED and CANCELLED.
 */
package com.callevik.android.enums;

/**
 * The status of a payment as the server names it: INITIALIZED until the gateway answers.
 */
public enum PaymentStatus {
    INITIALIZED,
    SUCCESS,
    FAILED,
    CANCELLED
}
