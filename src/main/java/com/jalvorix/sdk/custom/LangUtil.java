package com.jalvorix.sdk.custom;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LangUtil {

    /**
     * Puts the saved language back on the context's resources, for example after a configuration
     * change brought the system's locale in.
     */
    public static void setLocale(Context context) {
        Locale locale = new Locale(LocaleHelper.getLanguage(context));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
