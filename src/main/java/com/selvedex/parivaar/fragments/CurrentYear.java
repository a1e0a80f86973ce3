/*
 * Shows the user's membership summary for the current year, covering tier, volume and base, bonus
 * and total points. It also draws a bar chart of the volume for each tier, with a custom row of
 * x-axis labels. Year rows are cached in CurrentYearDAO: the view shows cached rows first and then
 * requests fresh ones, or requests in the foreground when nothing is stored. getDBData is the
 * single path from the database to the screen. onRequestSuccess replaces the year's rows and then
 * calls it. The refresh button sends the stored last-modified time for the year to a separate
 * refresh request.
 */
package com.selvedex.parivaar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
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
import com.selvedex.parivaar.utils.MPUtil;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

public class CurrentYear extends BaseFragment implements View.OnClickListener, CommonInterface {

    /**
     * Volume planner rows behind the chart. getDBData clears and refills this list.
     */
    ArrayList<VolumePlannerModel> list = new ArrayList<>();
    private BarChart chart;

    private TextView tierNameTV, volumeTV, basePointsTV, bonusPointsTV, totalPointsTV;
    String year;
    /**
     * Rows for the fragment's year, cleared and refilled by getDBData.
     */
    ArrayList<CurrentYearModel> listYear = new ArrayList<>();

    /**
     * Starts as an empty model. getDBData then overwrites it with each row it walks, so it ends as
     * the last row read.
     */
    CurrentYearModel currentYearModel;
    private LinearLayout xLabelsLL;

    Context context;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        year = String.valueOf(currentYear);
        currentYearModel = new CurrentYearModel();
        // Kept from creation time and used as the context for no-internet toasts.
        context = getActivity();

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_current_year, container, false);
        final Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        bundle.putString("screen_name", "Home_Page");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "Home_Page", "CurrentYear.class");
        mFirebaseAnalytics.logEvent("PV_Current_Year_Screen", bundle);
        //chart
        chart = (BarChart) view.findViewById(R.id.cy_chart);

        tierNameTV = view.findViewById(R.id.cy_membership_tier_tv);
        volumeTV = view.findViewById(R.id.cy_volume_tv);
        basePointsTV = view.findViewById(R.id.cy_base_points_tv);
        bonusPointsTV = view.findViewById(R.id.cy_bonus_points_tv);
        totalPointsTV = view.findViewById(R.id.cy_total_points_tv);

        ImageView refreshIV;
        refreshIV = view.findViewById(R.id.cy_chart_referesh);
        xLabelsLL = view.findViewById(R.id.cy_xAxisLables_LL);

        // The refresh icon is made visible and wired to onClick in this fragment.
        refreshIV.setVisibility(View.VISIBLE);
        refreshIV.setOnClickListener(this);

        if (CurrentYearDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity)) > 0) {
            //load from DB
            getDBData();
            if (Utils.isNetworkConnection(mActivity)) {
                // The last argument is false because cached values are already on screen. When
                // nothing is cached, the request below passes true.
                APIRequestHandler.getInstance().getCurrentYearChart(year, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, false);
            }

        } else {
            //No Offline Data
            if (Utils.isNetworkConnection(mActivity)) {
                APIRequestHandler.getInstance().getCurrentYearChart(year, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, this, true);
            } else {
                DialogManager.showToast(context, getString(R.string.no_internet));
            }

        }
        return view;
    }

    @Override
    public void onRequestFailure(RetrofitError retrofitError, String errorMessage) {
        super.onRequestFailure(retrofitError, errorMessage);
    }

    @Override
    public void onRequestSuccess(Object response) {
        // Unlike a plain type check, this also returns while the fragment is detached, before any
        // view or resource is touched.
        if (response == null || !isAdded() || !(response instanceof CurrentYearResponse))
            return;

        final CurrentYearResponse currentYearResponse = (CurrentYearResponse) response;
        if (currentYearResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {

            String str = currentYearResponse.getData();
            if (Utils.isValidStr(str)) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<CurrentYearModel>>() {
                }.getType();
                List<CurrentYearModel> listData = gson.fromJson(str, type);

                // A model carrying only the year is passed to delete before the new rows are
                // inserted. getDBData then re-reads the rows for that year.
                CurrentYearModel deleteModel = new CurrentYearModel();
                deleteModel.setYear(year);
                CurrentYearDAO.getInstance().delete(deleteModel, DBHandler.getWritableDb(mActivity));

                for (int i = 0; i < listData.size(); i++) {
                    CurrentYearDAO.getInstance().insert(listData.get(i), DBHandler.getWritableDb(mActivity));
                }

                getDBData();

            } else {
                // An empty payload leaves the cached rows and the displayed values unchanged.
                DialogManager.showToast(mActivity, "No Data for Current Year");
            }
        } else if (currentYearResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || currentYearResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
            // For an invalid or inactive user, stored user data is cleared and the server message
            // or a fallback is shown. The activity is then finished and the login screen is
            // started.
            mActivity.claerAllUserData(mActivity);
            DialogManager.showToast(mActivity, Utils.isValidStr(currentYearResponse.getRespMsg()) ? currentYearResponse.getRespMsg() : getString(R.string.na));
            Intent i = new Intent(mActivity, LoginActivity.class);
            mActivity.finish();
            startActivity(i);
        } else {
            // Any other response code shows the server message, or a generic error text when that
            // message is invalid.
            DialogManager.showToast(getContext(), Utils.isValidStr(currentYearResponse.getRespMsg()) ? currentYearResponse.getRespMsg() : getString(R.string.something_wrong));
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // A refresh runs only when online, and it logs its own analytics event. The year is
            // computed again at click time instead of reading the year field.
            case R.id.cy_chart_referesh: {
                if (Utils.isNetworkConnection(mActivity)) {
                    final Bundle bundle = new Bundle();
                    bundle.putString("User_Id", Utils.getUserId(mActivity));
                    bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                    bundle.putString("screen_name", "Home_Page");
                    mFirebaseAnalytics.setCurrentScreen(mActivity, "Home_Page", "CurrentYear.class");
                    mFirebaseAnalytics.logEvent("Current_Year_Refresh", bundle);

                    int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                    final String currentYear_int = String.valueOf(currentYear);
                    // The last-modified value stored for that year is sent so the request can
                    // refer to the cached data.
                    final String lastModifyTime = CurrentYearDAO.getInstance().getLastModifiedDate(currentYear_int, DBHandler.getReadableDb(mActivity));
                    final String mobile = Utils.getUserMobile(mActivity);
                    final String authKey = Utils.getUserId(mActivity);

                    APIRequestHandler.getInstance().refreshCurrentYear(lastModifyTime, mobile, authKey, mActivity, this, true);

                } else {
                    DialogManager.showToast(context, getString(R.string.no_internet));
                }
                break;
            }

        }
    }


    private void getDBData() {

        // Rows are fetched for the fragment's year, and each row's year is checked again below.
        // Only a matching row updates the views and chart.
        List<DTO> listydata = CurrentYearDAO.getInstance().getRecords(year, DBHandler.getReadableDb(mActivity));
        listYear.clear();
        for (DTO subData : listydata) {
            listYear.add((CurrentYearModel) subData);
        }

        // Every matching row overwrites the text views and rebuilds the chart, so with several
        // matching rows the last one is what stays shown.
        for (int i = 0; i < listydata.size(); i++) {
            currentYearModel = (CurrentYearModel) listydata.get(i);

            if (currentYearModel.getYear().equals(year)) {

                tierNameTV.setText(currentYearModel.getMembershipTier());
                volumeTV.setText(currentYearModel.getPHISales());
                basePointsTV.setText(currentYearModel.getBasePoints());
                bonusPointsTV.setText(currentYearModel.getBonusPoints());
                totalPointsTV.setText(currentYearModel.getTotalPoints());

                List<DTO> listData = VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(mActivity));
                // The planner rows are reloaded for each matching year row, which keeps the list
                // in step with the database.
                list.clear();
                for (DTO subData2 : listData) {
                    list.add((VolumePlannerModel) subData2);
                }

                List<Float> list2 = new ArrayList<>();
                ArrayList<String> list3 = new ArrayList<>();

                // Old labels are removed first, so repeated loads do not pile up duplicate labels.
                xLabelsLL.removeAllViews();
                // Tiers are walked in reverse DAO order, so bars and labels run backwards. For
                // example, rows A, B, C appear as C, B, A.
                for (int j = listData.size() - 1; j >= 0; j--) {

                    VolumePlannerModel volumePlannerModel = (VolumePlannerModel) listData.get(j);
                    list2.add(Float.valueOf(volumePlannerModel.getVolumePerKG()));
                    list3.add(volumePlannerModel.getTireCode());

                    // The same volume string is parsed as a Float for the bar and as an int here,
                    // so it must hold a plain integer for parseInt to succeed.
                    int total = Integer.parseInt(volumePlannerModel.getVolumePerKG());

                    // Tier names are compared ignoring case. On a match, that tier's volume is
                    // stored in MPUtil.currentTier and MPUtil.plannedYear is reset to 0, and
                    // drawChart can read both static fields.
                    if (volumePlannerModel.getTire().equalsIgnoreCase(currentYearModel.getMembershipTier())) {
                        MPUtil.currentTier = total;
                        MPUtil.plannedYear = 0;
                    }

                    // One label view is inflated per tier, showing the tier code and name, and
                    // appended to the x-axis label row in the same order as the bars.
                    final LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    final View xLableView = inflater.inflate(R.layout.x_axis_labels, null);
                    TextView xLabelCodeTV = xLableView.findViewById(R.id.xLabelCodeTV);
                    TextView xLabelAbbreTV = xLableView.findViewById(R.id.xLabelAbbreTV);

                    xLabelCodeTV.setText(volumePlannerModel.getTireCode());
                    xLabelAbbreTV.setText(volumePlannerModel.getTire());

                    xLabelsLL.addView(xLableView);
                }

                // list3 supplies the bar labels and list2 the values. drawChart also gets the
                // current volume as a float, or 0 when that string is invalid.
                BarData data = new BarData(list3, MPUtil.getDataSet(getActivity(), list2));
                MPUtil.drawChart(getActivity(), chart, data, Utils.isValidStr(currentYearModel.getPHISales()) ? Float.valueOf(currentYearModel.getPHISales()) : 0);
            }

        }
    }
}
