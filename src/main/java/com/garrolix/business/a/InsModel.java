/*
 * String-only holder for one offer. NewHomeDesign.load fills it field by field from the id,
 * appname, description, points, appicon and url keys of a NewsPost entry. Points stay as text,
 * exactly as the server sends them, and every value is returned unchanged, with no checks.
 */
package com.garrolix.business.a;

public class InsModel {

    private String mId;
    private String mAppname;
    private String mDescription;
    private String mPoints;
    private String mAppicon;
    private String mUrl;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getAppname() {
        return mAppname;
    }

    public void setAppname(String appname) {
        mAppname = appname;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getPoints() {
        return mPoints;
    }

    public void setPoints(String points) {
        mPoints = points;
    }

    public String getAppicon() {
        return mAppicon;
    }

    public void setAppicon(String appicon) {
        mAppicon = appicon;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
