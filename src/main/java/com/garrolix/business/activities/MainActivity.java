/*
 * Runs the home screen: a tabbed pager of news categories, a navigation drawer with an account
 * header and a category list, and banner and exit interstitial ads. onCreate builds the views and
 * drawer, fills the tabs and drawer subcategories from the local category database, then fetches
 * categories through getCats. getCats rebuilds both only when the server's last-update stamp
 * differs from the one cached in preferences. The drawer click handler routes to other screens by
 * an item's tag, which indexes subcatList, or else by its identifier. Back presses pass through
 * the video player, the first tab and the drawer before the exit interstitial finishes the
 * activity.
 */
package com.garrolix.business.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import cn.jzvd.Jzvd;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IProfile;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.garrolix.business.DBHandler;
import com.garrolix.business.MainApplication;
import com.garrolix.business.R;
import com.garrolix.business.a.AppActivity;
import com.garrolix.business.a.NewHomeDesign;
import com.garrolix.business.adapters.TabPagerAdapter;
import com.garrolix.business.fragments.NewsFragment;
import com.garrolix.business.fragments.PopularFragment;
import com.garrolix.business.fragments.TopStoriesFragment;
import com.garrolix.business.fragments.VideoNewsFragment;
import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.utils.MyUtils;
import com.garrolix.business.utils.SharedPreferencesHelper;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {

    /**
     * Built by createDrawerHeader and handed to the drawer builder, so it must exist before
     * createDrawer builds the drawer.
     */
    private AccountHeader headerResult = null;
    /**
     * Stays null until createDrawer runs in onCreate; populateSubcats and onBackPressed use it
     * without a null check, so both depend on that order.
     */
    private Drawer drawer = null;

    /**
     * Categories shown as pager tabs, first from the database and then rebuilt by getCats from the
     * entries flagged to show in the app tabs.
     */
    private List<CategoryModel> tabList;
    /**
     * Holds only the last server list that triggered a rebuild; it starts empty in onCreate, so
     * getCats shows its error snackbar whenever no refresh has yet succeeded in this activity.
     */
    private List<CategoryModel> catList;
    /**
     * Drawer subcategories, sorted by name in place in populateSubcats; each drawer item's tag is
     * an index into this list, so its order must match the drawer items.
     */
    private List<CategoryModel> subcatList;

    private ProfileDrawerItem profile;

    /**
     * Kept so cancelRequests can cancel it in onDestroy; it stays null when onCreate never calls
     * getCats.
     */
    private Call<List<CategoryModel>> callCats = null;

    private View parentLayout;
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    private TextView txtToolbarTitle;
    private TabPagerAdapter tabAdapter;
    private ImageView imgLogo;

    private FirebaseAuth mAuth;
    private boolean isLogged;
    /**
     * Sign-in provider read from preferences in initViews, which runs before createDrawer so
     * populateProfile can test it.
     */
    private String provider;

    private DBHandler db;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialAd;
    AdView adView;AdView adView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before initViews, because every findViewById there depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainnn);
        // The database handler opened here supplies the cached categories below and receives the
        // server categories in getCats.
        db = new DBHandler(this);

        initViews();

        mAuth = FirebaseAuth.getInstance();
        // Login state is decided once here from the Firebase current user; the drawer header and
        // footer built afterwards use this value and are not rebuilt if it changes later.
        isLogged = mAuth.getCurrentUser() != null;
        SharedPreferencesHelper.setBoolean("isLogged", isLogged);

        tabList = new ArrayList<>();
        catList = new ArrayList<>();
        subcatList = new ArrayList<>();

        // The drawer must exist before populateSubcats below, which replaces its first item.
        createDrawer();

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The AdMob banner comes from the layout, while the Audience Network banner below is
        // created in code and added to its container.
        com.google.android.gms.ads.AdView admobBanner= findViewById(R.id.adView);


        // Destroyed in onDestroy; that call has no null check, so this banner must always be
        // created in onCreate.
        this.adView = new AdView(this, this.getString(R.string.fbbanner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        adContainer.addView(this.adView);
        this.adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

// Request an ad
        this.adView.loadAd();
        admobBanner.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

        // The cached categories are shown first so the screen has tabs and drawer entries before
        // the network reply arrives; the boolean passed to getAllCats selects which of the two
        // lists is returned.
        subcatList = db.getAllCats(false);
        tabList = db.getAllCats(true);
        populateTabs(tabList);
        populateSubcats(subcatList);

        // Offline with both cached lists filled, no request is made and callCats stays null.
        // Offline with either list empty, a request is still attempted, which will most likely end
        // in onFailure and a second snackbar.
        if(!MyUtils.isNetworkAvailable(this)){

            if (subcatList.size() == 0 || tabList.size() == 0) {
                getCats();
            }

            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));

        } else {
            getCats();
        }

    }

    private void initViews(){

        parentLayout = findViewById(android.R.id.content);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar's own title is cleared so only the custom title view set below shows the app
        // name.
        setTitle("");
        mViewPager = findViewById(R.id.viewpager);
        txtToolbarTitle = findViewById(R.id.toolbar_title);
        imgLogo = findViewById(R.id.imgLogo);

        txtToolbarTitle.setText(getString(R.string.app_name));
        mTabLayout = findViewById(R.id.tab_layout);
        // The tab layout is attached before the pager has an adapter; the tabs are filled when
        // populateTabs later sets one.
        mTabLayout.setupWithViewPager(mViewPager);
        // An empty adapter; pages are added only in populateTabs, which getCats calls again with a
        // fresh adapter after a refresh.
        tabAdapter = new TabPagerAdapter(getSupportFragmentManager());


        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
        provider = SharedPreferencesHelper.getString("provider", "");

    }

    /**
     * Builds the header profile. Signed out, it shows a generic icon with the name and email from
     * preferences, falling back to the given defaults. Signed in, the icon, name and email come
     * from the Firebase user, except that email-provider accounts get a fixed avatar and the
     * stored full name.
     */
    private ProfileDrawerItem populateProfile(){

        profile = new ProfileDrawerItem()
                .withTextColor(getResources().getColor(R.color.colorWhite))
                .withIdentifier(10);


        if(!isLogged){

            profile.withIcon(R.drawable.ic_maccout);
            profile.withEmail(SharedPreferencesHelper.getString("user_email", "example@email.com"));
            profile.withName(SharedPreferencesHelper.getString("user_fullname", "John Doe"));

        } else {

            if(mAuth.getCurrentUser() != null){

                // The provider string is matched by substring, so any stored value containing
                // "email" takes this branch.
                if (provider.contains("email"))
                {
                    profile.withIcon("https://newsapp-server.example/new/news/public/uploads/images/avatar.png");

                }else {
                    profile.withIcon(mAuth.getCurrentUser().getPhotoUrl());

                }


                profile.withName(provider.contains("email") ?
                        SharedPreferencesHelper.getString("fullname", "") :
                        mAuth.getCurrentUser().getDisplayName());


                profile.withEmail(mAuth.getCurrentUser().getEmail());

                // URL and Uri icons in the drawer are loaded through this loader using Glide. It
                // is registered only in the signed-in branch, because the signed-out profile uses
                // a drawable resource.
                DrawerImageLoader.init(new AbstractDrawerImageLoader(){
                    @Override
                    public void set(ImageView imageView, Uri uri, Drawable placeholder) {
                        super.set(imageView, uri, placeholder);
                        Glide.with(MainActivity.this).load(uri).into(imageView);
                    }
                });
            }
        }

        return profile;
    }

    /**
     * Builds the header from one profile with the selection list turned off; tapping the profile
     * opens the profile screen when signed in and the auth screen otherwise.
     */
    private void createDrawerHeader(){

        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withTranslucentStatusBar(true)
                .withHeaderBackground(R.drawable.header)
                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                .addProfiles(populateProfile())
                .withSelectionListEnabledForSingleProfile(false)
                .withOnAccountHeaderListener(new AccountHeader.OnAccountHeaderListener() {
                    @Override
                    public boolean onProfileChanged(View view, IProfile profile, boolean currentProfile) {

                        if (isLogged) {
                            startActivityFragment("profile");
                        } else {
                            startActivity(new Intent(MainActivity.this, AuthActivity.class));
                        }

                        return false;
                    }
                })
                .build();
    }

    private void createDrawer() {

        // The header is built first because the drawer builder below takes it.
        createDrawerHeader();

        drawer = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(mToolbar)
                .withAccountHeader(headerResult)
                .withSliderBackgroundColor(getResources().getColor(R.color.colorDrawerBg))
                .addDrawerItems(
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_categories))
                                .withIcon(R.drawable.ic_mcats)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent)),
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_bookmarks))
                                .withIcon(R.drawable.ic_mbookmarks)
                                .withIdentifier(3)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent)),
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_settings))
                                .withIcon(R.drawable.ic_msettings)
                                .withIdentifier(4)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent)),
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_contact))
                                .withIcon(R.drawable.ic_mcontact)
                                .withIdentifier(6)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent)),
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_rate_us))
                                .withIcon(R.drawable.ic_mrate)
                                .withIdentifier(7)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent)),
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_share_app))
                                .withIcon(R.drawable.ic_mshare)
                                .withIdentifier(8)
                                .withSelectable(false)
                                .withSelectedColor(getResources().getColor(android.R.color.transparent))
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // Subcategory items also carry identifier 1, the same as the footer entry.
                        // Testing the tag first keeps them out of case 1 and sends them to the
                        // category screen.
                        if(drawerItem.getTag() != null){

                            int j = (int) drawerItem.getTag();
                            // The tag is the item's index in the name-sorted subcatList, so this
                            // finds the same category whose name was shown.
                            CategoryModel cat = subcatList.get(j);
                            startActivity(new Intent(MainActivity.this, CategoryActivity.class)
                                    .putExtra("catId", cat.getCategoryId())
                                    .putExtra("catName", cat.getCategoryName()));

                        } else {

                            // The identifier is compared as text, so identifier 4 matches case
                            // "4".
                            switch (String.valueOf(drawerItem.getIdentifier())){

                                // Identifier 1 is the sticky footer entry added after the drawer
                                // is built. Signed in, it opens the profile; signed out, it opens
                                // sign-in only when the network is available.
                                case "1":

                                    if (isLogged) {
                                        startActivityFragment("profile");
                                    } else {
                                        if (MyUtils.isNetworkAvailable(MainActivity.this)) {
                                            startActivity(new Intent(MainActivity.this, AuthActivity.class));
                                        } else {
                                            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_network_connection));
                                        }
                                    }

                                    break;

                                case "3":

                                    startActivityFragment("bookmarks");

                                    break;

                                case "4":

                                    SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", MODE_PRIVATE);
                                    // The stored email is read with "aaaaaa" as the default, so
                                    // the first screen opens when no email was saved under the
                                    // "myloginapp" preferences, and the other screen opens once
                                    // one exists.
                                    if (sharedPreferences.getString("email","aaaaaa").equals("aaaaaa")){
                                        startActivity(new Intent(MainActivity.this, AppActivity.class));

                                    } else {
                                        Intent i =new Intent(MainActivity.this, NewHomeDesign.class);
                                        startActivity(i);

                                    }




                                    break;

                                case "5":

                                    startActivityFragment("about");

                                    break;

                                case "6":

                                    startActivityFragment("contact");

                                    break;

                                case "7":

                                    if (getApplication() != null){
                                        String url = "";
                                        try {
                                            // If the store app is installed, the market: scheme is
                                            // used. Otherwise the NameNotFoundException falls back
                                            // to the web store URL. Either way the app's own
                                            // package name is appended.
                                            getPackageManager().getPackageInfo("com.android.vending", 0);
                                            url = "market://details?id=";

                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                            url = "https://play.google.com/store/apps/details?id=";
                                        }

                                        // The store prefix chosen above is joined with this app's
                                        // package name, whichever package the app is installed
                                        // under.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + getPackageName())));
                                    }

                                    break;

                                case "8":

                                    Intent sendIntent = new Intent();
                                    sendIntent.setAction(Intent.ACTION_SEND);
                                    // The shared text is fixed and does not use getPackageName,
                                    // unlike the rate case above.
                                    sendIntent.putExtra(Intent.EXTRA_TEXT, "News MainApplication: https://play.google.com/store/apps/details?id=ru.oddiapps.newsapp download and stay inforamative");
                                    sendIntent.setType("text/plain");
                                    try
                                    {
                                        // The exception is caught so a device with no app able to
                                        // take the plain-text share leaves the activity running.
                                        startActivity(sendIntent);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }

                                    break;

                                case "9":

                                    startActivity(new Intent(MainActivity.this, AuthActivity.class));

                                    break;

                            }

                        }

                        // Returning false leaves the click unconsumed, so the drawer library
                        // applies its default handling after the action above.
                        return false;
                    }
                })
                .build();

        // Both branches add one footer item with identifier 1 and differ only in its label; the
        // click handler's case 1 checks isLogged itself.
        if(!isLogged){

            drawer.addStickyFooterItem(new SecondaryDrawerItem()
                    .withTextColor(getResources().getColor(R.color.colorDrawerText))
                    .withName(getString(R.string.str_auth_title))
                    .withSelectable(false)
                    .withIdentifier(1));

            drawer.getStickyFooter().setBackgroundColor(
                    getResources().getColor(R.color.colorDrawerBg));

        } else {

            drawer.addStickyFooterItem(new SecondaryDrawerItem()
                    .withTextColor(getResources().getColor(R.color.colorDrawerText))
                    .withName(getString(R.string.str_profile_title))
                    .withIdentifier(1)
                    .withSelectable(false));

            drawer.getStickyFooter().setBackgroundColor(
                    getResources().getColor(R.color.colorDrawerBg));
        }

    }

    /**
     * Each tab category becomes one page, chosen by its slug: three slugs get their own fragment
     * types and every other slug gets a NewsFragment for that category id. Pages follow the list
     * order; an empty list leaves the pager without an adapter.
     */
    private void populateTabs(List<CategoryModel> tabList){

        if(tabList.size() > 0){

            for(CategoryModel cat : tabList){

                switch (cat.getCategorySlug()) {

                    case "topstories":

                        tabAdapter.addFragment(new TopStoriesFragment(), cat.getCategoryName());

                        break;

                    case "video":

                        tabAdapter.addFragment(new VideoNewsFragment(), cat.getCategoryName());

                        break;

                    case "popular":

                        tabAdapter.addFragment(new PopularFragment(), cat.getCategoryName());

                        break;

                    default:

                        tabAdapter.addFragment(NewsFragment.newInstance(cat.getCategoryId()), cat.getCategoryName());

                        break;

                }

            }

            // The adapter is set once all pages are added: setting it again would detach and
            // re-attach the tab fragments already shown, which then load their pages again.
            mViewPager.setAdapter(tabAdapter);

            // The off-screen limit equals the page count, so every tab fragment stays alive once
            // created; with 5 tabs the limit is 5 and no page is torn down when swiping.
            mViewPager.setOffscreenPageLimit(tabList.size());

        }

    }

    /**
     * Opens the shared fragment host activity, telling it which screen to show through the
     * "fragment" extra.
     */
    private void startActivityFragment(String fragmentName) {
        startActivity(new Intent(MainActivity.this, FragmentsActivity.class)
                .putExtra("fragment", fragmentName));
    }

    /**
     * Sorts the list in place by name, then builds one level-2 drawer item per category and puts
     * them under the Categories entry. Sorting before tagging keeps each tag equal to its item's
     * position in the sorted list, which the click handler relies on.
     */
    private void populateSubcats(List<CategoryModel> subcatList){

        if(subcatList.size() > 0){

            Collections.sort(subcatList, new Comparator<CategoryModel>() {
                @Override
                public int compare(CategoryModel o1, CategoryModel o2) {
                    // The comparison is case-sensitive, so under String.compareTo "Zoo" sorts
                    // before "apple".
                    return o1.getCategoryName().compareTo(o2.getCategoryName());
                }
            });

            List<IDrawerItem> drawerSubCatsList = new ArrayList<>();

            int i = 0;

            for(CategoryModel cat : subcatList){

                // the tag holds the index into subcatList for the click handler
                drawerSubCatsList.add(
                        new SecondaryDrawerItem()
                                .withName(cat.getCategoryName())
                                .withIcon(R.drawable.ic_msubcats)
                                .withLevel(2)
                                .withTag(i++)
                                .withTextColor(getResources().getColor(R.color.colorDrawerSubtext))
                                .withIdentifier(1)
                                .withSelectable(false)
                );

            }

            // This is always true when the outer list is non-empty, since one item was added per
            // category.
            if(drawerSubCatsList.size() > 0){

                // Position 0 is the Categories entry from createDrawer. It is replaced rather than
                // changed so that it becomes expandable with the sub items, and its selection
                // colors are kept transparent.
                drawer.updateItemAtPosition(
                        new PrimaryDrawerItem()
                                .withTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withName(getString(R.string.str_menu_categories))
                                .withIcon(R.drawable.ic_mcats)
                                .withSelectedTextColor(getResources().getColor(R.color.colorDrawerText))
                                .withSelectedColor(getResources().getColor(android.R.color.transparent))
                                .withSubItems(drawerSubCatsList)
                        , 0);
            }

        }

    }

    /**
     * Fetches all categories asynchronously. On success, the first element's update stamp is
     * compared with the one cached under catsLastUpdate; only a difference rebuilds the tabs,
     * drawer subcategories and database. For example, on a first run the cache is empty, any
     * server stamp differs, and everything is rebuilt. A later reply with the same stamp changes
     * nothing.
     */
    private void getCats(){

        callCats = MainApplication.API().getCats();
        callCats.enqueue(new Callback<List<CategoryModel>>() {
            @Override
            public void onResponse(Call<List<CategoryModel>> call, Response<List<CategoryModel>> response) {

                if (response.isSuccessful()) {

                    if(response.body() != null){

                        // An empty reply body changes nothing and shows no error.
                        if(response.body().size() > 0){

                            String catsLastUpdateCache = SharedPreferencesHelper.getString("catsLastUpdate", "");
                            String catsLastUpdateServer;

                            // The stamp is read from the first category only; if it is null there,
                            // the reply is ignored.
                            if(response.body().get(0).getCatsLastUpdate() != null){

                                catsLastUpdateServer = response.body().get(0).getCatsLastUpdate();

                                if(!catsLastUpdateCache.equals(catsLastUpdateServer)){

                                    catList.clear();
                                    catList.addAll(response.body());

                                    // The table is emptied before the loop below writes each
                                    // category back, so the database ends up holding exactly this
                                    // reply's categories.
                                    db.truncateTableCats();
                                    subcatList.clear();
                                    tabList.clear();

                                    // The stamp is saved before the rebuild, so a reply carrying
                                    // the same stamp will not rebuild again.
                                    SharedPreferencesHelper.setString("catsLastUpdate", catsLastUpdateServer);

                                    // A new adapter is needed because populateTabs appends pages;
                                    // reusing the old one would add the new tabs after the
                                    // existing ones.
                                    tabAdapter = new TabPagerAdapter(MainActivity.this.getSupportFragmentManager());




                                    if (catList.size() > 0) {

                                        for(CategoryModel cat : catList){

                                            // Both flags are compared as strings, and a category
                                            // can land in both lists. A null flag would throw
                                            // here, because equals is called on the field.
                                            if(cat.getCategoryShowInApptab().equals("1")){
                                                tabList.add(cat);
                                            }

                                            if(cat.getCategoryImmunity().equals("0")){
                                                subcatList.add(cat);
                                            }

                                            if (db.existCat(cat.getCategoryId())) {
                                                db.updateCat(cat);
                                            } else {
                                                db.addCat(cat);
                                            }

                                        }

                                        populateTabs(tabList);
                                        populateSubcats(subcatList);

                                    }

                                }

                            }


                        }

                    } else {

                        // A null body shows the server error only while no refresh has filled
                        // catList, which can be while cached database tabs are already on screen.
                        if (catList.size() == 0) {
                            MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                        }

                    }

                } else {

                    Log.d("MYMY", "getCats unsuccess");

                    if (catList.size() == 0) {
                        MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                    }

                }

            }

            @Override
            public void onFailure(Call<List<CategoryModel>> call, Throwable t) {

                // Failures always show the snackbar, including when cached categories are on
                // screen.
                MyUtils.showSnackbar(parentLayout, getString(R.string.str_err_server_connection));
                Log.d("MYMY", "getCats failed: " + t.toString());

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Any video playing in the tabs is stopped when the screen is left.
        Jzvd.releaseAllVideos();
        // The pending category request runs on until onDestroy, so leaving the screen briefly
        // still applies its reply.

    }

    @Override
    protected void onDestroy() {

        // Cancelling stops the category callback from touching the views and database after the
        // activity is gone.
        cancelRequests();
        adView.destroy();
        // The exit interstitial exists only after onBackPressed has reached its final branch,
        // hence the null check.
        if (interstitialAd != null) interstitialAd.destroy();
        super.onDestroy();

    }

    private void cancelRequests(){

        // callCats is null when onCreate ran offline with both cached lists filled and never
        // called getCats.
        if (callCats != null) {
            callCats.cancel();
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends view inflation in this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Only settings returns true directly; search and about start their screens and then fall
        // through to the superclass result.
        if (id == R.id.action_settings) {

            startActivity(new Intent(MainActivity.this, FragmentsActivity.class)
                    .putExtra("fragment", "settings"));
            return true;

        } else if (id == R.id.action_search) {

            startActivity(new Intent(MainActivity.this, SearchActivity.class));

        } else if (id == R.id.action_about) {

            startActivity(new Intent(MainActivity.this, FragmentsActivity.class)
                    .putExtra("fragment", "about"));

        }

        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onBackPressed() {


        // The video player gets the press first and ends handling here when it consumes it.
        if (Jzvd.backPress()) {
            return;
        }

        // Any tab other than the first goes back to the first tab, closing the drawer too if open.
        // For example, on tab 2 with the drawer open, one press shows tab 0 and closes the drawer,
        // and the next press starts the exit ad.
        if (mViewPager.getCurrentItem() != 0) {
            mViewPager.setCurrentItem(0);

            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
            }
        } else {

            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();

            } else {

                // On the final back press an interstitial is requested with the application
                // context; the activity finishes once it is dismissed or fails to load.
                this.interstitialAd = new InterstitialAd(getApplicationContext(), getString(R.string.fbinterstitial) );
                // The listener finishes the activity on both dismissal and load error, so a failed
                // ad does not keep the user on the screen; until one of them fires, the activity
                // stays open.
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        finish();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        finish();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        // Show the ad
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });


// load the ad
                interstitialAd.loadAd();
            }

        }

    }

}
