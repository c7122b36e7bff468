/*
 * Declares an empty class with no fields or methods.
 */
package com.callevik.android;

public class SubmitFormPlaceholder {
}
