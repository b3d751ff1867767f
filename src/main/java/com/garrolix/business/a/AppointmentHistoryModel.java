/*
 * Plain holder for one history row, its text and its link, filled by NewHomeDesign.load from the
 * server's entries.
 */
package com.garrolix.business.a;

public class AppointmentHistoryModel {

    private String mText;
    private String mUrl;

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
