/*
 * Keeps news items and categories in a local SQLite database with two tables, each holding TEXT
 * columns plus an autoincrement local id. Each CRUD method opens the database through the helper,
 * runs one insert, query, update or delete, and closes it before returning normally, so no handle
 * is held between calls. Readers take cursor columns by position, so the column order in onCreate,
 * the COLUMNS_ arrays and the getString indexes must stay in step. Rows are matched by the news_id
 * or category_id text, not the local id. Flags are stored as text and compared against the strings
 * '1' or '0'.
 */
package com.garrolix.business;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.garrolix.business.models.CategoryModel;
import com.garrolix.business.models.NewsModel;

import java.util.LinkedList;
import java.util.List;

// DBHandler is the SQLite database management class
public class DBHandler extends SQLiteOpenHelper {
    /**
     * Raising this makes the helper call onUpgrade on existing installs, which drops both tables,
     * so stored news, bookmarks and categories are lost.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Name of the database file the helper opens in the app's private database folder.
     */
    private static final String DATABASE_NAME = "NewsDb";
    // news table name
    private static final String TABLE_NEWS = "news";

    // news table columns names
    private static final String KEY_ID = "id";
    /**
     * news_id is the key every single-row lookup, update, delete and existence check matches on;
     * the local id column is only read back in getAllNews.
     */
    private static final String KEY_NEWS_ID = "news_id";
    private static final String KEY_NEWS_TITLE = "news_title";
    private static final String KEY_NEWS_DESCRIPTION = "news_description";
    private static final String KEY_NEWS_CAT_ID = "news_cat_id";
    private static final String KEY_NEWS_CAT_NAME = "news_cat_name";
    private static final String KEY_NEWS_TYPE = "news_type";
    private static final String KEY_NEWS_VIDEO_YOUTUBE = "news_video_youtube";
    private static final String KEY_NEWS_VIDEO_URL = "news_video_url";
    private static final String KEY_NEWS_AUDIO_URL = "news_audio_url";
    private static final String KEY_NEWS_IMAGE = "news_image";
    private static final String KEY_NEWS_DATE = "news_date";
    private static final String KEY_NEWS_VISITED = "news_visited";
    /**
     * getAllNews(true) keeps only rows where this text equals '1'.
     */
    private static final String KEY_BOOKMARK = "is_bookmark";

    // categories table name
    private static final String TABLE_CATEGORIES = "categories";

    // categories table columns names
    private static final String KEY_CATEGORY_ID = "category_id";
    private static final String KEY_CATEGORY_NAME = "category_name";
    private static final String KEY_CATEGORY_SLUG = "category_slug";
    private static final String KEY_CATEGORY_IMAGE = "category_image";
    private static final String KEY_CATEGORY_ORDER = "category_order";
    /**
     * getAllCats(true) keeps only rows where this text equals '1'.
     */
    private static final String KEY_CATEGORY_SHOW_IN_APPTAB = "category_show_in_apptab";
    /**
     * getAllCats(false) keeps only rows where this text equals '0'.
     */
    private static final String KEY_CATEGORY_IMMUNITY = "category_immunity";

    /**
     * Projection for getSingleNews; its order fixes the cursor indexes read there, so index 1 is
     * news_id and index 13 is is_bookmark.
     */
    private static final String[] COLUMNS_NEWS = {KEY_ID,
            KEY_NEWS_ID,
            KEY_NEWS_TITLE,
            KEY_NEWS_DESCRIPTION,
            KEY_NEWS_CAT_ID,
            KEY_NEWS_CAT_NAME,
            KEY_NEWS_TYPE,
            KEY_NEWS_VIDEO_YOUTUBE,
            KEY_NEWS_VIDEO_URL,
            KEY_NEWS_AUDIO_URL,
            KEY_NEWS_IMAGE,
            KEY_NEWS_DATE,
            KEY_NEWS_VISITED,
            KEY_BOOKMARK
    };
    /**
     * Projection for getCat; index 1 is category_id and index 7 is category_immunity.
     */
    private static final String[] COLUMNS_CATS = {KEY_ID,
            KEY_CATEGORY_ID,
            KEY_CATEGORY_NAME,
            KEY_CATEGORY_SLUG,
            KEY_CATEGORY_IMAGE,
            KEY_CATEGORY_ORDER,
            KEY_CATEGORY_SHOW_IN_APPTAB,
            KEY_CATEGORY_IMMUNITY
    };

    /**
     * Only records name and version; the file is opened on the first getReadableDatabase or
     * getWritableDatabase call, which is when onCreate or onUpgrade runs.
     */
    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs when the database file does not exist yet.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names are written out here rather than built from the KEY_ constants, so renaming
        // a constant needs the same change here; the order must match COLUMNS_NEWS and the indexes
        // read by getAllNews, which selects *.
        String CREATE_NEWS_TABLE =
                "CREATE TABLE news ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "news_id TEXT, " +
                        "news_title TEXT," +
                        "news_description TEXT," +
                        "news_cat_id TEXT," +
                        "news_cat_name TEXT," +
                        "news_type TEXT," +
                        "news_video_youtube TEXT," +
                        "news_video_url TEXT," +
                        "news_audio_url TEXT," +
                        "news_image TEXT," +
                        "news_date TEXT," +
                        "news_visited TEXT," +
                        "is_bookmark TEXT)";
        //create news table
        db.execSQL(CREATE_NEWS_TABLE);

        // Same coupling as the news table: order must match COLUMNS_CATS and the indexes read in
        // getCat and getAllCats.
        String CREATE_CATEGORIES_TABLE =
                "CREATE TABLE categories ( " +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "category_id TEXT, " +
                        "category_name TEXT," +
                        "category_slug TEXT," +
                        "category_image TEXT," +
                        "category_order TEXT," +
                        "category_show_in_apptab TEXT," +
                        "category_immunity TEXT)";
        //create categories table
        db.execSQL(CREATE_CATEGORIES_TABLE);
    }

    /**
     * No migration: any version change discards every row in both tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS news");
        db.execSQL("DROP TABLE IF EXISTS categories");

        // Recreates the empty schema so later queries find both tables.
        this.onCreate(db);
    }



    //----------------------------------------------------------------
    // news CRUD functions
    /**
     * Add news to the database
     */
    public void addNews(NewsModel news) {
        Log.d("addNewsToDb", news.toString());
        // Inserts one row without checking news_id, so adding the same item twice stores two rows;
        // existNews can be called first to avoid that.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues newsVal = new ContentValues();
        newsVal.put(KEY_NEWS_ID, news.getNewsId());
        newsVal.put(KEY_NEWS_TITLE, news.getNewsTitle());
        newsVal.put(KEY_NEWS_DESCRIPTION, news.getNewsDescription());
        newsVal.put(KEY_NEWS_CAT_ID, news.getNewsCatId());
        newsVal.put(KEY_NEWS_CAT_NAME, news.getNewsCatName());
        newsVal.put(KEY_NEWS_TYPE, news.getNewsType());
        newsVal.put(KEY_NEWS_VIDEO_YOUTUBE, news.getNewsVideoYoutube());
        newsVal.put(KEY_NEWS_VIDEO_URL, news.getNewsVideoUrl());
        newsVal.put(KEY_NEWS_AUDIO_URL, news.getNewsAudioUrl());
        newsVal.put(KEY_NEWS_IMAGE, news.getNewsImage());
        newsVal.put(KEY_NEWS_DATE, news.getNewsDate());
        newsVal.put(KEY_NEWS_VISITED, news.getNewsVisited());
        newsVal.put(KEY_BOOKMARK, news.getIsBookmark());

        try {
            // Inserting news record
            db.insert(TABLE_NEWS, //table
                    null, //nullColumnHack
                    newsVal); // key/value -> keys = column names/ values = column values
        } finally {
            // Runs even if insert throws, so the handle is not left open.
            db.close();
        }
    }
    /**
     * Get single news by newsId, or null when no row has it
     */
    public NewsModel getSingleNews(String newsId) {
        // Matches news_id through a bound argument; if duplicates exist only the first row
        // returned is used.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] queryArgs = new String[]{newsId};

        Cursor cursor = db.query(TABLE_NEWS, // a. table
                COLUMNS_NEWS, // b. column names
                KEY_NEWS_ID + " = ?", // c. selections
                queryArgs, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit
        // 4. build news object

        NewsModel news = new NewsModel();
        try {
            // Returns null when nothing matches; the finally block still closes cursor and
            // database before the return completes.
            if (!cursor.moveToFirst()) return null;
            // Index 0, the local id, is selected but not copied into the model here, unlike in
            // getAllNews.
            news.setNewsId(cursor.getString(1));
            news.setNewsTitle(cursor.getString(2));
            news.setNewsDescription(cursor.getString(3));
            news.setNewsCatId(cursor.getString(4));
            news.setNewsCatName(cursor.getString(5));
            news.setNewsType(cursor.getString(6));
            news.setNewsVideoYoutube(cursor.getString(7));
            news.setNewsVideoUrl(cursor.getString(8));
            news.setNewsAudioUrl(cursor.getString(9));
            news.setNewsImage(cursor.getString(10));
            news.setNewsDate(cursor.getString(11));
            news.setNewsVisited(cursor.getString(12));
            news.setIsBookmark(cursor.getString(13));
        } finally {
            cursor.close();
            db.close();
        }

        Log.d("getSingleNews", news.toString());

        return news;
    }
    /**
     * Get all news or bookmarks
     */
    public List<NewsModel> getAllNews(boolean getBookmarks) {
        // No ORDER BY, so the list follows whatever order SQLite returns the rows in.
        List<NewsModel> news = new LinkedList<>();

        String query = "SELECT  * FROM news";
        if(getBookmarks) {
            // Rows whose is_bookmark is anything but the text '1', NULL included, are left out.
            query = "SELECT  * FROM news WHERE is_bookmark = '1'";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        NewsModel newsOne = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    newsOne = new NewsModel();
                    // The primary key comes back as text and is parsed; it is never NULL for a
                    // stored row.
                    newsOne.setId(Integer.valueOf(cursor.getString(0)));
                    newsOne.setNewsId(cursor.getString(1));
                    newsOne.setNewsTitle(cursor.getString(2));
                    newsOne.setNewsDescription(cursor.getString(3));
                    newsOne.setNewsCatId(cursor.getString(4));
                    newsOne.setNewsCatName(cursor.getString(5));
                    newsOne.setNewsType(cursor.getString(6));
                    newsOne.setNewsVideoYoutube(cursor.getString(7));
                    newsOne.setNewsVideoUrl(cursor.getString(8));
                    newsOne.setNewsAudioUrl(cursor.getString(9));
                    newsOne.setNewsImage(cursor.getString(10));
                    newsOne.setNewsDate(cursor.getString(11));
                    newsOne.setNewsVisited(cursor.getString(12));
                    newsOne.setIsBookmark(cursor.getString(13));

                    news.add(newsOne);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        Log.d("getAllNews()", news.toString());

        // Closed only after the cursor, which the finally block above closes even when mapping
        // throws.
        db.close();

        return news;
    }

    /**
     * Truncate news table
     */
    public void truncateTableNews() {
        // Removes every row but keeps the table; because of AUTOINCREMENT, later inserts keep
        // counting up from the highest id ever used instead of restarting at 1.
        String query = "delete from news";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.execSQL(query);
        } finally {
            db.close();
        }
    }

    /**
     * Check news with newsId exists
     */
    public boolean existNews(String newsId) {
        // Only the row count is used, so one matching row or several duplicates both give true.
        String query = "SELECT * FROM news WHERE news_id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        boolean exist = false;
        try {
            // String.valueOf turns a null id into the text "null", so a null argument looks for a
            // row whose news_id is literally "null".
            c = db.rawQuery(query, new String[]{String.valueOf(newsId)});

            int count = c.getCount();
            if (count > 0)
                exist = true;
        } catch (Throwable e) {
            c.close();
            throw e;
        }

        c.close();
        db.close();

        Log.d("existNews", String.valueOf(exist));

        return exist;
    }

    /**
     * Delete single news
     */
    public void deleteNewsSingle(String newsId) {
        // Deletes every row with this news_id, so duplicates from repeated addNews calls all go at
        // once; nothing happens when none match.
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            db.delete(TABLE_NEWS,
                    KEY_NEWS_ID + " = ?",
                    new String[]{newsId});
        } finally {
            db.close();
        }

        Log.d("deleted Single News=", newsId);
    }
    /**
     * Update news (single)
     */
    public void updateNewsSingle(NewsModel news) {
        Log.d("UpdateNewsSingle", news.toString());
        // news_id appears only in the WHERE clause, so it cannot be changed here; all other
        // columns are overwritten on every matching row, and with no match nothing is inserted.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues newsVal = new ContentValues();
        newsVal.put(KEY_NEWS_TITLE, news.getNewsTitle());
        newsVal.put(KEY_NEWS_DESCRIPTION, news.getNewsDescription());
        newsVal.put(KEY_NEWS_CAT_ID, news.getNewsCatId());
        newsVal.put(KEY_NEWS_CAT_NAME, news.getNewsCatName());
        newsVal.put(KEY_NEWS_TYPE, news.getNewsType());
        newsVal.put(KEY_NEWS_VIDEO_YOUTUBE, news.getNewsVideoYoutube());
        newsVal.put(KEY_NEWS_VIDEO_URL, news.getNewsVideoUrl());
        newsVal.put(KEY_NEWS_AUDIO_URL, news.getNewsAudioUrl());
        newsVal.put(KEY_NEWS_IMAGE, news.getNewsImage());
        newsVal.put(KEY_NEWS_DATE, news.getNewsDate());
        newsVal.put(KEY_NEWS_VISITED, news.getNewsVisited());
        newsVal.put(KEY_BOOKMARK, news.getIsBookmark());

        // 3. update
        try {
            db.update(TABLE_NEWS,
                    newsVal,
                    KEY_NEWS_ID + " = ?",
                    new String[]{String.valueOf(news.getNewsId())});
        } finally {
            db.close();
        }
    }
    //----------------------------------------------------------------
    // categories CRUD functions
    /**
     * Add category to the database
     */
    public void addCat(CategoryModel category) {
        Log.d("addCatToDb", category.toString());
        // Like addNews, no duplicate check on category_id; existCat can be called first.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues catVal = new ContentValues();
        catVal.put(KEY_CATEGORY_ID, category.getCategoryId());
        catVal.put(KEY_CATEGORY_NAME, category.getCategoryName());
        catVal.put(KEY_CATEGORY_SLUG, category.getCategorySlug());
        catVal.put(KEY_CATEGORY_IMAGE, category.getCategoryImage());
        catVal.put(KEY_CATEGORY_ORDER, category.getCategoryOrder());
        catVal.put(KEY_CATEGORY_SHOW_IN_APPTAB, category.getCategoryShowInApptab());
        catVal.put(KEY_CATEGORY_IMMUNITY, category.getCategoryImmunity());

        try {
            // Inserting category record
            db.insert(TABLE_CATEGORIES, //table
                    null, //nullColumnHack
                    catVal); // key/value -> keys = column names/ values = column values
        } finally {
            db.close();
        }
    }
    /**
     * Get single category by categoryId, or null when no row has it
     */
    public CategoryModel getCat(String catId) {
        // Matches category_id through a bound argument; with duplicates only the first row
        // returned is mapped, and the local id at index 0 is not copied.
        SQLiteDatabase db = this.getReadableDatabase();
        String[] queryArgs = new String[]{catId};

        Cursor cursor = db.query(TABLE_CATEGORIES, // a. table
                COLUMNS_CATS, // b. column names
                KEY_CATEGORY_ID + " = ?", // c. selections
                queryArgs, // d. selections args
                null, // e. group by
                null, // f. having
                null, // g. order by
                null); // h. limit
        // 4. build category object

        CategoryModel cat = new CategoryModel();
        try {
            // Null when nothing matches; cursor and database are still closed by the finally
            // block.
            if (!cursor.moveToFirst()) return null;
            cat.setCategoryId(cursor.getString(1));
            cat.setCategoryName(cursor.getString(2));
            cat.setCategorySlug(cursor.getString(3));
            cat.setCategoryImage(cursor.getString(4));
            cat.setCategoryOrder(cursor.getString(5));
            cat.setCategoryShowInApptab(cursor.getString(6));
            cat.setCategoryImmunity(cursor.getString(7));
        } finally {
            cursor.close();
            db.close();
        }

        Log.d("getCat", cat.toString());

        return cat;
    }
    /**
     * Get categories list
     * If appTabOnly = true returns categories only that defined to show on appTab
     * else returns categories whose category_immunity is '0'
     */
    public List<CategoryModel> getAllCats(boolean appTabOnly) {
        // The two filters replace each other: a category with immunity '1' and show_in_apptab '1'
        // is returned only when appTabOnly is true, while one with immunity '0' and show_in_apptab
        // '0' is returned only when it is false.
        List<CategoryModel> cats = new LinkedList<>();

        String query = "SELECT  * FROM categories WHERE category_immunity = '0'";
        if(appTabOnly) {
            query = "SELECT  * FROM categories WHERE category_show_in_apptab = '1'";
        }

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(query, null);

        CategoryModel catOne = null;
        try {
            if (cursor.moveToFirst()) {
                do {
                    catOne = new CategoryModel();
                    // The primary key text is parsed into the model's numeric id.
                    catOne.setId(Integer.valueOf(cursor.getString(0)));
                    catOne.setCategoryId(cursor.getString(1));
                    catOne.setCategoryName(cursor.getString(2));
                    catOne.setCategorySlug(cursor.getString(3));
                    catOne.setCategoryImage(cursor.getString(4));
                    catOne.setCategoryOrder(cursor.getString(5));
                    catOne.setCategoryShowInApptab(cursor.getString(6));
                    catOne.setCategoryImmunity(cursor.getString(7));

                    cats.add(catOne);
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }

        Log.d("getAllCats()", cats.toString());
        // Closed after the cursor has been closed in the finally block.
        db.close();

        return cats;
    }
    /**
     * Truncate categories table
     */
    public void truncateTableCats() {
        // Empties the table but keeps it; new local ids continue after the highest one ever
        // assigned.
        String query = "delete from categories";

        SQLiteDatabase db = this.getReadableDatabase();
        try {
            db.execSQL(query);
        } finally {
            db.close();
        }
    }
    /**
     * Check cat with categoryId exists
     */
    public boolean existCat(String catId) {
        String query = "SELECT * FROM categories WHERE category_id = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = null;
        boolean exist = false;
        try {
            // As in existNews, a null catId is bound as the text "null".
            c = db.rawQuery(query, new String[]{String.valueOf(catId)});

            int count = c.getCount();
            if (count > 0)
                exist = true;
        } catch (Throwable e) {
            c.close();
            throw e;
        }

        c.close();
        db.close();

        Log.d("existCat", String.valueOf(exist));

        return exist;
    }
    /**
     * Delete cat by categoryId
     */
    public void deleteCat(String catId) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Removes all rows with this category_id; no error when none match.
            db.delete(TABLE_CATEGORIES,
                    KEY_CATEGORY_ID + " = ?",
                    new String[]{catId});
        } finally {
            db.close();
        }

        Log.d("deleted cat=", catId);
    }
    /**
     * Update category
     */
    public void updateCat(CategoryModel cat) {
        Log.d("updateCat", cat.toString());
        // category_id only selects the rows and is not among the new values; every other column is
        // overwritten on each match, and with no match no row is added.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues catVal = new ContentValues();
        catVal.put(KEY_CATEGORY_NAME, cat.getCategoryName());
        catVal.put(KEY_CATEGORY_SLUG, cat.getCategorySlug());
        catVal.put(KEY_CATEGORY_IMAGE, cat.getCategoryImage());
        catVal.put(KEY_CATEGORY_ORDER, cat.getCategoryOrder());
        catVal.put(KEY_CATEGORY_SHOW_IN_APPTAB, cat.getCategoryShowInApptab());
        catVal.put(KEY_CATEGORY_IMMUNITY, cat.getCategoryImmunity());

        // 3. update
        try {
            db.update(TABLE_CATEGORIES, // table
                    catVal, // column/value
                    KEY_CATEGORY_ID + " = ?", // selections
                    new String[]{String.valueOf(cat.getCategoryId())}); //selection args
        } finally {
            db.close();
        }
    }

}
