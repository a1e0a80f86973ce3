package com.selvedex.parivaar.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Highlight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.LoginActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.dao.AchievedVolumePlanDAO;
import com.selvedex.parivaar.dao.CounterShareDAO;
import com.selvedex.parivaar.dao.CurrentYearDAO;
import com.selvedex.parivaar.dao.PioneerVolumePlanDAO;
import com.selvedex.parivaar.dao.TargetSetDAO;
import com.selvedex.parivaar.dao.VolumePlannerDAO;
import com.selvedex.parivaar.dbHandler.DBHandler;
import com.selvedex.parivaar.dto.DTO;
import com.selvedex.parivaar.listeners.DialogMangerCallback;
import com.selvedex.parivaar.model.AchievedVolumeDataModel;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.CounterShareDataModel;
import com.selvedex.parivaar.model.CounterShareDataModelResponse;
import com.selvedex.parivaar.model.CounterShareModel;
import com.selvedex.parivaar.model.CounterShareModelResponse;
import com.selvedex.parivaar.model.CurrentVolumePlannerAchieved;
import com.selvedex.parivaar.model.CurrentVolumePlannerAchievedResponse;
import com.selvedex.parivaar.model.CurrentYearModel;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.model.PioneerVolumePlanModel;
import com.selvedex.parivaar.model.PioneerVolumePlanResponse;
import com.selvedex.parivaar.model.TargetModelResponse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadRespopnse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadReuqest;
import com.selvedex.parivaar.model.TargetSetDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModel;
import com.selvedex.parivaar.model.VolumePlannerDataModelResponse;
import com.selvedex.parivaar.model.VolumePlannerModel;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.MPUtilFragVolPlan;
import com.selvedex.parivaar.utils.ParivaarLog;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit.RetrofitError;

/**
 * Registered as click listener on its buttons, as the CommonInterface receiver of API replies
 * through onRequestSuccess and onRequestFailure, and as the chart's selection listener that opens
 * and closes the popChartL popup. mActivity, mDataCache and mFirebaseAnalytics are inherited from
 * BaseFragment.
 */
public class VolumePlanner extends BaseFragment implements View.OnClickListener, CommonInterface, OnChartValueSelectedListener {

    /**
     * Hosting activity, set in onCreate before any view exists; dialogs, network checks and the
     * link handling use it, and the accept and deny listeners read it through VolumePlanner.this
     * because the non-final parameter of targetDialog cannot be captured.
     */
    Context context;
    /**
     * Read only by onBackPressed, where true lets back proceed without the unsaved-changes prompt.
     * It starts false, becomes true after a save through setTargetBtn or when the plan button
     * finds an unchanged stored plan with an achieved volume, and goes back to false when the plan
     * button sees new or changed values.
     */
    private boolean isSaved;
    /**
     * Tier table loaded from VolumePlannerDAO in onCreateView. getGraphView treats entry i-1 as
     * the tier above entry i and takes the first entry whose volume is at most latestPlan as the
     * one reached, so entries are expected in descending order of getVolumePerKG, each holding an
     * integer string.
     */
    ArrayList<VolumePlannerModel> list = new ArrayList<>();
    private BarChart chart;
    private TextView volumeTV, bonusPointsTV, basePointsTV, totalPointsTV, infoTV;
    private EditText edtRice, edtCorn, edtMillet, edtMustard,  edtTotal;
    private EditText edtCSTotal, edtCSRice, edtCSMillet, edtCSMustard,  edtCSCorn;
    private Button plan, btnCSSave,setTargetBtn;
    private LinearLayout bottomLL, xlablesLL, bottomLLL, xlablesLLL, popChartL;
    /**
     * Year from the link's Y parameter, copied into counter; the accept-or-deny flow works on
     * counter rather than on this field.
     */
    private String year;
    /**
     * Passed unchanged as the first argument of getCurrentYearChart in onStart.
     */
    String all_years = "0";
    /**
     * status is both written and returned by getStatus, so its value survives between calls;
     * validation holds the last message from validateFields or validateFieldsVolumePlanner, null
     * when the input passed.
     */
    private String  status,validation,createdOn,empdesig,empname;
    /**
     * membershipTier keeps the next-tier hint built in getGraphView for the chart popup and is
     * only written when a next tier exists. membershipTierFromCuurentYearModel is the tier name
     * stored for the current calendar year, filled in onStart or from a CurrentYearResponse; while
     * it is null getGraphView shows the entry-level volume instead.
     */
    private String membershipTier, membershipTierFromCuurentYearModel;

    private LinearLayout lnrRetailer, lnrTBL, lnrRBM,lnrVolumeRetailer, lnrVolumeTBL, lnrVolumeRBM;

    private TextView txtRetailer, txtTBL, txtRBM,txtVolumeRetailer, txtVolumeTBL, txtVolumeRBM,currentMembershipTier;
    private TextView cpvMustardTv, cpvMilletTv, cpvRiceTv, cpvCornTv, cpvTotalTv, targetRBMTV;
    private LinearLayout linearCounterShare, linearVolumePlanner, linearCurrentPioneerVolume, target_set_by_LL, vp_target_Rbm;
    private Spinner spCSYear, target_set_by_SP;
    /**
     * Backing list of spCSYear; getYearsList clears and refills this same instance.
     */
    private List<String> yearsList = new ArrayList<>();
    /**
     * Holds the result of the last TargetSetDAO.updateAllRecords call made while storing a
     * TargetSetDataMasterUploadRespopnse.
     */
    boolean existed;

    /**
     * Recomputes edtTotal from the four plan inputs after any change. Each of those inputs carries
     * this watcher, so edtTotal also follows programmatic setText calls such as those in
     * getDBDataForPioneerVolume, setTargetData and setResetData.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String rice11 = edtRice.getText().toString();
            String millet11 = edtMillet.getText().toString();
            String corn11 = edtCorn.getText().toString();
            String mustard1 = edtMustard.getText().toString();

            // Empty fields count as zero and the rest go through Long.valueOf, which throws
            // NumberFormatException for text that is not a whole number. Example: rice 120, millet
            // empty, corn 30, mustard 0 gives 150.
            long total11 = 0;
            if (!rice11.isEmpty()) total11 += Long.valueOf(rice11);
            if (!millet11.isEmpty()) total11 += Long.valueOf(millet11);
            if (!corn11.isEmpty()) total11 += Long.valueOf(corn11);
            if (!mustard1.isEmpty()) total11 += Long.valueOf(mustard1);

            edtTotal.setText(String.valueOf(total11));
        }
    };

    /**
     * Same summing as watcher, over the four counter-share inputs into edtCSTotal; the setText
     * calls in getDBData therefore refresh edtCSTotal as well.
     */
    TextWatcher watcherCS = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String rice11 = edtCSRice.getText().toString();
            String millet11 = edtCSMillet.getText().toString();
            String corn11 = edtCSCorn.getText().toString();
            String mustard1 = edtCSMustard.getText().toString();

            long total11 = 0;
            if (!rice11.isEmpty()) total11 += Long.valueOf(rice11);
            if (!millet11.isEmpty()) total11 += Long.valueOf(millet11);
            if (!corn11.isEmpty()) total11 += Long.valueOf(corn11);
            if (!mustard1.isEmpty()) total11 += Long.valueOf(mustard1);

            edtCSTotal.setText(String.valueOf(total11));
        }
    };
    /**
     * Holds the return value of the last TargetSetDAO.insert made while storing a
     * TargetSetDataMasterUploadRespopnse.
     */
    private String rowsEffected;
    /**
     * Volume of the tier reached by latestPlan, set in getGraphView; while the chart is built,
     * tiers at or below it update MPUtilFragVolPlan.plannedYear. It keeps its previous value when
     * a plan reaches no tier.
     */
    private int finalCurrentTierVolume = 0;
    /**
     * Achieved volumes for the selected year, replaced by setAchievedData. It starts as an empty
     * model so the plan button can read getTotal before any data arrives, but setAchievedData sets
     * it to null when the DAO has nothing for the year.
     */
    private AchievedVolumeDataModel achievedVolumeDTO = new AchievedVolumeDataModel();
    /**
     * Stored plan found by getLatestPlan on the last plan click; the plan button compares the new
     * inputs with it and may reuse its achieved volume.
     */
    private VolumePlannerDataModel previousVolumePlannerDTO = null;
    /**
     * Kilograms charted and scored by getGraphView, set by the plan button and saved as the
     * achieved volume by savePioneerVolumeData, so a plan click has to come before any save
     * through setTargetBtn.
     */
    private int latestPlan = 0;
    private TextView txtAchieved, txtPlanned, txtMembership;
    private TextView membershipTierTV;
    private LinearLayout setTargetLL;
    private TextView txtAchievedVolume;

    /**
     * Link read from mDataCache in onCreate; when reading or parsing fails it stays null, which
     * sends onCreate to the network or offline path.
     */
    private Uri uri;
    /**
     * Target parsed from the link; getTargetDialogueDB stamps it with the user's id and mobile and
     * stores it through TargetSetDAO.
     */
    TargetSetDataModel counter;
    /**
     * Last counter-share record built by saveData or updateData before being written to
     * CounterShareDAO.
     */
    private CounterShareDataModel dto;
    /**
     * Last plan record built by savePioneerVolumeData or updateDataForPioneerVolume before being
     * written to PioneerVolumePlanDAO.
     */
    private VolumePlannerDataModel pioneerVolumeDto;
    /**
     * Accept-or-deny dialog built by the latest targetDialog call; a new call replaces the
     * reference that the button listeners dismiss.
     */
    Dialog mDialog;

    /**
     * Values read from the link's id, R, Mu, C and M parameters; a missing parameter leaves the
     * field as it was, 0 on a new fragment, and that value is still copied into counter.
     */
    private int sno;
    private int rice;
    private int mustred;
    private int corn;
    private int millet;



    /**
     * Handles the cached link once per fragment instance. When it parses to a link whose module is
     * VPTarget, its parameters fill counter and the sno is checked against PioneerVolumePlanDAO
     * and TargetSetDAO to choose between an informational popup and storing the target and showing
     * the accept-or-deny dialog. When no link parses, plan data is requested if online, otherwise
     * the first stored target is offered.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);
        context = getActivity();

        // The check keeps a link already read by this instance from being handled a second time.
        if(uri==null) {
            // Any exception while reading or parsing the cached value is printed and leaves uri
            // null.
            try {
                uri = Uri.parse(mDataCache.getUriData());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (uri != null) {
                // getting newly created id, date, sno from URI
                counter = new TargetSetDataModel();
                Set<String> set = uri.getQueryParameterNames();
                // Only links whose module equals VPTarget, ignoring case, are handled; any other
                // link ends the method without a fetch or a dialog.
                if (set.contains("module") && "VPTarget".equalsIgnoreCase(uri.getQueryParameter("module"))) {
                    // Integer.valueOf throws NumberFormatException when id, R, C, Mu or M holds a
                    // non-integer. The letters map to setters as written: R rice, C corn, Mu
                    // mustard, M millet, N name, D designation, Y year and DT creation time.
                    if (set.contains("id")) sno = Integer.valueOf(uri.getQueryParameter("id"));
                    counter.setSno(sno);
                    if (set.contains("N")) empname = uri.getQueryParameter("N");
                    if(empname!=null)empname.replaceAll("%20", " ");
                    counter.setEmpName(empname);
                    if (set.contains("D")) empdesig = uri.getQueryParameter("D");
                    counter.setDesignation(empdesig);
                    if (set.contains("Y")) year = uri.getQueryParameter("Y");
                    counter.setYear(year);
                    if (set.contains("R")) rice = Integer.valueOf(uri.getQueryParameter("R"));
                    counter.setRice(rice);
                    if (set.contains("C")) corn = Integer.valueOf(uri.getQueryParameter("C"));
                    counter.setCorn(corn);
                    if (set.contains("Mu")) mustred = Integer.valueOf(uri.getQueryParameter("Mu"));
                    counter.setMustard(mustred);
                    if (set.contains("M")) millet = Integer.valueOf(uri.getQueryParameter("M"));
                    counter.setMillet(millet);
                    if (set.contains("DT")) createdOn = uri.getQueryParameter("DT");
                    if(createdOn!=null)createdOn.replaceAll("%20", " ");
                    counter.setCreatedOn(createdOn);
                    // An sno flagged by isSnoAvailable only gets the alert_msg_exprid popup; its
                    // OK clears the cached link so it is not handled again, then offers the first
                    // stored target through getOfflineDBData.
                    if(PioneerVolumePlanDAO.getInstance().isSnoAvailable(sno, DBHandler.getInstance(mActivity).getDBObject(1))){
                        DialogMangerCallback dialogMangerCallback = new DialogMangerCallback() {
                            @Override
                            public void onOkClick() {
                                mDataCache.setUriData(null);
                                getOfflineDBData(context);
                            }

                            @Override
                            public void onCancelClick(View v) {

                            }
                        };
                        DialogManager.showSingleBtnPopup(context, dialogMangerCallback, getString(R.string.alert), getString(R.string.alert_msg_exprid), getString(R.string.ok));
                    }else {
                        // An sno already in PioneerVolumePlanDAO is checked against its stored
                        // record; when getExistRecords returns null nothing is shown at all.
                        if (PioneerVolumePlanDAO.getInstance().isSnoExist(sno, DBHandler.getInstance(mActivity).getDBObject(1))) {
                            VolumePlannerDataModel dto = PioneerVolumePlanDAO.getInstance().getExistRecords(sno, DBHandler.getInstance(mActivity).getDBObject(1));
                            if (dto != null) {
                                String statusAvailable = PioneerVolumePlanDAO.getInstance().isStatusAvailable(sno, DBHandler.getInstance(mActivity).getDBObject(1));
                                // Without a stored status the link's target is stored and shown
                                // straight away; with one, the two creation times decide.
                                if(statusAvailable!=null && !statusAvailable.isEmpty()){
                                    // getStatus gives the msg_not_update text when the stored time
                                    // is later than the link's DT value, msg_same when equal and
                                    // msg_update when earlier.
                                    status = getStatus(context, dto.getCreatedOn(), counter.getCreatedOn());
                                    if (!status.isEmpty()) {
                                        // Stored record newer than the link: the alert_msg_exprid
                                        // popup, whose OK clears the link and offers the first
                                        // stored target. Texts are compared trimmed and ignoring
                                        // case.
                                        if (status.trim().equalsIgnoreCase(getResources().getString(R.string.msg_not_update).trim())) {
                                            DialogMangerCallback dialogMangerCallback = new DialogMangerCallback() {
                                                @Override
                                                public void onOkClick() {
                                                    mDataCache.setUriData(null);
                                                    getOfflineDBData(context);
                                                }

                                                @Override
                                                public void onCancelClick(View v) {

                                                }
                                            };
                                            DialogManager.showSingleBtnPopup(context, dialogMangerCallback, getString(R.string.alert), getString(R.string.alert_msg_exprid), getString(R.string.ok));
                                        } else if (status.trim().equalsIgnoreCase(getResources().getString(R.string.msg_same).trim())) {
                                            DialogMangerCallback dialogMangerCallback = new DialogMangerCallback() {
                                                @Override
                                                public void onOkClick() {
                                                    mDataCache.setUriData(null);
                                                }

                                                @Override
                                                public void onCancelClick(View v) {

                                                }
                                            };
                                            DialogManager.showSingleBtnPopup(context, dialogMangerCallback, getString(R.string.alert), getString(R.string.alert_msg_updated), getString(R.string.ok));
                                        }else {
                                            getTargetDialogueDB(counter.getSno());
                                        }
                                    }
                                }else {
                                    getTargetDialogueDB(counter.getSno());
                                }
                            }
                        }else {
                            // For an sno unknown to PioneerVolumePlanDAO, TargetSetDAO decides: a
                            // stored status, which updateTarget fills with the accept or deny
                            // text, gives the alert_msg_updated popup; otherwise the target is
                            // stored or refreshed and shown.
                            if(TargetSetDAO.getInstance().isSnoExist(counter.getSno(), DBHandler.getInstance(mActivity).getDBObject(1))){
                                String statusAvailable = TargetSetDAO.getInstance().isStatusAvailable(counter.getSno(), DBHandler.getInstance(mActivity).getDBObject(1));
                                if(statusAvailable!=null && !statusAvailable.isEmpty()) {
                                    DialogMangerCallback dialogMangerCallback = new DialogMangerCallback() {
                                        @Override
                                        public void onOkClick() {
                                            mDataCache.setUriData(null);
                                        }

                                        @Override
                                        public void onCancelClick(View v) {

                                        }
                                    };
                                    DialogManager.showSingleBtnPopup(context, dialogMangerCallback, getString(R.string.alert), getString(R.string.alert_msg_updated), getString(R.string.ok));
                                }else {
                                    getTargetDialogueDB(counter.getSno());
                                }
                            }else {
                                getTargetDialogueDB(counter.getSno());
                            }
                        }
                    }
                }
            }else if(Utils.isNetworkConnection(context)){
                APIRequestHandler.getInstance().getCustPioneerVolbyEmp("", mActivity, true, this);
            }else {
                getOfflineDBData(context);
            }
        }
    }

    /**
     * Compares two dd/MM/yyyy HH:mm:ss texts, create from the stored record and id from the link,
     * and returns the resource message naming the outcome. The result is written to the status
     * field before being returned, so a ParseException returns whatever status held before, null
     * on first use. Example: a stored time one hour earlier than the link's makes compareTo
     * negative and yields the msg_update text.
     */
    private String getStatus(Context context, String create, String id){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
            Date date1 = sdf.parse(create);
            Date date2 = sdf.parse(id);

            if(date1.compareTo(date2)<0){
                status = getResources().getString(R.string.msg_update);
            }else if(date1.compareTo(date2)>0) {
                status = getResources().getString(R.string.msg_not_update);
            }else{
                status = getResources().getString(R.string.msg_same);
            }

        }catch (ParseException e){
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Starts the fetches this screen needs each time it becomes visible: the current year's tier,
     * read locally first; the tier table when none is stored for the current year; and the
     * achieved volumes, which are requested whenever a network is present.
     */
    @Override
    public void onStart() {
        super.onStart();
        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));

        // This local year shadows the field and holds the tier text stored for the current
        // calendar year, not a year.
        String year = CurrentYearDAO.getInstance().isCurrentYearAvailable(currentYear, DBHandler.getReadableDb(mActivity));
        // A stored tier avoids the request. Otherwise the CurrentYearResponse branch of
        // onRequestSuccess stores the server list and rereads this same value; offline, only a
        // toast is shown and getGraphView falls back to the entry-level volume.
        if (Utils.isValidStr(year)) {
            membershipTierFromCuurentYearModel=year;
        }else if (Utils.isNetworkConnection(context)) APIRequestHandler.getInstance().getCurrentYearChart(all_years, Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, VolumePlanner.this, true);
        else DialogManager.showToast(context, getString(R.string.no_internet));

        if (Utils.isNetworkConnection(context)) {

            VolumePlannerModel dto = new VolumePlannerModel();
            dto.setValumePlanerYear(currentYear);
            // isDataAvailable counts tier rows for the current year; zero or less triggers
            // getVolumePlanner, which gets no listener argument, and list itself is filled only in
            // onCreateView from what is already stored.
            int record = VolumePlannerDAO.getInstance().isDataAvailable(dto, DBHandler.getReadableDb(mActivity));
            if (record <= 0) {
                APIRequestHandler.getInstance().getVolumePlanner(currentYear, mActivity, false);
            }
        }

        // Its reply replaces the AchievedVolumePlanDAO table and refreshes the achieved labels
        // through setAchievedData.
        if (Utils.isNetworkConnection(context))
            APIRequestHandler.getInstance().getCurrentVolumePlannerAchieved("0", Utils.getUserMobile(mActivity), Utils.getUserId(mActivity), mActivity, true, this);
    }

    /**
     * Shows one stored target in a full-screen dialog that closes only through Accept or Deny. It
     * lists the four crop values with their total, and either button saves the choice with
     * updateTarget before dismissing.
     */
    private void targetDialog(Context context, final TargetSetDataModel counter) {
        mDialog=getDialog(context, R.layout.target_alert_dialog);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Button btnTargetDeny=(Button) mDialog.findViewById(R.id.deney_btn);
        Button btnTargetAccept=(Button) mDialog.findViewById(R.id.accept_btn);
        TextView id=(TextView) mDialog.findViewById(R.id.targetset_id);
        TextView rice=(TextView) mDialog.findViewById(R.id.vp_rice_tv);
        TextView millet=(TextView) mDialog.findViewById(R.id.vp_millet_tv);
        TextView corn=(TextView) mDialog.findViewById(R.id.vp_corn_tv);
        TextView mustard=(TextView) mDialog.findViewById(R.id.vp_mustard_tv);
        TextView total=(TextView) mDialog.findViewById(R.id.vp_total_tv);

        // Heading combines the target text, the target year in brackets, the sets_target text and
        // the sender's name.
        id.setText(getString(R.string.target)+" ("+counter.getYear()+") "+getResources().getString(R.string.sets_target)+" "+counter.getEmpName());
        rice.setText(String.valueOf(counter.getRice()));
        millet.setText(String.valueOf(counter.getMillet()));
        corn.setText(String.valueOf(counter.getCorn()));
        mustard.setText(String.valueOf(counter.getMustard()));

        long total11 = 0;
        // Negative values are left out of the total and zero adds nothing. Example: rice 100,
        // millet -1, corn 50, mustard 0 gives 150.
        if (counter.getRice()>-1) total11 += counter.getRice();
        if (counter.getMillet()>-1) total11 += counter.getMillet();
        if (counter.getCorn()>-1) total11 += counter.getCorn();
        if (counter.getMustard()>-1) total11 += counter.getMustard();

        total.setText(String.valueOf(total11));

        // A final copy is needed because the anonymous listeners below can only capture
        // effectively final locals.
        final long finalTotal = total11;
        btnTargetAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resource text of accept or deny is what updateTarget stores as the target's
                // status.
                updateTarget(VolumePlanner.this.context, counter, finalTotal, getResources().getString(R.string.accept));
                mDialog.dismiss();
            }
        });
        btnTargetDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTarget(VolumePlanner.this.context, counter, finalTotal, getResources().getString(R.string.deny));
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Saves the choice only when TargetSetDAO holds rows and one matches this sno with an empty
     * second key: total, action text and isSync 1 are set on counter and written back, and a
     * successful write starts the upload. When no row matches nothing is stored, though the dialog
     * still closes.
     */
    private void updateTarget(Context context, TargetSetDataModel counter, long finalTotal, String action) {
        int record= TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity));
        if (record > 0) {
            boolean exist= TargetSetDAO.getInstance().isExist(counter.getSno(), "", DBHandler.getReadableDb(mActivity));
            if(exist){
                counter.setTotal(finalTotal);
                counter.setStatus(action);
                counter.setIsSync(1);
                if(TargetSetDAO.getInstance().updateRecord(counter,  DBHandler.getInstance(mActivity).getDBObject(1))) {
                    getOnlineServiceCall(context);
                }
            }
        }
    }

    private void getOnlineServiceCall(Context context){
        // The cached link is cleared first, even offline, so the same link is not offered again.
        mDataCache.setUriData(null);
        // getSyncRecords(1) supplies the rows to upload; when the list is empty or there is no
        // network nothing is sent and the rows stay stored.
        List<TargetSetDataModel> list = TargetSetDAO.getInstance().getSyncRecords(1, DBHandler.getReadableDb(mActivity));
        if (list.size() > 0 && Utils.isNetworkConnection(mActivity)) {
            callVolumeApi(context, list);
        }
    }

    /**
     * Uploads answered targets: the list is wrapped in a request object, serialized to JSON with
     * Gson, passed through Utils.getJWTToken and sent with this fragment as listener, so the reply
     * comes back through onRequestSuccess.
     */
    private void callVolumeApi(Context context, List<TargetSetDataModel> targetSetDataModel){
        ParivaarLog.e("call", "call3");
        TargetSetDataMasterUploadReuqest reuqest = new TargetSetDataMasterUploadReuqest();
        reuqest.setTargetSetDataModelList(targetSetDataModel);
        String jwtToken = Utils.getJWTToken(new Gson().toJson(reuqest), context);
        APIRequestHandler.getInstance().getAcceptOrDenyTargetByRet(jwtToken, context, true, this);
    }

    /**
     * Shared builder for full-screen dialogs: the title bar is removed, the window background made
     * transparent so only the layout is drawn, and the window fills the screen centered. Back may
     * cancel it but a touch outside may not; targetDialog turns cancelling off completely.
     */
    public static Dialog getDialog(Context context, int layoutResource) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResource);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Builds the screen: logs the visit, binds every view, wires the total watchers and click
     * listeners, loads the tier table into list, fills the year spinner and locks the
     * counter-share inputs. Year data is loaded by the spinner's selection listener, which the
     * spinner calls after layout, by which time the views bound further down are also set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_volume_planner, container, false);

        // Firebase event analytics
        Bundle params = new Bundle();
        params.putString("User_Id", Utils.getUserId(mActivity));
        params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        params.putString("screen_name", "VolumePlanner");
        mFirebaseAnalytics.setCurrentScreen(mActivity, "VolumePlanner", "VolumePlanner.class");
        mFirebaseAnalytics.logEvent("PV_Volume_Planner_Screen", params);


        edtCSRice = rootView.findViewById(R.id.vp_cs_rice_et);
        edtCSCorn = rootView.findViewById(R.id.vp_cs_corn_et);
        edtCSMillet = rootView.findViewById(R.id.vp_cs_millet_et);
        edtCSMustard = rootView.findViewById(R.id.vp_cs_mustard_et);
        spCSYear = rootView.findViewById(R.id.vp_cs_year_SP);
        target_set_by_LL = rootView.findViewById(R.id.target_set_by_LL);
        target_set_by_SP = rootView.findViewById(R.id.target_set_by_SP);
        btnCSSave = rootView.findViewById(R.id.vp_cs_save_btn);
        linearVolumePlanner = rootView.findViewById(R.id.top_contents_ll);
        linearCounterShare = rootView.findViewById(R.id.linear_countershare);
        linearCurrentPioneerVolume = rootView.findViewById(R.id.linear_currentYearAchieved);
        // Both sections start visible; getGraphView hides them for RET users and setResetData
        // shows them again.
        linearCounterShare.setVisibility(View.VISIBLE);
        linearCurrentPioneerVolume.setVisibility(View.VISIBLE);

        edtRice = rootView.findViewById(R.id.vp_rice_et);
        edtMillet = rootView.findViewById(R.id.vp_millet_et);
        edtCorn = rootView.findViewById(R.id.vp_corn_et);
        edtMustard = rootView.findViewById(R.id.vp_mustard_et);
        edtTotal = rootView.findViewById(R.id.vp_total_et);
        edtCSTotal = rootView.findViewById(R.id.cs_total_et);
        plan = rootView.findViewById(R.id.vp_plan_btn);
        Button reset = rootView.findViewById(R.id.vp_btn_reset);
        bottomLL = rootView.findViewById(R.id.bottom_contents_ll);
        bottomLLL = rootView.findViewById(R.id.bottom_contents_lll);
        chart = rootView.findViewById(R.id.chart);
        membershipTierTV = rootView.findViewById(R.id.vp_membership_tier_tv);
        volumeTV = rootView.findViewById(R.id.vp_volume_tv);
        vp_target_Rbm = rootView.findViewById(R.id.vp_target_Rbm_lin);
        targetRBMTV = rootView.findViewById(R.id.vp_targetRbm_tv);
        bonusPointsTV = rootView.findViewById(R.id.vp_bonuspoints_tv);
        basePointsTV = rootView.findViewById(R.id.vp_basepoints_tv);
        totalPointsTV = rootView.findViewById(R.id.vp_totalpoints_tv);
        infoTV = rootView.findViewById(R.id.vp_info_tv);
        cpvCornTv = rootView.findViewById(R.id.cpv_cs_corn_tv);
        cpvMilletTv = rootView.findViewById(R.id.cpv_cs_millet_tv);
        cpvMustardTv = rootView.findViewById(R.id.cpv_cs_mustard_tv);
        cpvRiceTv = rootView.findViewById(R.id.cpv_cs_rice_tv);
        cpvTotalTv = rootView.findViewById(R.id.cpv_total_tv);
        currentMembershipTier = rootView.findViewById(R.id.current_membership_tier);
        txtAchieved = rootView.findViewById(R.id.txt_achieved_volume);
        txtPlanned = rootView.findViewById(R.id.txt_planned_volume);
        txtMembership = rootView.findViewById(R.id.txt_membership_tier);
        xlablesLL = rootView.findViewById(R.id.vp_xAxisLables_LL);
        xlablesLLL = rootView.findViewById(R.id.vp_xAxisLables_LLL);
        popChartL = rootView.findViewById(R.id.pop_chart);
        setTargetLL = rootView.findViewById(R.id.vp_setting_target_LL);
        setTargetBtn = rootView.findViewById(R.id.vp_setTarget_btn);
        Button updateTarget = rootView.findViewById(R.id.vp_updateTarget_btn);


        //Pioneer Volume totals
        edtRice.addTextChangedListener(watcher);
        edtMillet.addTextChangedListener(watcher);
        edtCorn.addTextChangedListener(watcher);
        edtMustard.addTextChangedListener(watcher);

        //Counter Share totals
        edtCSCorn.addTextChangedListener(watcherCS);
        edtCSMillet.addTextChangedListener(watcherCS);
        edtCSMustard.addTextChangedListener(watcherCS);
        edtCSRice.addTextChangedListener(watcherCS);

        plan.setOnClickListener(this);
        reset.setOnClickListener(this);
        btnCSSave.setOnClickListener(this);
        setTargetBtn.setOnClickListener(this);
        updateTarget.setOnClickListener(this);

        chart.setOnChartValueSelectedListener(this);

        // list is cleared before refilling so a recreated view does not append the tier table
        // twice; each DTO is cast to VolumePlannerModel, so VolumePlannerDAO must return that
        // type.
        List<DTO> dtos = VolumePlannerDAO.getInstance().getRecords(DBHandler.getReadableDb(mActivity));
        list.clear();
        for (DTO dto : dtos) {
            VolumePlannerModel dtod = (VolumePlannerModel) dto;
            list.add(dtod);
        }

        setYearsData();
        // Counter-share inputs stay locked until getDBData finds no record for the year or the
        // EDIT label is clicked.
        disableForm();

        //Counter Share DTO
        lnrRetailer = rootView.findViewById(R.id.lnr_retailer);
        lnrTBL = rootView.findViewById(R.id.lnr_tbl);
        lnrRBM = rootView.findViewById(R.id.lnr_rbm);
        txtRetailer = rootView.findViewById(R.id.txt_retailer);
        txtTBL = rootView.findViewById(R.id.txt_tbl);
        txtRBM = rootView.findViewById(R.id.txt_rbm);

        //Pioneer Volume DTO
        lnrVolumeRetailer = rootView.findViewById(R.id.lnr_volume_retailer);
        lnrVolumeTBL = rootView.findViewById(R.id.lnr_volume_tbl);
        lnrVolumeRBM = rootView.findViewById(R.id.lnr_volume_rbm);
        txtVolumeRetailer = rootView.findViewById(R.id.txt_volume_retailer);
        txtVolumeTBL = rootView.findViewById(R.id.txt_volume_tbl);
        txtVolumeRBM = rootView.findViewById(R.id.txt_volume_rbm);
        txtAchievedVolume = rootView.findViewById(R.id.achieved_volume);


        return rootView;
    }

    /**
     * Dispatches by view id. The counter-share button is a three-state control driven by its own
     * label: SAVE validates and asks to save, EDIT unlocks the inputs and becomes UPDATE, UPDATE
     * validates and asks to update. Labels are compared ignoring case, so the Save and Edit texts
     * written by getDBData match.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vp_cs_save_btn:
                if (btnCSSave.getText().toString().equalsIgnoreCase("SAVE")) {
                    validation = validateFields();
                    if (validation == null) {
                        showAlertToSave();
                    } else {
                        Utils.showAlert(mActivity, "", validation);
                    }
                } else if (btnCSSave.getText().toString().equalsIgnoreCase("EDIT")) {
                    enableForm();
                    btnCSSave.setText("UPDATE");

                } else if (btnCSSave.getText().toString().equalsIgnoreCase("UPDATE")) {
                    validation = validateFields();
                    if (validation == null) {
                        showAlertToUpdate();

                    } else {
                        Utils.showAlert(mActivity, "", validation);
                    }
                }

                break;
            // Plan button: after validation it fixes latestPlan from the inputs, the stored plan
            // for the year and the achieved total, sets setTargetBtn's label and isSaved, then
            // draws the chart. Nothing is stored here.
            case R.id.vp_plan_btn:
                validation = validateFieldsVolumePlanner();
                if (validation == null) {
                    CurrentVolumePlannerAchieved model = new CurrentVolumePlannerAchieved(getInt(edtRice), getInt(edtCorn), getInt(edtMustard), getInt(edtMillet));
                    boolean isPlanChanged = false;
                    // Any difference in one of the four crops from the stored plan counts as a
                    // change; with no stored plan the inputs count as unchanged.
                    VolumePlannerDataModelResponse response = getLatestPlan();
                    if (response != null) {
                        previousVolumePlannerDTO = (VolumePlannerDataModel) response;
                        if (previousVolumePlannerDTO.getRice() != model.getRice())
                            isPlanChanged = true;
                        if (previousVolumePlannerDTO.getCorn() != model.getCorn())
                            isPlanChanged = true;
                        if (previousVolumePlannerDTO.getMillet() != model.getMillet())
                            isPlanChanged = true;
                        if (previousVolumePlannerDTO.getMustard() != model.getMustard())
                            isPlanChanged = true;
                    }

                    // Changed plan: entered total plus achieved total, e.g. entered 150 and
                    // achieved 40 gives 190, with the update_plan label. Unchanged with a stored
                    // achieved volume above zero: that stored figure is reused and isSaved becomes
                    // true. Otherwise the entered total alone is used with the saveplan label.
                    latestPlan = 0;
                    if (isPlanChanged) {
                        latestPlan = model.getTotal() + achievedVolumeDTO.getTotal();
                        setTargetBtn.setText(getString(R.string.update_plan));
                        isSaved = false;
                    } else {
                        if (previousVolumePlannerDTO != null && previousVolumePlannerDTO.getAchievedVolume() > 0) {
                            latestPlan = previousVolumePlannerDTO.getAchievedVolume();
                            setTargetBtn.setText(getString(R.string.update_plan));
                            isSaved = true;
                        } else {
                            latestPlan = model.getTotal();
                            setTargetBtn.setText(getString(R.string.saveplan));
                            isSaved = false;
                        }
                    }

                    // getGraphView is where setTargetLL and setTargetBtn are made visible;
                    // setResetData, run on each year change, hides setTargetLL again.
                    getGraphView();
                } else {
                    Utils.showAlert(mActivity, "", validation);
                }
                break;
            case R.id.vp_btn_reset:
                setResetData();
                break;
            // Save or update of the plan, chosen by the label the plan click set. Both write the
            // inputs and latestPlan for the selected year through savePioneerVolumeData, reload
            // the plan rows, set isSaved, then log an analytics event and post unsynced plans when
            // online, or toast that the plan is kept locally.
            case R.id.vp_setTarget_btn:
                if (setTargetBtn.getText().toString().equalsIgnoreCase(getString(R.string.saveplan))) {
                    validation = validateFieldsVolumePlanner();
                    if (validation == null) {
                        savePioneerVolumeData();
                        getDBDataForPioneerVolume();
                        // After a first save the label becomes update_plan, so later clicks take
                        // the second branch.
                        setTargetBtn.setText(getString(R.string.update_plan));
                        isSaved = true;
                        if (Utils.isNetworkConnection(mActivity)) {
                            Bundle params = new Bundle();
                            params.putString("User_Id", Utils.getUserId(mActivity));
                            params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                            params.putString("screen_name", "VolumePlanner");
                            mFirebaseAnalytics.setCurrentScreen(mActivity, "VolumePlanner", "VolumePlanner.class");
                            mFirebaseAnalytics.logEvent("Volume_Planner_Save_Plan", params);
                            syncDataForPioneerVolume();
                        } else {
                            DialogManager.showToast(mActivity, "Volume share has been stored in local\nAutomatically upload when connect to network");
                        }
                    } else {
                        Utils.showAlert(mActivity, "", validation);
                    }
                } else if (setTargetBtn.getText().toString().equalsIgnoreCase(getString(R.string.update_plan))) {
                    validation = validateFieldsVolumePlanner();
                    if (validation == null) {
                        savePioneerVolumeData();
                        getDBDataForPioneerVolume();
                        isSaved = true;
                        if (Utils.isNetworkConnection(mActivity)) {
                            Bundle params = new Bundle();
                            params.putString("User_Id", Utils.getUserId(mActivity));
                            params.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                            params.putString("screen_name", "VolumePlanner");
                            mFirebaseAnalytics.setCurrentScreen(mActivity, "VolumePlanner", "VolumePlanner.class");
                            mFirebaseAnalytics.logEvent("Volume_Planner_Update_Plan", params);
                            syncDataForPioneerVolume();
                        } else {
                            DialogManager.showToast(mActivity, "Volume share has been stored in local\nAutomatically upload when connect to network");
                        }
                    } else {
                        Utils.showAlert(mActivity, "", validation);
                    }
                }
                break;
        }
    }

    /**
     * Returns the stored plan for the spinner year, preferring the retailer record, then TBL, then
     * RBM; null when there is no stored data or none of the three exists.
     */
    private VolumePlannerDataModelResponse getLatestPlan() {
        VolumePlannerDataModelResponse response = PioneerVolumePlanDAO.getInstance().getRecords(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));
        if(response!=null){
            if (response.getRetailerVolumePlanner() != null) {
                return response.getRetailerVolumePlanner();
            } else if (response.getTblVolumePlanner() != null) {
                return response.getTblVolumePlanner();
            } else if (response.getRbmVolumePlanner() != null){
                return response.getRbmVolumePlanner();
            }
        }
        return null;
    }

    /**
     * Returns null when the plan is valid, otherwise the first failing message. At least one crop
     * must be non-empty and non-zero; then no crop's plan may exceed its counter-share value,
     * checked rice, corn, millet, mustard in that order. Example: rice 120 against counter rice
     * 100 returns the rice message even if corn also exceeds.
     */
    public String validateFieldsVolumePlanner() {
        if ((!getEdtText(edtRice).isEmpty() && Integer.valueOf(getEdtText(edtRice)) != 0)
                || (!getEdtText(edtMillet).isEmpty() && Integer.valueOf(getEdtText(edtMillet)) != 0)
                || (!getEdtText(edtCorn).isEmpty() && Integer.valueOf(getEdtText(edtCorn)) != 0)
                || (!getEdtText(edtMustard).isEmpty() && Integer.valueOf(getEdtText(edtMustard)) != 0)) {
            if ((getInt(edtRice) > getInt(edtCSRice))) {
                return "Pioneer volume of rice should not be more than the counter volume of rice ";
            } else if ((getInt(edtCorn) > getInt(edtCSCorn))) {
                return "Pioneer volume of corn should not be more than the counter volume of corn";
            } else if ((getInt(edtMillet) > getInt(edtCSMillet))) {
                return "Pioneer volume of millet should not be more than the counter volume of millet";
            } else if ((getInt(edtMustard) > getInt(edtCSMustard))) {
                return "Pioneer volume of mustard should not be more than the counter volume of mustard";
            }
            return null;
        }
        // Reached when all four plan inputs are empty or zero.
        return "Enter any one of the crop fields should not be zero";
    }


    /**
     * Works out and shows what latestPlan earns, then rebuilds the tier chart. It scans list once
     * for the reached tier, fills the volume, points, tier and hint labels, rebuilds both rows of
     * x-axis captions and hands the bars, latestPlan and the achieved volume to
     * MPUtilFragVolPlan.drawChart.
     */
    private void getGraphView() {
        // The save row is shown even when latestPlan is zero or less and nothing else is drawn.
        setTargetLL.setVisibility(View.VISIBLE);
        setTargetBtn.setVisibility(View.VISIBLE);
        if (latestPlan <= 0) return;
        VolumePlannerModel currentTire = null;
        VolumePlannerModel nextTire = null;
        // With volumes 1000, 500, 100 at indexes 0 to 2 and latestPlan 600, index 1 is the first
        // with 600 >= volume, so 500 becomes the current tier and index 0 the next. The loop still
        // visits every entry so the currentTier check sees all tiers; a plan below the smallest
        // volume reaches no tier and skips the labels, while the chart is still drawn.
        for (int i = 0; i < list.size(); i++) {
            int volume = Integer.parseInt(list.get(i).getVolumePerKG());
            String tire = list.get(i).getTire();
            // MPUtilFragVolPlan.currentTier gets the volume of the tier named by
            // membershipTierFromCuurentYearModel, compared ignoring case.
            if (Utils.isValidStr(membershipTierFromCuurentYearModel) && membershipTierFromCuurentYearModel.equalsIgnoreCase(tire)) MPUtilFragVolPlan.currentTier = Integer.parseInt(list.get(i).getVolumePerKG());
            if (currentTire == null && latestPlan >= volume) {
                currentTire = list.get(i);
                if (i > 0) nextTire = list.get(i - 1);
            }
        }

        if (currentTire != null) {
            finalCurrentTierVolume = Integer.valueOf(currentTire.getVolumePerKG());

            // RET users lose the counter-share and achieved sections here and see the stored RBM
            // target only when it is a positive number.
            if ("RET".equals(Utils.getUserType(mActivity))) {
                linearCounterShare.setVisibility(View.GONE);
                linearCurrentPioneerVolume.setVisibility(View.GONE);

                String targetVolumeSetByRBM = Utils.getTargetSetByRBM(mActivity);
                if (Utils.isValidStr(targetVolumeSetByRBM) && Utils.isNumeric(targetVolumeSetByRBM) && Integer.parseInt(targetVolumeSetByRBM) > 0) {
                    vp_target_Rbm.setVisibility(View.VISIBLE);
                    targetRBMTV.setText(Utils.getTargetSetByRBM(mActivity));
                } else {
                    vp_target_Rbm.setVisibility(View.GONE);
                }
            }

            bottomLL.setVisibility(View.VISIBLE);
            bottomLLL.setVisibility(View.VISIBLE);
            volumeTV.setText(String.valueOf(latestPlan));
            // Base points are latestPlan times the tier's base points per kg, e.g. 600 × 2 = 1200;
            // bonus points are the tier's text, and the total is parsed back from both labels, so
            // getBonusPts must hold an integer.
            int basicVolume = latestPlan * Integer.parseInt(currentTire.getBaseptsPerKG());
            basePointsTV.setText(String.valueOf(basicVolume));
            bonusPointsTV.setText(currentTire.getBonusPts());
            membershipTierTV.setText(" " + currentTire.getTire());
            // current membership
            String msg;
            // With a known tier the hint names the reached tier and, when a next tier exists, the
            // kilograms still missing: next volume 1000 minus plan 600 gives 400.
            if (membershipTierFromCuurentYearModel != null) {
                currentMembershipTier.setText(" " + membershipTierFromCuurentYearModel);

                msg = " As per your planned volume, You will attain membership tier of " + currentTire.getTire() +".";
                if (nextTire != null) {
                    int diff = Integer.parseInt(nextTire.getVolumePerKG()) - latestPlan;
                    membershipTier = " If you add additional " + diff + " Kg's you will attain membership tier of " + nextTire.getTire();
                    msg+=" If you add additional " + diff + " Kg's you will attain membership tier of " + nextTire.getTire();
                }
                infoTV.setText(msg);
            } else {
                //without a current membership, show the volume of the entry level tier
                if (list != null && list.size() > 0) {
                    VolumePlannerModel volumePlannerModel = new VolumePlannerModel();
                    // Searches from the end for the Below Entry Level tier; when none exists the
                    // loop ends on index 0, so the first tier's volume is shown instead.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        volumePlannerModel = list.get(i);
                        if (volumePlannerModel.getTire().equalsIgnoreCase("Below Entry Level")) {
                            break;
                        }
                    }
                    currentMembershipTier.setText(" " + volumePlannerModel.getVolumePerKG());
                    msg = " As per your planned volume, You will attain membership tier of " + currentTire.getTire() +".";
                    if (nextTire != null) {
                        int diff = Integer.parseInt(nextTire.getVolumePerKG()) - latestPlan;
                        membershipTier = " If you add additional " + diff + " Kg's you will attain membership tier of " + nextTire.getTire();
                        msg+=" If you add additional " + diff + " Kg's you will attain membership tier of " + nextTire.getTire();
                    }
                    infoTV.setText(msg);
                }
            }

            int total = Integer.parseInt(basePointsTV.getText().toString()) + Integer.parseInt(bonusPointsTV.getText().toString());
            totalPointsTV.setText(String.valueOf(total));
        }

        // Bars are added from the last entry of list to the first, so with a descending list they
        // rise from left to right; captions pair each tier code with its name.
        List<Float> yVals = new ArrayList<>();
        ArrayList<String> xAxisValueArray = new ArrayList<>();
        xlablesLL.removeAllViews();
        xlablesLLL.removeAllViews();
        for (int i = list.size() - 1; i >= 0; i--) {
            VolumePlannerModel planner = list.get(i);
            yVals.add(Float.valueOf(planner.getVolumePerKG()));
            xAxisValueArray.add(planner.getTireCode());

            // plannedYear ends as the volume of the lowest-index tier at or below
            // finalCurrentTierVolume: with 100, 500, 1000 visited in that order and 500 reached,
            // it becomes 100, then 500, and stays 500.
            int plannedYear = Integer.parseInt(planner.getVolumePerKG());
            if (plannedYear <= finalCurrentTierVolume)
                MPUtilFragVolPlan.plannedYear = plannedYear;

            TextView textView = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setText(planner.getTireCode() + " : " + planner.getTire());
            textView.setTextColor(getResources().getColor(R.color.black));
            textView.setPadding(20, 2, 20, 2);

            // Captions alternate between two rows by index parity, even into xlablesLLL and odd
            // into xlablesLL; both rows were emptied above so repeated plans do not pile captions
            // up.
            if (i % 2 == 0) {
                xlablesLLL.addView(textView);
            } else {
                xlablesLL.addView(textView);
            }
        }

        // clear empties the chart before the new data is drawn.
        chart.invalidate();
        chart.clear();
        // achVol stays 0 when there is no achieved data or its total is not above zero; it goes
        // into the caption and into drawChart together with latestPlan.
        int achVol = 0;
        if (achievedVolumeDTO != null && achievedVolumeDTO.getTotal() > 0) {
            achVol = achievedVolumeDTO.getTotal();
        }
        txtAchievedVolume.setText("(Achieved Volume : " + achVol + ")");
        BarData data = new BarData(xAxisValueArray, MPUtilFragVolPlan.getDataSet(getActivity(), yVals));
        MPUtilFragVolPlan.drawChart(getActivity(), chart, data, latestPlan, achVol);

    }

    /**
     * Asks before overwriting the plan for the year; Yes stores the inputs with
     * updateDataForPioneerVolume, locks them, reloads the plan rows, relabels the plan button EDIT
     * and posts unsynced plans when online.
     */
    private void showAlertToUpdateForPionnerVolume() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(getResources().getString(R.string.updateData));
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                updateDataForPioneerVolume();
                disableFormForPionerVolume();
                getDBDataForPioneerVolume();
                plan.setText("EDIT");
                if (Utils.isNetworkConnection(mActivity)) {
                    syncDataForPioneerVolume();
                } else {
                    DialogManager.showToast(mActivity, "Counter share has been stored in local\nAutomatically upload when connect to network");
                }
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Upserts the plan for the spinner year and the user's type with sync 1. Integer.parseInt
     * requires all four inputs to be non-empty whole numbers, and unlike savePioneerVolumeData no
     * achieved volume is set.
     */
    private void updateDataForPioneerVolume() {
        boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(spCSYear.getSelectedItem().toString(), Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
        if (isExist) {
            pioneerVolumeDto = new VolumePlannerDataModel();
            pioneerVolumeDto.setYear(spCSYear.getSelectedItem().toString());
            pioneerVolumeDto.setRice(Integer.parseInt(getEdtText(edtRice)));
            pioneerVolumeDto.setMillet(Integer.parseInt(getEdtText(edtMillet)));
            pioneerVolumeDto.setCorn(Integer.parseInt(getEdtText(edtCorn)));
            pioneerVolumeDto.setMustard(Integer.parseInt(getEdtText(edtMustard)));
            pioneerVolumeDto.setSync(1);
            pioneerVolumeDto.setType(Utils.getUserType(mActivity));
            PioneerVolumePlanDAO.getInstance().updateRecord(pioneerVolumeDto, DBHandler.getInstance(mActivity).getDBObject(1));
        } else {
            pioneerVolumeDto = new VolumePlannerDataModel();
            pioneerVolumeDto.setYear(spCSYear.getSelectedItem().toString());
            pioneerVolumeDto.setRice(Integer.parseInt(getEdtText(edtRice)));
            pioneerVolumeDto.setCorn(Integer.parseInt(getEdtText(edtCorn)));
            pioneerVolumeDto.setMillet(Integer.parseInt(getEdtText(edtMillet)));
            pioneerVolumeDto.setMustard(Integer.parseInt(getEdtText(edtMustard)));
            pioneerVolumeDto.setSync(1);
            pioneerVolumeDto.setType(Utils.getUserType(mActivity));
            PioneerVolumePlanDAO.getInstance().insert(pioneerVolumeDto, DBHandler.getInstance(mActivity).getDBObject(1));
        }
    }

    /**
     * Confirmation before saving the plan; Yes saves, reloads the plan rows and posts unsynced
     * plans or toasts that the data stays local. setTargetBtn and isSaved are left untouched.
     */
    private void showAlertToSavePionnerData() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(getResources().getString(R.string.saveData));
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                savePioneerVolumeData();
                getDBDataForPioneerVolume();
                if (Utils.isNetworkConnection(mActivity)) {
                    syncDataForPioneerVolume();
                } else {
                    DialogManager.showToast(mActivity, "Volume share has been stored in local\nAutomatically upload when connect to network");
                }
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Posts each plan returned by getSyncRecords as its own request, stamped with the user's id
     * and mobile, with this fragment as listener.
     */
    private void syncDataForPioneerVolume() {
        List<VolumePlannerDataModel> list = PioneerVolumePlanDAO.getInstance().getSyncRecords(DBHandler.getInstance(mActivity).getDBObject(1));
        for (VolumePlannerDataModel model : list) {
            model.setCust_id(Utils.getUserId(mActivity));
            model.setCust_mobileNo(Utils.getUserMobile(mActivity));

            if (model.getRice() == (0)) {
                model.setRice(0);
            }
            if (model.getMillet() == (0)) {
                model.setMillet(0);
            }
            if (model.getCorn() == (0)) {
                model.setCorn(0);
            }
            if (model.getMustard() == (0)) {
                model.setMustard(0);
            }

            APIRequestHandler.getInstance().setPioneerVolumePlan(model, mActivity, this);
        }
    }

    /**
     * Fills the plan inputs and the three plan summary rows from the stored plans for the spinner
     * year. Inputs come from the retailer record when present, otherwise from TBL when its status
     * is the accept text, otherwise from an accepted RBM record. Rows show the sum of the four
     * crops, except that the first block shows a non-zero achieved volume instead. With no data
     * the inputs are unlocked and cleared and all rows hidden; each setText also re-runs watcher,
     * keeping edtTotal in step.
     */
    private void getDBDataForPioneerVolume() {
        VolumePlannerDataModelResponse result = PioneerVolumePlanDAO.getInstance().getRecords(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));
        long volumeTotal = 0;
        if (result != null) {
            // Retailer record present: it fills the inputs and its row; TBL and RBM rows are shown
            // only when their status equals the accept text, and any other status leaves that row
            // as it was.
            if (result.getRetailerVolumePlanner() != null) {
                VolumePlannerDataModel retailerDto = result.getRetailerVolumePlanner();
                if (result.getRetailerVolumePlanner() != null) {
                    edtRice.setText("" + retailerDto.getRice());
                    edtMillet.setText("" + retailerDto.getMillet());
                    edtCorn.setText("" + retailerDto.getCorn());
                    edtMustard.setText("" + retailerDto.getMustard());
                    // Zero crops are skipped, which does not change the sum: 100, 0, 50, 0 gives
                    // 150.
                    volumeTotal = 0;
                    if (retailerDto.getCorn() != 0) {
                        volumeTotal += retailerDto.getCorn();
                    }
                    if (retailerDto.getMillet() != 0) {
                        volumeTotal += retailerDto.getMillet();
                    }
                    if (retailerDto.getMustard() != 0) {
                        volumeTotal += retailerDto.getMustard();
                    }
                    if (retailerDto.getRice() != 0) {
                        volumeTotal += retailerDto.getRice();
                    }
                    // A non-zero achieved volume wins over the crop sum: crops summing to 300 with
                    // an achieved volume of 450 show 450.
                    if (retailerDto.getAchievedVolume() != 0) {
                        txtVolumeRetailer.setText(String.valueOf(retailerDto.getAchievedVolume()));
                    } else {
                        txtVolumeRetailer.setText(String.valueOf(volumeTotal));
                    }

                    lnrVolumeRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtVolumeRetailer.setText("");
                    lnrVolumeRetailer.setVisibility(View.GONE);
                }

                if (result.getTblVolumePlanner() != null) {
                    VolumePlannerDataModel tbl = result.getTblVolumePlanner();
                    if (tbl.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                        volumeTotal = 0;
                        if (tbl.getCorn() != 0) {
                            volumeTotal += tbl.getCorn();
                        }
                        if (tbl.getMillet() != 0) {
                            volumeTotal += tbl.getMillet();
                        }
                        if (tbl.getMustard() != 0) {
                            volumeTotal += tbl.getMustard();
                        }
                        if (tbl.getRice() != 0) {
                            volumeTotal += tbl.getRice();
                        }
                        if (tbl.getAchievedVolume() != 0) {
                            txtVolumeTBL.setText(String.valueOf(tbl.getAchievedVolume()));
                        } else {
                            txtVolumeTBL.setText(String.valueOf(volumeTotal));
                        }
                        lnrVolumeTBL.setVisibility(View.VISIBLE);
                    }

                } else {
                    txtVolumeTBL.setText("");
                    lnrVolumeTBL.setVisibility(View.GONE);
                }

                if (result.getRbmVolumePlanner() != null) {
                    VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
                    if (rbm.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                        volumeTotal = 0;
                        if (rbm.getCorn() != 0) {
                            volumeTotal += rbm.getCorn();
                        }
                        if (rbm.getMillet() != 0) {
                            volumeTotal += rbm.getMillet();
                        }
                        if (rbm.getMustard() != 0) {
                            volumeTotal += rbm.getMustard();
                        }
                        if (rbm.getRice() != 0) {
                            volumeTotal += rbm.getRice();
                        }
                        if (rbm.getAchievedVolume() != 0) {
                            txtVolumeRBM.setText(String.valueOf(rbm.getAchievedVolume()));
                        } else {
                            txtVolumeRBM.setText(String.valueOf(volumeTotal));
                        }
                        lnrVolumeRBM.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtVolumeRBM.setText("");
                    lnrVolumeRBM.setVisibility(View.GONE);
                }
            }
            // TBL record without a retailer record: inputs and the TBL row come from TBL only when
            // accepted, and the row shows the crop sum rather than the achieved volume. The
            // retailer check inside is always false here, so the retailer row is hidden.
            if (result.getRetailerVolumePlanner() == null && result.getTblVolumePlanner() != null) {
                VolumePlannerDataModel tbl = result.getTblVolumePlanner();
                if (tbl.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {

                    edtRice.setText("" + tbl.getRice());
                    edtMillet.setText("" + tbl.getMillet());
                    edtCorn.setText("" + tbl.getCorn());
                    edtMustard.setText("" + tbl.getMustard());
                    volumeTotal = 0;
                    if (tbl.getCorn() != 0) {
                        volumeTotal += tbl.getCorn();
                    }
                    if (tbl.getMillet() != 0) {
                        volumeTotal += tbl.getMillet();
                    }
                    if (tbl.getMustard() != 0) {
                        volumeTotal += tbl.getMustard();
                    }
                    if (tbl.getRice() != 0) {
                        volumeTotal += tbl.getRice();
                    }

                    txtVolumeTBL.setText(String.valueOf(volumeTotal));
                    lnrVolumeTBL.setVisibility(View.VISIBLE);
                }

                if (result.getRetailerVolumePlanner() != null) {
                    VolumePlannerDataModel retail = result.getRetailerVolumePlanner();

                    volumeTotal = 0;
                    if (retail.getCorn() != 0) {
                        volumeTotal += retail.getCorn();
                    }
                    if (retail.getMillet() != 0) {
                        volumeTotal += retail.getMillet();
                    }
                    if (retail.getMustard() != 0) {
                        volumeTotal += retail.getMustard();
                    }
                    if (retail.getRice() != 0) {
                        volumeTotal += retail.getRice();
                    }

                    txtVolumeRetailer.setText(String.valueOf(volumeTotal));
                    lnrVolumeRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtVolumeRetailer.setText("");
                    lnrVolumeRetailer.setVisibility(View.GONE);
                }

                if (result.getRbmVolumePlanner() != null) {
                    VolumePlannerDataModel retail = result.getRbmVolumePlanner();
                    if (retail.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                        volumeTotal = 0;
                        if (retail.getCorn() != 0) {
                            volumeTotal += retail.getCorn();
                        }
                        if (retail.getMillet() != 0) {
                            volumeTotal += retail.getMillet();
                        }
                        if (retail.getMustard() != 0) {
                            volumeTotal += retail.getMustard();
                        }
                        if (retail.getRice() != 0) {
                            volumeTotal += retail.getRice();
                        }

                        txtVolumeRBM.setText(String.valueOf(volumeTotal));
                        lnrVolumeRBM.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtVolumeRBM.setText("");
                    lnrVolumeRBM.setVisibility(View.GONE);
                }
            }

            // Only an RBM record: an accepted one fills the inputs and its row, any other status
            // hides the row; the retailer and TBL rows are hidden because both records are absent.
            if (result.getRetailerVolumePlanner() == null && result.getTblVolumePlanner() == null && result.getRbmVolumePlanner() != null) {
                VolumePlannerDataModel rbmVolumePlanner = result.getRbmVolumePlanner();
                if (rbmVolumePlanner.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                    if (result.getRbmVolumePlanner() != null) {
                        edtRice.setText("" + rbmVolumePlanner.getRice());
                        edtMillet.setText("" + rbmVolumePlanner.getMillet());
                        edtCorn.setText("" + rbmVolumePlanner.getCorn());
                        edtMustard.setText("" + rbmVolumePlanner.getMustard());
                        volumeTotal = 0;
                        if (rbmVolumePlanner.getCorn() != 0) {
                            volumeTotal += rbmVolumePlanner.getCorn();
                        }
                        if (rbmVolumePlanner.getMillet() != 0) {
                            volumeTotal += rbmVolumePlanner.getMillet();
                        }
                        if (rbmVolumePlanner.getMustard() != 0) {
                            volumeTotal += rbmVolumePlanner.getMustard();
                        }
                        if (rbmVolumePlanner.getRice() != 0) {
                            volumeTotal += rbmVolumePlanner.getRice();
                        }

                        txtVolumeRBM.setText(String.valueOf(volumeTotal));
                        lnrVolumeRBM.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtVolumeRBM.setText("");
                    lnrVolumeRBM.setVisibility(View.GONE);
                }

                if (result.getRetailerVolumePlanner() != null) {
                    VolumePlannerDataModel retail = result.getRetailerVolumePlanner();

                    volumeTotal = 0;
                    if (retail.getCorn() != 0) {
                        volumeTotal += retail.getCorn();
                    }
                    if (retail.getMillet() != 0) {
                        volumeTotal += retail.getMillet();
                    }
                    if (retail.getMustard() != 0) {
                        volumeTotal += retail.getMustard();
                    }
                    if (retail.getRice() != 0) {
                        volumeTotal += retail.getRice();
                    }

                    txtVolumeRetailer.setText(String.valueOf(volumeTotal));
                    lnrVolumeRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtVolumeRetailer.setText("");
                    lnrVolumeRetailer.setVisibility(View.GONE);
                }

                if (result.getTblVolumePlanner() != null) {
                    VolumePlannerDataModel tbl = result.getTblVolumePlanner();
                    if (tbl.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                        volumeTotal = 0;
                        if (tbl.getCorn() != 0) {
                            volumeTotal += tbl.getCorn();
                        }
                        if (tbl.getMillet() != 0) {
                            volumeTotal += tbl.getMillet();
                        }
                        if (tbl.getMustard() != 0) {
                            volumeTotal += tbl.getMustard();
                        }
                        if (tbl.getRice() != 0) {
                            volumeTotal += tbl.getRice();
                        }

                        txtVolumeTBL.setText(String.valueOf(volumeTotal));
                        lnrVolumeTBL.setVisibility(View.VISIBLE);
                    }
                } else {
                    txtVolumeTBL.setText("");
                    lnrVolumeTBL.setVisibility(View.GONE);
                }

            }

            // All three records present: this runs after the first block and overrides it, so the
            // retailer row shows the plain crop sum even where an achieved volume was shown, e.g.
            // 450 becomes 300. TBL and RBM rows are forced visible and their texts refreshed only
            // for the accept status.
            if (result.getRetailerVolumePlanner() != null && result.getTblVolumePlanner() != null && result.getRbmVolumePlanner() != null) {
                VolumePlannerDataModel retailerDto = result.getRetailerVolumePlanner();
                edtRice.setText("" + retailerDto.getRice());
                edtMillet.setText("" + retailerDto.getMillet());
                edtCorn.setText("" + retailerDto.getCorn());
                edtMustard.setText("" + retailerDto.getMustard());
                volumeTotal = 0;
                if (retailerDto.getCorn() != 0) {
                    volumeTotal += retailerDto.getCorn();
                }
                if (retailerDto.getMillet() != 0) {
                    volumeTotal += retailerDto.getMillet();
                }
                if (retailerDto.getMustard() != 0) {
                    volumeTotal += retailerDto.getMustard();
                }
                if (retailerDto.getRice() != 0) {
                    volumeTotal += retailerDto.getRice();
                }
                txtVolumeRetailer.setText(String.valueOf(volumeTotal));
                lnrVolumeRetailer.setVisibility(View.VISIBLE);

                lnrVolumeRBM.setVisibility(View.VISIBLE);
                lnrVolumeTBL.setVisibility(View.VISIBLE);
                VolumePlannerDataModel tbl = result.getTblVolumePlanner();
                if (tbl.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                    volumeTotal = 0;
                    if (tbl.getCorn() != 0) {
                        volumeTotal += tbl.getCorn();
                    }
                    if (tbl.getMillet() != 0) {
                        volumeTotal += tbl.getMillet();
                    }
                    if (tbl.getMustard() != 0) {
                        volumeTotal += tbl.getMustard();
                    }
                    if (tbl.getRice() != 0) {
                        volumeTotal += tbl.getRice();
                    }

                    txtVolumeTBL.setText(String.valueOf(volumeTotal));
                }
                VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
                if (rbm.getStatus().equalsIgnoreCase(getResources().getString(R.string.accept))) {
                    volumeTotal = 0;
                    if (rbm.getCorn() != 0) {
                        volumeTotal += rbm.getCorn();
                    }
                    if (rbm.getMillet() != 0) {
                        volumeTotal += rbm.getMillet();
                    }
                    if (rbm.getMustard() != 0) {
                        volumeTotal += rbm.getMustard();
                    }
                    if (rbm.getRice() != 0) {
                        volumeTotal += rbm.getRice();
                    }
                    txtVolumeRBM.setText(String.valueOf(volumeTotal));
                }

            }
        } else {
            // No stored plan for the year: the inputs are unlocked and cleared and the plan button
            // is labeled Plan.
            enableFormForPionerVolume();
            plan.setText("Plan");

            edtRice.setText("");
            edtMillet.setText("");
            edtCorn.setText("");
            edtMustard.setText("");

            lnrVolumeRetailer.setVisibility(View.GONE);
            lnrVolumeTBL.setVisibility(View.GONE);
            lnrVolumeRBM.setVisibility(View.GONE);

            txtVolumeRetailer.setText("");
            txtVolumeTBL.setText("");
            txtVolumeRBM.setText("");

        }
    }

    /**
     * Locks or unlocks only the four plan inputs; the counter-share inputs use disableForm and
     * enableForm.
     */
    private void enableFormForPionerVolume() {
        edtRice.setEnabled(true);
        edtMillet.setEnabled(true);
        edtCorn.setEnabled(true);
        edtMustard.setEnabled(true);
    }

    private void disableFormForPionerVolume() {
        edtRice.setEnabled(false);
        edtMillet.setEnabled(false);
        edtCorn.setEnabled(false);
        edtMustard.setEnabled(false);
    }

    /**
     * Upserts the plan for the spinner year and the user's type from getInt of each input with
     * sync 1; isExist chooses between updateRecord and insert, which receive identical records.
     */
    private void savePioneerVolumeData() {
        boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(spCSYear.getSelectedItem().toString(), Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
        if (isExist) {
            pioneerVolumeDto = new VolumePlannerDataModel();
            pioneerVolumeDto.setYear(spCSYear.getSelectedItem().toString());
            pioneerVolumeDto.setRice(getInt(edtRice));
            pioneerVolumeDto.setMillet(getInt(edtMillet));
            pioneerVolumeDto.setCorn(getInt(edtCorn));
            pioneerVolumeDto.setMustard(getInt(edtMustard));
            pioneerVolumeDto.setSync(1);
            pioneerVolumeDto.setType(Utils.getUserType(mActivity));
            // latestPlan is kept as the achieved volume, which the plan button reuses when later
            // inputs match this record.
            pioneerVolumeDto.setAchievedVolume(latestPlan);
            PioneerVolumePlanDAO.getInstance().updateRecord(pioneerVolumeDto, DBHandler.getInstance(mActivity).getDBObject(1));
        } else {
            pioneerVolumeDto = new VolumePlannerDataModel();
            pioneerVolumeDto.setYear(spCSYear.getSelectedItem().toString());
            pioneerVolumeDto.setRice(getInt(edtRice));
            pioneerVolumeDto.setCorn(getInt(edtCorn));
            pioneerVolumeDto.setMillet(getInt(edtMillet));
            pioneerVolumeDto.setMustard(getInt(edtMustard));
            pioneerVolumeDto.setSync(1);
            pioneerVolumeDto.setType(Utils.getUserType(mActivity));
            pioneerVolumeDto.setAchievedVolume(latestPlan);
            PioneerVolumePlanDAO.getInstance().insert(pioneerVolumeDto, DBHandler.getInstance(mActivity).getDBObject(1));
        }
    }

    /**
     * Returns the plan area to its blank state. Clearing each crop input fires watcher, which
     * writes 0 into edtTotal, so edtTotal is cleared last to end up empty. The result panels and
     * save row are hidden and both upper sections shown again; it runs on every year change and
     * after a target reply.
     */
    private void setResetData() {
        edtRice.setText("");
        edtMillet.setText("");
        edtCorn.setText("");
        edtMustard.setText("");

        edtTotal.setText("");

        bottomLL.setVisibility(View.GONE);
        bottomLLL.setVisibility(View.GONE);
        setTargetLL.setVisibility(View.GONE);
        linearCounterShare.setVisibility(View.VISIBLE);
        linearCurrentPioneerVolume.setVisibility(View.VISIBLE);
    }

    /**
     * Routes each API reply by its runtime type. Replies are dropped when null or when the
     * fragment is not attached, since getString and getResources would throw without a host. Most
     * branches follow one pattern: on success, parse the JSON text in getData with Gson, store it
     * through a DAO and reload the screen from that DAO; on failure, toast the message or end the
     * session.
     */
    @Override
    public void onRequestSuccess(Object response1) {
        if (response1 != null && isAdded()) {
            // Tier list: the table is refilled from the server list, then the tier for the current
            // calendar year is read back; a missing tier leaves membershipTierFromCuurentYearModel
            // unchanged.
            if (response1 instanceof CurrentYearResponse) {
                CurrentYearResponse response = ((CurrentYearResponse) response1);
                if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String respData = response.getData();
                    if (Utils.isValidStr(respData)) {
                        // Data is Available
                        Gson gson = new Gson();
                        List<CurrentYearModel> customerList = gson.fromJson(respData, new TypeToken<List<CurrentYearModel>>() {
                        }.getType());
                        ParivaarLog.e("GSONString", String.valueOf(customerList));
                        // Deleting before inserting makes the table mirror this reply with no rows
                        // left from earlier fetches.
                        CurrentYearDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));
                        for (int i = 0; i < customerList.size(); i++) {
                            CurrentYearDAO.getInstance().insert(customerList.get(i), DBHandler.getWritableDb(mActivity));
                        }
                        String tier = CurrentYearDAO.getInstance().isCurrentYearAvailable(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), DBHandler.getReadableDb(mActivity));
                        if (Utils.isValidStr(tier)) membershipTierFromCuurentYearModel = tier;
                    } else {
                        DialogManager.showToast(mActivity, "No Data for Current Year");
                    }

                } else {
                    // In this branch the RESP_CODE_INVALID_USER and RESP_INACTIVE_USER codes end
                    // the session; any other failure code only toasts.
                    if(response.getRespCd()!= AppConstants.RESP_CODE_INVALID_USER && response.getRespCd()!= AppConstants.RESP_INACTIVE_USER) DialogManager.showToast(getContext(), Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    else {
                        // Session end: user data is cleared, the message toasted, the activity
                        // finished and login started.
                        mActivity.claerAllUserData(mActivity);
                        DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.na));
                        Intent i = new Intent(mActivity, LoginActivity.class);
                        mActivity.finish();
                        startActivity(i);
                    }
                }
            } else if (response1 instanceof CounterShareModelResponse) {
                CounterShareModelResponse response = (CounterShareModelResponse) response1;
                if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = response.getData();
                    CounterShareModel counterShareModel;
                    if (Utils.isValidStr(data)) {
                        // Data is Available
                        Gson gson = new Gson();
                        counterShareModel = gson.fromJson(data, CounterShareModel.class);
                        if (counterShareModel.getCurrentYear() != null)
                            getCurrentYear(counterShareModel.getCurrentYear());
                        if (counterShareModel.getPreviousYear() != null)
                            getPreviousYear(counterShareModel.getPreviousYear());
                        if (counterShareModel.getSelectedYear() != null)
                            getSelectedYear(counterShareModel.getSelectedYear());
                    }
                    getDBData();

                } else {
                    // Code 102 or RESP_INACTIVE_USER clears user data and navigates to login; any
                    // other code only toasts.
                    if(102 == response.getRespCd() || response.getRespCd()== AppConstants.RESP_INACTIVE_USER){
                        mActivity.claerAllUserData(mActivity);
                        mActivity.navigateToLogin(mActivity);
                    }else {
                        DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    }
                }

            } else if (response1 instanceof TargetModelResponse) {
                TargetModelResponse response = (TargetModelResponse) response1;
                if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = response.getData();
                    DialogManager.showToast(mActivity, "Successfully set/updated target to " + data);
                    Utils.setTargetSetByRBM(data, mActivity);
                    setResetData();
                } else {
                    if(102 == response.getRespCd() || response.getRespCd()== AppConstants.RESP_INACTIVE_USER){
                        mActivity.claerAllUserData(mActivity);
                        mActivity.navigateToLogin(mActivity);
                    }else {
                        DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    }
                }
            } else if (response1 instanceof PioneerVolumePlanResponse) {
                PioneerVolumePlanResponse response = (PioneerVolumePlanResponse) response1;
                if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = "";
                    PioneerVolumePlanModel planModel;
                    try {
                        data = response.getData();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (Utils.isValidStr(data)) {
                        // Data is Available
                        Gson gson = new Gson();
                        planModel = gson.fromJson(data, PioneerVolumePlanModel.class);
                        if (planModel.getCurrentYearVolumePlanner() != null)
                            getCurrentYearVolume(planModel.getCurrentYearVolumePlanner());
                        if (planModel.getPreviousYearVolumePlanner() != null)
                            getPreviousYearVolume(planModel.getPreviousYearVolumePlanner());
                        if (planModel.getSelectedYearVolumePlanner() != null)
                            getSelectedYearVolume(planModel.getSelectedYearVolumePlanner());
                    }
                    getDBDataForPioneerVolume();
                } else {
                    if(102 == response.getRespCd() || response.getRespCd()== AppConstants.RESP_INACTIVE_USER){
                        mActivity.claerAllUserData(mActivity);
                        mActivity.navigateToLogin(mActivity);
                    }else {
                        // A null message means no toast at all; an empty one falls back to the
                        // something_wrong text.
                        if (response.getRespMsg() != null)
                            DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    }
                }
            } else if (response1 instanceof CurrentVolumePlannerAchievedResponse) {
                CurrentVolumePlannerAchievedResponse response = (CurrentVolumePlannerAchievedResponse) response1;
                if (response.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = response.getData();
                    if (Utils.isValidStr(data)) {
                        // Data is Available
                        Gson gson = new Gson();
                        CurrentVolumePlannerAchievedResponse achievedResponse = gson.fromJson(data, CurrentVolumePlannerAchievedResponse.class);
                        AchievedVolumePlanDAO.getInstance().deleteTableData(DBHandler.getWritableDb(mActivity));
                        if (achievedResponse.getVolumePlanerAchievedData() != null) {
                            for (AchievedVolumeDataModel dataModel : achievedResponse.getVolumePlanerAchievedData()) {
                                AchievedVolumePlanDAO.getInstance().insert(dataModel, DBHandler.getWritableDb(mActivity));
                            }
                            setAchievedData();
                        }
                    }
                } else {
                    if(102 == response.getRespCd() || response.getRespCd()== AppConstants.RESP_INACTIVE_USER){
                        mActivity.claerAllUserData(mActivity);
                        mActivity.navigateToLogin(mActivity);
                    }else {
                        DialogManager.showToast(mActivity, Utils.isValidStr(response.getRespMsg()) ? response.getRespMsg() : getString(R.string.something_wrong));
                    }
                }

            } else if (response1 instanceof TargetSetDataMasterUploadRespopnse) {
                TargetSetDataMasterUploadRespopnse respopnse = (TargetSetDataMasterUploadRespopnse) response1;
                if (respopnse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = respopnse.getData();
                    if (Utils.isValidStr(data)) {
                        Gson gson = new Gson();
                        TargetSetDataMasterUploadRespopnse masterUploadReuqest = gson.fromJson(data, TargetSetDataMasterUploadRespopnse.class);
                        if(masterUploadReuqest.getTargetSetDataModelList()!=null){
                            int size =masterUploadReuqest.getTargetSetDataModelList().size();
                            for(TargetSetDataModel model: masterUploadReuqest.getTargetSetDataModelList()){
                                String statusAvailable = PioneerVolumePlanDAO.getInstance().isStatusAvailable(model.getSno(), DBHandler.getInstance(mActivity).getDBObject(1));
                                if(statusAvailable!=null && !statusAvailable.isEmpty()) {
                                    DialogMangerCallback dialogMangerCallback = new DialogMangerCallback() {
                                        @Override
                                        public void onOkClick() {
                                            mDataCache.setUriData(null);
                                        }

                                        @Override
                                        public void onCancelClick(View v) {

                                        }
                                    };
                                    DialogManager.showSingleBtnPopup(context, dialogMangerCallback, getString(R.string.alert), getString(R.string.alert_msg_updated), getString(R.string.ok));
                                }else {
                                    boolean isExist = TargetSetDAO.getInstance().isExist(model.getSno(), "", DBHandler.getInstance(mActivity).getDBObject(1));
                                    if (isExist)
                                        existed = TargetSetDAO.getInstance().updateAllRecords(model, DBHandler.getInstance(mActivity).getDBObject(1));
                                    else
                                        rowsEffected = TargetSetDAO.getInstance().insert(model, DBHandler.getInstance(mActivity).getDBObject(1));
                                }
                            }
                            getOfflineDBData(context);
                        }else {
                            DialogManager.showToast(getActivity(),respopnse.getData());
                        }
                    }
                }else {
                    DialogManager.showToast(getActivity(),Utils.isValidStr(respopnse.getRespMsg()) ? respopnse.getRespMsg() : getString(R.string.something_wrong));
                }
            } else if (response1 instanceof CommonResponse) {
                CommonResponse respopnse = (CommonResponse) response1;
                ParivaarLog.e("call", respopnse.getRespMsg()+","+respopnse.getRespCd()+","+respopnse.getData());
                if (respopnse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String data = respopnse.getData();
                    ParivaarLog.e("call", data);
                    String array[] = data.split(",");
                    for (String rowId : array) {
                        boolean isExist = TargetSetDAO.getInstance().deleteRow(DBHandler.getInstance(mActivity).getDBObject(1), Integer.valueOf(rowId));
                        if(isExist && "RET".equals(Utils.getUserType(mActivity))) {
                            PioneerVolumePlanModel planModel = new PioneerVolumePlanModel();
                            planModel.setCust_id(Utils.getUserId(mActivity));
                            planModel.setCust_mobileNo(Utils.getUserMobile(mActivity));
                            planModel.setYear_("");
                            APIRequestHandler.getInstance().setPioneerVolumePlan(planModel, mActivity, this);
                        }
                    }
                }else if (respopnse.getRespMsg() != null) {
                    DialogManager.showToast(getActivity(), Utils.isValidStr(respopnse.getRespMsg()) ? respopnse.getRespMsg() : getString(R.string.something_wrong));
                }
            }

        }
    }

    /**
     * Loads the achieved volumes for the spinner year into achievedVolumeDTO and writes each crop
     * and the total with the kgs suffix. When the DAO returns null the field becomes null and the
     * labels keep their old text.
     */
    private void setAchievedData() {

        achievedVolumeDTO = AchievedVolumePlanDAO.getInstance().getRecords(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));

        if (achievedVolumeDTO != null) {
            cpvMustardTv.setText(achievedVolumeDTO.getMustard() + " " + getString(R.string.kgs));
            cpvMilletTv.setText(achievedVolumeDTO.getMillet() + " " + getString(R.string.kgs));
            cpvRiceTv.setText(achievedVolumeDTO.getRice() + " " + getString(R.string.kgs));
            cpvCornTv.setText(achievedVolumeDTO.getCorn() + " " + getString(R.string.kgs));
            cpvTotalTv.setText(achievedVolumeDTO.getTotal() + " " + getString(R.string.kgs));
        }
    }

    /**
     * Stores the previous-year plan block. Each present record is marked sync 0, unlike local
     * saves which use 1, and upserted by year and type: the retailer record under the user's own
     * type, the others under the fixed types TBL and RBM. getSelectedYearVolume and
     * getCurrentYearVolume repeat this for their blocks.
     */
    private void getPreviousYearVolume(VolumePlannerDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerVolumePlanner() != null) {
            result.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel retailerDto = result.getRetailerVolumePlanner();

            // isExist chooses between updateRecord and insert; year and type are set on the record
            // in both branches, so both write the same keys.
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getTblVolumePlanner() != null) {
            result.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel tbl = result.getTblVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmVolumePlanner() != null) {
            result.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }


    /**
     * Same upsert as getPreviousYearVolume, applied to the selected-year block.
     */
    private void getSelectedYearVolume(VolumePlannerDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerVolumePlanner() != null) {
            result.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel retailerDto = result.getRetailerVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getTblVolumePlanner() != null) {
            result.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel tbl = result.getTblVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmVolumePlanner() != null) {
            result.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }

    /**
     * Same upsert as getPreviousYearVolume, applied to the current-year block.
     */
    private void getCurrentYearVolume(VolumePlannerDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerVolumePlanner() != null) {
            result.getRetailerVolumePlanner().setSync(0);
            VolumePlannerDataModel retailerDto = result.getRetailerVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                PioneerVolumePlanDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getTblVolumePlanner() != null) {
            result.getTblVolumePlanner().setSync(0);
            VolumePlannerDataModel tbl = result.getTblVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                PioneerVolumePlanDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmVolumePlanner() != null) {
            result.getRbmVolumePlanner().setSync(0);
            VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
            boolean isExist = PioneerVolumePlanDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                PioneerVolumePlanDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }

    /**
     * Counter-share version of getPreviousYearVolume: records of the previous-year block are
     * marked sync 0 and upserted into CounterShareDAO by year and type, the retailer record under
     * the user's type and the others as TBL and RBM.
     */
    private void getPreviousYear(CounterShareDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerCounterShare() != null) {
            result.getRetailerCounterShare().setSync(0);
            CounterShareDataModel retailerDto = result.getRetailerCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
        if (result.getTblCounterShare() != null) {
            result.getTblCounterShare().setSync(0);
            CounterShareDataModel tbl = result.getTblCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));

            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmCounterShare() != null) {
            result.getRbmCounterShare().setSync(0);
            CounterShareDataModel rbm = result.getRbmCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }

    /**
     * Same counter-share upsert as getPreviousYear, applied to the selected-year block.
     */
    private void getSelectedYear(CounterShareDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerCounterShare() != null) {
            result.getRetailerCounterShare().setSync(0);
            CounterShareDataModel retailerDto = result.getRetailerCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
        if (result.getTblCounterShare() != null) {
            result.getTblCounterShare().setSync(0);
            CounterShareDataModel tbl = result.getTblCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));

            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmCounterShare() != null) {
            result.getRbmCounterShare().setSync(0);
            CounterShareDataModel rbm = result.getRbmCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }

    /**
     * Same counter-share upsert as getPreviousYear, applied to the current-year block.
     */
    private void getCurrentYear(CounterShareDataModelResponse result) {
        String year = result.getYear();
        if (result.getRetailerCounterShare() != null) {
            result.getRetailerCounterShare().setSync(0);
            CounterShareDataModel retailerDto = result.getRetailerCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().updateRecord(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                retailerDto.setYear(result.getYear());
                retailerDto.setType(Utils.getUserType(mActivity));
                CounterShareDAO.getInstance().insert(retailerDto, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
        if (result.getTblCounterShare() != null) {
            result.getTblCounterShare().setSync(0);
            CounterShareDataModel tbl = result.getTblCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "TBL", DBHandler.getInstance(mActivity).getDBObject(0));

            if (isExist) {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().updateRecord(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                tbl.setYear(result.getYear());
                tbl.setType("TBL");
                CounterShareDAO.getInstance().insert(tbl, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }

        if (result.getRbmCounterShare() != null) {
            result.getRbmCounterShare().setSync(0);
            CounterShareDataModel rbm = result.getRbmCounterShare();
            boolean isExist = CounterShareDAO.getInstance().isExist(year, "RBM", DBHandler.getInstance(mActivity).getDBObject(0));
            if (isExist) {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().updateRecord(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            } else {
                rbm.setYear(result.getYear());
                rbm.setType("RBM");
                CounterShareDAO.getInstance().insert(rbm, DBHandler.getInstance(mActivity).getDBObject(1));
            }
        }
    }

    /**
     * Failures are handled entirely by BaseFragment.
     */
    @Override
    public void onRequestFailure(RetrofitError retrofitError, String message) {
        super.onRequestFailure(retrofitError, message);
    }

    /**
     * Returns the current calendar year followed by the previous one, as strings; the current year
     * comes first, so it is the spinner's default selection.
     */
    private List<String> getYearsList() {
        yearsList.clear();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        yearsList.add(String.valueOf(currentYear));
        yearsList.add(String.valueOf(currentYear - 1));
        return yearsList;
    }

    /**
     * Labels of the stored plans for the spinner year, from PioneerVolumePlanDAO.getAllLabels,
     * shown in target_set_by_SP.
     */
    private List<String> targetSetList = new ArrayList<>();
    /**
     * Decides whether the target picker is needed. While labels equal the first one, trimmed and
     * ignoring case, the picker stays hidden and the year's records are loaded into the inputs by
     * setTargetData, once per matching label; the first different label shows the picker and stops
     * the loop. Example: labels x, x, y load twice, then show the picker; an empty list hides it.
     */
    private void setTargetSetData() {
        targetSetList = PioneerVolumePlanDAO.getInstance().getAllLabels(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(getActivity()));
        if(targetSetList.size()>0){
            for(int i = 0; i<targetSetList.size(); i++){
                if(targetSetList.get(0).trim().equalsIgnoreCase(targetSetList.get(i).trim())){
                    target_set_by_LL.setVisibility(View.GONE);
                    VolumePlannerDataModelResponse response = PioneerVolumePlanDAO.getInstance().getRecords(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));
                    setTargetData(response);
                }else {
                    target_set_by_LL.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }else {
            target_set_by_LL.setVisibility(View.GONE);
        }

        ArrayAdapter spCSYearAdapter = new ArrayAdapter(mActivity, R.layout.spinner_textview_align, targetSetList);
        target_set_by_SP.setAdapter(spCSYearAdapter);
        // A selection listener is attached only when the picker is visible; picking a label loads
        // that label's records through getTargetSetRecords.
        if(target_set_by_LL.getVisibility()==View.VISIBLE) {
            target_set_by_SP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    VolumePlannerDataModelResponse response = PioneerVolumePlanDAO.getInstance().getTargetSetRecords(spCSYear.getSelectedItem().toString(), target_set_by_SP.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));
                    setTargetData(response);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }

    }

    /**
     * Copies stored plan records into the inputs and plan rows. The RBM, retailer and TBL blocks
     * run in that order and each overwrites the inputs, so the final values come from TBL if
     * present, else the retailer, else RBM. The retailer row is shown for any present record; TBL
     * and RBM rows only for the accept status, though their totals are written either way.
     */
    private void setTargetData(VolumePlannerDataModelResponse result) {
        if(result!=null) {
            long volumeTotal = 0;
            if (result.getRbmVolumePlanner() != null) {
                VolumePlannerDataModel rbm = result.getRbmVolumePlanner();
                edtRice.setText("" + rbm.getRice());
                edtMillet.setText("" + rbm.getMillet());
                edtCorn.setText("" + rbm.getCorn());
                edtMustard.setText("" + rbm.getMustard());
                volumeTotal = 0;
                if (rbm.getCorn() != 0) {
                    volumeTotal += rbm.getCorn();
                }
                if (rbm.getMillet() != 0) {
                    volumeTotal += rbm.getMillet();
                }
                if (rbm.getMustard() != 0) {
                    volumeTotal += rbm.getMustard();
                }
                if (rbm.getRice() != 0) {
                    volumeTotal += rbm.getRice();
                }
                txtVolumeRBM.setText(String.valueOf(volumeTotal));
                if (rbm.getStatus().trim().equalsIgnoreCase(getResources().getString(R.string.accept).trim())) {
                    lnrVolumeRBM.setVisibility(View.VISIBLE);
                } else {
                    lnrVolumeRBM.setVisibility(View.GONE);
                }
            }

            if (result.getRetailerVolumePlanner() != null) {
                VolumePlannerDataModel ret = result.getRetailerVolumePlanner();
                edtRice.setText("" + ret.getRice());
                edtMillet.setText("" + ret.getMillet());
                edtCorn.setText("" + ret.getCorn());
                edtMustard.setText("" + ret.getMustard());
                volumeTotal = 0;
                if (ret.getCorn() != 0) {
                    volumeTotal += ret.getCorn();
                }
                if (ret.getMillet() != 0) {
                    volumeTotal += ret.getMillet();
                }
                if (ret.getMustard() != 0) {
                    volumeTotal += ret.getMustard();
                }
                if (ret.getRice() != 0) {
                    volumeTotal += ret.getRice();
                }
                txtVolumeRetailer.setText(String.valueOf(volumeTotal));
                lnrVolumeRetailer.setVisibility(View.VISIBLE);
            }

            if (result.getTblVolumePlanner() != null) {
                VolumePlannerDataModel tbl = result.getTblVolumePlanner();
                edtRice.setText("" + tbl.getRice());
                edtMillet.setText("" + tbl.getMillet());
                edtCorn.setText("" + tbl.getCorn());
                edtMustard.setText("" + tbl.getMustard());
                volumeTotal = 0;
                if (tbl.getCorn() != 0) {
                    volumeTotal += tbl.getCorn();
                }
                if (tbl.getMillet() != 0) {
                    volumeTotal += tbl.getMillet();
                }
                if (tbl.getMustard() != 0) {
                    volumeTotal += tbl.getMustard();
                }
                if (tbl.getRice() != 0) {
                    volumeTotal += tbl.getRice();
                }
                txtVolumeTBL.setText(String.valueOf(volumeTotal));
                if (tbl.getStatus().trim().equalsIgnoreCase(getResources().getString(R.string.accept).trim())) {
                    lnrVolumeTBL.setVisibility(View.VISIBLE);
                } else {
                    lnrVolumeTBL.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fills the year spinner and reloads all year-bound data on each selection.
     */
    private void setYearsData() {
        yearsList = getYearsList();
        ArrayAdapter spCSYearAdapter = new ArrayAdapter(mActivity, R.layout.spinner_textview_align, yearsList);
        spCSYear.setAdapter(spCSYearAdapter);

        spCSYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Order matters: the plan area is reset and the planner section hidden, then
                // getDBData shows it again when a counter share exists; setTargetSetData fills the
                // inputs before getDBDataForPioneerVolume, whose values overwrite them when it
                // finds a record.
                setResetData();
                linearVolumePlanner.setVisibility(View.GONE);
                getDBData();
                setAchievedData();
                setTargetSetData();
                getDBDataForPioneerVolume();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Locks the four counter-share inputs; getDBData calls this whenever it shows a stored record.
     */
    public void disableForm() {
        edtCSCorn.setEnabled(false);
        edtCSMillet.setEnabled(false);
        edtCSRice.setEnabled(false);
        edtCSMustard.setEnabled(false);
    }

    /**
     * Unlocks the four counter-share inputs, from the EDIT label or when getDBData finds no
     * record.
     */
    public void enableForm() {
        edtCSCorn.setEnabled(true);
        edtCSMillet.setEnabled(true);
        edtCSRice.setEnabled(true);
        edtCSMustard.setEnabled(true);
    }

    /**
     * Returns null when at least one counter-share crop is non-empty and non-zero, otherwise the
     * message; no upper bound is checked.
     */
    public String validateFields() {
        if ((!getEdtText(edtCSRice).isEmpty() && Integer.valueOf(getEdtText(edtCSRice)) != 0)
                || (!getEdtText(edtCSMillet).isEmpty() && Integer.valueOf(getEdtText(edtCSMillet)) != 0)
                || (!getEdtText(edtCSCorn).isEmpty() && Integer.valueOf(getEdtText(edtCSCorn)) != 0)
                || (!getEdtText(edtCSMustard).isEmpty() && Integer.valueOf(getEdtText(edtCSMustard)) != 0)) {
            return null;
        }
        return "Enter any one of the crop fields should not be zero";
    }

    /**
     * Upserts the counter share for the spinner year and the user's type with sync 1; values are
     * the trimmed input texts kept as strings, so empty fields stay empty until syncData sends
     * them as 0. updateData does exactly the same.
     */
    private void saveData() {
        boolean isExist = CounterShareDAO.getInstance().isExist(spCSYear.getSelectedItem().toString(), Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
        if (isExist) {
            dto = new CounterShareDataModel();
            dto.setYear(spCSYear.getSelectedItem().toString());
            dto.setRice(getEdtText(edtCSRice));
            dto.setMillet(getEdtText(edtCSMillet));
            dto.setCorn(getEdtText(edtCSCorn));
            dto.setMustard(getEdtText(edtCSMustard));
            dto.setSync(1);
            dto.setType(Utils.getUserType(mActivity));
            CounterShareDAO.getInstance().updateRecord(dto, DBHandler.getInstance(mActivity).getDBObject(1));
        } else {
            dto = new CounterShareDataModel();
            dto.setYear(spCSYear.getSelectedItem().toString());
            dto.setRice(getEdtText(edtCSRice));
            dto.setMillet(getEdtText(edtCSMillet));
            dto.setCorn(getEdtText(edtCSCorn));
            dto.setMustard(getEdtText(edtCSMustard));
            dto.setSync(1);
            dto.setType(Utils.getUserType(mActivity));
            CounterShareDAO.getInstance().insert(dto, DBHandler.getInstance(mActivity).getDBObject(1));
        }
    }

    private void updateData() {
        boolean isExist = CounterShareDAO.getInstance().isExist(spCSYear.getSelectedItem().toString(), Utils.getUserType(mActivity), DBHandler.getInstance(mActivity).getDBObject(0));
        if (isExist) {
            dto = new CounterShareDataModel();
            dto.setYear(spCSYear.getSelectedItem().toString());
            dto.setRice(getEdtText(edtCSRice));
            dto.setMillet(getEdtText(edtCSMillet));
            dto.setCorn(getEdtText(edtCSCorn));
            dto.setMustard(getEdtText(edtCSMustard));
            dto.setSync(1);
            dto.setType(Utils.getUserType(mActivity));
            CounterShareDAO.getInstance().updateRecord(dto, DBHandler.getInstance(mActivity).getDBObject(1));
        } else {
            dto = new CounterShareDataModel();
            dto.setYear(spCSYear.getSelectedItem().toString());
            dto.setRice(getEdtText(edtCSRice));
            dto.setMillet(getEdtText(edtCSMillet));
            dto.setCorn(getEdtText(edtCSCorn));
            dto.setMustard(getEdtText(edtCSMustard));
            dto.setSync(1);
            dto.setType(Utils.getUserType(mActivity));
            CounterShareDAO.getInstance().insert(dto, DBHandler.getInstance(mActivity).getDBObject(1));
        }
    }

    /**
     * Confirmation before saving the counter share; Yes saves, reloads through getDBData, which
     * locks the inputs and labels the button Edit, and posts unsynced records when online.
     */
    private void showAlertToSave() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(getResources().getString(R.string.saveData));
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                saveData();
                getDBData();
                if (Utils.isNetworkConnection(mActivity)) {
                    syncData();
                } else {
                    DialogManager.showToast(mActivity, "Counter share has been stored in local\nAutomatically upload when connect to network");
                }
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Confirmation before updating; Yes stores, locks the inputs, reloads, relabels the button
     * EDIT and posts unsynced records when online.
     */
    private void showAlertToUpdate() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
        dialog.setMessage(getResources().getString(R.string.updateData));
        dialog.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateData();
                disableForm();
                getDBData();
                btnCSSave.setText("EDIT");
                if (Utils.isNetworkConnection(mActivity)) {
                    syncData();
                } else {
                    DialogManager.showToast(mActivity, "Counter share has been stored in local\nAutomatically upload when connect to network");
                }
            }
        });
        dialog.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

    /**
     * Trimmed text of an input; validations and counter-share saves read inputs through it.
     */
    private String getEdtText(EditText edt) {
        return edt.getText().toString().trim();
    }

    /**
     * Fills the counter-share inputs and three summary rows for the spinner year from
     * CounterShareDAO, the twin of getDBDataForPioneerVolume without status checks. Inputs come
     * from the retailer record if present, else TBL, else RBM; any stored record shows the planner
     * section, locks the inputs and labels the save button Edit. With no data the inputs are
     * unlocked and cleared, the button reads Save and the planner section is hidden.
     */
    public void getDBData() {
        long total = 0;
        CounterShareDataModelResponse result = CounterShareDAO.getInstance().getRecords(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity));

        if (result != null) {

            if (result.getRetailerCounterShare() != null) {
                CounterShareDataModel retailerDto = result.getRetailerCounterShare();
                linearVolumePlanner.setVisibility(View.VISIBLE);
                disableForm();
                btnCSSave.setText("Edit");
                edtCSRice.setText("" + retailerDto.getRice());
                edtCSMillet.setText("" + retailerDto.getMillet());
                edtCSCorn.setText("" + retailerDto.getCorn());
                edtCSMustard.setText("" + retailerDto.getMustard());
                if (result.getRetailerCounterShare() != null) {
                    total = 0;
                    // Crop values are strings: empty ones are skipped and the rest parsed with
                    // Long.valueOf, e.g. 200, empty, 50, 0 gives 250.
                    if (!retailerDto.getRice().isEmpty()) {
                        total += Long.valueOf(retailerDto.getRice());
                    }
                    if (!retailerDto.getMillet().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMillet());
                    }
                    if (!retailerDto.getCorn().isEmpty()) {
                        total += Long.valueOf(retailerDto.getCorn());
                    }
                    if (!retailerDto.getMustard().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMustard());
                    }
                    txtRetailer.setText(String.valueOf(total));
                    lnrRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtRetailer.setText("");
                    lnrRetailer.setVisibility(View.GONE);
                }
                if (result.getTblCounterShare() != null) {
                    CounterShareDataModel tbl = result.getTblCounterShare();
                    total = 0;
                    if (!tbl.getRice().isEmpty()) {
                        total += Long.valueOf(tbl.getRice());
                    }
                    if (!tbl.getMillet().isEmpty()) {
                        total += Long.valueOf(tbl.getMillet());
                    }
                    if (!tbl.getCorn().isEmpty()) {
                        total += Long.valueOf(tbl.getCorn());
                    }
                    if (!tbl.getMustard().isEmpty()) {
                        total += Long.valueOf(tbl.getMustard());
                    }
                    txtTBL.setText(String.valueOf(total));
                    lnrTBL.setVisibility(View.VISIBLE);
                } else {
                    txtTBL.setText("");
                    lnrTBL.setVisibility(View.GONE);
                }
                if (result.getRbmCounterShare() != null) {
                    CounterShareDataModel rbm = result.getRbmCounterShare();
                    total = 0;
                    if (!rbm.getRice().isEmpty()) {
                        total += Long.valueOf(rbm.getRice());
                    }
                    if (!rbm.getMillet().isEmpty()) {
                        total += Long.valueOf(rbm.getMillet());
                    }
                    if (!rbm.getCorn().isEmpty()) {
                        total += Long.valueOf(rbm.getCorn());
                    }
                    if (!rbm.getMustard().isEmpty()) {
                        total += Long.valueOf(rbm.getMustard());
                    }
                    txtRBM.setText(String.valueOf(total));
                    lnrRBM.setVisibility(View.VISIBLE);
                } else {
                    txtRBM.setText("");
                    lnrRBM.setVisibility(View.GONE);
                }
            }
            // TBL record without a retailer record: inputs come from TBL; the retailer check
            // inside is always false here, so that row is hidden.
            if (result.getRetailerCounterShare() == null && result.getTblCounterShare() != null) {
                CounterShareDataModel tbl = result.getTblCounterShare();
                linearVolumePlanner.setVisibility(View.VISIBLE);
                disableForm();
                btnCSSave.setText("Edit");
                edtCSRice.setText("" + tbl.getRice());
                edtCSMillet.setText("" + tbl.getMillet());
                edtCSCorn.setText("" + tbl.getCorn());
                edtCSMustard.setText("" + tbl.getMustard());
                if (result.getTblCounterShare() != null) {

                    total = 0;
                    if (!tbl.getRice().isEmpty()) {
                        total += Long.valueOf(tbl.getRice());
                    }
                    if (!tbl.getMillet().isEmpty()) {
                        total += Long.valueOf(tbl.getMillet());
                    }
                    if (!tbl.getCorn().isEmpty()) {
                        total += Long.valueOf(tbl.getCorn());
                    }
                    if (!tbl.getMustard().isEmpty()) {
                        total += Long.valueOf(tbl.getMustard());
                    }
                    txtTBL.setText(String.valueOf(total));
                    lnrTBL.setVisibility(View.VISIBLE);
                } else {
                    txtTBL.setText("");
                    lnrTBL.setVisibility(View.GONE);
                }

                if (result.getRetailerCounterShare() != null) {
                    CounterShareDataModel retailerDto = result.getRetailerCounterShare();
                    total = 0;
                    if (!retailerDto.getRice().isEmpty()) {
                        total += Long.valueOf(retailerDto.getRice());
                    }
                    if (!retailerDto.getMillet().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMillet());
                    }
                    if (!retailerDto.getCorn().isEmpty()) {
                        total += Long.valueOf(retailerDto.getCorn());
                    }
                    if (!retailerDto.getMustard().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMustard());
                    }
                    txtRetailer.setText(String.valueOf(total));
                    lnrRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtRetailer.setText("");
                    lnrRetailer.setVisibility(View.GONE);
                }
                if (result.getRbmCounterShare() != null) {
                    CounterShareDataModel rbm = result.getRbmCounterShare();
                    total = 0;
                    if (!rbm.getRice().isEmpty()) {
                        total += Long.valueOf(rbm.getRice());
                    }
                    if (!rbm.getMillet().isEmpty()) {
                        total += Long.valueOf(rbm.getMillet());
                    }
                    if (!rbm.getCorn().isEmpty()) {
                        total += Long.valueOf(rbm.getCorn());
                    }
                    if (!rbm.getMustard().isEmpty()) {
                        total += Long.valueOf(rbm.getMustard());
                    }
                    txtRBM.setText(String.valueOf(total));
                    lnrRBM.setVisibility(View.VISIBLE);
                } else {
                    txtRBM.setText("");
                    lnrRBM.setVisibility(View.GONE);
                }
            }
            // Only an RBM record: inputs come from RBM and the retailer and TBL rows are hidden.
            if (result.getRetailerCounterShare() == null && result.getTblCounterShare() == null && result.getRbmCounterShare() != null) {
                CounterShareDataModel rbm = result.getRbmCounterShare();
                linearVolumePlanner.setVisibility(View.VISIBLE);
                disableForm();
                btnCSSave.setText("Edit");
                edtCSRice.setText("" + rbm.getRice());
                edtCSMillet.setText("" + rbm.getMillet());
                edtCSCorn.setText("" + rbm.getCorn());
                edtCSMustard.setText("" + rbm.getMustard());
                if (result.getRbmCounterShare() != null) {

                    total = 0;
                    if (!rbm.getRice().isEmpty()) {
                        total += Long.valueOf(rbm.getRice());
                    }
                    if (!rbm.getMillet().isEmpty()) {
                        total += Long.valueOf(rbm.getMillet());
                    }
                    if (!rbm.getCorn().isEmpty()) {
                        total += Long.valueOf(rbm.getCorn());
                    }
                    if (!rbm.getMustard().isEmpty()) {
                        total += Long.valueOf(rbm.getMustard());
                    }
                    txtRBM.setText(String.valueOf(total));
                    lnrRBM.setVisibility(View.VISIBLE);
                } else {
                    txtRBM.setText("");
                    lnrRBM.setVisibility(View.GONE);
                }
                if (result.getRetailerCounterShare() != null) {
                    CounterShareDataModel retailerDto = result.getRetailerCounterShare();
                    total = 0;
                    if (!retailerDto.getRice().isEmpty()) {
                        total += Long.valueOf(retailerDto.getRice());
                    }
                    if (!retailerDto.getMillet().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMillet());
                    }
                    if (!retailerDto.getCorn().isEmpty()) {
                        total += Long.valueOf(retailerDto.getCorn());
                    }
                    if (!retailerDto.getMustard().isEmpty()) {
                        total += Long.valueOf(retailerDto.getMustard());
                    }
                    txtRetailer.setText(String.valueOf(total));
                    lnrRetailer.setVisibility(View.VISIBLE);
                } else {
                    txtRetailer.setText("");
                    lnrRetailer.setVisibility(View.GONE);
                }
                if (result.getTblCounterShare() != null) {
                    CounterShareDataModel tbl = result.getTblCounterShare();

                    total = 0;
                    if (!tbl.getRice().isEmpty()) {
                        total += Long.valueOf(tbl.getRice());
                    }
                    if (!tbl.getMillet().isEmpty()) {
                        total += Long.valueOf(tbl.getMillet());
                    }
                    if (!tbl.getCorn().isEmpty()) {
                        total += Long.valueOf(tbl.getCorn());
                    }
                    if (!tbl.getMustard().isEmpty()) {
                        total += Long.valueOf(tbl.getMustard());
                    }
                    txtTBL.setText(String.valueOf(total));
                    lnrTBL.setVisibility(View.VISIBLE);
                } else {
                    txtTBL.setText("");
                    lnrTBL.setVisibility(View.GONE);
                }
            }
            // All three present: the three totals are recomputed from the same records and all
            // rows shown.
            if (result.getRetailerCounterShare() != null && result.getTblCounterShare() != null && result.getRbmCounterShare() != null) {
                CounterShareDataModel retailerDto = result.getRetailerCounterShare();
                linearVolumePlanner.setVisibility(View.VISIBLE);
                disableForm();
                btnCSSave.setText("Edit");
                edtCSRice.setText("" + retailerDto.getRice());
                edtCSMillet.setText("" + retailerDto.getMillet());
                edtCSCorn.setText("" + retailerDto.getCorn());
                edtCSMustard.setText("" + retailerDto.getMustard());
                total = 0;
                if (!retailerDto.getRice().isEmpty()) {
                    total += Long.valueOf(retailerDto.getRice());
                }
                if (!retailerDto.getMillet().isEmpty()) {
                    total += Long.valueOf(retailerDto.getMillet());
                }
                if (!retailerDto.getCorn().isEmpty()) {
                    total += Long.valueOf(retailerDto.getCorn());
                }
                if (!retailerDto.getMustard().isEmpty()) {
                    total += Long.valueOf(retailerDto.getMustard());
                }
                txtRetailer.setText(String.valueOf(total));
                lnrRetailer.setVisibility(View.VISIBLE);

                CounterShareDataModel tbl = result.getTblCounterShare();

                total = 0;
                if (!tbl.getRice().isEmpty()) {
                    total += Long.valueOf(tbl.getRice());
                }
                if (!tbl.getMillet().isEmpty()) {
                    total += Long.valueOf(tbl.getMillet());
                }
                if (!tbl.getCorn().isEmpty()) {
                    total += Long.valueOf(tbl.getCorn());
                }
                if (!tbl.getMustard().isEmpty()) {
                    total += Long.valueOf(tbl.getMustard());
                }
                txtTBL.setText(String.valueOf(total));
                lnrTBL.setVisibility(View.VISIBLE);

                CounterShareDataModel rbm = result.getRbmCounterShare();

                total = 0;
                if (!rbm.getRice().isEmpty()) {
                    total += Long.valueOf(rbm.getRice());
                }
                if (!rbm.getMillet().isEmpty()) {
                    total += Long.valueOf(rbm.getMillet());
                }
                if (!rbm.getCorn().isEmpty()) {
                    total += Long.valueOf(rbm.getCorn());
                }
                if (!rbm.getMustard().isEmpty()) {
                    total += Long.valueOf(rbm.getMustard());
                }
                txtRBM.setText(String.valueOf(total));
                lnrRBM.setVisibility(View.VISIBLE);
            }
        } else {
            enableForm();
            btnCSSave.setText("Save");
            edtCSRice.setText("");
            edtCSMillet.setText("");
            edtCSCorn.setText("");
            edtCSMustard.setText("");

            lnrRetailer.setVisibility(View.GONE);
            lnrTBL.setVisibility(View.GONE);
            lnrRBM.setVisibility(View.GONE);

            txtRetailer.setText("");
            txtTBL.setText("");
            txtRBM.setText("");

            linearCounterShare.setVisibility(View.VISIBLE);
            linearCurrentPioneerVolume.setVisibility(View.VISIBLE);
            linearVolumePlanner.setVisibility(View.GONE);
        }

        // getCheckRecordByYear can show the planner section even when getRecords returned nothing
        // for the year.
        if (CounterShareDAO.getInstance().getCheckRecordByYear(spCSYear.getSelectedItem().toString(), DBHandler.getReadableDb(mActivity))) {
            linearVolumePlanner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts each counter share from getSyncRecords as its own request, stamped with the user's id
     * and mobile, with empty crop strings sent as 0.
     */
    public void syncData() {
        List<CounterShareDataModel> list = CounterShareDAO.getInstance().getSyncRecords(DBHandler.getInstance(mActivity).getDBObject(1));
        for (CounterShareDataModel dto : list) {
            dto.setCust_id(Utils.getUserId(mActivity));
            dto.setCust_mobileNo(Utils.getUserMobile(mActivity));

            if (dto.getRice().equalsIgnoreCase("")) {
                dto.setRice("0");
            }
            if (dto.getMillet().equalsIgnoreCase("")) {
                dto.setMillet("0");
            }
            if (dto.getCorn().equalsIgnoreCase("")) {
                dto.setCorn("0");
            }
            if (dto.getMustard().equalsIgnoreCase("")) {
                dto.setMustard("0");
            }
            APIRequestHandler.getInstance().setCounterShare(dto, mActivity, this);
        }
    }

    /**
     * Returns true once isSaved is set; otherwise shows the leave prompt and returns false, which
     * also happens on a fresh screen because isSaved starts false.
     */
    @Override
    public boolean onBackPressed() {
        if (isSaved) {
            return true;
        } else {
            alertDialog();
            return false;
        }
    }

    /**
     * Non-cancelable prompt: the positive button, labeled Cancel, just closes it, and the negative
     * Exit calls mActivity.onBackPressedTrigger.
     */
    private void alertDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle("Alert");
        builder.setMessage("Retailer Volume Plan has unsaved changes, Do you want to leave anyway?")
                .setCancelable(false)
                .setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        mActivity.onBackPressedTrigger();
                    }
                });
        builder.create().show();
    }

    /**
     * The home button goes through the same onBackPressed check; false is returned in every case.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return false;
    }

    /**
     * Opens popChartL for any tapped bar with the achieved total (0 when missing or negative),
     * latestPlan and the next-tier hint once one was built; the tapped entry itself is not read.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        popChartL.setVisibility(View.VISIBLE);
        if (achievedVolumeDTO != null && achievedVolumeDTO.getTotal() >= 0) {
            txtAchieved.setText("Achieved Volume: " + achievedVolumeDTO.getTotal() + " " + getString(R.string.kgs));
        } else {
            txtAchieved.setText("Achieved Volume: 0 " + getString(R.string.kgs));
        }
        txtPlanned.setText("Planned Volume: " + latestPlan + " " + getString(R.string.kgs));
        if (membershipTier != null) {
            txtMembership.setText(membershipTier);
        }
    }

    @Override
    public void onNothingSelected() {
        // Hides the popup when the chart selection is cleared.
        popChartL.setVisibility(View.GONE);
    }

    /**
     * Offers one stored target: when TargetSetDAO has rows it walks the records from
     * getYearRecordszero, fetches each one's getRecordDesig record by year and shows the first
     * non-null one, stopping there so only one dialog opens.
     */
    private void getOfflineDBData(Context context) {
        int record= TargetSetDAO.getInstance().isDataAvailable(DBHandler.getReadableDb(mActivity));
        if (record > 0) {
            List<TargetSetDataModel> list =TargetSetDAO.getInstance().getYearRecordszero(DBHandler.getInstance(mActivity).getDBObject(1));
            for(int i=0; i<list.size(); i++){
                String year = list.get(i).getYear();
                TargetSetDataModel dto = TargetSetDAO.getInstance().getRecordDesig(year, DBHandler.getInstance(mActivity).getDBObject(1));

                if(dto!=null){
                    targetDialog(context, dto);
                    break;
                }
            }
        }
    }

    /**
     * Stores counter under this sno, updated if present and inserted otherwise, stamped with the
     * user's id and mobile and with emp id, emp mobile, flag and status blanked, so the record
     * carries no answer yet. The stored record is then read back by sno and shown with
     * targetDialog.
     */
    private void getTargetDialogueDB(int sno){
        boolean isExist= TargetSetDAO.getInstance().isExist(sno, "", DBHandler.getInstance(mActivity).getDBObject(1));
        if(isExist){
            counter.setCust_mobileNo(Utils.getUserMobile(mActivity));
            counter.setCust_id(Utils.getUserId(mActivity));
            counter.setEmp_Id("");
            counter.setEmp_MobileNo("");
            counter.setFlag("");
            counter.setStatus("");
            TargetSetDAO.getInstance().updateAllRecords(counter, DBHandler.getInstance(mActivity).getDBObject(1));
        }else{
            counter.setCust_mobileNo(Utils.getUserMobile(mActivity));
            counter.setCust_id(Utils.getUserId(mActivity));
            counter.setEmp_Id("");
            counter.setEmp_MobileNo("");
            counter.setFlag("");
            counter.setStatus("");
            TargetSetDAO.getInstance().insert(counter, DBHandler.getInstance(mActivity).getDBObject(1));
        }

        TargetSetDataModel dto = TargetSetDAO.getInstance().getPerticularRecord(sno, "", DBHandler.getInstance(mActivity).getDBObject(1));

        if(dto!=null){
            targetDialog(context, dto);
        }
    }

    private void getGraphXAxisValues() {

    }

}
