/*
 * Represents one news item and also the wrapper around news lists, populated by Gson from the JSON
 * keys in the @SerializedName annotations. The envelope uses the same class: "tops" and "related"
 * each parse into lists of further NewsModel objects, and total_rows and pages carry paging
 * counts. Text, media links, counters and flags all arrive as Strings. The int id and the bookmark
 * flag have no JSON key here and change through their setters, and toString writes the main fields
 * to the debug log.
 */
package com.garrolix.business.models;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsModel {
    @SerializedName("news_active")
    private String mNewsActive;
    @SerializedName("news_audio_url")
    private String mNewsAudioUrl;
    @SerializedName("news_cat_id")
    private String mNewsCatId;
    @SerializedName("news_date")
    private String mNewsDate;
    @SerializedName("news_description")
    private String mNewsDescription;
    @SerializedName("news_id")
    private String mNewsId;
    @SerializedName("news_image")
    private String mNewsImage;
    @SerializedName("news_media_duration")
    private String mNewsMediaDuration;
    @SerializedName("news_show_in_top")
    private String mNewsShowInTop;
    @SerializedName("news_title")
    private String mNewsTitle;
    @SerializedName("news_type")
    private String mNewsType;
    @SerializedName("news_video_url")
    private String mNewsVideoUrl;
    /**
     * A third video source beside the direct video URL and the YouTube value; each one is parsed
     * on its own and stays null when its key is absent.
     */
    @SerializedName("news_video_embed")
        private String mNewsVideoEmbed;
    @SerializedName("news_video_youtube")
    private String mNewsVideoYoutube;
    @SerializedName("news_visited")
    private String mNewsVisited;
    /**
     * Featured items nested as NewsModel objects; null when the response has no "tops" key.
     */
    @SerializedName("tops")
    private List<NewsModel> mTops;
    /**
     * The category name comes with the item's own JSON, next to its category id, so both can be
     * read from one object.
     */
    @SerializedName("category_name")
    private String mNewsCatName;
    @SerializedName("comments_cnt")
    private String mNewsCommentsCnt;

    /**
     * Paging counts are boxed Integers, so they stay null unless the JSON has the key or a setter
     * is called; unboxing a null one throws.
     */
    @SerializedName("total_rows")
    private Integer mTotalRows;

    @SerializedName("pages")
    private Integer mPages;

    /**
     * Related items parse into a nested list of this class and stay null when the key is missing.
     */
    @SerializedName("related")
    private List<NewsModel> mRelatedNews;

    public List<NewsModel> getRelatedNews(){ return mRelatedNews; }
    public void setRelatedNews(List<NewsModel> related){ mRelatedNews = related;}
    /**
     * A local id with no JSON key; it starts at 0 until setId is called.
     */
    private int id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    /**
     * Both flags start as the String "0", not null, so a freshly built item reads "0" until
     * setIsBookmark changes it.
     */
    private String isBookmark = "0";
    private String isSaved = "0";
    public String getIsBookmark(){return isBookmark;}
    public void setIsBookmark(String isBookmark){this.isBookmark = isBookmark;}

    public String getNewsCatName() {
        return mNewsCatName;
    }

    public String getNewsActive() {
        return mNewsActive;
    }

    public void setNewsActive(String newsActive) {
        mNewsActive = newsActive;
    }

    public String getNewsAudioUrl() {
        return mNewsAudioUrl;
    }

    public void setNewsAudioUrl(String newsAudioUrl) {
        mNewsAudioUrl = newsAudioUrl;
    }

    public String getNewsCatId() {
        return mNewsCatId;
    }

    public String getNewsVideoEmbed() {
        return mNewsVideoEmbed;
    }

    public void setNewsVideoEmbed(String newsVideoEmbed) {
        mNewsVideoEmbed = newsVideoEmbed;
    }

    public void setNewsCatId(String newsCatId) {
        mNewsCatId = newsCatId;
    }

    public String getNewsDate() {
        return mNewsDate;
    }

    public void setNewsDate(String newsDate) {
        mNewsDate = newsDate;
    }

    public String getNewsDescription() {
        return mNewsDescription;
    }

    public void setNewsDescription(String newsDescription) {
        mNewsDescription = newsDescription;
    }

    public String getNewsId() {
        return mNewsId;
    }

    public void setNewsId(String newsId) {
        mNewsId = newsId;
    }

    public String getNewsImage() {
        return mNewsImage;
    }

    public void setNewsImage(String newsImage) {
        mNewsImage = newsImage;
    }

    public String getNewsMediaDuration() {
        return mNewsMediaDuration;
    }

    public void setNewsMediaDuration(String newsMediaDuration) {
        mNewsMediaDuration = newsMediaDuration;
    }

    public String getNewsShowInTop() {
        return mNewsShowInTop;
    }

    public void setNewsShowInTop(String newsShowInTop) {
        mNewsShowInTop = newsShowInTop;
    }

    public String getNewsTitle() {
        return mNewsTitle;
    }

    public void setNewsTitle(String newsTitle) {
        mNewsTitle = newsTitle;
    }

    public String getNewsType() {
        return mNewsType;
    }

    public void setNewsType(String newsType) {
        mNewsType = newsType;
    }

    public String getNewsVideoUrl() {
        return mNewsVideoUrl;
    }

    public void setNewsVideoUrl(String newsVideoUrl) {
        mNewsVideoUrl = newsVideoUrl;
    }

    public String getNewsVideoYoutube() {
        return mNewsVideoYoutube;
    }

    public void setNewsVideoYoutube(String newsVideoYoutube) {
        mNewsVideoYoutube = newsVideoYoutube;
    }

    public String getNewsVisited() {
        return mNewsVisited;
    }

    public void setNewsVisited(String newsVisited) {
        mNewsVisited = newsVisited;
    }

    public List<NewsModel> getTops() {
        return mTops;
    }

    public void setTops(List<NewsModel> tops) {
        mTops = tops;
    }

    public String getNewsCommentsCnt() {
        return mNewsCommentsCnt;
    }

    public void setNewsCatName(String newsCatName) {
        mNewsCatName = newsCatName;
    }

    public void setPages(Integer pages){mPages = pages;}
    public Integer getPages(){return mPages;}
    public Integer getTotalRows(){return mTotalRows;}
    public void setTotalRows(Integer totalRows){mTotalRows = totalRows;}

    @Override
    public String toString() {
        // Logs a multi-line dump under the tag "MYMY" as a side effect and then returns Object's
        // default class-and-hash string. Any string concatenation or printing of an item therefore
        // also writes this log.
        Log.d("MYMY", "NEWS:" +
                "\nId: " + getId() +
                "\nnewsId: " + getNewsId() +
                "\nnewsTitle: " + getNewsTitle() +
                "\nnewsDesc: " +
                "\nnewsCatId: " + getNewsCatId() +
                "\nnewsCatName: " + getNewsCatName() +
                "\nnewsType: " + getNewsType() +
                "\nnewsVideoYoutube: " + getNewsVideoYoutube() +
                "\nnewsVideoUrl: " + getNewsVideoUrl() +
                "\nnewsAudioUrl: " + getNewsAudioUrl() +
                "\nnewsVideoEmbed: " + getNewsVideoEmbed() +
                "\nnewsImage: " + getNewsImage() +
                "\nnews_date: " + getNewsDate() +
                "\nnews_visited: " + getNewsVisited() +
                "\nnews_is_bookmark: " + getIsBookmark() +
                "\n================END NEWS");
        return super.toString();
    }
}
