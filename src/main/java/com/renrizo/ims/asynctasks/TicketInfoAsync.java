/*
 * Runs the ticket-list refresh in two phases: doInBackground reads the response body into one
 * string, and onPostExecute on the UI thread validates it, parses each array element into a
 * TicketInfoDTO, rewrites the stored table and navigates. The outcome depends on the string it
 * gets: null after an exception only logs, an empty string (any non-200 status) opens the screen
 * without touching stored data, and non-empty text goes through parsing. A modal progress dialog
 * covers the whole run.
 */
package com.renrizo.ims.asynctasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.renrizo.ims.R;
import com.renrizo.ims.activities.TicketInfoActivity;
import com.renrizo.ims.daos.TicketInfoDAO;
import com.renrizo.ims.database.DBHandler;
import com.renrizo.ims.dtos.TicketInfoDTO;
import com.renrizo.ims.utilities.Utility;
import com.selvedex.parivaar.utils.AppConstants;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the ticket list with a GET under the fixed base URL, replaces the stored tickets with
 * it, then opens TicketInfoActivity. The timeout fields are applied to the connection.
 */
public class TicketInfoAsync extends AsyncTask<String, Void, String> {

    Context context;
    ProgressDialog dlg;

    int connectionTimeout;
    int socketTimeout;

    public TicketInfoAsync(Context context, int connectionTimeout, int socketTimeout) {
        this.context = context;
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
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
        HttpURLConnection urlConnection = null;
        String resultString = null;

        try {
            StringBuilder result = new StringBuilder();
            URL url = new URL(AppConstants.serverAddress("https://www.ticketdesk.example/" + params[0]));
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectionTimeout);
            urlConnection.setReadTimeout(socketTimeout);

            // Any status other than 200 skips reading, so the builder stays empty and resultString
            // becomes an empty string rather than null; onPostExecute treats that as no new data.
            if (urlConnection.getResponseCode() == 200) {
                //we got success
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line;

                // readLine strips line terminators, so the joined text has no newlines; this is
                // harmless for JSON but merges the lines of any other body.
                while ((line = reader.readLine()) != null) {
                    //this loop will iterate for every single line and you will have to attach every line with the previous line
                    result.append(line);
                }
            }
            // Logged only after the response is read, so a failure in the connection or the read
            // skips this line.
            Log.i("AsyncTask", "url :" + params[0]);

            resultString = result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return resultString;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dlg != null) {
            dlg.dismiss();
        }
        if (result != null) {
            if (!result.isEmpty()) {
                // Text that is not JSON produces an alert and leaves the stored tickets unchanged.
                if (!Utility.isJSONValid(result)) {
                    Log.i("Result data from json", "result in not availd" + result);
                    Utility.showAlert(context, "", "It is not a valid Json");
                } else {
                    try {
                        // Replacing stored ticket info
                        List<TicketInfoDTO> tickets = new ArrayList<>();
                        // The body must be a JSON array; a top-level object makes the JSONArray
                        // constructor throw, which lands in the catch below with an alert.
                        JSONArray jsonarrayresp = new JSONArray(result);
                        for (int i = 0; i < jsonarrayresp.length(); i++) {
                            JSONObject jsonobjectresp = (JSONObject) jsonarrayresp.get(i);
                            TicketInfoDTO ticketInfoDTO = new TicketInfoDTO();
                            // optString returns an empty string for absent keys, so missing text
                            // fields are stored as empty rather than null.
                            ticketInfoDTO.setTicketNo(jsonobjectresp.optString("ticketNo"));
                            ticketInfoDTO.setIssueType(jsonobjectresp.optString("issueType"));
                            ticketInfoDTO.setCrop(jsonobjectresp.optString("crop"));
                            ticketInfoDTO.setDistrict(jsonobjectresp.optString("district"));
                            ticketInfoDTO.setPincode(jsonobjectresp.optString("pincode"));
                            ticketInfoDTO.setHybrid(jsonobjectresp.optString("hybrid"));
                            ticketInfoDTO.setName(jsonobjectresp.optString("name"));
                            ticketInfoDTO.setMobileNo(jsonobjectresp.optString("mobileNo"));
                            ticketInfoDTO.setLotNo(jsonobjectresp.optString("lotNo"));
                            ticketInfoDTO.setDamagePerc(jsonobjectresp.optString("damagePerc"));
                            ticketInfoDTO.setQty(jsonobjectresp.optString("qty"));
                            // A missing or non-numeric createdDate gives Long.parseLong an empty
                            // or invalid string, which throws NumberFormatException and aborts the
                            // whole batch into the catch. For example, a record with
                            // "createdDate":"abc" fails here and no ticket from the response is
                            // saved.
                            ticketInfoDTO.setCreatedDate(Utility.getDate(Long.parseLong(jsonobjectresp.optString("createdDate")), "MM/dd/yyyy"));
                            ticketInfoDTO.setStatus(jsonobjectresp.optString("status"));
                            ticketInfoDTO.setDescription(jsonobjectresp.optString("description"));
                            ticketInfoDTO.setComments(jsonobjectresp.optString("comments"));
                            ticketInfoDTO.setUpdatedDate(Utility.getDate(Long.parseLong(jsonobjectresp.optString("updatedDate")), "MM/dd/yyyy"));

                            tickets.add(ticketInfoDTO);
                        }
                        // Deletion happens only after every record has parsed, so a malformed
                        // record leaves the previous table intact.
                        TicketInfoDAO.getInstance().deleteTableData(DBHandler.getInstance(context).getDBObject(1));
                        for (TicketInfoDTO ticketInfoDTO : tickets) {
                            TicketInfoDAO.getInstance().insert(ticketInfoDTO, DBHandler.getInstance(context).getDBObject(1));
                        }
                        System.out.println("master Data : " + result);

                        Intent intent = new Intent(context, TicketInfoActivity.class);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Utility.showAlert(context, "", "Ticket data could not be read");
                    }
                }
            } else {
                // An empty body, including any non-200 reply, still opens the ticket screen
                // without changing the stored tickets.
                Intent intent = new Intent(context, TicketInfoActivity.class);
                context.startActivity(intent);
            }
        } else {
            // A null result comes only from an exception in doInBackground; the dialog is already
            // dismissed and the user stays on the current screen with no alert.
            Log.i("ERROR", "data null");
        }

    }
}
