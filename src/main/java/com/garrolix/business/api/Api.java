/*
 * Declares the Retrofit endpoints the app calls, relative to the base URL of the client that
 * builds this interface. The GET requests return categories, news lists, a single news item,
 * search results and comments; the paged ones send the page index and page size as page and
 * per_page parameters. The writes are form-encoded POSTs whose fields come from a single named
 * field or from a map the caller builds. Each method returns a Call that the caller must execute
 * or enqueue.
 */
package com.garrolix.business.api;

import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.models.CommentsModel;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.models.RespModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface Api {

    @GET("categories")
    Call<List<CategoryModel>> getCats();

    /**
     * cat_id fills the path segment, while page and per_page are appended as query parameters.
     */
    @GET("news/{cat_id}")
    Call<List<NewsModel>> getNews(@Path("cat_id") String catId,
                                  @Query("page") int pageIndex,
                                  @Query("per_page") int per_page);

    @GET("tab_news/{type}")
    Call<List<NewsModel>> getNewsByType(@Path("type") String type,
                                        @Query("page") int pageIndex,
                                        @Query("per_page") int per_page);

    @GET("news_single/{news_id}")
    Call<NewsModel> getNewsById(@Path("news_id") String newsId);

    /**
     * Every map entry becomes its own query parameter, so the caller chooses the search keys.
     */
    @GET("search")
    Call<List<NewsModel>> getSearch(@QueryMap Map<String, String> options);

    @GET("comments/{news_id}")
    Call<List<CommentsModel>> getComments(@Path("news_id") String newsId,
                                          @Query("page") int pageIndex,
                                          @Query("per_page") int per_page);

    /**
     * The response body is Void, so the caller gets only the HTTP outcome of recording the visit.
     */
    @FormUrlEncoded
    @POST("news_visited")
    Call<Void> postNewsVisited(@Field("news_id") String newsId);

    @FormUrlEncoded
    @POST("add_comment")
    Call<RespModel> postComment(@FieldMap Map<String, String> commentData);

    @FormUrlEncoded
    @POST("contact")
    Call<RespModel> postContact(@FieldMap Map<String, String> contactData);

    @FormUrlEncoded
    @POST("user_register")
    Call<RespModel> postRegister(@FieldMap Map<String, String> registerData);

    /**
     * Despite the get prefix this is a form POST: the map entries and the page and per_page fields
     * all travel in the same form body.
     */
    @FormUrlEncoded
    @POST("user_comments")
    Call<List<CommentsModel>> getUserComments(@FieldMap Map<String, String> emailData,
                                          @Field("page") int pageIndex,
                                          @Field("per_page") int per_page);

}
