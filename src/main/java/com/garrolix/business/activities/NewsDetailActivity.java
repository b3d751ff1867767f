/*
 * Shows one news article: it reads the article's id and display hints from the launching intent,
 * fetches the full article from the API when online, and renders it as a type-specific media
 * header (video, audio, YouTube, embedded iframe or image) above an HTML body in a WebView. Each
 * fetched article is mirrored into the local database through DBHandler, which lets a copy be
 * shown without network when opened from bookmarks and lets the bookmark toggle persist. Related
 * articles from the same response fill a list whose items reopen this screen for another id.
 * Banner and interstitial ads, a comment-count badge, sharing and a one-time "visited" report per
 * article complete the flow.
 */
package com.garrolix.business.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;
import com.garrolix.business.Config;
import com.garrolix.business.DBHandler;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.adapters.RelatedNewsAdapter;
import com.garrolix.business.models.NewsModel;
import com.garrolix.business.utils.CustomJzvd.JzvdStdMp3;
import com.garrolix.business.utils.MyUtils;
import com.garrolix.business.utils.SharedPreferencesHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Fields hold the state shared between onCreate, the network callbacks, the header builders and
 * the click handlers. news is the API response, newsDb the stored copy, and newsObj whichever of
 * the two the bookmark button acts on.
 */
public class NewsDetailActivity extends AppCompatActivity {
    private StatefulLayout mStateful;
    private Toolbar mToolbar;
    private TextView txtNewsTitle, txtNewsDate, txtNewsComments, txtToolbarTitle, txtNewsVisited, txtComments;
    private ProgressBar progressBarContent;
    private ImageView imgNews, imgBookmark;
    private WebView webView;
    private Intent intent;
    private String newsId, newsType, newsCatName, newsTitle, newsDate,newsImage;
    private InterstitialAd mInterstitialAd;
    private List<NewsModel> listRelatedNews;
    private RecyclerView rvRelatedNews;
    private RelatedNewsAdapter relNewsAdapter;
    private LinearLayout layoutRelatedNews, layoutYoutube, layoutVideo, layoutImage, layoutAudio, layoutEmbed;
    private JzvdStd jzvdStd;
    private JzvdStdMp3 jzvdStdMp3;
    private YouTubePlayer youTubePlayer;

    /**
     * newsObj starts as the stored copy when one exists and is replaced by the fetched article in
     * populateDatas, so the bookmark toggle always writes the most recent data.
     */
    private NewsModel news = null, newsObj, newsDb;
    /**
     * Both flags mirror the local database row: isExistInDb decides between update and insert,
     * isBookmark between the two icon states.
     */
    private boolean isBookmark = false, isExistInDb = false;

    private DBHandler db;
    private Call<NewsModel> callNews = null;
    private Call<Void> callVisitedPost = null;
    /**
     * Comes only from the "newsComments" intent extra and feeds the menu badge in setupBadge.
     */
    private int mTotalComments = 0;
    private boolean fromNotification = false, fromBookmarks = false, isYoutubeFullscreen = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        db = new DBHandler(this);
        intent = getIntent();
        newsId = intent.getStringExtra("newsId");
        newsType = intent.getStringExtra("newsType");
        newsCatName = intent.getStringExtra("newsCatName");
        newsTitle = intent.getStringExtra("newsTitle");
        newsImage = intent.getStringExtra("newsImage");
        newsDate = intent.getStringExtra("newsDate");
        // Any value of the "from" extra counts as a notification launch; only its presence
        // matters, and it changes where back and up navigation lead.
        fromNotification = intent.getStringExtra("from") != null;
        fromBookmarks = intent.getBooleanExtra("fromBookmarks", false);

        String comments = intent.getStringExtra("newsComments");
        // The extra must be a decimal integer string, since Integer.parseInt throws
        // NumberFormatException otherwise; when absent the badge count stays 0.
        if (comments != null) mTotalComments = Integer.parseInt(comments);

        // Views must be bound before initDatas and initListeners, because both attach adapters and
        // listeners to the fields initViews fills.
        initViews();
        initDatas();
        initListeners();

        // load admob banner
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // prepare interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial is only loaded here; it is shown later from onBackPressed if loading
        // has finished by then.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        AdRequest adReq = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adReq);

        // The local lookup runs before any network call so the bookmark icon is correct at once
        // and a stored copy is available for offline display.
        if (db.existNews(newsId)) {
            isExistInDb = true;
            newsDb = db.getSingleNews(newsId);
            newsObj = newsDb;
            if (newsObj.getIsBookmark().equals("1")) {
                isBookmark = true;
                imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
            }
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setDefaultFontSize(16);
        // Caching is disabled because the article HTML is supplied directly through
        // loadDataWithBaseURL rather than fetched by the WebView.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        if (MyUtils.isNetworkAvailable(this)) {
            getNewsSingle();
        } else {
            // Without network only a launch from bookmarks has something to show, namely the
            // stored copy; every other launch shows the connection-error state.
            if (fromBookmarks) {
                populateDatas(newsObj);
                mStateful.showContent();
                // The half-second delay gives the WebView time to lay out the loaded HTML before
                // the progress bar is swapped for it.
                new Handler().postDelayed(() -> {
                    progressBarContent.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }, 500);
            } else {
                CustomStateOptions emptyCSO = new CustomStateOptions()
                        .image(R.drawable.sad)
                        .message(getString(R.string.str_err_server_connection));
                mStateful.showCustom(emptyCSO);
            }
        }
    }

    /**
     * Related news start empty and are appended after the article response arrives, so the adapter
     * is bound to the same list instance that getNewsSingle later fills.
     */
    private void initDatas() {
        listRelatedNews = new ArrayList<>();
        relNewsAdapter = new RelatedNewsAdapter(this, listRelatedNews);
        rvRelatedNews.setLayoutManager(new LinearLayoutManager(this));
        rvRelatedNews.setHasFixedSize(true);
        rvRelatedNews.setAdapter(relNewsAdapter);
    }

    /**
     * Called from onCreateOptionsMenu once the badge view exists; txtComments is null before the
     * menu is inflated, hence the guard. A count of 0 hides the badge, and larger counts are
     * capped, so 150 comments display as "99".
     */
    private void setupBadge() {
        if (txtComments != null) {
            if (mTotalComments == 0) {
                if (txtComments.getVisibility() != View.GONE) {
                    txtComments.setVisibility(View.GONE);
                }
            } else {
                txtComments.setText(String.valueOf(Math.min(mTotalComments, 99)));
                if (txtComments.getVisibility() != View.VISIBLE) {
                    txtComments.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Renders an article and then syncs it with the local database. It stores the argument in
     * newsObj first so the bookmark button works on the rendered article even when the method
     * returns early.
     */
    private void populateDatas(@NonNull NewsModel newsObj) {
        this.newsObj = newsObj; // for bookmark only
        // Article without id
        if (newsObj.getNewsId() == null) {
            // A response without an id is treated as a missing article and shows the empty state
            // instead of content.
            mStateful.showEmpty(getString(R.string.str_article_not_exist));
            return;
        }
        // main datas
        txtNewsTitle.setText(newsObj.getNewsTitle());
        txtNewsDate.setText(MyUtils.timestampToJavaDate(newsObj.getNewsDate(), "ago"));
        txtNewsComments.setText(newsObj.getNewsCommentsCnt());
        txtNewsVisited.setText(newsObj.getNewsVisited());
        txtToolbarTitle.setText(newsObj.getNewsCatName());
        newsTitle = newsObj.getNewsTitle();
        Glide.with(this)
                .load("https://media.example/new/news/public/uploads/images/"+newsObj.getNewsImage())
                .centerCrop()
                .into(imgNews);

        // Load header & content
        if (MyUtils.isNetworkAvailable(this)) {
            // Media headers are only built online; offline bookmarks fall back to the plain image
            // header.
            loadHeader();
        } else {
            if (fromBookmarks) headerDefault();
        }
        String head = "<link rel=\"stylesheet\" type=\"text/css\" href=\"styles.css\" />";
        // HTML-encoded apostrophes are turned back into plain ones; for example "it&#39;s" becomes
        // "it's" before the markup reaches the WebView.
        String webData = head + newsObj.getNewsDescription().replaceAll("&#39;","'") ;
        webView.loadDataWithBaseURL("file:///android_asset/", webData, "text/html", "UTF-8", null);

        // if exist update, else add to local db
        if (db.existNews(newsId)) {
            // update when the stored date differs
            if (!newsDb.getNewsDate().equals(newsObj.getNewsDate())) {
                // keep bookmark status
                newsObj.setIsBookmark(newsDb.getIsBookmark());
                db.updateNewsSingle(newsObj);
            }
        } else {
            db.addNews(newsObj);
            // Existence is checked again after the insert, and the flags are set only if the row
            // is really there, so a later bookmark click updates this row instead of inserting it
            // a second time.
            if(db.existNews(newsId)){
                isExistInDb = true;
                newsDb = newsObj;
                this.newsObj = newsObj;
            }
        }
    }

    /**
     * Fetches the article asynchronously and keeps the Call in callNews so cancelRequests can stop
     * it when the screen is destroyed.
     */
    private void getNewsSingle() {
        callNews = MainApplication.API().getNewsById(newsId);
        callNews.enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        news = response.body();
                        // populateDatas runs before the related list is filled, because it may
                        // switch the layout to the empty state for an article without id.
                        populateDatas(news);
                        // Store related news if exist
                        if (response.body().getRelatedNews() != null) {
                            if (response.body().getRelatedNews().size() != 0) {
                                listRelatedNews.addAll(response.body().getRelatedNews());
                                relNewsAdapter.notifyDataSetChanged();
                                layoutRelatedNews.setVisibility(View.VISIBLE);
                            }
                        }
                        // The visit is reported only after a successful, non-empty response, so
                        // failed loads never count as views.
                        postNewsVisited();
                        mStateful.showContent();
                        new Handler().postDelayed(() -> {
                            progressBarContent.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);
                        }, 500);
                        return;
                    }
                }
                // an error status or an empty body is shown as a failed request
                onFailure(call, new HttpException(response));
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                mStateful.showCustom(new CustomStateOptions()
                        .message(getString(R.string.str_err_server_connection))
                        .image(R.drawable.sad));
                progressBarContent.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Deduplicates against only the single most recently reported id: opening A, then B, then A
     * reports A twice, while reopening A directly after A reports it once.
     */
    private void postNewsVisited() {
        String visitedId = SharedPreferencesHelper.getString("visitedId", "");
        if (visitedId.equals(newsId)) {
            // skip if this was the last visited news
            return;
        }

        callVisitedPost = MainApplication.API().postNewsVisited(newsId);
        callVisitedPost.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    //save as last visited id
                    SharedPreferencesHelper.setString("visitedId", newsId);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });
    }

    /**
     * Maps the type string to a numeric action and then dispatches on it; for example "audio"
     * gives 2 and builds the audio header, while any unlisted type gives -1 and the plain image
     * header. newsType must be non-null here, since a switch on a null String throws
     * NullPointerException.
     */
    private void loadHeader() {
        int action;
        switch (newsType) {
            case "video":
                action = 1;
                break;
            case "embed":
                action = 3;
                break;
            case "youtube":
                action = 0;
                break;
            case "audio":
                action = 2;
                break;
            default:
                action = -1;
                break;
        }

        switch (action) {
            case 1:
                headerVideo();
                break;
            case 2:
                headerAudio();
                break;
            case 3:
                headerVideoEmbed();
                break;
            case 0:
                headerYoutube();
                break;
            default:
                headerDefault();
                break;
        }
    }

    /**
     * Header video
     */
    private void headerVideo() {
        layoutVideo.setVisibility(View.VISIBLE);
        jzvdStd = this.findViewById(R.id.videoplayer);

        // The player and thumbnail are set up only once the API response has been stored in news.
        if (news != null) {
            jzvdStd.setUp(news.getNewsVideoUrl(), "");
            Glide.with(this)
                    .load("https://media.example/new/news/public/uploads/images/"+news.getNewsImage())
                    .into(jzvdStd.thumbImageView);
        }
    }

    /**
     * Header youtube
     */
    private void headerYoutube() {
        layoutYoutube.setVisibility(View.VISIBLE);
        YouTubePlayerFragment playerFragment = ((YouTubePlayerFragment) getFragmentManager().findFragmentById(R.id.youtubeFragment));
        playerFragment.initialize(Config.YOUTUBE_API_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                if (news != null) {
                    // cueVideo loads the video and its thumbnail without starting playback.
                    youTubePlayer.cueVideo(news.getNewsVideoYoutube(), 0);
                }
                // The player is kept so onBackPressed can leave fullscreen and onDestroy can
                // release it.
                NewsDetailActivity.this.youTubePlayer = youTubePlayer;

                // Tracks fullscreen state because the player offers no other state that
                // onBackPressed reads to decide whether back should just exit fullscreen.
                youTubePlayer.setOnFullscreenListener(isFullscreen -> isYoutubeFullscreen = isFullscreen);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
            }
        });
    }

    /**
     * Header default image
     */
    private void headerDefault() {
        layoutImage.setVisibility(View.VISIBLE);
        if (news != null) {
            Glide.with(this)
                    .load("https://media.example/new/news/public/uploads/images/"+news.getNewsImage())
                    .centerCrop()
                    .into(imgNews);
        }
    }

    /**
     * Header audio
     */
    private void headerAudio() {
        layoutAudio.setVisibility(View.VISIBLE);
        jzvdStdMp3 = findViewById(R.id.mp3Player);
        jzvdStdMp3.setUp(news.getNewsAudioUrl(), "", Jzvd.SCREEN_NORMAL);
        jzvdStdMp3.startButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_play_audio));
        if (news != null) {
            Glide.with(this)
                    .load("https://media.example/new/news/public/uploads/images/"+news.getNewsImage())
                    .centerCrop()
                    .into(jzvdStdMp3.thumbImageView);
        }
    }

    /**
     * Header video embed
     */
    private void headerVideoEmbed() {
        WebView webViewEmb = findViewById(R.id.videoembed);
        layoutEmbed.setVisibility(View.VISIBLE);
        // WebView settings
        webViewEmb.setWebChromeClient(new WebChromeClient());
        webViewEmb.getSettings().setPluginState(WebSettings.PluginState.ON);
        webViewEmb.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        webViewEmb.setWebViewClient(new WebViewClient());
        webViewEmb.getSettings().setJavaScriptEnabled(true);
        // responsive video iframe
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts the pixel width to density-independent pixels, which is what CSS px maps to in
        // the WebView; a 1080 px wide screen at density 2.75 gives about 392.7, so the iframe
        // fills the width at a fixed 200 px height.
        float screenWidth = metrics.widthPixels / metrics.density;
        String html = "<html><body>"
                + "<style>* {margin:0; padding:0;}"
                + "iframe {width:" + screenWidth + "px !important;"
                + " height:200px !important;}"
                + "</style>"
                + news.getNewsVideoEmbed()
                + "</body></html>";
        // The embed markup from the article is wrapped in a minimal page whose style overrides any
        // width and height set on the iframe itself.
        webViewEmb.loadData(html, "text/html; charset=utf-8", "UTF-8");
    }

    private void initViews() {
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The empty title leaves the toolbar to the custom toolbar_title view, which shows the
        // category name instead.
        setTitle("");

        mStateful = findViewById(R.id.stateful);
        progressBarContent = findViewById(R.id.progressBarContent);
        txtNewsTitle = findViewById(R.id.txtNewsTitle);
        txtNewsDate = findViewById(R.id.txtNewsDate);
        txtNewsVisited = findViewById(R.id.txtNewsViewed);
        txtNewsComments = findViewById(R.id.txtNewsComments);
        txtToolbarTitle = findViewById(R.id.toolbar_title);
        imgNews = findViewById(R.id.imgNews);
        webView = findViewById(R.id.webView);
        rvRelatedNews = findViewById(R.id.rvRelatedNews);
        layoutRelatedNews = findViewById(R.id.layoutRelatedNews);
        layoutYoutube = findViewById(R.id.layoutYoutube);
        layoutVideo = findViewById(R.id.layoutVideo);
        layoutImage = findViewById(R.id.layoutImage);
        layoutAudio = findViewById(R.id.layoutAudio);
        layoutEmbed = findViewById(R.id.layoutEmbed);
        imgBookmark = findViewById(R.id.imgBookmark);

        // Title and category from the intent are shown immediately, before the network response
        // replaces them with the server values.
        txtNewsTitle.setText(newsTitle);
        txtToolbarTitle.setText(newsCatName);
    }

    /**
     * Wires the bookmark toggle and related-article clicks; relNewsAdapter must already exist, so
     * this runs after initDatas.
     */
    private void initListeners() {

        imgBookmark.setOnClickListener(v -> {
            // no article loaded (offline or failed): nothing to bookmark
            if (newsObj == null) return;
            // A stored row is flipped between "1" and "0" in place, while an article not yet
            // stored is inserted already marked as bookmarked.
            if (isExistInDb) {
                // already in local db
                if (isBookmark) {
                    imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark_empty));
                    Toast.makeText(NewsDetailActivity.this, getString(R.string.str_bookmark_deleted), Toast.LENGTH_SHORT).show();
                    newsObj.setIsBookmark("0");
                    db.updateNewsSingle(newsObj);
                    isBookmark = false;
                } else {
                    imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                    Toast.makeText(NewsDetailActivity.this, getString(R.string.str_bookmark_added), Toast.LENGTH_SHORT).show();
                    newsObj.setIsBookmark("1");
                    db.updateNewsSingle(newsObj);
                    isBookmark = true;
                }
            } else {
                // not exist in local db yet, save and add to bookmark
                newsObj.setIsBookmark("1");
                db.addNews(newsObj);
                imgBookmark.setImageDrawable(getResources().getDrawable(R.drawable.ic_bookmark));
                isExistInDb = true;
                isBookmark = true;
            }
        });

        relNewsAdapter.setOnItemClickListener((view, obj, position) -> {
            NewsModel n = (NewsModel) obj;
            // Each related article opens a new instance of this screen on top of the current one,
            // passing the same extras the detail screen reads in onCreate.
            Intent intent = new Intent(NewsDetailActivity.this, NewsDetailActivity.class);
            intent.putExtra("newsId", n.getNewsId());
            intent.putExtra("newsType", n.getNewsType());
            intent.putExtra("newsTitle", n.getNewsTitle());
            intent.putExtra("newsDate", n.getNewsDate());
            intent.putExtra("newsCatName", n.getNewsCatName());
            intent.putExtra("newsComments", n.getNewsCommentsCnt());
            startActivity(intent);
        });
    }

    /**
     * Back is consumed step by step: first a fullscreen Jzvd player, then a fullscreen YouTube
     * player, and only then the screen itself closes.
     */
    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handled the press itself, in which case the
        // activity stays open.
        if(Jzvd.backPress()){
            return;
        }
        if (youTubePlayer != null && isYoutubeFullscreen){
            youTubePlayer.setFullscreen(false);
            return;
        }
        if (fromNotification) {
            // A screen opened from a notification has no main screen below it, so a fresh task
            // with MainActivity is started before this one finishes.
            startActivity(new Intent(this, MainActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        // show interstitial ad
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing every Jzvd player when the screen leaves the foreground stops audio or video
        // from continuing in the background.
        Jzvd.releaseAllVideos();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context makes ViewPump's inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_detail, menu);
        MenuItem item = menu.findItem(R.id.action_comments);
        View actionView = item.getActionView();
        // The badge lives inside the menu item's custom action view, so it can only be bound once
        // the menu is inflated.
        txtComments = actionView.findViewById(R.id.comment_badge);
        setupBadge();

        // A custom action view receives the taps itself, so they are forwarded manually to keep
        // the comments action reachable.
        actionView.setOnClickListener(v -> onOptionsItemSelected(item));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (fromNotification) {
                startActivity(new Intent(this, MainActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            } else {
                this.finish();
            }
        } else if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String msg = newsTitle + " in " + getString(R.string.app_name) + " https://play.google.com/store/apps/details?id=com.example.newsapp download and stay inforamative :)";
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            // ACTION_SEND is started inside try/catch so a device with no app able to share plain
            // text does not crash the screen.
            try {
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.action_comments) {
            // The comments screen is opened with the id from the intent and the title, which
            // populateDatas updates from the server response.
            Intent intent = new Intent(NewsDetailActivity.this, CommentsActivity.class);
            intent.putExtra("newsId", newsId);
            intent.putExtra("newsTitle", newsTitle);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancels whichever requests were started; either Call may still be null if the screen closed
     * before it was created.
     */
    private void cancelRequests() {
        if (callNews != null) {
            callNews.cancel();
        }
        if (callVisitedPost != null) {
            callVisitedPost.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Players and pending requests are released before the activity is torn down so no
        // callback or playback outlives the screen.
        Jzvd.releaseAllVideos();
        if (youTubePlayer != null){
            youTubePlayer.release();
        }
        cancelRequests();
        super.onDestroy();
    }
}
