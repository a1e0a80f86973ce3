/*
 * Declares the Retrofit 1 service that the app uses to talk to its backend. Each method maps to
 * one form-encoded POST whose relative path is joined to the endpoint of the RestAdapter that
 * builds the implementation. Every call is asynchronous: it returns void and hands either the
 * converted model or a RetrofitError to the Callback passed last. Most endpoints carry a single
 * requestData field whose content the caller prepares. The location lookups instead take plain
 * country, state, territory, district and mandal fields, and each level takes the selections made
 * at the levels above it.
 */
package com.selvedex.parivaar.apiInterfaces;

import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.CommonResponseBridgeEntity;
import com.selvedex.parivaar.model.CounterShareModelResponse;
import com.selvedex.parivaar.model.CoupanLogResponse;
import com.selvedex.parivaar.model.CouponUploadResponse;
import com.selvedex.parivaar.model.CurrentVolumePlannerAchievedResponse;
import com.selvedex.parivaar.model.CurrentYearResponse;
import com.selvedex.parivaar.model.DistributorResponse;
import com.selvedex.parivaar.model.EditProfileHomeDistrictDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomeMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfileHomePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileMandalDetailsResponse;
import com.selvedex.parivaar.model.EditProfilePincodeDetailsResponse;
import com.selvedex.parivaar.model.EditProfileStateDetailsResponse;
import com.selvedex.parivaar.model.EditProfileTerritoryDetailsResponse;
import com.selvedex.parivaar.model.ForceUpdateResponse;
import com.selvedex.parivaar.model.LoginResponse;
import com.selvedex.parivaar.model.NotificationResponse;
import com.selvedex.parivaar.model.OtpResponse;
import com.selvedex.parivaar.model.PayBackResponse;
import com.selvedex.parivaar.model.PioneerVolumePlanResponse;
import com.selvedex.parivaar.model.ResendOTPRes;
import com.selvedex.parivaar.model.RetailRegistratorDataResponse;
import com.selvedex.parivaar.model.RetailerInfoResponse;
import com.selvedex.parivaar.model.TargetModelResponse;
import com.selvedex.parivaar.model.TargetRBMModelResponse;
import com.selvedex.parivaar.model.TargetSetDataMasterUploadRespopnse;
import com.selvedex.parivaar.model.VolumePlannerResponse;
import com.selvedex.parivaar.payback.PaybackTransactionModel;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * Every method must keep its Callback as the final parameter, because a trailing Callback is how
 * Retrofit 1 recognises an asynchronous call with a void return type.
 */
public interface APICommonInterface {


    /**
     * This call parses into the same TargetRBMModelResponse as checkCertificate, so a change to
     * that model affects both certificate calls.
     */
    @FormUrlEncoded
    @POST("/GetCustCertificates")
    void getCustCertificates(
            @Field("requestData") String requestData,
            Callback<TargetRBMModelResponse> callBackTargetModelResponse);

    /**
     * The Java parameter is named responseData, but it is sent as the requestData form field;
     * destinationURL travels as a second field in the same body.
     */
    @FormUrlEncoded
    @POST("/encodedFCBridge")
    void getEncodedFCBridge(
            @Field("requestData") String responseData,
            @Field("destinationURL") String destinationURL,
            Callback<CommonResponseBridgeEntity> callBackTargetModelResponse);


    @FormUrlEncoded
    @POST("/GetForceUpdateMobileVersionData")
    void getForceUpdateMobileVersion(
            @Field("requestData") String requestData,
            Callback<ForceUpdateResponse> callBackForceUpdateResponse);


    @FormUrlEncoded
    @POST("/LoginWithType_2019")
    void getlogInResponse(
            @Field("requestData") String requestData,
            Callback<LoginResponse> callBackLoginResponse);

    /**
     * verifyOtp and loginVerifyOtp both parse into OtpResponse but post to different paths, so the
     * path alone decides which server step runs.
     */
    @FormUrlEncoded
    @POST("/VerifyOTP")
    void verifyOtp(
            @Field("requestData") String requestData,
            Callback<OtpResponse> callBackLoginResponse);

    @FormUrlEncoded
    @POST("/LoginVerifyOTP")
    void loginVerifyOtp(
            @Field("requestData") String requestData,
            Callback<OtpResponse> callBackLoginResponse);



    /**
     * Resending an OTP parses into its own ResendOTPRes model rather than OtpResponse.
     */
    @FormUrlEncoded
    @POST("/ReSendOTP_2019")
    void reSendOtp(
            @Field("requestData") String requestData,
            Callback<ResendOTPRes> reSendOtpRes);

    /**
     * The server path is GetPasswordByMobileNo, and the reply is read only as a generic
     * CommonResponse.
     */
    @FormUrlEncoded
    @POST("/GetPasswordByMobileNo")
    void getForgotPin(
            @Field("requestData") String requestData,
            Callback<CommonResponse> reSendOtpRes);

    @FormUrlEncoded
    @POST("/RETCouponUpload_New")
    void RETCouponUpload(
            @Field("requestData") String requestData,
            Callback<CouponUploadResponse> reSendOtpRes);


    @FormUrlEncoded
    @POST("/AddnewRetailer")
    void registerReatiler(
            @Field("requestData") String requestData,
            Callback<RetailRegistratorDataResponse> reSendOtpRes);

    /**
     * Unlike the calls around it, this one sends three separate fields: mobileNo (filled from the
     * parameter named requestData), cust_id and ModifiedDate. The result is the same
     * CurrentYearResponse that getCurrentYearChart returns.
     */
    @FormUrlEncoded
    @POST("/SyncMembershipTire")
    void refreshCurrentYear(
            @Field("mobileNo") String requestData,
            @Field("cust_id") String cust_id,
            @Field("ModifiedDate") String ModifiedDate,
            Callback<CurrentYearResponse> reSendOtpRes);


    @FormUrlEncoded
    @POST("/GetCustPioneerVolumePlannerByEmp")
    void getCustPioneerVolumePlannerbyEmp(
            @Field("requestData") String requestData,
            Callback<TargetSetDataMasterUploadRespopnse> callBackTargetModelResponse);


    @FormUrlEncoded
    @POST("/checkCertificateDetailsExistsOrNot")
    void checkCertificate(
            @Field("requestData") String requestData,
            Callback<TargetRBMModelResponse> callBackTargetModelResponse);


    /**
     * Accept/deny, authorization, logout, token update, profile update and forgot-PIN all share
     * CommonResponse, so changing that model touches each of them.
     */
    @FormUrlEncoded
    @POST("/AcceptOrDenyTargetByRetailer")
    void getAcceptOrDenyTargetByRetailer(
            @Field("requestData") String requestData,
            Callback<CommonResponse> callBackCommonResponse);

    @FormUrlEncoded
    @POST("/AddAuthorization")
    void authDOB(
            @Field("requestData") String requestData,
            Callback<CommonResponse> callBackCommonResponse);


    /**
     * The path is sent exactly as spelled here and must match the server route character for
     * character.
     */
    @FormUrlEncoded
    @POST("/getValumePlaner")
    void getVolumePlanner(
            @Field("requestData") String requestData,
            Callback<VolumePlannerResponse> callBackCommonResponse);



    @FormUrlEncoded
    @POST("/AddorUpdateCertificates")
    void registerSeedLicense(
            @Field("requestData") String requestData,
            Callback<TargetModelResponse> callBackTargetModelResponse);

    @FormUrlEncoded
    @POST("/CouponLog")
    void getCoupanLog(
            @Field("requestData") String requestData,
            Callback<CoupanLogResponse> callBackCoupanLogResponse);

    @FormUrlEncoded
    @POST("/GetRetailerNotificationLog")
    void getRetailerNotification(
            @Field("requestData") String requestData,
            Callback<NotificationResponse> callBackNotificationResponse);

    /**
     * setTarget, getTargetRBM and updateTarget post to InsertCustData, GetCustData and
     * UpdateCustData respectively, but all three parse into TargetModelResponse.
     */
    @FormUrlEncoded
    @POST("/InsertCustData")
    void setTarget(
            @Field("requestData") String requestData,
            Callback<TargetModelResponse> callBackTargetModelResponse);

    @FormUrlEncoded
    @POST("/AddorUpdatePioneerVolumePlanner")
    void pionnerVolumePlan(
            @Field("requestData") String requestData,
            Callback<PioneerVolumePlanResponse> callBackTargetModelResponse);

    @FormUrlEncoded
    @POST("/GetCustData")
    void getTargetRBM(
            @Field("requestData") String requestData,
            Callback<TargetModelResponse> callBackTargetModelResponse);

    @FormUrlEncoded
    @POST("/UpdateCustData")
    void updateTarget(
            @Field("requestData") String requestData,
            Callback<TargetModelResponse> callBackTargetModelResponse);


    @FormUrlEncoded
    @POST("/AddOrUpdateCounterShareDetails")
    void setCounter(
            @Field("requestData") String requestData,
            Callback<CounterShareModelResponse> callBackTargetModelResponse);

    /**
     * The image is sent in the imageData field (from the parameter named requestData) together
     * with retailerId. Because the body is form-encoded, the image must already be a string when
     * it is passed in.
     */
    @FormUrlEncoded
    @POST("/UploadEnrolledRetailerProfile")
    void uploadImageRetailRegsiter(
            @Field("imageData") String requestData,
            @Field("retailerId") String retailerId,
            Callback<CommonResponse> reSendOtpRes);


    @FormUrlEncoded
    @POST("/GetCustomerInfo")
    void getViewProfileDetails(
            @Field("requestData") String requestData,
            Callback<RetailerInfoResponse> reSendOtpRes);

    @FormUrlEncoded
    @POST("/Logout")
    void getLogout(
            @Field("requestData") String requestData,
            Callback<CommonResponse> reSendOtpRes);

    /**
     * Retailer info is parsed into LoginResponse, the same model as the login call.
     */
    @FormUrlEncoded
    @POST("/GetRetailerInfo")
    void getRetailerInfo(
            @Field("requestData") String requestData,
            Callback<LoginResponse> reSendOtpRes);


    @FormUrlEncoded
    @POST("/UpdateDeviceToken")
    void updateToken(
            @Field("requestData") String requestData,
            Callback<CommonResponse> reSendOtpRes);

    /**
     * The state lookup is the top of the location cascade: its only field is country, filled from
     * the parameter named requestData.
     */
    @FormUrlEncoded
    @POST("/getStateName")
    void getStateDetails(
            @Field("country") String requestData,
            Callback<EditProfileStateDetailsResponse> reSendOtpRes);


    /**
     * The territory lookup needs only the chosen state.
     */
    @FormUrlEncoded
    @POST("/getTerritoryName")
    void getTerritoryDetails(
            @Field("state") String requestData,
            Callback<EditProfileTerritoryDetailsResponse> reSendOtpRes);


    /**
     * The district lookup needs both country and state.
     */
    @FormUrlEncoded
    @POST("/getDistrictByState")
    void getHomeDistrictDetails(

            @Field("country") String country,
            @Field("state") String state,
            Callback<EditProfileHomeDistrictDetailsResponse> reSendOtpRes);

    /**
     * The mandal lookup takes country, state and territory; for example, three chosen names become
     * three form fields in one body.
     */
    @FormUrlEncoded
    @POST("/getmandalByCST")
    void getMandalDetails(
            @Field("country") String country,
            @Field("state") String state,
            @Field("territory") String territory,
            Callback<EditProfileMandalDetailsResponse> reSendOtpRes);

     /**
      * The home-address variant selects mandals by district instead of by territory.
      */
     @FormUrlEncoded
    @POST("/getMandalForHome")
    void getHomeMandalDetails(
            @Field("country") String country,
            @Field("state") String state,
            @Field("district")String district,
             Callback<EditProfileHomeMandalDetailsResponse> reSendOtpRes);


    /**
     * The pincode lookup needs all four levels above it: country, state, mandal and territory.
     */
    @FormUrlEncoded
    @POST("/GetPincodeByTerritory")
    void getPincodeDetails(
            @Field("country") String country,
            @Field("state") String state,
            @Field("mandal") String mandal,
            @Field("territory") String territory,
            Callback<EditProfilePincodeDetailsResponse> reSendOtpRes);

    /**
     * The home variant swaps territory for district but otherwise mirrors getPincodeDetails.
     */
    @FormUrlEncoded
    @POST("/getpincodeByDistrict")
    void getHomePincodeDetails(
            @Field("country") String country,
            @Field("state") String state,
            @Field("mandal") String mandal,
            @Field("district") String district,
            Callback<EditProfileHomePincodeDetailsResponse> reSendOtpRes);



    @FormUrlEncoded
    @POST("/CustomerProfileUpdate")
    void updateProfile(
            @Field("requestData") String requestData,
            Callback<CommonResponse> reSendOtpRes);

    /*==============================================Pay Back Api Integration*/

    @FormUrlEncoded
    @POST("/GetAccountBalanceDetails")
    void getPayBackPoints(
            @Field("requestData") String requestData,
            Callback<PayBackResponse> callBackTargetModelResponse);


    /**
     * Unlike the other calls, this one parses into PaybackTransactionModel from the payback
     * package rather than the model package.
     */
    @FormUrlEncoded
    @POST("/GetAccountTransactionsDetails")
    void getPayBackAccountTransactionsDetailsAPI(
            @Field("requestData") String requestData,
            Callback<PaybackTransactionModel> callBackTargetModelResponse);

    @FormUrlEncoded
    @POST("/GetMembershiptireFortheCustomer")
    void getCurrentYearChart(
            @Field("requestData") String requestData,
            Callback<CurrentYearResponse> callBackTargetModelResponse);


    @FormUrlEncoded
    @POST("/GetTotaVolumePlannerAchieved")
    void getCurrentVolumePlannerAchieved(
            @Field("requestData") String requestData,
            Callback<CurrentVolumePlannerAchievedResponse> callBackCurrentVolumePlannerAchievedResponse);

    /**
     * The distributor list uses the same single requestData field as most other calls.
     */
    @FormUrlEncoded
    @POST("/GetAllDistributors")
    void getAllDistributors(
            @Field("requestData") String requestData,
            Callback<DistributorResponse> callBackCommonResponse);

    }
