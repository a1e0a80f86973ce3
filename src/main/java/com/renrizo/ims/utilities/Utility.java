/*
 * Static helpers shared across screens: a connectivity check, alert and progress dialogs, reading
 * a stream into a string, JSON shape checks, date formatting, a persisted device id and a single
 * shared ticket holder. The progress dialog and the ticket holder live in static fields, so each
 * process has one of each. hideProgressDialog acts only after showProgressDialog has created a
 * dialog. getTicketInfoDto returns null until setTicketInfoDto has been called.
 */
package com.renrizo.ims.utilities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import com.renrizo.ims.R;
import com.renrizo.ims.dtos.TicketInfoDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility {
    /**
     * Tracks one progress dialog at a time; each show replaces this reference.
     */
    private static ProgressDialog dialog;

    static TicketInfoDTO ticketInfoDto;
    /**
     * Returns true when any listed network with type name WIFI or MOBILE, matched without regard
     * to case, reports connected. Any exception is logged and the method returns false.
     */
    static public boolean networkAvailability(Context context) {
        boolean flag = false, wifi = false, Conntwork = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo info[] = cm.getAllNetworkInfo();
            for (NetworkInfo ni : info) {
                if ((ni.getTypeName().equalsIgnoreCase("WIFI"))
                        && ni.isConnected())
                    wifi = true;
                if ((ni.getTypeName().equalsIgnoreCase("MOBILE"))
                        && ni.isConnected())
                    Conntwork = true;
            }
            if (wifi || Conntwork)
                flag = true;
        } catch (Exception e) {
            Log.i("networkAvailability : ", e.toString());
        }
        return flag;
    }

    public static void showAlert(Context context, String title, String msg) {

        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() > 0)
            alert.setTitle(title);
        alert.setMessage(msg);
        // The OK listener does nothing, so tapping the button only closes the dialog.
        alert.setPositiveButton(context.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                    }
                });
        alert.create().show();
    }

    /**
     * Reads the stream line by line using the platform default charset and joins the lines with no
     * separator, so line breaks are lost: lines "a" and "b" yield "ab".
     */
    static public String convertStreamToString(InputStream is) throws IOException, Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            throw e;
        }
        reader.close();
        // Prints the whole text to standard output before returning it.
        System.out.println("String from Server===" + sb.toString());
        return sb.toString();
    }

    /**
     * True if the text parses as a JSON object or, failing that, as a JSON array; isJSONValid
     * below runs the identical check.
     */
    public static boolean isValidJSON(final String json) {
        try {
            JSONObject o=null;
            o =new JSONObject(json);
        } catch (JSONException e) {
            try {
                JSONArray jar = new JSONArray(json);
            } catch(JSONException ex) {
                return false;
            }
        }
        return true;
    }
    static public void showProgressDialog(Context context) {
        // Dismisses a dialog that is still showing before creating a new one, so repeated calls
        // leave a single visible dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        // Back presses and outside touches can't close it, so it stays open until
        // hideProgressDialog dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage(context.getResources().getString(R.string.progress_pleaseWait));
        dialog.show();
    }
    /**
     * Does nothing if no dialog was ever created; the reference is kept after dismissal.
     */
    static public void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    /**
     * Stores the id under the key deviceId in a private preferences file also named deviceId;
     * commit writes synchronously.
     */
    public static void setDeviceId(String gcmId, Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceId",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceId", gcmId);
        editor.commit();
    }
    public static String getDeviceId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("deviceId",
                Context.MODE_PRIVATE);
        String deviceId = sharedPreferences.getString("deviceId", null);
        // On the first call nothing is stored, so the secure-settings ANDROID_ID is read and
        // saved; later calls return the saved value.
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            setDeviceId(deviceId, context);
        }
        return deviceId;
    }

    /**
     * Formats the current local time using the given SimpleDateFormat pattern.
     */
    static public String getCurrentDateAndTime(String format) {
        Calendar c = Calendar.getInstance();
        String dateFormat = format;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String modifiedDate = sdf.format(c.getTime());
        return modifiedDate;
    }
    static public String getCurrentformatedDate() {
        Calendar c = Calendar.getInstance();
        // A four-digit year, then a two-digit month and day, joined by hyphens.
        String dateFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String modifiedDate = sdf.format(c.getTime());
        return modifiedDate;
    }
    public static boolean isJSONValid(final String json) {
        try {
            JSONObject o=null;
            o =new JSONObject(json);
        } catch (JSONException e) {
            try {
                JSONArray jar = new JSONArray(json);
            } catch(JSONException ex) {
                return false;
            }
        }
        return true;
    }

    /**
     * milliSeconds counts from the epoch and is rendered in the default time zone.
     */
    static public String getDate(long milliSeconds, String dateFormat) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

        // Create a calendar object that will convert the date and time value in milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Holds a single ticket for the whole process; each set overwrites the one before.
     */
    public static void setTicketInfoDto(TicketInfoDTO ticketInfoDto) {
        Utility.ticketInfoDto = ticketInfoDto;
    }

    public static TicketInfoDTO getTicketInfoDto() {
        return ticketInfoDto;
    }

    /**
     * True only for non-null text with at least one non-whitespace character: "  " gives false, "
     * a " gives true.
     */
    public static boolean isValidStr(String str){
            return str!=null && !str.trim().isEmpty();
    }

}
