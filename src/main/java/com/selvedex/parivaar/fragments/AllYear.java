/*
 * Shows per-year membership summaries in a list. Each row has a bar chart of the volume planner
 * tiers, with the member's tier bar highlighted. When the local table already has data,
 * onCreateView shows the cached rows at once and refreshes from the server if online; otherwise it
 * requests the data with the final flag true, or toasts that there is no internet.
 * onRequestSuccess replaces the cached table with the server's JSON list, then getAllYearData
 * reloads this calendar year's rows and sets a new adapter. Each getView writes MPUtilAllYear's
 * static tier and year before building that row's chart.
 */
package com.selvedex.parivaar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.model.CurrentYearModel;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.model.VolumePlannerModel;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

public class AllYear extends BaseFragment implements CommonInterface {

    ListView lv;
    Context context;
    View rootView;
    /**
     * This is the year argument sent with every chart request.
     */
    String all_years = "0";
    /**
     * These rows back the adapter; getAllYearData clears and refills the list in place.
     */
    ArrayList<CurrentYearModel> listYear = new ArrayList<CurrentYearModel>();
    private LinearLayout noDataLL;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public AllYear() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_all_year, container, false);
        Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        bundle.putString("screen_name", "AllYear");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "AllYear", "AllYear.class");
        mFirebaseAnalytics.logEvent("PV_All_Years_Screen", bundle);
        context = getActivity();
        lv = (ListView) rootView.findViewById(R.id.chart_listView);
        noDataLL = (LinearLayout) rootView.findViewById(R.id.ay_noDataLL);

        // This holds a row count, not a cursor; any positive value means cached data exists.
        int cursor = CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity));
        if (cursor > 0) {
            getAllYearData();
            // When offline with a cache, only the cached rows are shown and no message appears.
            if (Utils.isNetworkConnection(mActivity))
                APIRequestHandler.getInstance().getCurrentYearChart(all_years, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, false);
        } else {
            if (Utils.isNetworkConnection(mActivity))
                APIRequestHandler.getInstance().getCurrentYearChart(all_years, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, true);
            else
                DialogManager.showToast(context, getString(R.string.no_internet));
        }
        return rootView;
    }

    /**
     * Chart helpers that share static state. volumeLevel and currentColor are set by getView just
     * before getDataSet reads them into a new data set. Every row must set both first, or it
     * inherits the previous row's values.
     */
    private static class MPUtilAllYear {
        private static int textSize = 10;
        public static int volumeLevel;
        static String currentColor;

        public static class MyBarDataSetForAllYear extends BarDataSet {
            int currentYearColor, volumeLevel;
            String currentColor;

            public MyBarDataSetForAllYear(List<BarEntry> yVals, String label, int volumeLevel, String currentColor) {
                super(yVals, label);
                this.volumeLevel = volumeLevel;
                this.currentColor = currentColor;
            }

            /**
             * Colors a bar by its value, not its position. The entry at this x index is truncated
             * to int and compared with volumeLevel. Matching bars get a year-specific color from
             * the list set by setColors; all others get index 5. For example, year "2015" with a
             * tier volume of 4000 colors the 4000 bar with index 2, dark_blue in getDataSet's
             * array. Two tiers with equal volume would both be highlighted. currentColor must be
             * numeric, because it is parsed on every call.
             */
            @Override
            public int getColor(int index) {
                int val = (int) getEntryForXIndex(index).getVal();
                currentYearColor = Integer.parseInt(currentColor);

                // The bar matching the member's tier gets the year's color, the others orange
                if (val == volumeLevel) {
                    if (currentColor.equals("2018")) {
                        return mColors.get(4);
                    } else if (currentColor.equals("2017")) {
                        return mColors.get(4);
                    } else if (currentColor.equals("2016")) {
                        return mColors.get(3);
                    } else if (currentColor.equals("2015")) {
                        return mColors.get(2);
                    } else if (currentColor.equals("2014")) {
                        return mColors.get(1);
                    } else if (currentColor.equals("2013")) {
                        return mColors.get(0);
                    } else
                        return mColors.get(4);

                } else {
                    return mColors.get(5); // orange
                }
            }
        }

        /**
         * The left axis is fixed at 0 to 8000 whatever the data.
         */
        public static void drawChart(Context context, BarChart b, BarData barData) {

            XAxis xAxis = b.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawLabels(true);
            xAxis.setDrawAxisLine(true);
            xAxis.setAxisLineWidth(2f);
            xAxis.setAxisLineColor(context.getResources().getColor(android.R.color.black));
            xAxis.setDrawGridLines(false);
            xAxis.setTextSize(textSize);
            xAxis.setTextColor(context.getResources().getColor(android.R.color.black));
            YAxis axisRight = b.getAxisRight();
            axisRight.setDrawAxisLine(false);
            axisRight.setDrawGridLines(false);
            axisRight.setDrawLabels(false);
            YAxis axisLeft = b.getAxisLeft();
            axisLeft.setDrawGridLines(false);
            axisLeft.setTextSize(textSize);
            axisLeft.setTextColor(context.getResources().getColor(android.R.color.black));
            axisLeft.setAxisLineColor(context.getResources().getColor(android.R.color.black));
            axisLeft.setAxisLineWidth(1.0f);
            axisLeft.setAxisMaxValue(8000);
            axisLeft.setAxisMinValue(0);
            axisLeft.setStartAtZero(true);

            barData.setValueTextColor(context.getResources().getColor(android.R.color.black));
            barData.setValueTextSize(10);

            barData.setDrawValues(false);

            // invalidate only schedules a redraw, so the settings that follow it still apply to
            // that draw.
            b.setData(barData);/* set the data and list of labels into chart */
            b.setDescription("");
            b.invalidate();
            b.setHorizontalScrollBarEnabled(true);
            b.getLegend().setEnabled(false);
            b.setDrawGridBackground(false);
            b.setDoubleTapToZoomEnabled(false);

        }

        /**
         * Builds one data set in which bar i sits at x index i with value list.get(i). The color
         * array order fixes the indices that getColor uses: 0 brown through 4 green, and 5
         * dark_orange for non-matching bars.
         */
        public static ArrayList<BarDataSet> getDataSet(Context context, List<Float> list) {

            ArrayList<BarDataSet> dataSets = null;
            ArrayList<BarEntry> valueSet1 = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                valueSet1.add(new BarEntry(list.get(i), i));
            }
            int intClrArray[] = {context.getResources().getColor(R.color.brown),
                    context.getResources().getColor(R.color.pink),
                    context.getResources().getColor(R.color.dark_blue),
                    context.getResources().getColor(R.color.sky_blue),
                    context.getResources().getColor(R.color.green),
                    context.getResources().getColor(R.color.dark_orange)};
            // Reads the static volumeLevel and currentColor at this moment, so the caller must set
            // them beforehand.
            BarDataSet barDataSet1 = new MyBarDataSetForAllYear(valueSet1, "", volumeLevel, currentColor);
            barDataSet1.setColors(intClrArray);
            barDataSet1.setValueTextSize(textSize);
            barDataSet1.setBarSpacePercent(5f);
            dataSets = new ArrayList<>();
            dataSets.add(barDataSet1);
            return dataSets;
        }
    }

    /**
     * Adapter over listYear. Each row rebuilds its chart from the volume planner table on every
     * getView.
     */
    private class ChartDataAdapter extends BaseAdapter {
        private TextView xLabelCodeTV, xLabelAbbrTV;
        ArrayList<VolumePlannerModel> list = new ArrayList<>();

        @Override
        public int getCount() {
            return listYear.size();
        }

        @Override
        public Object getItem(int position) {
            return listYear.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View row = convertView;
            if (row == null) {
                holder = new ViewHolder();
                // With a null parent, the layout_* attributes on the XML root are not applied.
                row = LayoutInflater.from(getContext()).inflate(
                        R.layout.list_item_barchart, null);
                holder.chart = (BarChart) row.findViewById(R.id.ay_item_chart);
                holder.yearTV = (TextView) row.findViewById(R.id.ay_item_year_tv);
                holder.tierNameTV = (TextView) row.findViewById(R.id.ay_item_membership_tier_tv);
                holder.volumeTV = (TextView) row.findViewById(R.id.ay_item_volume_tv);
                holder.basePointsTV = (TextView) row.findViewById(R.id.ay_item_base_points_tv);
                holder.bonusPointsTV = (TextView) row.findViewById(R.id.ay_item_bonus_points_tv);
                holder.totalPointsTV = (TextView) row.findViewById(R.id.ay_item_total_points_tv);
                holder.xLablesLL = (LinearLayout) row.findViewById(R.id.ay_xAxisLables_LL);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }
            CurrentYearModel model = listYear.get(position);
            holder.yearTV.setText(model.getYear() + " " + "©Acme CopyRighted Content");
            holder.tierNameTV.setText(" " + model.getMembershipTier());
            holder.volumeTV.setText(model.getPHISales());
            holder.basePointsTV.setText(model.getBasePoints());
            holder.bonusPointsTV.setText(model.getBonusPoints());
            holder.totalPointsTV.setText(model.getTotalPoints());

            String year = model.getYear();

            // The planner table is queried again for every row that is bound.
            List<DTO> list_vp = VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(mActivity));
            list.clear();
            for (DTO dto : list_vp) {
                list.add((VolumePlannerModel) dto);
            }
            List<Float> volPlanList = new ArrayList<Float>();
            ArrayList<String> yAxisLabelsList = new ArrayList<String>();
            holder.xLablesLL.removeAllViews();
            // Reset so the previous row's tier does not carry over; no parsed volume can equal
            // MIN_VALUE.
            MPUtilAllYear.volumeLevel = Integer.MIN_VALUE;
            // Records are walked in reverse, so records [A, B, C] become bars C, B, A. The x-label
            // views are added in the same loop, so they line up with the bars.
            for (int i = list_vp.size() - 1; i >= 0; i--) {
                VolumePlannerModel volumePlannerModel = (VolumePlannerModel) list_vp.get(i);
                volPlanList.add(Float.valueOf(volumePlannerModel.getVolumePerKG()));
                yAxisLabelsList.add(volumePlannerModel.getTireCode());
                // The volume must be an integer string here, although Float.valueOf above would
                // also accept decimals.
                int volPerkg = Integer.parseInt(volumePlannerModel.getVolumePerKG());
                // Tier names are compared ignoring case. If no tier matches, volumeLevel keeps
                // the value set before this loop, so no bar is highlighted.
                if (volumePlannerModel.getTire().equalsIgnoreCase(model.getMembershipTier())) {
                    MPUtilAllYear.volumeLevel = volPerkg;
                }

                LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                LinearLayout v = (LinearLayout) inflater.inflate(R.layout.x_axis_labels, null);
                xLabelCodeTV = (TextView) v.findViewById(R.id.xLabelCodeTV);
                xLabelAbbrTV = (TextView) v.findViewById(R.id.xLabelAbbreTV);
                xLabelCodeTV.setText(volumePlannerModel.getTireCode());
                xLabelAbbrTV.setText(volumePlannerModel.getTire());
                holder.xLablesLL.addView(v);
            }
            // The row's year selects the highlight color in getColor.
            MPUtilAllYear.currentColor = year;
            Log.e("ColoredBar", year);
            // Tier codes become the chart's x labels, in the same reversed order as the values.
            BarData data = new BarData(yAxisLabelsList, MPUtilAllYear.getDataSet(getActivity(), volPlanList));
            MPUtilAllYear.drawChart(getActivity(), holder.chart, data);
            return row;
        }

        private class ViewHolder {
            BarChart chart;
            TextView yearTV, tierNameTV, volumeTV, basePointsTV,
                    bonusPointsTV, totalPointsTV;
            LinearLayout xLablesLL;
        }
    }

    @Override
    public void onRequestSuccess(Object data) {

        // Any other response type is ignored.
        if (data != null && data instanceof CurrentYearResponse) {
            CurrentYearResponse response = (CurrentYearResponse) data;
            if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                String JSONdata = response.getData();
                if (Utils.isValidStr(JSONdata)) {// success
                    Gson gson = new Gson();
                    List<CurrentYearModel> list = gson.fromJson(JSONdata, new TypeToken<List<CurrentYearModel>>() {
                    }.getType());
                    Log.e("GSONString", String.valueOf(list));
                    // The cache is replaced wholesale: all rows are deleted, then each parsed
                    // model is inserted.
                    CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));
                    for (int i = 0; i < list.size(); i++) {
                        CurrentYearDAO.getInstance().insert(list.get(i), DBHandler.getWritableDb(mActivity));
                    }

                    getAllYearData();
                } else {// response data is empty
                    // Cached rows are still shown after the toast.
                    DialogManager.showToast(mActivity, "No Data for Current Year");
                    getAllYearData();
                }
            } else if (response.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || response.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                mActivity.claerAllUserData(mActivity);
                String message = Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.na);
                DialogManager.showToast(mActivity, message);
                Intent intent = new Intent(mActivity, LoginActivity.class);
                mActivity.finish();
                startActivity(intent);
            } else {// enter else if whenever need to handle other cases
                String message = Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong);
                DialogManager.showToast(getContext(), message);
                // For other response codes, a fallback message is shown and then the cached rows
                // are displayed.
                getAllYearData();
            }
        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String message) {
        // Failure handling is left to BaseFragment; the cached rows are not reloaded here.
        super.onRequestFailure(error, message);
    }

    /**
     * Loads only records for the current calendar year from Calendar. An empty result shows the
     * no-data layout; otherwise a fresh adapter is set on the list.
     */
    private void getAllYearData() {
        List<DTO> list_vp = CurrentYearDAO.getInstance().getRecords(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), DBHandler.getReadableDb(mActivity));
        listYear.clear();
        for (DTO dto : list_vp) {
            listYear.add((CurrentYearModel) dto);
        }
        if (list_vp.size() <= 0) {
            noDataLL.setVisibility(View.VISIBLE);
            lv.setVisibility(View.GONE);
        } else {
            noDataLL.setVisibility(View.GONE);
            lv.setVisibility(View.VISIBLE);
            ChartDataAdapter adapter = new ChartDataAdapter();
            lv.setAdapter(adapter);
        }
    }
}
