/*
 * Holds app-wide constants: server base addresses and relative upload folders, a logging tag, a
 * flag for showing ads, policy and contact links, and row limits for news and comments.
 */
package com.garrolix.business;

public class Config {
    //configuration file
    static final String API_URL = "https://news-site.example/new/news/api/mobileapi/";
    public static final String AVATAR_PATH = "https://news-site.example/new/news/public/uploads/images/avatar.png";
    public static final String TAG = "MYMY";

    //YouTube API key
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";

    public static final boolean SHOW_ADMOB_ADS = true;

    public static final String LINK_PRIVACY_POLICY = "https://app-vendor.example/apps/newsapp/privacy_policy.html";
    public static final String LINK_CONTACT_EMAIL = "newsapp@app-vendor.example";

    public static final String SITE_URL = "https://news-site.example/new/news/";
    public static final String IMAGE_PATH_NEWS = "public/uploads/images/";
    public static final String IMAGE_PATH_NEWS_THUMBS = "public/uploads/images/thumbs/";

    //news extra
    public static final int NEWS_TOTAL_ROWS = 100;
    /**
     * With 100 total rows and 10 per page, news fills at most 10 pages.
     */
    public static final int NEWS_PER_PAGE = 10;
    //comments extra
    public static final int COMMENTS_TOTAL_ROWS = 15;
}
