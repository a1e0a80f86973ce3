/*
 * Wraps the app's remote calls to its service endpoint. Most public methods build a request model
 * or JSON text, turn it into one string with Gson, pass that string through Utils.getJWTToken, and
 * send the result through a new Retrofit 1 service with an asynchronous Callback. Most methods
 * show a progress dialog before the call and hide it in both callback branches. Results go to the
 * calling BaseActivity or BaseFragment, or to a separate CommonInterface, through onRequestSuccess
 * and onRequestFailure. The three createService overloads differ only in timeouts and in which
 * headers an interceptor adds to every request. Callers reach the methods through the one instance
 * that getInstance returns.
 */
package com.selvedex.parivaar.apiInterfaces;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.selvedex.parivaar.activities.BaseActivity;
import com.selvedex.parivaar.dto.RetailerRegistrationDTO;
import com.selvedex.parivaar.dto.UpLoadRetailRegistrationDTO;
import com.selvedex.parivaar.fragments.BaseFragment;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.CommonResponseBridgeEntity;
import com.selvedex.parivaar.model.CounterShareModel;
import com.selvedex.parivaar.model.CounterShareModelResponse;
import com.selvedex.parivaar.model.CoupanLogReq;
import com.selvedex.parivaar.model.CoupanLogResponse;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.model.CurrentVolumePlannerAchievedReq;
import com.selvedex.parivaar.model.CurrentVolumePlannerAchievedResponse;
import com.selvedex.parivaar.model.CurrentYearReq;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.model.DOBReq;
import com.selvedex.parivaar.model.DistributorResponse;
import com.selvedex.parivaar.model.EditProfileHomeDistrictDetailsReq;
import com.selvedex.parivaar.model.EditProfileHomeDistrictDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomeMandalDetailsReq;
import com.selvedex.parivaar.model.EditProfileHomeMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomePincodeDetailsReq;
import com.selvedex.parivaar.model.EditProfileHomePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileMandalDetailsReq;
import com.selvedex.parivaar.model.EditProfileMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfilePincodeDetailsReq;
import com.selvedex.parivaar.model.EditProfilePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileStateDetailsReq;
import com.selvedex.parivaar.model.EditProfileStateDetailsResponse;
import com.selvedex.parivaar.model.EditProfileTerritoryDetailsReq;
import com.selvedex.parivaar.model.EditProfileTerritoryDetailsResponse;
import com.selvedex.parivaar.model.ForceUpdateReq;
import com.selvedex.parivaar.model.ForceUpdateResponse;
import com.selvedex.parivaar.model.ForgotPinReq;
import com.selvedex.parivaar.model.LoginOtpReqModel;
import com.selvedex.parivaar.model.LoginReq;
import com.selvedex.parivaar.model.LoginResponse;
import com.selvedex.parivaar.model.LogoutReq;
import com.selvedex.parivaar.model.NotificationReq;
import com.selvedex.parivaar.model.NotificationResponse;
import com.selvedex.parivaar.model.OtpReq;
import com.selvedex.parivaar.model.OtpResponse;
import com.selvedex.parivaar.model.PayBackReq;
import com.selvedex.parivaar.model.PayBackResponse;
import com.selvedex.parivaar.model.PioneerVolumePlanModel;
import com.selvedex.parivaar.model.PioneerVolumePlanResponse;
import com.selvedex.parivaar.model.RefreshCurrentYearReq;
import com.selvedex.parivaar.model.ResendOTPRes;
import com.selvedex.parivaar.model.ResendOtpReq;
import com.selvedex.parivaar.model.RetailRegistratorDataResponse;
import com.selvedex.parivaar.model.RetailerInfoReq;
import com.selvedex.parivaar.model.RetailerInfoResponse;
import com.selvedex.parivaar.model.SeedLicenseReq;
import com.selvedex.parivaar.model.TargetModelReq;
import com.selvedex.parivaar.model.TargetModelResponse;
import com.selvedex.parivaar.model.TargetRBMModelReq;
import com.selvedex.parivaar.model.TargetRBMModelResponse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadRespopnse;
import com.selvedex.parivaar.model.UpdateTokenModel;
import com.selvedex.parivaar.model.VolumePlannerReq;
import com.selvedex.parivaar.model.VolumePlannerResponse;
import com.selvedex.parivaar.payback.PaybackTransactionModel;
import com.selvedex.parivaar.utils.AppConstants;
import com.selvedex.parivaar.utils.ParivaarLog;
import com.selvedex.parivaar.utils.Utils;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;

/**
 * Apart from the static counter used by updateProfile, no request state is kept between calls.
 * Each method builds its own client, adapter and service, so two calls in flight never share an
 * OkHttp client or an interceptor.
 */
public class APIRequestHandler {
    /**
     * Created eagerly when the class is initialised, so getInstance needs no locking and never
     * returns null.
     */
    private static final APIRequestHandler instance = new APIRequestHandler();
    RestAdapter restAdapter;
    /**
     * Shared by every updateProfile call for the life of the process. In this class it is only
     * incremented, in updateProfile, and only read in that method's failure path.
     */
    private static int count = 0;
    /**
     * Log tag for the header values that the two-argument createService interceptor prints.
     */
    private static final String TAG = "DATA";

    private APIRequestHandler() {
        restAdapter = new RestAdapter.Builder().setEndpoint(AppConstants.serverAddress("http://rma-service.example/RMAServiceAPI.asmx/")).build();
    }

    /**
     * All callers go through this accessor, since the constructor is private.
     */
    public static APIRequestHandler getInstance() {
        return instance;
    }

    /**
     * Builds a service that adds none of the stored user values: the interceptor attaches only
     * deviceType "Android". Read and connect timeouts are both 60 seconds. The image upload uses
     * it, and that call needs no Context.
     */
    private static APICommonInterface createService() {
        // A fresh client per call means the timeouts set here apply only to the service returned
        // from this call, never to one built elsewhere.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);

        // The base URL is whatever AppConstants.serverAddress returns for the fixed service
        // address. OkClient adapts the OkHttp 2 client to Retrofit 1's Client interface.
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(AppConstants.serverAddress("http://rma-service.example/RMAServiceAPI.asmx/")).setClient(new OkClient(okClient));
        // Retrofit 1 invokes the interceptor each time it builds a request through this adapter,
        // not once when the adapter is built.
        builder.setRequestInterceptor(request -> {
            request.addHeader("deviceType", "Android");
        });
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(APICommonInterface.class);
    }

    /**
     * Service for calls made on behalf of a signed-in user, with 60-second read and connect
     * timeouts. Because the interceptor reads the values from Utils while each request is built, a
     * token or user ID stored after this method returns is still picked up.
     */
    private static APICommonInterface createService(Context context) {
        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(60, TimeUnit.SECONDS);
        okClient.setConnectTimeout(60, TimeUnit.SECONDS);
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(AppConstants.serverAddress("http://rma-service.example/RMAServiceAPI.asmx/")).setClient(new OkClient(okClient));

        builder.setRequestInterceptor(request -> {
            // Header values come from Utils each time, in this order: user type, auth token,
            // mobile number, customer ID, device ID, the fixed device type and the app version
            // name.
            request.addHeader("userType", Utils.getUserType(context));
            // Only the user type, mobile number, customer ID and device ID are logged under TAG.
            // The auth token and the app version are added without being logged.
            ParivaarLog.e(TAG, Utils.getUserType(context));
            // This header is separate from the request body, which carries its own string produced
            // by Utils.getJWTToken in each public method.
            request.addHeader("AuthToken", Utils.getToken(context));
            request.addHeader("mobileNo", Utils.getUserMobile(context));
            ParivaarLog.e(TAG, Utils.getUserMobile(context));
            request.addHeader("customerId", Utils.getUserId(context));
            ParivaarLog.e(TAG, Utils.getUserId(context));
            request.addHeader("deviceId", Utils.getDeviceId(context));
            ParivaarLog.e(TAG, Utils.getDeviceId(context));
            request.addHeader("deviceType", "Android");
            // The header carries the version name. submitRETCouponUpload puts the version code
            // into its body instead.
            request.addHeader("appVersion", Utils.getAppVersionName(context));
        });
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(APICommonInterface.class);
    }

    /*sending the requests with headers and a custom time_out*/
    private static APICommonInterface createService(Context context, int time_out, TimeUnit mTimeUnits) {
        // Both timeouts take the caller's unit. getForceUpdateMobileVersion passes 3 seconds, so a
        // stalled connect or read fails after about 3 seconds. The registration, seed licence and
        // certificate calls pass 3 minutes.
        OkHttpClient okClient = new OkHttpClient();
        okClient.setReadTimeout(time_out, mTimeUnits);
        okClient.setConnectTimeout(time_out, mTimeUnits);
        RestAdapter.Builder builder = new RestAdapter.Builder().setEndpoint(AppConstants.serverAddress("http://rma-service.example/RMAServiceAPI.asmx/")).setClient(new OkClient(okClient));

        // Sends the same seven headers as the two-argument overload, without logging.
        builder.setRequestInterceptor(request -> {
            request.addHeader("userType", Utils.getUserType(context));
            request.addHeader("AuthToken", Utils.getToken(context));
            request.addHeader("mobileNo", Utils.getUserMobile(context));
            request.addHeader("customerId", Utils.getUserId(context));
            request.addHeader("deviceId", Utils.getDeviceId(context));
            request.addHeader("deviceType", "Android");
            request.addHeader("appVersion", Utils.getAppVersionName(context));
        });
        RestAdapter restAdapter = builder.build();
        return restAdapter.create(APICommonInterface.class);
    }

    /**
     * Sends mobile number, device ID and the acceptance key in one LoginReq. Both outcomes go to
     * the activity itself, not to a separate callback.
     */
    public void getLogInResponse(String mobileNo, String deviceId, int userAcceptanceKey, final BaseActivity mActivity) {

        // The one-argument overload is used here, so the dialog is later hidden through the
        // activity rather than through a Dialog reference.
        Utils.showProgress(mActivity);
        LoginReq mRequest = new LoginReq();
        mRequest.setMobileNo(mobileNo);
        mRequest.setDeviceID(deviceId);
        mRequest.setUserAcceptanceKey(userAcceptanceKey);

        // The serialized LoginReq is passed through Utils.getJWTToken, and the returned string is
        // the only request argument besides the callback.
        createService(mActivity).getlogInResponse(Utils.getJWTToken(new Gson().toJson(mRequest), mActivity), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse mLoginResponse, Response response) {
                Utils.hideProgress(mActivity);
                // If the HTTP call succeeds but the converted body is null, the dialog is still
                // hidden but the activity gets neither onRequestSuccess nor onRequestFailure.
                if (mLoginResponse != null)
                    mActivity.onRequestSuccess(mLoginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                // The second argument is a tag. Most calls pass null; only the force update call
                // passes a name.
                mActivity.onRequestFailure(error, null);
            }
        });


    }

    /**
     * The activity only owns the progress dialog. Both outcomes go to the separate callback, so an
     * object other than the activity can receive them as long as it implements CommonInterface.
     */
    public void verifyOtp(String retailerMobileNo, String retailerId, String otp, final BaseActivity mActivity, final CommonInterface callback) {
        Utils.showProgress(mActivity);

        OtpReq mRequest = new OtpReq();
        mRequest.setOtp(otp);
        mRequest.setMobileNo(retailerMobileNo);
        mRequest.setCustomerId(retailerId);

        // OtpReq carries the OTP, mobile number and customer ID, serialized and wrapped like every
        // other token body.
        createService(mActivity).verifyOtp(Utils.getJWTToken(new Gson().toJson(mRequest), mActivity), new Callback<OtpResponse>() {
            @Override
            public void success(OtpResponse mLoginResponse, Response response) {
                Utils.hideProgress(mActivity);

                if (mLoginResponse != null)
                    callback.onRequestSuccess(mLoginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                callback.onRequestFailure(error, null);
            }
        });


    }

    /**
     * Copies all seven arguments unchanged into LoginOtpReqModel. deviceType here comes from the
     * caller, while the interceptor always sends the header as "Android".
     */
    public void loginVerifyOtp(String mobileNo, String userType, String customerId, String deviceToken, String deviceId, String otpNumber, String deviceType, final BaseActivity mActivity) {

        Utils.showProgress(mActivity);
        LoginOtpReqModel otpReqModel = new LoginOtpReqModel();
        otpReqModel.setMobileNo(mobileNo);
        otpReqModel.setUserType(userType);
        otpReqModel.setCustomerId(customerId);
        otpReqModel.setDeviceToken(deviceToken);
        otpReqModel.setDeviceId(deviceId);
        otpReqModel.setOtp(otpNumber);
        otpReqModel.setDeviceType(deviceType);

        // Both outcomes go to the activity, unlike verifyOtp, which reports to a separate
        // callback.
        createService(mActivity).loginVerifyOtp(Utils.getJWTToken(new Gson().toJson(otpReqModel), mActivity), new Callback<OtpResponse>() {
            @Override
            public void success(OtpResponse mLoginResponse, Response response) {
                Utils.hideProgress(mActivity);

                if (mLoginResponse != null)
                    mActivity.onRequestSuccess(mLoginResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Requests another OTP for the given mobile number and customer ID. The reply is parsed as
     * ResendOTPRes and handed to callBack.
     */
    public void reSendOtp(String mobileNo, String customerId, final BaseActivity mActivity, final CommonInterface callBack) {
        Utils.showProgress(mActivity);
        ResendOtpReq mRequest = new ResendOtpReq();
        mRequest.setMobileNo(mobileNo);
        mRequest.setCustomerId(customerId);

        // If the reply body is null, the dialog is hidden and callBack receives nothing.
        createService(mActivity).reSendOtp(Utils.getJWTToken(new Gson().toJson(mRequest), mActivity), new Callback<ResendOTPRes>() {
            @Override
            public void success(ResendOTPRes mOtpResponse, Response response) {
                Utils.hideProgress(mActivity);
                if (mOtpResponse != null)
                    callBack.onRequestSuccess(mOtpResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                callBack.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Takes a DOBReq the caller has already filled in and only serializes and wraps it; no field
     * is checked here.
     */
    public void authDOB(DOBReq mDobReq, final BaseActivity mActivity) {
        Utils.showProgress(mActivity);
        createService(mActivity).authDOB(Utils.getJWTToken(new Gson().toJson(mDobReq), mActivity), new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse mOtpResponse, Response response) {
                Utils.hideProgress(mActivity);
                if (mOtpResponse != null)
                    mActivity.onRequestSuccess(mOtpResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Hides only the dialog this call opened, through the returned reference. In both callbacks
     * the reference is checked before hiding, so a call that got no dialog back skips that step.
     */
    public void getVolumePlanner(String year, final BaseActivity mActivity, boolean shouldShow) {
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        VolumePlannerReq request = new VolumePlannerReq();
        request.setValumePlanerYear(year);
        // The year is the only value in the body. The reply is parsed as VolumePlannerResponse and
        // handed to the activity.
        createService(mActivity).getVolumePlanner(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<VolumePlannerResponse>() {
            @Override
            public void success(VolumePlannerResponse mResponse, Response response) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (mResponse != null)
                    mActivity.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Fetches the achieved volumes for one customer and year. Results go to callBack, and the
     * activity is used only for the dialog and for the service's Context.
     */
    public void getCurrentVolumePlannerAchieved(String year, String mobileNo, String customerId, final BaseActivity mActivity, boolean shouldShow, final CommonInterface callBack) {
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);

        CurrentVolumePlannerAchievedReq request = new CurrentVolumePlannerAchievedReq();
        request.setVolumePlanerAchievedYear(year);
        request.setMobileNo(mobileNo);
        request.setCustomerId(customerId);
        // The body holds year, mobile number and customer ID, and the reply is parsed as
        // CurrentVolumePlannerAchievedResponse.
        createService(mActivity).getCurrentVolumePlannerAchieved(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<CurrentVolumePlannerAchievedResponse>() {
            @Override
            public void success(CurrentVolumePlannerAchievedResponse mResponse, Response response) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (mResponse != null)
                    callBack.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callBack.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Get the chart of the given year for the selected retailer
     */
    public void getCurrentYearChart(String year, String mMobileNo, String mCustId, final BaseActivity mActivity, final CommonInterface callback, boolean shouldShow) {
        // Uses the same optional-dialog pattern as getVolumePlanner.
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        CurrentYearReq request = new CurrentYearReq();
        request.setYear(year);
        request.setMobileNo(mMobileNo);
        request.setCust_id(mCustId);
        // Year, mobile number and customer ID travel together in one wrapped body. The reply type,
        // CurrentYearResponse, is the same one refreshCurrentYear parses.
        createService(mActivity).getCurrentYearChart(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<CurrentYearResponse>() {
            @Override
            public void success(CurrentYearResponse response, Response response1) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (response != null)
                    callback.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callback.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Refresh the current year's chart for the selected retailer
     */
    public void refreshCurrentYear(String mChartDate, String mMobileNo, String mCustID, final BaseActivity mActivity, final CommonInterface callback, boolean shouldShow) {
        // The dialog appears according to shouldShow. The outcome goes to callback, not to the
        // activity.
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        RefreshCurrentYearReq request = new RefreshCurrentYearReq();
        request.setModifiedDate(mChartDate);
        request.setMobileNo(mMobileNo);
        request.setCust_id(mCustID);

        // The service receives the three values as separate plain-string arguments in the order
        // mobile number, customer ID, chart date. They are not serialized with Gson or passed
        // through Utils.getJWTToken.
        createService(mActivity).refreshCurrentYear(mMobileNo, mCustID, mChartDate, new Callback<CurrentYearResponse>() {
            @Override
            public void success(CurrentYearResponse response, Response response1) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (response != null)
                    callback.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callback.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Builds the body by hand with org.json rather than through a model class. The coupons
     * argument is sent as one string in whatever format the caller built it, and flag goes under
     * the key Mode.
     */
    public void submitRETCouponUpload(String retailerMobileNumber, String coupons, String flag, String employeMobileNo, final BaseActivity mActivity, final CommonInterface callBack) {
        Dialog dialog = Utils.showProgress(mActivity);
        JSONObject object 	= new JSONObject();
        try {
            object.put("MobileNo", retailerMobileNumber);
            object.put("Coupons", coupons);
            object.put("Mode", flag);
            object.put("EmpMobileNo", employeMobileNo);
            // The version code from Utils.getAppVersionCode goes into the body, while the
            // appVersion header holds the version name.
            object.put("appVersion", Utils.getAppVersionCode(mActivity));
            // This key is always sent with the fixed value "yes".
            object.put("rootsAppUploaded", "yes");

        }catch (JSONException e){

        }
        // The JSON text from object.toString(), with the six keys above, is what Utils.getJWTToken
        // receives. The coupon upload service is then called with that string.
        createService(mActivity).RETCouponUpload(Utils.getJWTToken(object.toString(), mActivity), new Callback<CouponUploadResponse>() {
            @Override
            public void success(CouponUploadResponse mResponse, Response response) {
                // The dialog returned by the one-argument showProgress is hidden directly, with no
                // null check, in both branches.
                Utils.hideProgress(dialog);
                if (mResponse != null)
                    callBack.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(dialog);

                callBack.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Looks up a retailer by mobile number alone. The reply is parsed as LoginResponse, the same
     * type the login call returns, and is handed to the activity.
     */
    public void getRetailerInfo(String mobileNumber, final BaseActivity mFragment) {
        Utils.showProgress(mFragment);

        JSONObject object = new JSONObject();
        try {
            object.put("MobileNo", mobileNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The token is built with the application context, while the service headers are read
        // through the activity.
        createService(mFragment).getRetailerInfo(Utils.getJWTToken(object.toString(), mFragment.getApplicationContext()), new Callback<LoginResponse>() {
            @Override
            public void success(LoginResponse mResponse, Response response) {
                Utils.hideProgress(mFragment);
                if (mResponse != null)
                    mFragment.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mFragment);
                mFragment.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Runs from a fragment. The dialog, the service headers and the token all use getActivity(),
     * which returns null once the fragment is detached, so this must be called while the fragment
     * is attached to an activity.
     */
    public void getPayBackPoints(String principalValue, String paybackPin, final BaseFragment mActivity) {
        Dialog mProgressDialog = Utils.showProgress(mActivity.getActivity(), true);
        PayBackReq request = new PayBackReq();
        request.setPrincipalValue(principalValue);
        // The body holds the principal value and the PIN under the model's own field names.
        request.setPAYBACK_PIN(paybackPin);

        createService(mActivity.getActivity()).getPayBackPoints(Utils.getJWTToken(new Gson().toJson(request), mActivity.getActivity()), new Callback<PayBackResponse>() {
            @Override
            public void success(PayBackResponse response, Response response1) {
                // The dialog is dismissed directly with Dialog.dismiss rather than through
                // Utils.hideProgress, and only when a dialog was returned.
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                if (response != null)
                    mActivity.onRequestSuccess(response);

            }

            @Override
            public void failure(RetrofitError error) {
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                // Both outcomes are delivered to the fragment's own handlers.
                mActivity.onRequestFailure(error, null);

            }
        });

    }

    /**
     * Fetches profile details by customer ID and mobile number and reports to callBack. A dialog
     * is shown according to shouldShow.
     */
    public void getViewProfileDetails(String customerId, String mobileNo, final BaseActivity mActivity, final CommonInterface callBack, boolean shouldShow) {
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        RetailerInfoReq request = new RetailerInfoReq();
        request.setCustomerId(customerId);
        request.setMobileNo(mobileNo);

        createService(mActivity).getViewProfileDetails(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<RetailerInfoResponse>() {
            @Override
            public void success(RetailerInfoResponse response, Response response1) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (response != null) {
                    // Stores shouldShow on the response before delivery, so the receiver can tell
                    // whether this fetch ran with a visible dialog.
                    response.setShouldShowProgress(shouldShow);
                    callBack.onRequestSuccess(response);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callBack.onRequestFailure(error, null);
            }
        });

    }

    /**
     * This and the following location lookups pass plain strings as service arguments instead of a
     * wrapped body. Here the only argument is the country string.
     */
    public void getStateDetails(String country, final BaseActivity mActivity) {

        EditProfileStateDetailsReq request = new EditProfileStateDetailsReq();
        request.setCountry(country);

        createService(mActivity).getStateDetails(country, new Callback<EditProfileStateDetailsResponse>() {
            @Override
            public void success(EditProfileStateDetailsResponse response, Response response1) {
                // Both branches hide progress through the activity before delivering the result.
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Works like getStateDetails but sends the state string as the only argument.
     */
    public void getTerritoryDetails(String state, final BaseActivity mActivity) {

        EditProfileTerritoryDetailsReq request = new EditProfileTerritoryDetailsReq();
        request.setState(state);

        createService(mActivity).getTerritoryDetails(state, new Callback<EditProfileTerritoryDetailsResponse>() {
            @Override
            public void success(EditProfileTerritoryDetailsResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Country, state and territory go to the service as separate arguments, in that order.
     */
    public void getMandalDetails(String mCountry, String state, String selectedTerritory, final BaseActivity mActivity) {

        EditProfileMandalDetailsReq request = new EditProfileMandalDetailsReq();
        request.setCountry(mCountry);
        request.setState(state);
        request.setTerritory(selectedTerritory);

        // The reply is parsed as EditProfileMandalDetailsResponse and handed to the activity.
        createService(mActivity).getMandalDetails(mCountry, state, selectedTerritory, new Callback<EditProfileMandalDetailsResponse>() {
            @Override
            public void success(EditProfileMandalDetailsResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * The arguments are sent in the order country, state, mandal, territory. Mandal comes before
     * territory, which is the reverse of the method's own parameter order.
     */
    public void getPincodeDetails(String mCountry, String mState, String selectedMandal, String selectedTerritory, final BaseActivity mActivity) {

        EditProfilePincodeDetailsReq request = new EditProfilePincodeDetailsReq();
        request.setCountry(mCountry);
        request.setState(mState);
        request.setMandal(selectedMandal);
        request.setTerritory(selectedTerritory);

        // The argument order must match the service method's parameters, since all four are plain
        // strings and a swap would not be caught by the compiler.
        createService(mActivity).getPincodeDetails(mCountry, mState, selectedMandal, selectedTerritory, new Callback<EditProfilePincodeDetailsResponse>() {
            @Override
            public void success(EditProfilePincodeDetailsResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Starts the home-address chain with country and state. Neither callback touches the progress
     * dialog, unlike the other location lookups.
     */
    public void getHomeDistrictDetails(String mCountry, String state, final BaseActivity mActivity) {

        EditProfileHomeDistrictDetailsReq request = new EditProfileHomeDistrictDetailsReq();
        request.setCountry(mCountry);
        request.setState(state);

        createService(mActivity).getHomeDistrictDetails(mCountry, state, new Callback<EditProfileHomeDistrictDetailsResponse>() {
            @Override
            public void success(EditProfileHomeDistrictDetailsResponse response, Response response1) {
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {

                // The failure still reaches the activity, with a null tag.
                mActivity.onRequestFailure(error, null);
            }
        });


    }

    /**
     * Uses district where the business-address chain uses territory; arguments go as country,
     * state, district.
     */
    public void getHomeMandalDetails(String mCountry, String state, String selectedDistrict, final BaseActivity mActivity) {
        EditProfileHomeMandalDetailsReq request = new EditProfileHomeMandalDetailsReq();
        request.setCountry(mCountry);
        request.setState(state);
        request.setDistrict(selectedDistrict);

        createService(mActivity).getHomeMandalDetails(mCountry, state, selectedDistrict, new Callback<EditProfileHomeMandalDetailsResponse>() {
            @Override
            public void success(EditProfileHomeMandalDetailsResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * The arguments are sent in the order country, state, mandal, district.
     */
    public void getHomePincodeDetails(String mCountry, String state, String selectedMandal, String selectedDistrict, final BaseActivity mActivity) {
        EditProfileHomePincodeDetailsReq request = new EditProfileHomePincodeDetailsReq();
        request.setCountry(mCountry);
        request.setState(state);
        request.setMandal(selectedMandal);
        request.setDistrict(selectedDistrict);

        createService(mActivity).getHomePincodeDetails(mCountry, state, selectedMandal, selectedDistrict, new Callback<EditProfileHomePincodeDetailsResponse>() {
            @Override
            public void success(EditProfileHomePincodeDetailsResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * mRequest is JSON text the caller has already built. It is wrapped as-is, with no Gson step.
     */
    public void updateProfile(String mRequest, final BaseActivity mActivity) {
        // Incremented before the request is sent, so the first call in a process makes the counter
        // 1.
        count++;
        Utils.showProgress(mActivity);
        createService(mActivity).updateProfile(Utils.getJWTToken(mRequest, mActivity), new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                // A further request is sent from this failure path only when the shared counter
                // equals 5. That request increments the counter again, and onRequestFailure still
                // runs for the attempt that just failed.
                if (count == 5) {
                    updateProfile(mRequest, mActivity);
                }
                mActivity.onRequestFailure(error, null);
            }
        });


    }

    /*Load the coupon log*/
    public void getCoupanLog(String mMobileNo, String year, final BaseActivity mActivity, final CommonInterface callback, boolean shouldShow) {
        // The mobile number and the year select the coupon log. Dialog handling follows the
        // shouldShow pattern, and results go to callback.
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        CoupanLogReq request = new CoupanLogReq();
        request.setMobileNo(mMobileNo);
        request.setYear(year);

        // The reply is parsed as CoupanLogResponse.
        createService(mActivity).getCoupanLog(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<CoupanLogResponse>() {
            @Override
            public void success(CoupanLogResponse response, Response response1) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                if (response != null)
                    callback.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callback.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Needs only a Context, so it can be called where no activity is available. No dialog is
     * shown, and the CommonInterface receives both outcomes.
     */
    public void updateToken(UpdateTokenModel mResponse, final CommonInterface mActivity, Context mContext) {
        // The caller's UpdateTokenModel is serialized and wrapped; the same Context supplies the
        // headers.
        createService(mContext).updateToken(Utils.getJWTToken(new Gson().toJson(mResponse), mContext), new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse response, Response response1) {
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {

                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * The mobile number is stored as the request's alias. Progress is shown and hidden through the
     * fragment's host activity, so getActivity() must be non-null when this starts and when either
     * callback runs.
     */
    public void getForgotPin(String mMobileNo, final BaseFragment mActivity) {
        Utils.showProgress(mActivity.getActivity());
        ForgotPinReq request = new ForgotPinReq();
        request.setAlias(mMobileNo);

        createService(mActivity.getActivity()).getForgotPin(Utils.getJWTToken(new Gson().toJson(request), mActivity.getActivity()), new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse response, Response response1) {
                Utils.hideProgress(mActivity.getActivity());
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity.getActivity());
                mActivity.onRequestFailure(error, null);
            }
        });
    }


    /**
     * Uses 3-second connect and read timeouts instead of 60, so an unreachable server reaches
     * onRequestFailure much sooner than in the other calls.
     */
    public void getForceUpdateMobileVersion(int appVersionCode, String deviceType, final BaseActivity mActivity) {
        Utils.showProgress(mActivity);
        ForceUpdateReq request = new ForceUpdateReq();
        request.setAppVersionCode(appVersionCode);
        request.setDeviceType(deviceType);

        // The body holds the app version code and the caller's deviceType string.
        createService(mActivity, 3, TimeUnit.SECONDS).getForceUpdateMobileVersion(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<ForceUpdateResponse>() {
            @Override
            public void success(ForceUpdateResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                // This is the only method that passes the "ForceUpdate" tag, so the activity's
                // failure handler can tell this failure apart from every other call.
                mActivity.onRequestFailure(error, "ForceUpdate");
            }
        });
    }

    /**
     * Takes no user data from the caller. Customer ID, mobile number and device ID are read from
     * Utils, the same sources the interceptor uses for its headers.
     */
    public void getLogout(final BaseActivity mActivity, final CommonInterface callback) {
        Utils.showProgress(mActivity);
        LogoutReq request = new LogoutReq();
        request.setCustomerId(Utils.getUserId(mActivity));
        request.setMobileNo(Utils.getUserMobile(mActivity));
        request.setDeviceID(Utils.getDeviceId(mActivity));

        // The activity shows and hides the dialog, and the separate callback receives the result.
        createService(mActivity).getLogout(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    callback.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                callback.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Mobile number and customer ID select the notifications. A dialog is shown according to
     * shouldShow, and results go to callback.
     */
    public void getRetailerNotification(String mMobileNo, String custId, final BaseActivity mActivity, final CommonInterface callback, boolean shouldShow) {
        Dialog dialog = Utils.showProgress(mActivity, shouldShow);
        NotificationReq request = new NotificationReq();
        request.setMobileNo(mMobileNo);
        request.setCust_Id(custId);

        createService(mActivity).getRetailerNotification(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<NotificationResponse>() {
            @Override
            public void success(NotificationResponse response, Response response1) {
                if (dialog != null)
                    Utils.hideProgress(dialog);

                if (response != null)
                    callback.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (dialog != null)
                    Utils.hideProgress(dialog);
                callback.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Sends the four crop target values for one retailer together with the employee's ID and
     * mobile number.
     */
    public void setTarget(String mRetId, String mRetMobileNo, String mEmpId, String mEmpMobileNo, String mRice, String mMillet, String mCorn, String mMustard, BaseActivity mActivity, CommonInterface callBack) {
        Utils.showProgress(mActivity);
        TargetModelReq request = new TargetModelReq();
        request.setCust_Id(mRetId);
        request.setCust_MobileNo(mRetMobileNo);
        request.setEmp_Id(mEmpId);
        request.setEmp_MobileNo(mEmpMobileNo);
        // Each crop value falls back to "0" when Utils.isValidStr rejects it. For example, if
        // mCorn is rejected and the others pass, Corn goes out as "0" and Rice, Millet and Mustard
        // are sent as given.
        request.setRice(Utils.isValidStr(mRice) ? mRice : "0");
        request.setMillet(Utils.isValidStr(mMillet) ? mMillet : "0");
        request.setCorn(Utils.isValidStr(mCorn) ? mCorn : "0");
        request.setMustard(Utils.isValidStr(mMustard) ? mMustard : "0");

        createService(mActivity).setTarget(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<TargetModelResponse>() {
            @Override
            public void success(TargetModelResponse response, Response response1) {
                Utils.hideProgress(mActivity);

                if (response != null)
                    callBack.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                callBack.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Builds the same TargetModelReq as setTarget, with the same "0" fallbacks, and differs only
     * in the service method it calls. A field added to one should be added to both.
     */
    public void updateTarget(String mRetId, String mRetMobileNo, String empId, String mEmpMobileNo, String mRice, String mMillet, String mCorn, String mMustard, BaseActivity mActivity, CommonInterface callBack) {
        Utils.showProgress(mActivity);
        TargetModelReq request = new TargetModelReq();
        request.setCust_Id(mRetId);
        request.setCust_MobileNo(mRetMobileNo);
        request.setEmp_Id(empId);
        request.setEmp_MobileNo(mEmpMobileNo);
        request.setRice(Utils.isValidStr(mRice) ? mRice : "0");
        request.setMillet(Utils.isValidStr(mMillet) ? mMillet : "0");
        request.setCorn(Utils.isValidStr(mCorn) ? mCorn : "0");
        request.setMustard(Utils.isValidStr(mMustard) ? mMustard : "0");

        // The reply is parsed as TargetModelResponse, the same type setTarget receives.
        createService(mActivity).updateTarget(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<TargetModelResponse>() {
            @Override
            public void success(TargetModelResponse response, Response response1) {
                Utils.hideProgress(mActivity);
                if (response != null)
                    callBack.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                callBack.onRequestFailure(error, null);
            }
        });

    }


    /**
     * Shows no dialog. Both outcomes go to the activity's own handlers.
     */
    public void getTargetRBM(String mRetId, String mRetMobileNo, final BaseActivity mActivity, final CommonInterface ci) {

        TargetRBMModelReq request = new TargetRBMModelReq();
        request.setCust_Id(mRetId);
        request.setMobile_No(mRetMobileNo);

        // The body carries customer ID and mobile number, and the reply is parsed as
        // TargetModelResponse.
        createService(mActivity).getTargetRBM(Utils.getJWTToken(new Gson().toJson(request), mActivity), new Callback<TargetModelResponse>() {
            @Override
            public void success(TargetModelResponse mResponse, Response response) {
                if (mResponse != null)
                    mActivity.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Serializes the caller's SeedLicenseReq, and the service allows 3 minutes for connect and
     * read.
     */
    public void registerSeedLicense(SeedLicenseReq seedLicenseReq, final BaseActivity mActivity) {
        Utils.showProgress(mActivity);
        // The token is computed before the service is built, on the calling thread.
        String token = Utils.getJWTToken(new Gson().toJson(seedLicenseReq), mActivity);
        createService(mActivity, 3, TimeUnit.MINUTES).registerSeedLicense(token, new Callback<TargetModelResponse>() {
            @Override
            public void success(TargetModelResponse mResponse, Response response) {
                Utils.hideProgress(mActivity);
                if (mResponse != null)
                    mActivity.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);

                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Reuses TargetRBMModelReq with customer ID and mobile number. No dialog is shown, and the
     * reply is parsed as TargetRBMModelResponse.
     */
    public void getCustCertificates(String mRetId, String mRetMobileNo, final BaseActivity mActivity) {

        TargetRBMModelReq request = new TargetRBMModelReq();
        request.setCust_Id(mRetId);
        request.setMobile_No(mRetMobileNo);

        String token = Utils.getJWTToken(new Gson().toJson(request), mActivity);

        createService(mActivity).getCustCertificates(token, new Callback<TargetRBMModelResponse>() {
            @Override
            public void success(TargetRBMModelResponse mResponse, Response response) {
                if (mResponse != null)
                    mActivity.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                mActivity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Always asks for a visible dialog by passing true, and dismisses it directly in both branches
     * when one was returned.
     */
    public void setCounterShare(CounterShareModel mModel, BaseActivity mActivity, CommonInterface callBack) {
        Dialog progressDialog = Utils.showProgress(mActivity, true);
        createService(mActivity).setCounter(Utils.getJWTToken(new Gson().toJson(mModel), mActivity), new Callback<CounterShareModelResponse>() {
            @Override
            public void success(CounterShareModelResponse response, Response response1) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (response != null)
                    callBack.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                callBack.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Get payback account transaction details from server based on the principal value
     */
    public void getPayBackAccountTransactionsDetailsAPI(String mobileNumber, String pinNumber, final BaseFragment mActivity, boolean shouldShow) {

        // A dialog appears according to shouldShow. The mobile number is placed in the request's
        // principal value field.
        Dialog progressDialog = Utils.showProgress(mActivity.getActivity(), shouldShow);
        PayBackReq request = new PayBackReq();
        request.setPrincipalValue(mobileNumber);

        // The reply is parsed as PaybackTransactionModel and delivered to the fragment.
        createService(mActivity.getActivity()).getPayBackAccountTransactionsDetailsAPI(Utils.getJWTToken(new Gson().toJson(request), mActivity.getActivity()), new Callback<PaybackTransactionModel>() {
            @Override
            public void success(PaybackTransactionModel response, Response response1) {
                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                if (response != null)
                    mActivity.onRequestSuccess(response);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                mActivity.onRequestFailure(error, null);
            }
        });


    }

    /**
     * Serializes the caller's PioneerVolumePlanModel and reports to callBack. A dialog is always
     * requested.
     */
    public void setPioneerVolumePlan(PioneerVolumePlanModel mModel, BaseActivity mActivity, CommonInterface callBack) {
        Dialog progressDialog = Utils.showProgress(mActivity, true);
        createService(mActivity).pionnerVolumePlan(Utils.getJWTToken(new Gson().toJson(mModel), mActivity), new Callback<PioneerVolumePlanResponse>() {
            @Override
            public void success(PioneerVolumePlanResponse response, Response response1) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                if (response != null)
                    callBack.onRequestSuccess(response);

            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null)
                    progressDialog.dismiss();

                callBack.onRequestFailure(error, null);
            }
        });
    }

    public void submitGenuinityCheck(BaseActivity activity, String encFCReq, final CommonInterface ci, boolean showProgress) {
        // encFCReq is sent unchanged as the first argument. The second is the string
        // Utils.getJWTToken builds from the value AppConstants.serverAddress returns for the fixed
        // genuinity URL.
        createService(activity).getEncodedFCBridge(encFCReq, Utils.getJWTToken(AppConstants.serverAddress("http://activity-portal.example/rest/customer/saveGenuinityCheckDetailsForEmpNRet"), activity), new Callback<CommonResponseBridgeEntity>() {
            // the result of the genuinity check is ignored
            @Override
            public void failure(RetrofitError error) {
            }

            @Override
            public void success(CommonResponseBridgeEntity entity, Response response) {
            }
        });

    }

    /**
     * Get all distributors
     */
    public void getAllDistributors(String mobileNo, final BaseActivity activity) {

        Utils.showProgress(activity);

        // Gson serializes a bare String as a quoted JSON string, so a mobile number 12345 becomes
        // the seven characters "12345", quotes included, before it is wrapped.
        createService(activity).getAllDistributors(Utils.getJWTToken(new Gson().toJson(mobileNo), activity), new Callback<DistributorResponse>() {
            @Override
            public void success(DistributorResponse mResponse, Response response) {
                // Progress is shown and hidden through the activity, and both outcomes go to the
                // activity.
                Utils.hideProgress(activity);
                if (mResponse != null)
                    activity.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(activity);
                activity.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Serializes the caller's RetailerRegistrationDTO and uses 3-minute timeouts for the
     * registration call.
     */
    public void registerRetailer(RetailerRegistrationDTO mRetReg, final BaseActivity mActivity) {

        Utils.showProgress(mActivity);
        String token = Utils.getJWTToken(new Gson().toJson(mRetReg), mActivity);
        // The reply is parsed as RetailRegistratorDataResponse and handed to the activity.
        createService(mActivity,3,TimeUnit.MINUTES).registerReatiler(token, new Callback<RetailRegistratorDataResponse>() {

            @Override
            public void success(RetailRegistratorDataResponse modelResponse, Response response) {

                Utils.hideProgress(mActivity);
                if(modelResponse!=null)
                     mActivity.onRequestSuccess(modelResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });

    }


    /**
     * Uses the service built by the no-argument createService, so only the deviceType header is
     * sent. The images string and requestDto.getUserId() are passed as plain arguments, and no
     * dialog is shown.
     */
    public void uploadImageRetailRegisterProf(UpLoadRetailRegistrationDTO requestDto,String uploadImages, final CommonInterface callBack) {

        createService().uploadImageRetailRegsiter(uploadImages,requestDto.getUserId(),new Callback<CommonResponse>() {

            @Override
            public void success(CommonResponse modelResponse, Response response) {

                // A null body after a successful call leaves callBack without any notification.
                if(modelResponse!=null)
                    callBack.onRequestSuccess(modelResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                callBack.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Sends a serialized TargetRBMModelResponse, the same type it receives back, with 3-minute
     * timeouts. Progress is handled through the activity.
     */
    public void checkCertificate(TargetRBMModelResponse requestModel, final BaseActivity mActivity) {

        Utils.showProgress(mActivity);
        String token = Utils.getJWTToken(new Gson().toJson(requestModel), mActivity);
        createService(mActivity,3,TimeUnit.MINUTES).checkCertificate( token,new Callback<TargetRBMModelResponse>() {

            @Override
            public void success(TargetRBMModelResponse modelResponse, Response response) {

                Utils.hideProgress(mActivity);
                if(modelResponse!=null)
                    mActivity.onRequestSuccess(modelResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.hideProgress(mActivity);
                mActivity.onRequestFailure(error, null);
            }
        });
    }

    /**
     * Accept or deny targets set for a retailer
     */
    public void getAcceptOrDenyTargetByRet(String jsonString, Context mContext, boolean shouldShow, final CommonInterface callBack) {

        // Takes a Context instead of an activity, so any holder of a Context can call it. Dialog
        // handling follows the shouldShow pattern.
        Dialog progressDialog = Utils.showProgress(mContext, shouldShow);
        // jsonString is sent as given, without Gson or Utils.getJWTToken. The caller must supply
        // the text in the form the service expects.
        createService(mContext).getAcceptOrDenyTargetByRetailer(jsonString, new Callback<CommonResponse>() {
            @Override
            public void success(CommonResponse mResponse, Response response) {

                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                if (mResponse != null)
                    callBack.onRequestSuccess(mResponse);
            }

            @Override
            public void failure(RetrofitError error) {
                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                callBack.onRequestFailure(error, null);
            }
        });

    }

    /**
     * Get the customer's pioneer volume planner set by the employee
     */
    public void getCustPioneerVolbyEmp(String mobileNo, BaseActivity mActivity, boolean shouldShow, final CommonInterface callBack) {
        // The mobile number is passed as a plain argument, not inside a wrapped body. A dialog is
        // shown according to shouldShow.
        Dialog progressDialog = Utils.showProgress(mActivity, shouldShow);
        createService(mActivity).getCustPioneerVolumePlannerbyEmp(mobileNo, new Callback<TargetSetDataMasterUploadRespopnse>() {
            @Override
            public void success(TargetSetDataMasterUploadRespopnse targetSetDataMaster, Response response) {
                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                // The reply is parsed as TargetSetDataMasterUploadRespopnse and reaches callBack
                // only when the body is non-null.
                if (targetSetDataMaster != null)
                    callBack.onRequestSuccess(targetSetDataMaster);
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (progressDialog != null)
                    Utils.hideProgress(progressDialog);
                // Failures reach callBack with a null tag, after the dialog, if any, has been
                // hidden.
                callBack.onRequestFailure(retrofitError, null);
            }
        });

    }
}
