package com.callevik.android.utils.intent;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.callevik.android.base.BaseActivity;

public class IntentLauncher {

  /**
   * Returns a builder with no extras and no request code; nothing is launched until start() is
   * called.
   */
  public static Builder createBuilder(BaseActivity activity, Class targetClass) {
    return new Builder(activity, targetClass);
  }

  public static class Builder {

    private BaseActivity activity;
    private Class targetClass;
    private Bundle extras;
    private boolean hasExtras = false;
    private boolean hasRequestCode = false;
    private int requestCode;

    /**
     * Set request code.
     *
     * @param requestCode expected for activity.
     * @return this {@link IntentLauncher.Builder} instance.
     */
    public Builder withRequestCode(int requestCode) {
      this.hasRequestCode = true;
      this.requestCode = requestCode;
      return this;
    }

    /**
     * Set bundle extra. Passed to the target activity.
     *
     * @param extra bundle.
     * @return this {@link IntentLauncher.Builder} instance.
     */
    public Builder withExtras(Bundle extra) {
      this.hasExtras = true;
      this.extras = extra;
      return this;
    }

    /**
     * Actually starts the activity
     */
    public void start() {

      Intent intent = new Intent(activity, targetClass);
      if (hasExtras) {
        // Has extras bundle
        intent.putExtras(extras);
      }

      // Reorder the activity to the top of the stack.
      intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

      // With a request code the result comes back to the launching activity's onActivityResult;
      // without one, no result is expected.
      if (hasRequestCode) {
        // Has request code
        ActivityCompat.startActivityForResult(activity, intent, requestCode, new Bundle());
      } else {
        // Doesn't have request code
        ContextCompat.startActivity(activity, intent, new Bundle());
      }
    }

    /**
     * Private, so builders come only from createBuilder; the -1 is never used unless
     * withRequestCode sets hasRequestCode.
     */
    private Builder(BaseActivity activity, Class targetClass) {
      this.activity = activity;
      this.targetClass = targetClass;
      hasExtras = false;
      extras = null;
      hasRequestCode = false;
      requestCode = -1;
    }
  }
}
