/*
 * Two separate requests feed this screen. onCreate asks for the current year's tier list, and each
 * valid mobile number starts a chain: the retailer lookup, then the plan fetch. Every response
 * comes back through onRequestSuccess, which tells them apart by response class and keeps the
 * tiers or the two plans in fields. Both branches end in showPlans, so whichever of tiers and
 * plans arrives last draws the chart. Failures are left to BaseActivity.onRequestFailure, which
 * this class does not override.
 */
package com.selvedex.parivaar.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.LoginModel;
import com.selvedex.parivaar.model.LoginResponse;
import com.selvedex.parivaar.model.PioneerVolumePlanModel;
import com.selvedex.parivaar.model.PioneerVolumePlanResponse;
import com.selvedex.parivaar.model.VolumePlannerDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModelResponse;
import com.selvedex.parivaar.model.VolumePlannerModel;
import com.selvedex.parivaar.model.VolumePlannerResponse;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.MPUtilEmpVolPlan;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The employee's view of a retailer's volume plan for the current year. The employee enters the
 * retailer's mobile number; the retailer is looked up, its plans are fetched, and the retailer's
 * own plan and the target set by the TBL or RBM are shown with the membership tier each reaches.
 * On the tier chart the retailer's tier is green, the target's tier blue and the others orange.
 */
public class EmpVolumePlanner extends BaseActivity {

    private EditText edtMobileNo;
    private TextView txtRetailer, txtPlan, txtTarget;
    private BarChart chart;
    /**
     * The current year's tiers, lowest volume first; empty until the tier list arrives.
     */
    private final List<VolumePlannerModel> tiers = new ArrayList<>();
    /**
     * These are the plans of the last retailer whose plans arrived, and both are null until then.
     * targetPlan is the RBM's plan when present, else the TBL's.
     */
    private VolumePlannerDataModel retailerPlan, targetPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emp_volume_planner);
        setTitle(R.string.itemVolumeCont);
        edtMobileNo = findViewById(R.id.evp_mobile);
        txtRetailer = findViewById(R.id.evp_retailer);
        txtPlan = findViewById(R.id.evp_plan);
        txtTarget = findViewById(R.id.evp_target);
        chart = findViewById(R.id.evp_chart);
        findViewById(R.id.evp_submit).setOnClickListener(v -> fetchRetailer());

        // The tier list is asked for once, for the device's current calendar year as text. Without
        // a connection it is not requested again, so this screen can draw no chart.
        if (Utils.isNetworkConnection(this))
            APIRequestHandler.getInstance().getVolumePlanner(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), this, false);
        else
            DialogManager.showToast(this, getString(R.string.no_internet));
    }

    private void fetchRetailer() {
        String mobileNo = edtMobileNo.getText().toString().trim();
        // Exactly ten digits starting with 6 to 9 are accepted. "9876543210" passes and
        // "5876543210" fails. "98765 43210" also fails, since trim only removes outer blanks.
        if (!mobileNo.matches("[6-9][0-9]{9}")) {
            edtMobileNo.setError("Please Enter Valid Mobile Number");
            return;
        }
        edtMobileNo.setError(null);
        if (Utils.isNetworkConnection(this))
            APIRequestHandler.getInstance().getRetailerInfo(mobileNo, this);
        else
            DialogManager.showToast(this, getString(R.string.no_internet));
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (!(response instanceof CommonResponse))
            return;
        CommonResponse common = (CommonResponse) response;
        if (common.getRespCd() != AppConstants.RESP_CODE_SUCCESS) {
            // An invalid or inactive user ends the session there; any other code is shown.
            super.onRequestSuccess(response);
            // When the base class ended the session, it has already shown a toast and finished
            // this screen, so this second toast is skipped.
            if (!isFinishing())
                DialogManager.showToast(this, Utils.isValidStr(common.getRespMsg()) ? common.getRespMsg() : getString(R.string.something_wrong));
            return;
        }
        String data = common.getData();
        if (response instanceof VolumePlannerResponse) {
            // Missing or empty data leaves the tier list empty, which stops showPlans before it
            // reaches the chart.
            List<VolumePlannerModel> list = Utils.isValidStr(data) ? new Gson().fromJson(data, new TypeToken<List<VolumePlannerModel>>() {
            }.getType()) : null;
            tiers.clear();
            if (list != null)
                tiers.addAll(list);
            // tierReached depends on this ascending order. Tiers whose volume can't be read count
            // as 0 and sort first.
            Collections.sort(tiers, (a, b) -> Integer.compare(volumeOf(a), volumeOf(b)));
            showPlans();
        } else if (response instanceof LoginResponse) {
            // The data goes through Utils.getJWTResponse before Gson reads it as the retailer's
            // LoginModel.
            LoginModel retailer = new Gson().fromJson(Utils.getJWTResponse(data, this), LoginModel.class);
            txtRetailer.setText(retailer.getNameOfTheFirm() + " / " + retailer.getOwnerName());
            // The plans request is keyed by the looked-up customer id and mobile number, not by
            // the number typed.
            PioneerVolumePlanModel request = new PioneerVolumePlanModel();
            request.setCust_id(retailer.getCustomerId());
            request.setCust_mobileNo(retailer.getMobileNo());
            // An empty year asks for the stored plans without changing them.
            request.setYear_("");
            APIRequestHandler.getInstance().setPioneerVolumePlan(request, this, this);
        } else if (response instanceof PioneerVolumePlanResponse) {
            PioneerVolumePlanModel plans = Utils.isValidStr(data) ? new Gson().fromJson(data, PioneerVolumePlanModel.class) : null;
            VolumePlannerDataModelResponse year = plans != null ? plans.getCurrentYearVolumePlanner() : null;
            retailerPlan = year != null ? year.getRetailerVolumePlanner() : null;
            // The RBM's plan wins over the TBL's when both are present. With no current-year
            // block, both plans become null.
            targetPlan = year == null ? null : year.getRbmVolumePlanner() != null ? year.getRbmVolumePlanner() : year.getTblVolumePlanner();
            if (retailerPlan == null && targetPlan == null)
                DialogManager.showToast(this, "No volume plan for this retailer");
            showPlans();
        }
    }

    private void showPlans() {
        txtPlan.setText(describe("Retailer's plan", retailerPlan));
        txtTarget.setText(describe("Target", targetPlan));
        // Clearing first keeps a previous retailer's bars from staying when the new one has
        // nothing to draw. The two texts above are always updated.
        chart.clear();
        if (tiers.isEmpty() || (retailerPlan == null && targetPlan == null))
            return;
        VolumePlannerModel retailerTier = tierReached(retailerPlan);
        VolumePlannerModel targetTier = tierReached(targetPlan);
        // These static fields hand the two tier volumes to MPUtilEmpVolPlan and must be set before
        // drawChart. A value of -1 marks a plan that reaches no tier.
        MPUtilEmpVolPlan.currentTier = retailerTier != null ? volumeOf(retailerTier) : -1;
        MPUtilEmpVolPlan.plannedYear = targetTier != null ? volumeOf(targetTier) : -1;
        List<Float> volumes = new ArrayList<>();
        ArrayList<String> labels = new ArrayList<>();
        for (VolumePlannerModel tier : tiers) {
            volumes.add((float) volumeOf(tier));
            labels.add(tier.getTire());
        }
        MPUtilEmpVolPlan.drawChart(this, chart, new BarData(labels, MPUtilEmpVolPlan.getDataSet(this, volumes)));
    }

    /**
     * A missing plan reads "Target: -". Otherwise it shows each crop's kilograms, the total and,
     * when one is reached, the tier name.
     */
    private String describe(String name, VolumePlannerDataModel plan) {
        if (plan == null)
            return name + ": -";
        String kgs = " " + getString(R.string.kgs);
        VolumePlannerModel tier = tierReached(plan);
        return name + ": Rice " + plan.getRice() + kgs + ", Millet " + plan.getMillet() + kgs
                + ", Corn " + plan.getCorn() + kgs + ", Mustard " + plan.getMustard() + kgs
                + "\nTotal " + total(plan) + kgs + (tier != null ? ", tier " + tier.getTire() : "");
    }

    /**
     * The highest tier whose volume the plan's total reaches, or null when it reaches none.
     */
    private VolumePlannerModel tierReached(VolumePlannerDataModel plan) {
        VolumePlannerModel reached = null;
        if (plan != null) {
            for (VolumePlannerModel tier : tiers) {
                // Tiers are ascending, so the last match is the highest. With tiers 500, 1000 and
                // 2000, a total of 1200 gives the 1000 tier and a total of 300 gives null.
                if (total(plan) >= volumeOf(tier))
                    reached = tier;
            }
        }
        return reached;
    }

    /**
     * For example, rice 200, millet 100, corn 0 and mustard 50 give 350.
     */
    private static int total(VolumePlannerDataModel plan) {
        return plan.getRice() + plan.getMillet() + plan.getCorn() + plan.getMustard();
    }

    private static int volumeOf(VolumePlannerModel tier) {
        String volume = tier.getVolumePerKG() != null ? tier.getVolumePerKG().trim() : "";
        // Only 1 to 9 digits parse, so the value always fits an int. " 500 " gives 500, while
        // "1,500" or "1500.5" gives 0.
        return volume.matches("[0-9]{1,9}") ? Integer.parseInt(volume) : 0;
    }
}
