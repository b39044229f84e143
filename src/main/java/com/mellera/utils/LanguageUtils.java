/*
 * getLocale resolves the stored setting to a Locale; applyLanguage writes it into the context's
 * resources and the process default. Empty or "default" reads the system configuration rather than
 * the app's, which applyLanguage itself rewrites.
 */
package com.mellera.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app language ("zh", "en", or "default"/empty for the system's) applied to a context's resources.
 */
public class LanguageUtils {
    public static Locale getLocale(String language) {
        if (TextUtils.isEmpty(language) || "default".equals(language)) {
            Configuration system = Resources.getSystem().getConfiguration();
            // On N and above, the first of the system's locale list.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? system.getLocales().get(0) : system.locale;
        }
        // Any other text is taken as a bare language code: "en" gives a locale with no country.
        return new Locale(language);
    }

    public static void applyLanguage(Context context, String language) {
        Locale locale = getLocale(language);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocales(new LocaleList(locale));
        }
        // Also changes formatting for the whole process, not only this context.
        Locale.setDefault(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setLanguage(Context context, String language) {
        applyLanguage(context, language);
    }
}
