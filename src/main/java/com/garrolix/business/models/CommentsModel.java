/*
 * Carries one comment, or a page of comments, as parsed by Gson from the JSON keys named in the
 * @SerializedName annotations. A page response fills the "comments" list with more instances of
 * this class, plus the paging counts total_rows and pages. Each element fills the comment fields
 * and the poster's name and photo URL. Only the comment list, news title and news type have
 * setters; the other fields are set solely by parsing.
 */
package com.garrolix.business.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentsModel {

    @SerializedName("comment_date")
    private String mCommentDate;
    @SerializedName("comment_id")
    private String mCommentId;
    @SerializedName("comment_news_id")
    private String mCommentNewsId;
    @SerializedName("comment_text")
    private String mCommentText;
    @SerializedName("comment_user_id")
    private String mCommentUserId;
    @SerializedName("comments")
    private List<CommentsModel> mComments;
    @SerializedName("user_fullname")
    private String mFullname;
    @SerializedName("user_photo_url")
    private String mUserPhotoUrl;

    /**
     * Boxed Integer, so a missing count stays null rather than defaulting to 0; callers must check
     * for null before unboxing.
     */
    @SerializedName("total_rows")
    private Integer mTotalRows;

    @SerializedName("pages")
    private Integer mPages;

    @SerializedName("news_title")
    private String mNewsTitle;

    @SerializedName("news_type")
    private String mNewsType;



    public String getUserPhotoUrl() {
        return mUserPhotoUrl; }


    public String getNewsType(){return mNewsType;}
    public void setNewsType(String newsType){ mNewsType = newsType;}

    public Integer getTotalRows(){return mTotalRows;}
    public Integer getPages(){return mPages;}
    public String getCommentDate() {
        return mCommentDate;
    }
    public String getCommentId() { return mCommentId; }
    public String getCommentNewsId() { return mCommentNewsId;}
    public String getCommentText() {
        return mCommentText;
    }
    public String getCommentUserId() {
        return mCommentUserId;
    }

    public List<CommentsModel> getComments() {
        return mComments;
    }

    public void setComments(List<CommentsModel> comments){mComments = comments;}
    public String getFullname() {
        return mFullname;
    }
    public String getNewsTitle(){return mNewsTitle;}

    public void setNewsTitle(String newsTitle){mNewsTitle = newsTitle;}
}
