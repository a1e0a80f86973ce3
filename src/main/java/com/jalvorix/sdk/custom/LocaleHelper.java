package com.jalvorix.sdk.custom;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the SDK's language in the preference UniqoSdkApp reads at start and gives contexts in
 * that language.
 */
public class LocaleHelper {

    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    /**
     * Saves the language and returns a context whose configuration has its locale.
     */
    public static Context setLocale(Context context, String language) {
        context.getSharedPreferences(SELECTED_LANGUAGE, Context.MODE_PRIVATE).edit()
                .putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static String getLanguage(Context context) {
        return context.getSharedPreferences(SELECTED_LANGUAGE, Context.MODE_PRIVATE)
                .getString(SELECTED_LANGUAGE, "en");
    }
}
