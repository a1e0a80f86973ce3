/*
 * Shows the signed-in user's loyalty points balance and recent transactions once they enter a PIN.
 * Submitting the PIN sends a points request with this fragment as the callback. A successful
 * points response is decoded and passed to setData, which fills the balance rows and then requests
 * the transaction details. That second response reaches setTransactionDetailsData, which builds
 * ParsedData rows for a TransactionAdapter. The stored PIN (st_pin) lets onStart fetch the points
 * again, and cardNo, set by setData, feeds the redeem page address. Any invalid-user or
 * inactive-user response clears user data and sends the user to LoginActivity.
 */
package com.selvedex.parivaar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.PaybackVirtualCardActivity;
import com.selvedex.parivaar.activities.WebViewActivity;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.PayBackModel;
import com.selvedex.parivaar.model.PayBackResponse;
import com.selvedex.parivaar.payback.AccountTransactionDetail;
import com.selvedex.parivaar.payback.AccountTransactionEvent;
import com.selvedex.parivaar.payback.Alias;
import com.selvedex.parivaar.payback.ParsedData;
import com.selvedex.parivaar.payback.Partner;
import com.selvedex.parivaar.payback.PaybackTransactionModel;
import com.selvedex.parivaar.payback.TransactionAdapter;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

/**
 * Also acts as the click listener for its buttons and receives network results through the
 * onRequestSuccess and onRequestFailure overrides.
 */
public class PayBack extends BaseFragment implements View.OnClickListener {

    PayBackModel payBackModel;
    private Button submit;
    private EditText pin_et;
    /**
     * MobileNo is read once in onCreate and sent with every request. st_pin holds the last trimmed
     * PIN typed before Submit was pressed.
     */
    private String MobileNo, st_pin;
    /**
     * Filled from LoyaltyCardNumber by setData and read only by redeemClick.
     */
    private String cardNo;
    /**
     * These five label/value rows are relabelled by setData: the first three show available,
     * blocked and total points, and the last two show expiry points and the next expiry date.
     */
    private TextView poineerNumberTv, poineerTextTv, poineerPointsTv;
    private TextView partnerNumberTv, partnerTextTv, partnerPointsTv;
    private TextView redeemedNumberTv, redeemedTextTv, redeemedPointsTv;
    private TextView underProcessNumberTv, underProcessTextTv, underProcessPointsTv;
    private TextView balanceNumberTv, balanceTextTv, balancePointsTv;
    private LinearLayout hiddenPinLL, detailedPointsLL, expiryLL, transactionListLL;
    private TextView forgotPinTV;
    private LinearLayout redeem;
    private LinearLayout promotions;
    private LinearLayout cardNoLayout;
    private TextView cardNumberTxt;
    private ListView listView;
    /**
     * Reused across responses: setTransactionDetailsData clears and refills it before building a
     * new adapter.
     */
    private List<ParsedData> parsedList = new ArrayList<>();
    private View divider;
    private RelativeLayout viewCardLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here instead of in each click handler, so requests use the mobile number stored at
        // creation time.
        MobileNo = Utils.getUserMobile(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_payback, container, false);

        // Same three analytics keys that each click case builds again before logging its own
        // event.
        Bundle bundle = new Bundle();
        bundle.putString("User_Id", Utils.getUserId(mActivity));
        bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
        bundle.putString("screen_name", "PayBack");

        mFirebaseAnalytics.setCurrentScreen(mActivity, "PayBack", "PayBack.class");
        mFirebaseAnalytics.logEvent("PV_PayBack_Screen", bundle);
        redeem = rootView.findViewById(R.id.redeem);
        promotions = rootView.findViewById(R.id.promotions);
        cardNoLayout = rootView.findViewById(R.id.pb_alias_cardNumberLayout);
        divider = rootView.findViewById(R.id.payback_divider);

        redeem.setOnClickListener(this);
        promotions.setOnClickListener(this);

        pin_et = rootView.findViewById(R.id.pb_pin_ET);
        submit = rootView.findViewById(R.id.pb_submit_btn);
        forgotPinTV = rootView.findViewById(R.id.pb_forgot_pin_tv);
        poineerNumberTv = rootView.findViewById(R.id.pb_index_one_number_tv);
        poineerTextTv = rootView.findViewById(R.id.pb_index_one_poineer_TV);
        poineerPointsTv = rootView.findViewById(R.id.pb_index_one_poineerPoints_TV);
        partnerNumberTv = rootView.findViewById(R.id.pb_index_two_number_tv);
        partnerTextTv = rootView.findViewById(R.id.pb_index_two_partner_TV);
        partnerPointsTv = rootView.findViewById(R.id.pb_index_two_partnerPoints_TV);
        redeemedNumberTv = rootView.findViewById(R.id.pb_index_three_number_tv);
        redeemedTextTv = rootView.findViewById(R.id.pb_index_three_redeemed_TV);
        redeemedPointsTv = rootView.findViewById(R.id.pb_index_three_redeemedPoints_TV);
        underProcessNumberTv = rootView.findViewById(R.id.pb_index_four_number_tv);
        underProcessTextTv = rootView.findViewById(R.id.pb_index_four_underProcess_TV);
        underProcessPointsTv = rootView.findViewById(R.id.pb_index_four_underProcessPoints_TV);
        balanceNumberTv = rootView.findViewById(R.id.pb_index_five_number_tv);
        balanceTextTv = rootView.findViewById(R.id.pb_index_five_balance_TV);
        balancePointsTv = rootView.findViewById(R.id.pb_index_five_balancePoints_TV);
        detailedPointsLL = rootView.findViewById(R.id.pb_detail_points_LL);
        hiddenPinLL = rootView.findViewById(R.id.hidded_LL);
        expiryLL = rootView.findViewById(R.id.expiryAmount_LL);
        transactionListLL = rootView.findViewById(R.id.pb_list_LL);
        cardNumberTxt = rootView.findViewById(R.id.pb_alias_cardNumber);
        listView = rootView.findViewById(R.id.pb_listview);

        submit.setOnClickListener(this);
        forgotPinTV.setOnClickListener(this);

        // Clicking this opens the virtual card screen with whatever card number the text view
        // currently shows.
        viewCardLayout=rootView.findViewById(R.id.view_card_layout);
        viewCardLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // st_pin is empty until Submit is pressed, so the first start shows only the PIN entry.
        // After a valid submit, coming back to the fragment fetches the points again with the
        // stored PIN.
        if (Utils.isValidStr(st_pin))
            APIRequestHandler.getInstance().getPayBackPoints(MobileNo, st_pin, this);
    }

    /**
     * The redeem page address is built from cardNo and handed to WebViewActivity as the "url"
     * extra, with a fixed "title" extra.
     */
    public void redeemClick(View v) {
        String urlValue = " https://www.rewardstores.in/payback/index.aspx?Card=" + cardNo;
        Intent launchWebView = new Intent(mActivity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", "Redeem Points");
        bundle.putString("url", urlValue);
        launchWebView.putExtras(bundle);
        startActivity(launchWebView);
    }

    @Override
    public void onClick(View view) {
        // Every case except view_card_layout first logs its own analytics event with the user id,
        // mobile number and screen name, then acts.
        switch (view.getId()) {
            case R.id.pb_forgot_pin_tv:
                Bundle bundle1 = new Bundle();
                bundle1.putString("User_Id", Utils.getUserId(mActivity));
                bundle1.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                bundle1.putString("screen_name", "PayBack");

                mFirebaseAnalytics.setCurrentScreen(mActivity, "PayBack", "PayBack.class");
                mFirebaseAnalytics.logEvent("PayBack_Forgot_Pin", bundle1);
                // The result is delivered to onRequestSuccess like the other requests; no view
                // changes here.
                APIRequestHandler.getInstance().getForgotPin(MobileNo, this);
                break;
            case R.id.pb_submit_btn:
                // Saved before validation, so a blank entry also replaces st_pin. onStart's
                // isValidStr check then skips the refetch.
                st_pin = pin_et.getText().toString().trim();
                if (Utils.isValidStr(st_pin)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("User_Id", Utils.getUserId(mActivity));
                    bundle.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                    bundle.putString("screen_name", "PayBack");

                    mFirebaseAnalytics.setCurrentScreen(mActivity, "PayBack", "PayBack.class");
                    mFirebaseAnalytics.logEvent("PayBack_Submit", bundle);
                    // Clears any earlier "Please Enter Valid Pin" error once the entry passes the
                    // check.
                    pin_et.setError(null);
                    // The text field is read again here; it holds the same trimmed value just
                    // stored in st_pin.
                    APIRequestHandler.getInstance().getPayBackPoints(MobileNo, pin_et.getText().toString().trim(), this);
                } else
                    pin_et.setError("Please Enter Valid Pin");
                break;

            case R.id.promotions:
                Bundle bundle2 = new Bundle();
                bundle2.putString("User_Id", Utils.getUserId(mActivity));
                bundle2.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                bundle2.putString("screen_name", "PayBack");

                mFirebaseAnalytics.setCurrentScreen(mActivity, "PayBack", "PayBack.class");
                mFirebaseAnalytics.logEvent("PayBack_Offers", bundle2);
                // The promotions page opens in the same WebViewActivity as redeem, using a fixed
                // address and the localised offers title.
                Intent launchWebView = new Intent(mActivity, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", getString(R.string.offers));
                bundle.putString("url", "https://www.payback.in/home/offers.html?cid=pioneer_offers");
                launchWebView.putExtras(bundle);
                startActivity(launchWebView);
                break;
            case R.id.redeem:
                Bundle bundle3 = new Bundle();
                bundle3.putString("User_Id", Utils.getUserId(mActivity));
                bundle3.putString("Mobile_Number", Utils.getUserMobile(mActivity));
                bundle3.putString("screen_name", "PayBack");

                mFirebaseAnalytics.setCurrentScreen(mActivity, "PayBack", "PayBack.class");
                mFirebaseAnalytics.logEvent("PayBack_Reedem_Pionts", bundle3);
                redeemClick(view);
                break;
            case R.id.view_card_layout:
                Bundle bundle4 = new Bundle();
                bundle4.putString("userName",Utils.getUserName(mActivity));
                // Taken from the on-screen text rather than cardNo, so it reflects whichever of
                // setData or setTransactionDetailsData wrote it last.
                bundle4.putString("cardNumber",cardNumberTxt.getText().toString().trim());
                Intent virtualCardIntent = new Intent(mActivity, PaybackVirtualCardActivity.class);
                virtualCardIntent.putExtras(bundle4);
                startActivity(virtualCardIntent);
                break;
        }
    }

    @Override
    public void onRequestFailure(RetrofitError error, String message) {
        super.onRequestFailure(error, message);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (response != null) {
            if (response instanceof PayBackResponse) {
                PayBackResponse payBackResponse = (PayBackResponse) response;
                if (payBackResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    // The data field is encoded, and getJWTResponse turns it into the JSON string
                    // that setData parses. If it comes back empty, the user sees "No Data".
                    String strPayBack = Utils.getJWTResponse(payBackResponse.getData(), mActivity);
                    if (Utils.isValidStr(strPayBack)) {
                        Log.e("PayBackResponse", strPayBack);
                        setData(strPayBack);
                    } else
                        DialogManager.showToast(mActivity, "No Data");
                } else if (payBackResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || payBackResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    // Clearing user data before opening LoginActivity means the login screen
                    // starts with no saved session for this user.
                    mActivity.claerAllUserData(mActivity);
                    DialogManager.showToast(mActivity, Utils.isValidStr(payBackResponse.getRespMsg()) ? payBackResponse.getRespMsg() : getString(R.string.na));
                    Intent in = new Intent(mActivity, com.selvedex.parivaar.activities.LoginActivity.class);
                    mActivity.finish();
                    startActivity(in);
                } else
                    DialogManager.showToast(getContext(), Utils.isValidStr(payBackResponse.getRespMsg()) ? payBackResponse.getRespMsg() : getString(R.string.something_wrong));
            } else if (response instanceof PaybackTransactionModel) {
                PaybackTransactionModel payBackTransResponse = (PaybackTransactionModel) response;
                if (payBackTransResponse.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                    String strPayBackTrans = Utils.getJWTResponse(payBackTransResponse.getData(), mActivity);
                    Log.e("GSONString", String.valueOf(strPayBackTrans));
                    Gson gson = new Gson();
                    // The decoded string is parsed into the same PaybackTransactionModel class as
                    // the outer wrapper. Here its getAccountTransactionEvent list carries the
                    // events.
                    PaybackTransactionModel payBackModel = Utils.isValidStr(strPayBackTrans) ? gson.fromJson(strPayBackTrans, PaybackTransactionModel.class) : null;
                    if (payBackModel != null) {
                        List<AccountTransactionEvent> accountTransactionEvents = payBackModel.getAccountTransactionEvent();
                        setTransactionDetailsData(accountTransactionEvents);
                    } else
                        DialogManager.showToast(mActivity, "No Data");
                } else if (payBackTransResponse.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || payBackTransResponse.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    mActivity.claerAllUserData(mActivity);
                    DialogManager.showToast(mActivity, Utils.isValidStr(payBackTransResponse.getRespMsg()) ? payBackTransResponse.getRespMsg() : getString(R.string.na));
                    Intent in = new Intent(mActivity, com.selvedex.parivaar.activities.LoginActivity.class);
                    mActivity.finish();
                    startActivity(in);
                } else
                    DialogManager.showToast(getContext(), Utils.isValidStr(payBackTransResponse.getRespMsg()) ? payBackTransResponse.getRespMsg() : getString(R.string.something_wrong));
            } else if (response instanceof CommonResponse) {
                CommonResponse commonBeanObj = (CommonResponse) response;
                // Codes 14 and 13 both show a toast. For 13 an empty message falls back to the na
                // string, while 14 shows the message as it is.
                if (commonBeanObj.getRespCd() == 14) {
                    DialogManager.showToast(getContext(), commonBeanObj.getRespMsg());
                } else if (commonBeanObj.getRespCd() == 13) {
                    DialogManager.showToast(getContext(), Utils.isValidStr(commonBeanObj.getRespMsg()) ? commonBeanObj.getRespMsg() : getString(R.string.na));
                } else if (commonBeanObj.getRespCd() == AppConstants.RESP_CODE_INVALID_USER || commonBeanObj.getRespCd() == AppConstants.RESP_INACTIVE_USER) {
                    mActivity.claerAllUserData(mActivity);
                    DialogManager.showToast(mActivity, Utils.isValidStr(commonBeanObj.getRespMsg()) ? commonBeanObj.getRespMsg() : getString(R.string.na));
                    Intent in = new Intent(mActivity, com.selvedex.parivaar.activities.LoginActivity.class);
                    mActivity.finish();
                    startActivity(in);
                } else
                    DialogManager.showToast(getContext(), Utils.isValidStr(commonBeanObj.getRespMsg()) ? commonBeanObj.getRespMsg() : getString(R.string.something_wrong));
            }
        }
    }

    /**
     * The transaction request is sent before parsing, so the list loads even if the balance JSON
     * turns out to be malformed. The root object needs an AccountBalanceDetails object containing
     * the points strings and an ExpiryAnnouncement object. Every required key is read with
     * getString or getBoolean before any view changes, so a missing key throws, is caught below,
     * and leaves the screen unchanged. Numeric JSON values are turned into text by getString: 120
     * becomes "120" and 12.5 becomes "12.5".
     */
    private void setData(String jsonString) {
        APIRequestHandler.getInstance().getPayBackAccountTransactionsDetailsAPI(MobileNo, "", this, true);
        try {
            JSONObject mainObject = new JSONObject(jsonString);
            JSONObject AccountBalanceDetails = mainObject.getJSONObject("AccountBalanceDetails");
            String LoyaltyCurrency = AccountBalanceDetails.getString("LoyaltyCurrency");
            String AvailablePointsAmount = AccountBalanceDetails.getString("AvailablePointsAmount");
            String BlockedPointsAmount = AccountBalanceDetails.getString("BlockedPointsAmount");
            String TotalPointsAmount = AccountBalanceDetails.getString("TotalPointsAmount");
            JSONObject ExpiryAnnouncement = AccountBalanceDetails.getJSONObject("ExpiryAnnouncement");
            String PointsToExpireAmount = ExpiryAnnouncement.getString("PointsToExpireAmount");
            boolean NextExpiryDateSpecified = ExpiryAnnouncement.getBoolean("NextExpiryDateSpecified");
            // optString returns an empty string when the key is absent instead of throwing. The
            // same holds for the card number on the next line.
            String NextExpiryDate = ExpiryAnnouncement.optString("NextExpiryDate");
            cardNo = mainObject.optString("LoyaltyCardNumber");

            // An absent or empty card number hides the card row, so the virtual-card click area is
            // not shown with a blank number.
            if(Utils.isValidStr(cardNo)) {
                cardNumberTxt.setText(cardNo);
                cardNoLayout.setVisibility(View.VISIBLE);
            } else {
                cardNumberTxt.setText("");
                cardNoLayout.setVisibility(View.GONE);
            }

            // The points panel replaces the PIN entry once a balance has been parsed.
            detailedPointsLL.setVisibility(View.VISIBLE);
            hiddenPinLL.setVisibility(View.GONE);
            poineerTextTv.setText("Available Points");
            poineerPointsTv.setText(AvailablePointsAmount);
            partnerTextTv.setText("Blocked Points");
            partnerPointsTv.setText(BlockedPointsAmount);
            redeemedTextTv.setText("Total Points");
            redeemedPointsTv.setText(TotalPointsAmount);
            // The expiry rows are filled only when the flag is true. Otherwise expiryLL keeps
            // whatever visibility it already had.
            if (NextExpiryDateSpecified) {
                expiryLL.setVisibility(View.VISIBLE);
                underProcessTextTv.setText("Expiry Points");
                underProcessPointsTv.setText(PointsToExpireAmount);
                balanceTextTv.setText("Next Expiry Date");
                balancePointsTv.setText(NextExpiryDate);
            }
        } catch (JSONException e) {
            // Only the stack trace is printed; the user sees no message for a malformed balance
            // payload.
            e.printStackTrace();
        }
    }

    /**
     * With a non-empty list, every event becomes one ParsedData row and the list section is shown.
     * With a null or empty list, the adapter is detached and the divider and list visibility are
     * left as they were.
     */
    private void setTransactionDetailsData(List<AccountTransactionEvent> accountTransactionEventlist) {
        if (accountTransactionEventlist != null && !accountTransactionEventlist.isEmpty()) {
            // Overwritten on each pass, so after the loop it holds the alias of the last event.
            // That alias replaces any card number shown by setData.
            String aliasCardNumber = null;
            divider.setVisibility(View.VISIBLE);
            transactionListLL.setVisibility(View.VISIBLE);
            parsedList.clear();
            String loyaltyAmount = null;
            for (int i = 0; i < accountTransactionEventlist.size(); i++) {
                ParsedData data = new ParsedData();
                // Reset on each pass so an event with no details shows null rather than the
                // previous event's amount.
                loyaltyAmount = null;
                AccountTransactionEvent event = accountTransactionEventlist.get(i);
                Alias alias = event.getAlias();
                aliasCardNumber = alias.getAlias();
                Partner partner = event.getPartner();
                String partnerName = partner.getPartnerDisplayName();
                String activityDate = event.getActivityDate();
                String receiptNumber = event.getReceiptNumber();
                String eventCategory = event.getEventCategory();
                // Known category codes become labels ("1" Earn, "5" Burn, "7" earn_reversal, "8"
                // burn_reversal). Any other value is shown unchanged.
                if (eventCategory.equals("1"))
                    eventCategory = "Earn";
                else if (eventCategory.equals("5"))
                    eventCategory = "Burn";
                else if (eventCategory.equals("7"))
                    eventCategory = "earn_reversal";
                else if (eventCategory.equals("8"))
                    eventCategory = "burn_reversal";

                List<AccountTransactionDetail> accountTransactionDetailList = event.getAccountTransactionDetails();
                // Only the first detail entry's amount is used. It is formatted through
                // doubleValue, so a loyalty amount of 50 is shown as "50.0".
                if (accountTransactionDetailList.size() > 0) {
                    AccountTransactionDetail accountTransactionDetail = accountTransactionDetailList.get(0);
                    loyaltyAmount = "" + accountTransactionDetail.getValue().getLoyaltyAmount().doubleValue();
                }
                data.setAliasCardNumber(alias.getAlias());
                data.setPartnername(partner.getPartnerDisplayName());
                // Keeps the first ten characters of the activity date, so the date must be at
                // least ten characters long.
                data.setActivitydate(event.getActivityDate().substring(0,10));
                data.setReceiptNumber(event.getReceiptNumber());
                data.setEventCategory(eventCategory);
                data.setLoyaltyAmount(loyaltyAmount);
                parsedList.add(data);

            }
            // Covers the case where the transaction list arrives while the PIN entry is still
            // visible.
            if (hiddenPinLL.getVisibility() == View.VISIBLE)
                hiddenPinLL.setVisibility(View.GONE);
            // A new adapter is built over the shared parsedList on every call instead of
            // refreshing an existing one.
            TransactionAdapter adaper = new TransactionAdapter(mActivity, parsedList);
            listView.setAdapter(adaper);
            cardNumberTxt.setText(aliasCardNumber);
            // Shown whenever there are transactions, even if setData hid the row because the
            // balance payload had no card number.
            cardNoLayout.setVisibility(View.VISIBLE);
        } else
            listView.setAdapter(null);
    }

}
