/*
 * Sends a POST with no request body to a path built from the first execute argument, reads the
 * whole response as a string on the background thread, and hands it to the listener on the UI
 * thread in onPostExecute. Both timeouts come from the constructor, so the caller decides how long
 * a request may wait.
 */
package com.renrizo.ims.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.renrizo.ims.interfaces.AsyncTaskCompleteListener;
import com.renrizo.ims.utilities.Utility;
import com.selvedex.parivaar.utils.AppConstants;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class MasterDataAsyncTask extends AsyncTask<String, Void, String> {

    private AsyncTaskCompleteListener asyncTaskCompleteListener;

    private int connectionTimeout;
    private int socketTimeout;

    public MasterDataAsyncTask(AsyncTaskCompleteListener asyncTaskCompleteListener, int connectionTimeout, int socketTimeout) {
        this.asyncTaskCompleteListener = asyncTaskCompleteListener;
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection urlConnection = null;
        String result = null;
        try {
            // params[0] is a relative path appended to the fixed base and passed through
            // AppConstants.serverAddress before the URL is parsed.
            URL url = new URL(AppConstants.serverAddress("https://www.ticketdesk.example/" + params[0]));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectionTimeout);//obtained in milli seconds
            urlConnection.setReadTimeout(socketTimeout);
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            //Set header for specifying charset
            urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            Log.i("AsyncTask", "url :" + params[0]);
            // getInputStream sends the request and waits for the reply; on a network error or an
            // error status it throws, result stays null, and the listener receives null.
            result = Utility.convertStreamToString(urlConnection.getInputStream());
        } catch (ClientProtocolException ie) {
            Log.i("OTP", "ClientProtocolException = " + ie.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            urlConnection.disconnect();
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Runs on the UI thread for both success and failure, so the listener must handle a null
        // result.
        asyncTaskCompleteListener.onAsynComplete(result);
    }
}
