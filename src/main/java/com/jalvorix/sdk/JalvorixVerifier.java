/*
 * Builds the settings for a scan session and launches the scanner, either as BCActivity for a
 * result or as a BarcodeCaptureFragment placed in the host's layout. Constructors and setters put
 * values into moreExtras under keys read from string resources. createScanIntent copies those
 * values onto a fresh Intent, and the fragment paths pass that Intent's extras on as fragment
 * arguments. Setters must run before an initiate call, because each call copies the map as it
 * stands at that moment. The info and help intents live in static fields instead of the extras.
 */
package com.jalvorix.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalvorix.sdk.ViewController.BCActivity;
import com.jalvorix.sdk.ViewController.BarcodeCaptureFragment;
import com.jalvorix.sdk.ViewController.SwitchFragmentInterface;

import java.util.HashMap;
import java.util.Map;

public class JalvorixVerifier {

    /**
     * Passed to startActivityForResult, so the host's onActivityResult gets this code together
     * with result code 100, which BCActivity sets.
     */
    public static final int REQUEST_CODE = 56335;
    public static final String JALVORIX_FRAGMENT_TAG = "uniqo_fragment";

    /**
     * Static, so whichever instance called setInfoButtonEvent or setHelpButtonEvent last decides
     * the value every reader sees.
     */
    public static Intent infoActivity;
    public static Intent helpActivity;

    private final AppCompatActivity activity;
    /**
     * A second put with the same key replaces the earlier value, and HashMap iteration means the
     * extras are attached in no fixed order.
     */
    private final Map<String, Object> moreExtras = new HashMap<>(3);


    public JalvorixVerifier(AppCompatActivity activity) {
        this.activity = activity;
    }

    public JalvorixVerifier(AppCompatActivity activity, int hUQLApi, String env) {
        this.activity = activity;
        addExtra(activity.getResources().getString(R.string.var8), hUQLApi);
        addExtra(activity.getResources().getString(R.string.var9), env);
    }

    public JalvorixVerifier(AppCompatActivity activity, String paramOne, String paramTwo, String paramThree, String paramFour, int hUQLApi, String env) {
        this.activity = activity;
        addExtra(activity.getResources().getString(R.string.var2), paramOne);
        addExtra(activity.getResources().getString(R.string.var3), paramTwo);
        addExtra(activity.getResources().getString(R.string.var4), paramThree);
        addExtra(activity.getResources().getString(R.string.var14), paramFour);
        addExtra(activity.getResources().getString(R.string.var8), hUQLApi);
        addExtra(activity.getResources().getString(R.string.var9), env);
    }


    private JalvorixVerifier addExtra(String name, Object value) {
        moreExtras.put(name, value);
        return this;
    }


    // Copies the collected extras into the intent; unknown types are passed as their string form.
    private void attachMoreExtras(Intent intent) {
        for (Map.Entry<String, Object> entry : moreExtras.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Typed branches keep each value's own extra type so it can be read back with the
            // matching getter; a null passed to setToolbarVisibility falls through to the last
            // branch and becomes a null String extra.
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (value instanceof Boolean) {
                intent.putExtra(key, (Boolean) value);
            } else if (value instanceof Double) {
                intent.putExtra(key, (Double) value);
            } else if (value instanceof Float) {
                intent.putExtra(key, (Float) value);
            } else if (value instanceof Bundle) {
                intent.putExtra(key, (Bundle) value);
            } else {
                intent.putExtra(key, value == null ? null : value.toString());
            }
        }
    }


    private Intent createScanIntent() {
        Intent intent = new Intent(activity, BCActivity.class);
        // With CLEAR_TOP, if a BCActivity is already in the task, the activities above it are
        // removed before it receives the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        attachMoreExtras(intent);
        return intent;
    }

    /**
     * Returns the map itself, not a copy, so changes made by the caller show up in later scan
     * intents.
     */
    public Map<String, ?> getMoreExtras() {
        return moreExtras;
    }


    public void initiateScanActivity() {
        activity.startActivityForResult(createScanIntent(), REQUEST_CODE);
    }


    /**
     * The fragment is built but not attached, so the caller must add it to a container. With an
     * empty map no extra is put, getExtras returns null, and the fragment gets null arguments.
     */
    public Fragment initiateScanFragment(SwitchFragmentInterface listener) {
        Fragment fragment = BarcodeCaptureFragment.newInstance(listener);
        Intent intent = createScanIntent();
        fragment.setArguments(intent.getExtras());
        return fragment;
    }


    public void initiateScanFragment(SwitchFragmentInterface listener, int resourceId) {
        Fragment fragment = BarcodeCaptureFragment.newInstance(listener);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        Intent intent = createScanIntent();
        fragment.setArguments(intent.getExtras());
        // The back stack entry lets back pop the scanner and restore what resourceId showed
        // before. commit is asynchronous, so the fragment is not yet attached when this method
        // returns.
        transaction.addToBackStack(JALVORIX_FRAGMENT_TAG);
        transaction.replace(resourceId, fragment);
        transaction.commit();
    }

    /**
     * Reads the given intent's extras rather than moreExtras, so a verifier built with only an
     * activity is enough, as BCActivity uses it.
     */
    public void intermediateFragment(SwitchFragmentInterface listener, Intent intent, int resourceId) {
        Fragment fragment = BarcodeCaptureFragment.newInstance(listener);
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        fragment.setArguments(intent.getExtras());
        // When hosted by BCActivity the fragment is not added to the back stack
        if (!intent.getBooleanExtra("isActivity", false)) {
            // Leaving this out for BCActivity means back finishes the activity instead of first
            // popping to an empty container.
            transaction.addToBackStack(JALVORIX_FRAGMENT_TAG);
        }
        transaction.replace(resourceId, fragment);
        transaction.commit();
    }

    /**
     * Writes key var10, not the var8 key the constructors fill, so both entries can exist at once;
     * setEnv (var12) stands the same way against var9.
     */
    public void setHUQL(int hUQLApi) {
        addExtra(activity.getResources().getString(R.string.var10), hUQLApi);
    }

    public void setEnv(String env) {
        addExtra(activity.getResources().getString(R.string.var12), env);
    }

    public void setInfoButtonEvent(Intent intent) {
        infoActivity = intent;
    }

    public void setHelpButtonEvent(Intent intent) {
        helpActivity = intent;
    }

    public void setResultFragment(String fragment) {
        addExtra(activity.getResources().getString(R.string.var11), fragment);
    }

    public void setToolbarVisibility(Boolean isVisible) {
        addExtra(activity.getResources().getString(R.string.var13), isVisible);
    }

}
