package com.garrolix.business.a;

/**
 * URLs of the rewards server (under Config.SERVER_URL) and the debug switch. The video reward and
 * balance requests post one field "data": the user's identity from MainApplication.getData().
 */
public interface Constants {

    /**
     * A compile-time constant, so changing it needs a rebuild of every class that reads it.
     */
    boolean DEBUG_MODE = false;

    /**
     * All three are appended to Config.SERVER_URL, which must therefore end with "/".
     */
    String ACCOUNT_VIDEO1 = Config.SERVER_URL + "apis/account.video1.php";
    String ACCOUNT_VIDEO = Config.SERVER_URL + "apis/account.video.php";
    String ACCOUNT_BALANCE = Config.SERVER_URL + "apis/account.balance.php";
}
