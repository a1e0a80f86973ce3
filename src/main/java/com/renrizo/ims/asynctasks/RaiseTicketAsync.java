/*
 * Posts a JSON string given at construction to the full URL passed as the first execute argument,
 * using the Apache HTTP client, and delivers the response text to a success listener. A modal
 * progress dialog is shown in onPreExecute and dismissed in onPostExecute, so the user cannot
 * interact until the request finishes or fails; the context must be able to host a dialog.
 */
package com.renrizo.ims.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.renrizo.ims.R;
import com.renrizo.ims.interfaces.AsyncTaskSuccesListener;
import com.renrizo.ims.utilities.Utility;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class RaiseTicketAsync extends AsyncTask<String, Void, String> {
    String requestData;
    Context context;
    ProgressDialog dlg;

    private AsyncTaskSuccesListener asyncTaskSuccesListener;

    public RaiseTicketAsync(String requestData, Context context, AsyncTaskSuccesListener asyncTaskSuccesListener) {
        this.requestData = requestData;
        this.context = context;
        this.asyncTaskSuccesListener = asyncTaskSuccesListener;
    }

    protected void onPreExecute() {
        super.onPreExecute();
        dlg = new ProgressDialog(context);
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.setMessage(context.getResources().getString(R.string.progress_pleaseWait));
        dlg.show();
    }


    @Override
    protected String doInBackground(String... params) {

        String resultFromServer = null;
        HttpClient httpClient = null;
        try {
            BasicHttpParams httpParameters = new BasicHttpParams();
            // Timeouts are in milliseconds: 30 seconds to connect and 100 seconds without data
            // while reading before the request fails.
            HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
            HttpConnectionParams.setSoTimeout(httpParameters, 100000);
            httpClient = new DefaultHttpClient(httpParameters);

            // Unlike the other tasks, params[0] is used as the complete URL with no base
            // prepended.
            HttpPost httppost = new HttpPost(params[0]);

            Log.i("Raise Ticket Async", "Raise Ticket request data :" + requestData);
            // The body is encoded as UTF-8, the encoding expected for JSON.
            StringEntity entity = new StringEntity(requestData, "UTF-8");
            httppost.setEntity(entity);

            //Set Encoding in the header
            httppost.setHeader("Accept-Encoding", "identity");

            //Set header to server understand about the data type
            httppost.setHeader("Content-type", "application/json");

            // The response body is read fully into a string before the finally block shuts the
            // connection manager down, so the returned value does not depend on an open stream.
            HttpResponse response = httpClient.execute(httppost);
            InputStream is = response.getEntity().getContent();
            resultFromServer = Utility.convertStreamToString(is);
            return resultFromServer;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Every failure returns null rather than throwing, so the listener cannot tell an
            // encoding error from a network one.
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }

    }

    protected void onPostExecute(String result) {
        if (dlg != null) {
            dlg.dismiss();
        }

        asyncTaskSuccesListener.onSuccess(result);

    }

}
