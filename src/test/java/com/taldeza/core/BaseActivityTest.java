/*
 * Checks that a language stored through DeviceUtils.saveLanguage becomes the locale of the next
 * BaseActivity created, starting from English before anything is saved.
 */
package com.taldeza.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DeviceUtils;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Reads the first locale of the activity's own resource configuration, the one its layout and
     * strings use.
     */
    private static String languageOf(Activity activity) {
        return activity.getResources().getConfiguration().getLocales().get(0).getLanguage();
    }

    @Test
    public void savedLanguageIsTheLocaleOfTheNextActivity() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("en", languageOf(Robolectric.setupActivity(BaseActivity.class)));

        // Saved in upper case but expected as "fa" on the next line, because Locale reports
        // language codes in lower case.
        DeviceUtils.saveLanguage(context, "FA");
        assertEquals("fa", languageOf(Robolectric.setupActivity(BaseActivity.class)));
    }
}
