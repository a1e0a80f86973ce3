/*
 * Shows a bar chart of sales volume per year, with tier and points text for one chosen year.
 * drawMyYearsChart reads the stored rows through CurrentYearDAO, builds bars with the nested
 * MPUtilYearComp helper, and fills the text views from the last row. Tapping a bar reloads the
 * rows and shows the year whose label matches. When a network is present, onCreateView asks for
 * the data. A code 100 response replaces the stored table and redraws, while codes 102 and 114
 * clear user data and return to the login screen.
 */
package com.selvedex.parivaar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.model.CurrentYearModel;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Acts as its own chart tap listener and as the callback for the API request made in onCreateView.
 */
public class YearCompar extends BaseFragment implements OnChartValueSelectedListener, CommonInterface {

    private BarChart chart;
    private TextView yearlyYearMemberShipTV, tierNameTV, volumeTV, yearBasepts, basePointsTV, yearBonusPts, bonusPointsTV, yearTotalPts;
    private TextView totalPointsTV;
    private LinearLayout contentsLL, noDataFoundLL;
    private TextView noDataFoundTV;

    /**
     * Replaced with a fresh DAO read by drawMyYearsChart and by each bar tap, so it reflects the
     * table at that moment.
     */
    List<CurrentYearModel> yearlyCompList = new ArrayList<>();

    /**
     * Holds the year labels; label i belongs to bar i, which lets a tapped bar's index be turned
     * back into its year.
     */
    ArrayList<String> xdataList;
    /**
     * Sent unchanged as the first argument of getCurrentYearChart; nothing in this class changes
     * it.
     */
    String all_years = "0";

    public YearCompar() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_yearly_comparision, container, false);

        //--------------------Firebase Analytics section starts here---------------------

        final Bundle params = new Bundle();
        // The user id and mobile number are logged with the screen event each time the view is
        // created.
        params.putString("User_Id", Utils.getUserId(mActivity));
        params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        params.putString("screen_name", "YearCompar");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "YearCompar", "YearCompar.class");
        mFirebaseAnalytics.logEvent("PV_Yearly_Comparision_Screen", params);

        //--------------------Firebase Analytics section Ends here-----------------------

        chart = (BarChart) v.findViewById(R.id.yrly_chart);
        yearlyYearMemberShipTV = (TextView) v.findViewById(R.id.yrly_yearMemberShipTier_tv);
        tierNameTV = (TextView) v.findViewById(R.id.yrly_membership_tier_tv);
        volumeTV = (TextView) v.findViewById(R.id.yrly_volume_tv);
        basePointsTV = (TextView) v.findViewById(R.id.yrly_base_points_tv);
        bonusPointsTV = (TextView) v.findViewById(R.id.yrly_bonus_points_tv);
        totalPointsTV = (TextView) v.findViewById(R.id.yrly_total_points_tv);
        yearBasepts = (TextView) v.findViewById(R.id.yrly_base_points_yearTV);
        yearBonusPts = (TextView) v.findViewById(R.id.yrly_bonus_points_yearTV);
        yearTotalPts = (TextView) v.findViewById(R.id.yrly_total_points_yearTV);
        contentsLL = (LinearLayout)v.findViewById(R.id.bottom_contents_ll);
        noDataFoundLL =(LinearLayout)v.findViewById(R.id.yrly_noDataLL);
        noDataFoundTV = (TextView)v.findViewById(R.id.yrly_noDataTV);

        // Must run after every findViewById above, since it sets visibility and text on those
        // views; it also loads yearlyCompList, whose emptiness is passed to the request below.
        drawMyYearsChart();

        // Registered after the chart has data, because the tap handler reads the x labels from
        // chart.getData().
        chart.setOnChartValueSelectedListener(this);

        // Online, the stored rows are refreshed with every year's, as AllYear does; the progress
        // dialog shows only when no row is stored.
        if (Utils.isNetworkConnection(mActivity))
            APIRequestHandler.getInstance().getCurrentYearChart(all_years, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, yearlyCompList.isEmpty());

        return v;
    }

    private void drawMyYearsChart() {

        yearlyCompList = CurrentYearDAO.getInstance().getYearlyComparison(DBHandler.getReadableDb(mActivity));
        // An empty table hides the detail section and shows the no-data layout; the chart is not
        // given data in that case.
        if (yearlyCompList.size() <= 0) { //implies no data

            contentsLL.setVisibility(View.GONE);
            noDataFoundLL.setVisibility(View.VISIBLE);

        } else {
            contentsLL.setVisibility(View.VISIBLE);
            noDataFoundLL.setVisibility(View.GONE);
            xdataList = new ArrayList<>();
            List<Float> ydataList = new ArrayList<>();
            BarData data;

            for (int i = 0; i < yearlyCompList.size(); i++) {
                CurrentYearModel item = yearlyCompList.get(i);

                xdataList.add(item.getYear());
                // A sales string that does not parse as a float throws NumberFormatException here
                // and stops the draw.
                ydataList.add(Float.valueOf(item.getPHISales()));
                // Overwritten on every pass, so after the loop it holds the last row's year, which
                // getDataSet then stores in the data set.
                MPUtilYearComp.currentColor = item.getYear();
            }

            // Pairs bar i with label i; for rows 2016 then 2017, bar 0 is labelled 2016 and bar 1
            // is labelled 2017.
            data = new BarData(xdataList, MPUtilYearComp.getDataSet(getActivity(), ydataList));

            MPUtilYearComp.drawChart(getActivity(), chart, data);

            //show last year's data
            CurrentYearModel item = yearlyCompList.get(yearlyCompList.size() - 1);
            // Uses the last row in the DAO's order, so with rows 2016 and 2017 the 2017 values are
            // shown until a bar is tapped.
            yearlyYearMemberShipTV.setText("Your " + item.getYear() + " Membership Tier is " + item.getMembershipTier());
            volumeTV.setText(item.getPHISales());
            yearBasepts.setText(item.getYear());
            basePointsTV.setText(item.getBasePoints());
            yearBonusPts.setText(item.getYear());
            bonusPointsTV.setText(item.getBonusPoints());
            yearTotalPts.setText(item.getYear());
            totalPointsTV.setText(item.getTotalPoints());
        }
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // Reads the rows again instead of using the cached list, so the text matches what is
        // stored now.
        yearlyCompList = CurrentYearDAO.getInstance().getYearlyComparison(DBHandler.getReadableDb(mActivity));
        // The entry's x index picks the year label; for example, tapping bar 1 of ["2016","2017"]
        // gives "2017".
        String month = ((BarData) chart.getData()).getXVals().get(e.getXIndex());

        for (int i = 0; i < yearlyCompList.size(); i++) {
            CurrentYearModel item = yearlyCompList.get(i);
            // Only the first row with that year is shown; if none matches, the text views keep
            // their current values.
            if (item.getYear().equals(month)) {

                yearlyYearMemberShipTV.setText("Your " + item.getYear() + " Membership Tier is " + item.getMembershipTier());
                volumeTV.setText(item.getPHISales());
                yearBasepts.setText(item.getYear());
                basePointsTV.setText(item.getBasePoints());
                yearBonusPts.setText(item.getYear());
                bonusPointsTV.setText(item.getBonusPoints());
                yearTotalPts.setText(item.getYear());
                totalPointsTV.setText(item.getTotalPoints());

                break;
            }
        }
    }

    /**
     * Clearing the selection leaves the last shown year's details in place.
     */
    @Override
    public void onNothingSelected() {
    }

    @Override
    public void onRequestFailure(RetrofitError error, String urlToHit){
        // Failures are handled entirely by BaseFragment.
        super.onRequestFailure(error, urlToHit);
    }

    @Override
    public void onRequestSuccess(Object object) {
        // Null responses and any other response type are ignored.
        if(object != null){
            if(object instanceof CurrentYearResponse){
                CurrentYearResponse objYearResp = (CurrentYearResponse) object;
                switch (objYearResp.getRespCd()) {
                    case 100:
                        String strData = objYearResp.getData();
                        if (Utils.isValidStr(strData)) {
                            // The data field is itself a JSON array string; malformed JSON makes
                            // Gson throw here, before the stored table is touched.
                            List<CurrentYearModel> lstCurrYears = new Gson().fromJson(strData, new TypeToken<List<CurrentYearModel>>() {
                            }.getType());
                            Log.e("GSONString", String.valueOf(lstCurrYears));

                            // The table is cleared before inserting, so afterwards it holds only
                            // this response's rows.
                            CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));
                            for (int i = 0; i < lstCurrYears.size(); i++) {
                                CurrentYearDAO.getInstance().insert(lstCurrYears.get(i), DBHandler.getWritableDb(mActivity));
                            }
                            // The redraw reads back the rows just inserted, and the listener is
                            // set again on the redrawn chart.
                            drawMyYearsChart();
                            chart.setOnChartValueSelectedListener(this);
                        } else {
                            // An empty data string leaves the stored rows and the chart as they
                            // were.
                            DialogManager.showToast(mActivity, "No Data for Current Year");
                        }
                        break;
                    case 102:
                    case 114:
                        // session is no longer valid: clear user data and return to login
                        mActivity.claerAllUserData(mActivity);
                        DialogManager.showToast(mActivity, Utils.isValidStr(objYearResp.getRespMsg()) ? objYearResp.getRespMsg() : getString(R.string.na));

                        Intent intent = new Intent(mActivity, LoginActivity.class);
                        // The current activity is finished before the login activity is started,
                        // so it is not left on the back stack.
                        mActivity.finish();
                        startActivity(intent);
                        break;
                    default:
                        // Uses the server message when present, otherwise a generic error string.
                        DialogManager.showToast(getContext(), Utils.isValidStr(objYearResp.getRespMsg()) ? objYearResp.getRespMsg() : getString(R.string.something_wrong));
                }
            }
        }
    }

    /**
     * Holds static chart settings shared by every call; currentColor and volumeLevel are static,
     * so a value set by one draw stays for the next.
     */
    private static class MPUtilYearComp {

        /**
         * One size for value labels and both axis label sets.
         */
        private static int textSize = 10;

        /**
         * A BarDataSet that also stores a volume level and a colour string, passed in at
         * construction.
         */
        public static class MyBarDataSetForYearComp extends BarDataSet {
            public MyBarDataSetForYearComp(List<BarEntry> yVals, String label, int volumeLevel, String currentColor) {
                super(yVals, label);
                this.volumeLevel = volumeLevel;
                this.currentColor = currentColor;

            }

            int volumeLevel;
            int currentYearColor;
            String currentColor;
        }

        public static int volumeLevel;
        static String currentColor;

        /**
         * Builds one data set holding one entry per value, using the list position as the x index;
         * [120.0, 95.5] becomes (120.0, 0) and (95.5, 1).
         */
        public static ArrayList<BarDataSet> getDataSet(Context context, List<Float> dataList) {
            ArrayList<BarDataSet> bardataset = new ArrayList<>();
            List<BarEntry> entries1 = new ArrayList<>();

            //add the volume values to chart entries list
            for (int i = 0; i < dataList.size(); i++) {
                BarEntry c1 = new BarEntry(dataList.get(i), i);
                entries1.add(c1);
            }

            // MPAndroidChart cycles through this colour list by entry index, so a seventh bar
            // would reuse the first colour.
            int[] bar_colors = {context.getResources().getColor(R.color.brown), context.getResources().getColor(R.color.pink), context.getResources().getColor(R.color.dark_blue),
                    context.getResources().getColor(R.color.sky_blue), context.getResources().getColor(R.color.green), context.getResources().getColor(R.color.dark_orange)};

            BarDataSet barDataSet1 = new MyBarDataSetForYearComp(entries1, "", volumeLevel, currentColor);
            barDataSet1.setColors(bar_colors);
            barDataSet1.setValueTextSize(textSize);

            // Bars take up 95% of each slot, leaving a 5% gap between neighbours.
            barDataSet1.setBarSpacePercent(5.0f);

            bardataset.add(barDataSet1);

            return bardataset;
        }

        /**
         * Styles the axes, attaches the data, and turns off the legend and double-tap zoom.
         */
        public static void drawChart(Context context, BarChart chart, BarData data) {

            XAxis xAxis = chart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
            xAxis.setDrawGridLines(false);
            xAxis.setTextSize(textSize);
            xAxis.setTextColor(context.getResources().getColor(android.R.color.black));

            chart.getAxisRight().setDrawAxisLine(false);
            chart.getAxisRight().setDrawGridLines(false);
            chart.getAxisRight().setDrawLabels(false);

            YAxis leftAxis = chart.getAxisLeft();
            leftAxis.setDrawGridLines(false);
            leftAxis.setTextSize(textSize);
            leftAxis.setTextColor(context.getResources().getColor(android.R.color.black));
            leftAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
            leftAxis.setAxisLineWidth(1f);
            // Both calls pin the left axis at zero so bar heights stay in proportion to volume.
            leftAxis.setAxisMinValue(0);
            leftAxis.setStartAtZero(true);

            // White value text is chosen to stand out against the coloured bars, since values are
            // drawn inside them.
            data.setValueTextColor(context.getResources().getColor(android.R.color.white));
            data.setValueTextSize(10);
            data.setDrawValues(true);

            // add data
            chart.setData(data);

            // set the description
            chart.setDescription("");

            chart.invalidate();

            chart.setHorizontalScrollBarEnabled(true);

            // hide the legend
            Legend l = chart.getLegend();
            l.setEnabled(false);

            chart.setDrawGridBackground(false);
            chart.setDoubleTapToZoomEnabled(false);

            chart.setDrawValueAboveBar(false);
        }
    }

}
