package com.selvedex.parivaar.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Works out the 11-character hash the SMS Retriever needs at the end of an OTP message for it to
 * reach this app, and logs it so the message template on the server can carry it. The hash is
 * the SHA-256 of the package name, a space and the signing certificate's hex form, cut to its
 * first 9 bytes, Base64 encoded without padding and cut to 11 characters.
 */
public class AppSignatureHelper {

    private static final String TAG = "AppSignatureHelper";
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        String packageName = context.getPackageName();
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null)
                return;
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null)
                    ParivaarLog.d(TAG, "SMS hash for " + packageName + ": " + hash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            ParivaarLog.e(TAG, "Package not found: " + e.getMessage());
        }
    }

    private static String hash(String packageName, String signature) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update((packageName + " " + signature).getBytes(StandardCharsets.UTF_8));
            byte[] hashed = Arrays.copyOfRange(digest.digest(), 0, NUM_HASHED_BYTES);
            String base64 = Base64.encodeToString(hashed, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            ParivaarLog.e(TAG, "SHA-256 not available: " + e.getMessage());
            return null;
        }
    }
}
