/*
 * Gives every screen that extends it the user's saved language, or a device default when none is
 * saved, by wrapping the base context before it is attached. It also keeps an override
 * configuration from throwing that locale away.
 */
package com.taldeza.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import unnamed.DeviceUtils;
import unnamed.LocaleContextWrapper;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {
    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // The override is replaced by the wrapped context's configuration, so the locale and
            // the rest are kept, and only the requested uiMode is carried over.
            overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        String savedLanguage = DeviceUtils.getSavedLanguage(newBase);
        String lang = savedLanguage != null ? savedLanguage : DeviceUtils.getDefaultLanguage();
        lang = lang.toLowerCase();
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase, new Locale(lang)));
    }
}
