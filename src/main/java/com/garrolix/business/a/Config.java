package com.garrolix.business.a;

public class Config {
    /**
     * Read once when the class loads; the system property overrides the default, and the field
     * stays reassignable at runtime.
     */
    public static String  SERVER_URL = System.getProperty("newsapp.server.url", "https://backend.example/new/business/");
    /**
     * Ends with "id=" so callers append the id directly; number_url works the same way with the
     * account number.
     */
    public static final String DATA_URL = "http://api.example/prject/select.php?id=";
    public static final String number_url = "http://api.example/prject/number.php?AccountNumber=";
    public static final String UPDATE_URL = "http://api.example/prject/upsa.php"  ;
    public static final String UPDATE_URL1 = "http://api.example/prject/upsa1.php";
    public static final String UPDATE_URL4 = "http://api.example/prject/ShamshabadEntry.php"  ;
    /**
     * Name of the array read from the server's JSON response.
     */
    public static final String JSON_ARRAY = "result";
    public static final String KEY_INV = "inv";
    public static final String KEY_ServerData = "ServerData";
    public static final String KEY_VC ="vc";
    public static final String LOGIN_URL = "http://api.example/prject/login.php";


    ///////////////////  LOGIN   ///////////////////

    //Keys for Login
    public static final String KEY_NAME = "name";
    public static final String KEY_AccountNumber = "AccountNumber";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_cource_name="food_name";

    public static final String KEY_PASSWORD="password";



    //If server response is equal to this that means login is successful
    public static final String LOGIN_SUCCESS = "success";

    //Keys for Sharedpreferences
    //This would be the name of our shared preferences
    public static final String SHARED_PREF_NAME = "myloginapp";

    //This would be used to store the email of current logged in user
    public static final String EMAIL_SHARED_PREF = "email";
    public static final String EMAIL_SHARED_PREF1 = "mobilenumber";


     public static final String EMAIL_SHARED_PREFNUMBER = "Number";

     /**
      * These switches are plain static fields, not constants, so their value is whatever was last
      * assigned.
      */
     public static Boolean ENABLE_EMAIL_LOGIN = true;

    public static Boolean ENABLE_GMAIL_LOGIN = true;

    public static Boolean ENABLE_FACEBOOK_LOGIN = true;

    public static Boolean ENABLE_APP_INTRO = false;

    //We will use this to store the boolean in sharedpreference to track user is loggedin or not
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";


}
