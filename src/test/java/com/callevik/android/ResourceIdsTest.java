/*
 * Checks, under Robolectric with a plain Application, that DrawableResources.ic_arrow holds the
 * same int as the generated R.drawable.ic_arrow, and that the app's resources turn that int back
 * into the entry name "ic_arrow".
 */
package com.callevik.android;

import static org.junit.Assert.assertEquals;

import com.png.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {

    /** The drawable ids that DrawableResources names are the ids that aapt gives the app's drawables. */
    @Test
    public void drawableIdsMatchDrawableResources() {
        assertEquals(DrawableResources.ic_arrow, R.drawable.ic_arrow);
        // The id alone could match by chance; resolving the name confirms it really points at the
        // ic_arrow drawable.
        assertEquals("ic_arrow", RuntimeEnvironment.getApplication().getResources()
                .getResourceEntryName(DrawableResources.ic_arrow));
    }
}
