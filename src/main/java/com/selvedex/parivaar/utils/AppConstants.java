/*
 * Holds the app's shared constants: date patterns, server response codes, preference and intent
 * keys, deep-link parameter keys, analytics screen and event names, user type codes, coupon types
 * and statuses, module keys and server base addresses. Every field is static, and all but
 * EDIT_UPDATE are final. serverAddress is the only method; when a system property is set, it swaps
 * the scheme and host of an address for that property's value.
 */
package com.selvedex.parivaar.utils;

public class AppConstants {
    /**
     * In these patterns MM is the month and dd the day, so this one is month first and the next is
     * day first; text written with one and read with the other swaps day and month.
     */
    public static final String SERVER_DATE_FORMAT = "MM/dd/yyyy";
    public static final String SERVER_DATE_FORMAT_NEW = "dd/MM/yyyy";
    public static final String ENVIRONMENT = "prod";
    /**
     * This value begins with a space before the scheme; serverAddress removes it together with the
     * scheme and host when its property is set, and otherwise the space stays.
     */
    public static final String REDEEM_URL = " https://www.rewardstores.in/payback/index.aspx?Card=";
    public static final String REDEEM_URL_OLd = "http://redeemmypoints.in/default.aspx?Card=";
    public static final String PROMOTIONS_URL = "https://www.payback.in/home/offers.html?cid=pioneer_offers";
    public static final String PRIVACY_POLICY_WEB_URL =  "http://www.privacy.example";

    public static final int RESP_CODE_CERIFICATE = 135;
    public static final int RESP_CODE_PINCODE_NOT = 124;

    public static final String FirmName = "FirmName";
    public static final String PinCode = "PinCode";
    /**
     * The response codes 100 to 102 share their numbers with COUPON_TYPE_SCANNED, ENTRY and
     * UPDATE, so a bare int does not show which set it comes from.
     */
    public static final int RESP_CODE_INVALID_USER = 102;
    public static final int RESP_CODE_FAILED = 101;
    /**
     * The receiver and upload services compare CommonResponse.getRespCd() with this value using
     * ==, and only this code makes them delete acknowledged rows.
     */
    public static final int RESP_CODE_SUCCESS = 100;
    public static final int RESP_INACTIVE_USER = 114;
    /**
     * These two are key strings, not codes; the numeric codes live in the RESP_ constants.
     */
    public static final String Response_Code = "Response_Code";
    public static final String Message = "Message";

    public static final String YearCompar_Screen = "YearCompar";
    public static final String Event_PV_Yearly_Comparision_Screen = "PV_Yearly_Comparision_Screen";
    public static final String LOCATION = "Location";
    public static final String GoogleMapLocation_Screen = "GoogleMapLocation";
    public static final String Event_PV_GoogleMapLocation = "PV_GoogleMapLocation";
    public static final String Event_GoogleMapLocation_Done = "GoogleMapLocation_Done";


    /**
     * This value is distinct from RESP_CODE_SUCCESS, and the two are not interchangeable.
     */
    public static final int RESEND_CODE_SUCCESS = 5;
    public static final String SHARED_PREFERENCE = "PioneerRetails";
    /**
     * The value ends with a slash, so a relative path joined to it lands under the service path,
     * and serverAddress keeps that path when it swaps the host.
     */
    public static final String BASE_URL = "http://api.example/RMAServiceAPI.asmx/";
    public static final String USER_ID = "User_Id";
    public static final String User_First_Name = "User_First_Name";
    public static final String MOBILE_NUMBER = "Mobile_Number";
    public static final String PAN_Number = "PAN_Number";
    public static final String TAN_Number = "TAN_Number";
    public static final String Card_No = "CardNo";
    public static final String Serial_Number = "Serial_Number";
    /**
     * These titles are display strings; the MOB_ constants further down are the matching
     * camel-case keys, such as Volume Planner against volumePlanner.
     */
    public static final String COUPON_UPLOAD = "Coupon Upload";
    public static final String CURRENT_YEAR = "Current Year";
    public static final String ALL_YEAR = "All Years";
    public static final String COUPON_LOG = "Coupon Log";
    public static final String MEMBER_SHIP = "Membership Tier";
    public static final String PAY_BACK = "PAYBACK";
    public static final String VOLUME_PLANNER = "Volume Planner";
    public static final String YEARLY_COMP = "Yearly Comparision";
    public static final String PARAMARSH = "Paramarsh";
    public static final String NOTIFICATION = "Notifications";

    public static final String EDIT_PERSON = "My Profile";
    /**
     * The two values must stay distinct so that code can tell a header item from a person item.
     */
    public static final int LIST_ITEM_HEADER = 1000;
    public static final int LIST_ITEM_PERSON = 1001;
    public static final String DEEPLINKING_PARIVAAR = "VPTarget";
    public static final String DEEPLINKING_MODULE = "module";
    public static final String DEEPLINKING_URI = "uri";
    public static final String DL_ID = "id";
    public static final String DL_STATUS = "status";
    /**
     * Deep-link keys are matched as exact, case-sensitive strings, so the one-letter M and the
     * two-letter Mu are different keys.
     */
    public static final String DL_NAME = "N";
    public static final String DL_CORN = "C";
    public static final String DL_DT = "DT";
    public static final String DL_MUSTRED = "Mu";
    public static final String DL_MILLET = "M";
    public static final String DL_RICE = "R";
    public static final String DL_DESIGNATION = "D";
    public static final String DL_YEAR = "Y";
    public static final String DL_EMPID = "empId";
    public static final String DL_EMPMOBNO = "empMobno";

    //screen id for analytics
    public static final String Firebase_Screen_Name = "screen_name";
    /**
     * Screen names carry no prefix, screen-view events below start with PV_, and user events have
     * no PV_ prefix; constant names do not always match their values, so go by the value.
     */
    public static final String Splash_Screen = "Splash";
    public static final String Login_Screen  = "Login";
    public static final String Home_Screen  = "Home_Page";
    public static final String FragmentDrawer_Screen  = "Logout";
    public static final String CouponUpLoad_Screen  = "CouponUpLoad";
    public static final String CouponLog_Screen  = "CouponLog";
    public static final String AllYear_Screen  = "AllYear";
    public static final String ViewPersonDetails_Screen  = "ViewPersonDetails";
    public static final String EditProfileDetails_Screen  = "EditProfileDetails";
    public static final String NotificationsFragment_Screen  = "NotificationsFragment";
    public static final String PayBack_Screen  = "PayBack";
    public static final String PaybackVirtualCard_Screen  = "PaybackVirtualCard";
    public static final String VolumePlanner_Screen  = "VolumePlanner";
    public static final String SeedActivity_Screen  = "SeedActivity";
    public static final String CertificatesActivity_Screen  = "CertificatesActivity";
    public static final String RetailerRegistration_Screen  = "RetailerRegistration";

    // Screen Events
    public static final String Event_Splash_Screen  = "PV_Splash_Screen";
    public static final String Event_Login_Screen  = "PV_Login_Screen";
    public static final String Event_PV_Current_Year_Screen  = "PV_Current_Year_Screen";
    public static final String Event_PV_All_Years_Screen  = "PV_All_Years_Screen";
    public static final String Event_PV_Coupon_Upload_Screen  = "PV_Coupon_Upload_Screen";
    public static final String Event_PV_Coupon_Log_Screen  = "PV_Coupon_Log_Screen";
    public static final String Event_PV_My_Profile_Screen  = "PV_My_Profile_Screen";
    public static final String Event_PV_EditProfileDetails_Screen  = "PV_EditProfileDetails_Screen";
    public static final String Event_PV_Notifications_Screen  = "PV_Notifications_Screen";
    public static final String Event_PV_PayBack_Screen  = "PV_PayBack_Screen";
    public static final String Event_PV_PayBack_Virtual_Card  = "PV_PayBack_Virtual_Card";
    public static final String Event_PV_Volume_Planner_Screen  = "PV_Volume_Planner_Screen";
    public static final String Event_PV_Seed_Screen  = "PV_Seed_Screen";
    public static final String Event_PV_Certificates_Screen  = "PV_Certificates_Screen";
    public static final String Event_PV_Genuinity_Check_Screen  = "PV_Genuinity_Check_Screen";
    public static final String Event_PV_RetailerRegistration  = "PV_RetailerRegistration";

    //User Events
    public static final String Event_Login  = "Login_Submit";
    public static final String Event_Login_Resend  = "Login_Resend";
    public static final String Event_Login_OTP_Submit  = "Login_OTP_Submit";
    public static final String Event_Genuinity_Check_Results  = "Genuinity_Check_Results";
    public static final String Event_Current_Year_Refresh  = "Current_Year_Refresh";
    public static final String Event_PayBack_Submit  = "PayBack_Submit";
    public static final String Event_PayBack_Offers  = "PayBack_Offers";
    public static final String Event_PayBack_Forgot_Pin  = "PayBack_Forgot_Pin";
    public static final String Event_PayBack_Reedem_Pionts  = "PayBack_Reedem_Pionts";
    public static final String Event_Volume_Planner_Save_Plan  = "Volume_Planner_Save_Plan";
    public static final String Event_Volume_Planner_Update_Plan  = "Volume_Planner_Update_Plan";
    public static final String Event_Certificates_Save  = "Certificates_Save";
    public static final String Event_Coupon_Upload_Submit  = "Coupon_Upload_Submit";
    public static final String Event_Profile_Ok  = "Profile_Ok";
    public static final String Event_Profile_Seed_License  = "Profile_Seed_License";
    public static final String Event_Profile_Update  = "Profile_Update";
    public static final String Event_Logout_Yes  = "Logout_Yes";
    public static final String Event_Login_Privacy_policy ="Login_Privacy_policy";
    public static final String Event_RetailerRegistration_Submit  = "RetailerRegistration_Submit";

    //intent pass data
    public static final String MODE3 = "3";
    /**
     * Mode values are strings, so they are compared as the text 3 or 5, not as ints.
     */
    public static final String MODE5 = "5";
    public static final String NAVIGATION_FROM = "navigationFrom";
    /**
     * The value that goes with the NAVIGATION_FROM key.
     */
    public static final String NAV_FROM_NOTIFICATION = "notification";


    /**
     * The REST base is the main address plus rest/; changing the host in one without the other
     * leaves the two pointing at different hosts.
     */
    public static final String FC_BASE_URL = "http://activity.example/rest/";
    public static final String FC_MAIN_URL = "http://activity.example/";
    public static final String DEVICE_TYPE_ANDROID = "Android";
    /**
     * Short user type codes; RBM, TBL and RETAILER below hold the matching display names.
     */
    public static final String USERTYPE_TBL = "TBL";
    public static final String USERTYPE_RBM = "RBM";
    public static final String USERTYPE_RET = "RET";
    public static final String RBM = "Regional Business Manager";
    public static final String TBL = "Territory Business Lead";
    public static final String RETAILER = "Retailer";
    public static final String UNDER_CONSTUCTION = "Under construction";
    public static final String LEAVE_TYPE = "leaveTypes";
    public static final int COUPON_TYPE_SCANNED = 100;
    public static final int COUPON_TYPE_ENTRY = 101;
    public static final int COUPON_TYPE_UPDATE = 102;
    public static final int COUPON_LENGTH = 6;
    public static final String CP_STATUS_VALID = "Valid Coupon";
    /**
     * Status strings are exact texts, and this one contains a space between In and Valid.
     */
    public static final String CP_STATUS_INVALID = "In Valid";
    public static final String CP_STATUS_OLD = "Old Coupon";
    public static final String CP_STATUS_WRONG = "Wrong Coupon";
    public static final String CP_STATUS_REPEATED = "Repeated";
    public static final String APPLIED = "Applied";
    public static final String APPROVED = "Approved";
    public static final String MOB_HOME = "home";
    public static final String MOB_COUPON_UPLOAD = "couponUpload";
    public static final String MOB_COUPON_LOG = "couponLog";
    public static final String MOB_CURRENT_YEAR = "currentYear";
    public static final String MOB_ALL_YEAR = "allYear";
    public static final String MOB_EDIT_NAME = "editName";
    public static final String MOB_YEARLY_COMP = "yearComparision";
    public static final String MOB_NOTIFICATION = "notifications";
    public static final String MOB_PAY_BACK = "payBack";
    public static final String MOB_VOLUME_PLANNER = "volumePlanner";
    public static final String MOB_PARAMARSH = "paramarsh";
    public static final String MOB_MEMBER_SHIP = "membershipTier";
    public static final String MOB_GENUINITY_CHECK = "genuinityCheck";

    /**
     * This field is not final, so any code may reassign it and later reads see the new value;
     * unlike the finals around it, it is also not a compile-time constant.
     */
    public static int EDIT_UPDATE = 0x08;

    /**
     * Secret that signs the JWT around every request and response (Utils.getJWTToken and
     * getJWTResponse); the server side holds the same value.
     */
    public static final String JWT_SECRET = "parivaar-rma-service-shared-secret-2019";

    /**
     * Every server address the app names goes through here. The system property "parivaar.server"
     * (for example http://127.0.0.1:8080) replaces the scheme and host and keeps the path; without
     * it the address stays as named.
     */
    public static String serverAddress(String address) {
        // The property is read on every call rather than once, so setting it later in the process
        // changes only later results.
        String server = System.getProperty("parivaar.server");
        // The pattern matches optional leading spaces, http or https, the :// and everything up to
        // the first slash, which covers the host and any port. An address made of scheme, host and
        // /path comes back as the property value followed by /path, and a property ending in a
        // slash yields a double slash. An address without that prefix is left as it is.
        // replaceFirst treats a dollar sign or backslash in the property as a group reference or
        // escape.
        return server == null ? address : address.replaceFirst("^\\s*https?://[^/]+", server);
    }
}
