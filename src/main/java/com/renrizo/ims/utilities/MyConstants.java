/*
 * Holds app-wide constants that other code reads by name: a backend base URL with relative
 * endpoint paths, two time limits, screen and analytics event name strings, preference keys,
 * ticket category codes, user type codes and server response message texts. Nothing here is
 * computed at runtime. Every member is public static final, so the values are fixed when the class
 * loads and can't be reassigned.
 */
package com.renrizo.ims.utilities;

public class MyConstants {

    public static final String Firebase_Screen_Name = "screen_name";

    /**
     * Ends with a slash, and the relative endpoint paths further down carry no leading slash.
     */
    public static final String AppURL = "https://www.app-backend.example/";

    /**
     * The products evaluate to 100000 here and 30000 on the next line.
     */
    public static final int UPDATE_SOCKET_TIME_LIMIT  = 1000 * 100;
    public static final int UPDATE_CONNECTION_TIME_LIMIT  = 1000 * 30;

    public static final String MainActivity_Screen = "MainActivity";
    public static final String TicketInfoActivity_Screen = "TicketInfoActivity";
    public static final String InfoActivity_Screen = "InfoActivity";
    public static final String ProfileActivity_Screen = "ProfileActivity";

    public static final String Event_MyProfile_Paramarsh_View_Tickets  = "MyProfile_Paramarsh_View_Tickets";
    public static final String Event_PV_Paramarsh_MyProfile_Screen  = "PV_Paramarsh_MyProfile_Screen";
    public static final String Event_PV_Tickets_Screen  = "PV_Tickets_Screen";
    public static final String Tickets_Raise_Ticket_Screen  = "Tickets_Raise_Ticket";


    public static final String Event_PV_My_Customer_Support_Screen  = "PV_My_Customer_Support_Screen";
    public static final String Event_My_Customer_Submit  = "My_Customer_Submit";


    public static final String Event_PV_RoostApp_info_Screen  = "PV_RoostApp_info_Screen";
    public static final String Event_RoostApp_info_Sync_fail  = "RoostApp_info_Sync_fail";
    public static final String Event_RoostApp_info_Sync_succ  = "RoostApp_info_Sync_succ";

    public static final String Event_RoostApp_info_Move_To_PlayStore  = "Move_To_PlayStore";
    public static final String Event_RoostApp_info_Clicked_To_Sync  = "Clicked_To_Sync";
    public static final String User_First_Name  = "User_First_Name";
    public static final String MOBILE_NUMBER  = "Mobile_Number";


    /**
     * Ticket category codes are numbered 1 to 4 and declared as long, not int.
     */
    public static final long COMPLAINT = 1;
    public static final long QUERY = 2;
    public static final long FEEDBACK = 3;
    public static final long PAYBACK = 4;

    /**
     * User type codes are plain ints, kept apart from the long ticket category codes above.
     */
    public static final int USER_TYPE_FARMER = 1;
    public static final int USER_TYPE_RETAILER = 2;

    public static final String SUC_MSG="successfully saved";

    /**
     * Message texts are numbered in their names: 100 through 104, then 201 through 203.
     */
    public static final String RES100MSG="Success";
    public static final String RES101MSG="not a valid user";
    public static final String RES102MSG="already registered mobile number";
    public static final String RES104MSG="failure";
    public static final String RES201MSG="OTP Invalid or Expired";
    public static final String RES202MSG="OTP Expired";
    public static final String RES203MSG="Mobile no not available";
    /**
     * Paths relative to AppURL, each under the unauthorised prefix.
     */
    public static final String MASTER_DATA_URL_NEW= "unauthorised/getMasterDataNew";
    public static final String RAISE_TICKET_URL_NEW = "unauthorised/raiseTicketNew";
    public static final String TICKET_INFO_URL_NEW = "unauthorised/getTicketInfoNew";
    /**
     * An absolute address, unlike the relative endpoint paths above.
     */
    public static final String PRIVACY_POLICY_WEB_URL= "http://www.privacy-policy.example";
}
