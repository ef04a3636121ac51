/*
 * Opens an SQLite database and, when the file is first created, builds the NewsList, FavoriteList
 * and HistoryList tables in it. FavoriteDb, HistoryDb and NewsCacheDb each pass their own database
 * name and version, so every file holds all three tables while its owner uses one.
 */
package com.fenverio.cardnews.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * sqlite的数据库，根据以下表的名字将数据隔离。
 *     - 将本地的新闻缓存到NewsList中
 *     - 将本地的收藏新闻保存到FavoriteList中
 *     - 将本地的历史新闻保存到HistoryList中
 *
 *管理者数据库信息
 */
class DatabaseHelper extends SQLiteOpenHelper{
    DatabaseHelper(Context context,String name,SQLiteDatabase.CursorFactory factory,int version){
        //name是数据库名
        super(context, name, factory, version);
    }

    /**
     * 数据库相关的操作
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // NewsList columns in order are _id, NewsURL and json; NewsCacheDb reads json by index 2,
        // so this order must not change.
        db.execSQL("create table NewsList(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "" +
                "NewsURL" +
                " text,json text)");
        // FavoriteList and HistoryList share one column order, index 0 _id through index 9 type,
        // which getFavorites and getHistory read by position.
        db.execSQL("create table FavoriteList(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NewsId text," +
                "source text," +
                "imgSrc text," +
                "title text," +
                "des text," +
                "pub_date text," +
                "boardid text," +
                "url text," +
                "type INTEGER)");
        db.execSQL("create table HistoryList(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "NewsId text," +
                "source text," +
                "imgSrc text," +
                "title text," +
                "des text," +
                "pub_date text," +
                "boardid text," +
                "url text," +
                "type INTEGER)");

    }

    /**
     * 更新表之后，记得回调表的创建方法
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version raise drops every table and its rows before onCreate rebuilds them, so
        // cached news, favorites and history in that file are lost.
        db.execSQL("DROP TABLE IF EXISTS NewsList");
        db.execSQL("DROP TABLE IF EXISTS FavoriteList");
        db.execSQL("DROP TABLE IF EXISTS HistoryList");
        onCreate(db);
    }
}
