/*
 * Records viewed news in the HistoryList table of the HistoryList database, version 4, through a
 * lazily created singleton. Callers append rows, check whether a news id is present, list rows
 * newest first as NewsFav objects, or wipe the table.
 */
package com.fenverio.cardnews.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenverio.cardnews.NewsApplication;
import com.fenverio.cardnews.beans.NewsFav;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史表
 */
public class HistoryDb {
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;

    //单例模式
    private HistoryDb(Context context) {
        //传递上下文、数据库名、游标工厂、版本号
        dbHelper = new DatabaseHelper(context, "HistoryList", null, 4);
        // getWritableDatabase creates or upgrades the file on this first call; a version raise
        // drops and rebuilds every table in it.
        database = dbHelper.getWritableDatabase();
    }

    private static HistoryDb instance;
    /**
     * synchronized keeps concurrent first calls from building two instances.
     */
    public static synchronized HistoryDb getInstance() {
        if(instance == null)
            instance = new HistoryDb(NewsApplication.getAppContext());
        return instance;
    }

    /**
     * 保存一条历史记录
     */
    public void addHistory(String NewsId,String imgSrc,String title,String source,String des,int type,long pub_date,String boardid,String url_3w) {
        // Each call inserts a new row even for a NewsId already present, so adding the same news
        // twice leaves two entries in getHistory.
        ContentValues cv = new ContentValues();
        cv.put("NewsId", NewsId);
        cv.put("source", source);
        cv.put("imgSrc", imgSrc);
        cv.put("title", title);
        cv.put("des", des);
        cv.put("type",type);
        cv.put("boardid",boardid);
        cv.put("url", url_3w);
        cv.put("pub_date", pub_date);
        database.insert("HistoryList", null, cv);
    }

    public boolean isInHistory(String NewsId){
        // Despite its name, this flag reports whether any HistoryList row has the given NewsId.
        boolean isFavorite = false;
        Cursor cursor = database.query("HistoryList",null,"NewsId = ?",new String[]{NewsId},null,null,null);
        if(cursor.moveToNext()){
            isFavorite = true;
        }
        cursor.close();

        return isFavorite;
    }

    /**
     * 获取历史记录列表
     */
    public List<NewsFav> getHistory() {
        List<NewsFav> historyList = new ArrayList<NewsFav>();
        // _id desc puts the latest added row first; column indexes follow the HistoryList order,
        // with pub_date at 6 and type at 9.
        Cursor cursor = database.query("HistoryList", null, null, null, null, null, "_id desc");
        if (cursor.moveToFirst()) {
            do {
                NewsFav fav = new NewsFav();
                fav.setNewsId(cursor.getString(1));
                fav.setSource(cursor.getString(2));
                fav.setImgSrc(cursor.getString(3));
                fav.setTitle(cursor.getString(4));
                fav.setDes(cursor.getString(5));
                fav.setType(cursor.getInt(9));
                fav.setPub_date(cursor.getLong(6));
                fav.setBoardid(cursor.getString(7));
                fav.setUrl_3w(cursor.getString(8));

                historyList.add(fav);
            }while(cursor.moveToNext());
        }

        cursor.close();
        return historyList;
    }

    /**
     * 清空历史记录
     */
    public void clearHistory() {
        // A null where clause removes all rows, while the table itself remains for later inserts.
        database.delete("HistoryList", null, null);
    }

}
