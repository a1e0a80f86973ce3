/*
 * Lists ticket records read from the local database and lets the user narrow the list to one
 * creation date. onCreate loads records through TicketInfoDAO into ticketNameList, which backs a
 * CustomAdapter. Tapping a row stores that ticket in Utility and opens TicketViewActivity, which
 * reads it back from there. Tapping the date icon opens a date picker capped at the current time.
 * The chosen date is formatted as month/day/year with zero-padded month and day, and records with
 * a matching createdDate replace the list contents in place.
 */
package com.renrizo.ims.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.renrizo.ims.R;
import com.renrizo.ims.adapters.CustomAdapter;
import com.renrizo.ims.daos.TicketInfoDAO;
import com.renrizo.ims.database.DBHandler;
import com.renrizo.ims.dtos.DTO;
import com.renrizo.ims.dtos.TicketInfoDTO;
import com.renrizo.ims.utilities.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TicketInfoActivity extends Activity {

    private CustomAdapter adapter;
    /**
     * Backs the adapter. onCreate replaces this initial empty list with the DAO result before the
     * adapter is built, and displayDateWiseTickets later refills that same instance.
     */
    private List<TicketInfoDTO> ticketNameList = new ArrayList<>();
    private List<DTO> ticketListData = new ArrayList<>();
    private ListView listView;
    public FirebaseAnalytics mFirebaseAnalytics;

    private int[] ticketImages = {R.drawable.ticket};
    static Context context;

    private ImageView ticketImageView, dateImagaeView;

    private Calendar calendar;
    /**
     * The date on which onCreate ran, captured once; it sets the date picker's initial selection.
     */
    private int year, month, day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tickets);

        // This class extends Activity directly instead of BaseActivity, so it obtains its own
        // analytics instance here before logging anything.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle params = new Bundle();
        params.putString("screen_name", "TicketInfoActivity");

        mFirebaseAnalytics.setCurrentScreen(this, "TicketInfoActivity", "TicketInfoActivity.class");
        //Event
        mFirebaseAnalytics.logEvent("PV_Tickets_Screen", params);


        listView = (ListView) findViewById(R.id.ims_ticket_list_item);
        ticketImageView = (ImageView) findViewById(R.id.ims_ticket_dateImageId);
        dateImagaeView = (ImageView) findViewById(R.id.ims_ticket_dateImageId);
        DBHandler dbHandler = DBHandler.getInstance(this);
        TicketInfoDAO ticketInfoDAO = TicketInfoDAO.getInstance();
        // The records are read before the adapter is created, and the adapter starts with whatever
        // this call returns.
        ticketNameList = ticketInfoDAO.getRecordsByView(dbHandler.getDBObject(0));

        adapter = new CustomAdapter(this, ticketImages, ticketNameList);
        listView.setAdapter(adapter);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                Bundle params = new Bundle();
                params.putString("screen_name", "Tickets_Raise_Ticket");

                mFirebaseAnalytics.setCurrentScreen(TicketInfoActivity.this, "Tickets_Raise_Ticket", "TicketInfoActivity.class");
                //Event
                mFirebaseAnalytics.logEvent("PV_Tickets_Screen", params);


                // position indexes ticketNameList directly, so it refers to the list as currently
                // shown, including after a date filter.
                TicketInfoDTO dto = ticketNameList.get(position);
                // Hands the ticket to TicketViewActivity through Utility instead of intent extras.
                // It must be set before startActivity because the next screen reads it in its
                // onCreate.
                Utility.setTicketInfoDto(dto);

                String getCreatedDate = dto.getCreatedDate();

                Log.i("Ticket Info", ""+getCreatedDate);

                Log.i("Ticket Info", "" + ticketNameList.get(position).toString());
                Intent intent = new Intent(TicketInfoActivity.this, TicketViewActivity.class);
                startActivity(intent);
            }
        });

        dateImagaeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 999 is the id that onCreateDialog matches. With managed dialogs the framework
                // builds the dialog on the first call for an id and reuses it afterward, so the
                // initial date is fixed at first creation.
                showDialog(999);
            }
        });


    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            // Opens on the date captured in onCreate and caps selection at the current time, so
            // future dates cannot be picked.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, myDateListener, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());

            return datePickerDialog;
        }
        // Any other id yields no dialog.
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            // picker months are zero-based
            showDate(selectedYear, selectedMonth + 1, selectedDay);
        }
    };

    /**
     * Expects a one-based month, which the listener supplies. Zero-pads month and day below 10, so
     * month 3 and day 7 give "03/07/" followed by the year.
     */
    private void showDate(int year, int month, int day) {
        String monthNum = "" + month;
        String dayNum = "" + day;
        if (month < 10) {
            monthNum = "0" + month;
        }
        if (day < 10) {
            dayNum = "0" + day;
        }

        String createdDate = monthNum + "/" + dayNum + "/" + year;
        displayDateWiseTickets(createdDate);
    }


    private void displayDateWiseTickets(String createdDate) {

        TicketInfoDAO ticketInfoDAO = TicketInfoDAO.getInstance();
        DBHandler dbHandler = DBHandler.getInstance(this);

        // Passes the column name and the formatted date string to the DAO, so the match depends on
        // stored createdDate values using the same text form.
        List<TicketInfoDTO> temp = ticketInfoDAO.getRecordByDateWise("createdDate", createdDate, dbHandler.getDBObject(0));

        if (temp != null && temp.size() > 0) {
            // Clears and refills the same list object instead of assigning a new one, so the
            // instance the adapter received stays current before notifyDataSetChanged.
            ticketNameList.clear();
            ticketNameList.addAll(temp);
            adapter.notifyDataSetChanged();
        } else {
            // A null or empty result still clears the list, so the screen shows no rows, not the
            // previous ones, alongside the toast.
            ticketNameList.clear();
            adapter.notifyDataSetChanged();
            Toast.makeText(this, "There is no tickets in this selected date", Toast.LENGTH_SHORT).show();
        }

    }


}
