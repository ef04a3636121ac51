/*
 * Manages the SQLite schema of three tables: NewsList holds a JSON text per news URL, while
 * FavoriteList and HistoryList share one column layout for saved articles. onCreate runs when the
 * database is first created, and onUpgrade, on any version change, drops every table and rebuilds
 * the schema.
 */
package com.fenverio.cardnews.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NewsOpenHelper extends SQLiteOpenHelper {

    public static final String CREATE_NEWS_LIST = "create table NewsList(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "NewsURL text," + "json text" + ")";

    /**
     * Its columns match HistoryList exactly, so one article row fits either table.
     */
    public static final String CREATE_Favorite_LIST = "create table FavoriteList(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "NewsId text,"
            + "source text," + "imgSrc text," + "title text," + "des text," + "pub_date text,"
            + "boardid text," + "url text," + "type INTEGER" + ")";

    public static final String CREATE_History_LIST = "create table HistoryList(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," + "NewsId text,"
            + "source text," + "imgSrc text," + "title text," + "des text," + "pub_date text,"
            + "boardid text," + "url text," + "type INTEGER" + ")";

    public NewsOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory, int version) {
        super(context, name, cursorFactory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_NEWS_LIST);
        sqLiteDatabase.execSQL(CREATE_Favorite_LIST);
        sqLiteDatabase.execSQL(CREATE_History_LIST);

    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        // Runs whatever oldVersion is, so cached news, favorites and history are all lost; IF
        // EXISTS avoids an error when a table is absent.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS NewsList");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS FavoriteList");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS HistoryList");
        onCreate(sqLiteDatabase);
    }
}
