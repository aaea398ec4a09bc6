package com.cyvonix.thankyoumessage;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class Utils {

    /**
     * Returns a context whose configuration carries the locale of languageCode, for example "en"
     * or "fr". The locale also becomes the JVM default, which the analytics code reads.
     */
    public static Context changeLang(Context context, String languageCode) {
        // The locale carries no region, so "fr" gives French with no country.
        Locale locale = new Locale(languageCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        // The configuration is a copy, so only the returned context carries the locale; the passed
        // context keeps its own.
        return context.createConfigurationContext(config);
    }
}
