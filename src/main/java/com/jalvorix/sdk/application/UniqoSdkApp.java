/*
 * Applies the saved language to the base context before the app uses it, and reapplies the locale
 * on each configuration change. onCreate stores the instance for getInstance, and
 * clearApplicationData walks the data directory, removing entries through the recursive
 * deleteFile.
 */
package com.jalvorix.sdk.application;

import android.content.Context;
import android.content.res.Configuration;

import androidx.multidex.MultiDexApplication;

import com.jalvorix.sdk.custom.ConnectivityReceiver;
import com.jalvorix.sdk.custom.LangUtil;
import com.jalvorix.sdk.custom.LocaleHelper;

import java.io.File;

public class UniqoSdkApp extends MultiDexApplication {

    private static UniqoSdkApp mInstance;

    @Override
    protected void attachBaseContext(Context base) {
        // The language code is read from private preferences, defaulting to "en" when none is
        // saved.
        super.attachBaseContext(LocaleHelper.setLocale(base, base.getSharedPreferences("Locale.Helper.Selected.Language", MODE_PRIVATE).getString("Locale.Helper.Selected.Language", "en")));
    }

    public static boolean deleteFile(File file) {
        if (file != null) {
            boolean ret = true;
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    // ret stays true only while each child deletion returns true; one failure
                    // makes the result false, but the loop still visits the remaining children.
                    if (deleteFile(new File(file, children[i])) && ret) {
                        ret = true;
                    } else {
                        ret = false;
                    }

                }
            } else {
                ret = file.delete();
            }
            return ret;
        } else return true;

    }


    public void clearApplicationData() {
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                // Every entry except the one named lib is passed to deleteFile, and the results
                // are ignored.
                if (!s.equals("lib")) {
                    deleteFile(new File(appDir, s));
                }
            }
        }
    }


    public void onConfigurationChanged(Configuration cfg) {
        super.onConfigurationChanged(cfg);
        LangUtil.setLocale(this);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this has run.
        mInstance = this;
    }

    public static synchronized UniqoSdkApp getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // The field is static, so each call replaces the listener for all receivers.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }


}
