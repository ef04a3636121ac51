/*
 * Stores favorite news in the FavoriteList table of the FavoriteList database, version 3, through
 * a lazily created singleton. Callers add a row, test a news id, list all rows newest first as
 * NewsFav objects, or delete by news id.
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
 * 收藏表：
 *  私有化构造器+单例
 */
public class FavoriteDb {

    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private FavoriteDb(Context context){
        //父类构造器传递上下文、数据库名、游标工厂、版本号
        dbHelper = new DatabaseHelper(context,"FavoriteList",null,3);
        // Opening the writable database here runs DatabaseHelper.onCreate or onUpgrade on first
        // use, so the first getInstance call can do disk work.
        database = dbHelper.getWritableDatabase();
    }
    private static FavoriteDb instance;

    /**
     * synchronized makes concurrent first calls share one instance, built with
     * NewsApplication.getAppContext() rather than a caller's context.
     */
    public static synchronized FavoriteDb getInstance(){
        if(instance == null)
            instance = new FavoriteDb(NewsApplication.getAppContext());
        return instance;
    }

    /**
     * 收藏一条新闻
     * 这里有长长的参数。之间可以用一个对象来传递
     */
    public void addFavorite(String NewsId,String imgSrc,String title,String souce,String des,int type,long pub_date,String boardId,String url_3w){
        // No uniqueness check is made, so adding the same NewsId twice stores two rows; pub_date
        // goes into a column declared text and getFavorites reads it back with getLong.
        ContentValues cv = new ContentValues();
        cv.put("NewsId",NewsId);
        cv.put("source",souce);
        cv.put("imgSrc",imgSrc);
        cv.put("title",title);
        cv.put("des",des);
        cv.put("type",type);
        cv.put("boardid",boardId);
        cv.put("url",url_3w);
        cv.put("pub_date",pub_date);
        database.insert("FavoriteList",null,cv);
    }
    /**
     * 判断当前新闻是否被收藏
     */
    public boolean isFavorite(String NewsId){
        boolean isFavorite = false;
        Cursor cursor = database.query("FavoriteList",null,"NewsId = ?",new String[]{NewsId},null,null,null);
        if(cursor.moveToNext()){
            isFavorite = true;
        }
        cursor.close();
        return isFavorite;
    }
    /**
     * 获取所有的收藏列表
     */
    public List<NewsFav> getFavorites(){
        List<NewsFav> favoriteList = new ArrayList<NewsFav>();
        // Ordering by _id desc returns the most recently added favorite first; an empty table
        // yields an empty list, not null.
        Cursor cursor = database.query("FavoriteList",null,null,null,null,null,"_id desc");
        if(cursor.moveToFirst()){
            do{
                NewsFav fav = new NewsFav();
                fav.setNewsId(cursor.getString(1));
                fav.setSource(cursor.getString(2));
                fav.setImgSrc(cursor.getString(3));
                fav.setTitle(cursor.getString(4));
                fav.setDes(cursor.getString(5));
                // Indexes follow the FavoriteList column order from DatabaseHelper: 1 NewsId
                // through 8 url, with type at 9.
                fav.setType(cursor.getInt(9));
                fav.setPub_date(cursor.getLong(6));
                fav.setBoardid(cursor.getString(7));
                fav.setUrl_3w(cursor.getString(8));

                favoriteList.add(fav);
            }while(cursor.moveToNext());
        }
        cursor.close();
        return favoriteList;
    }
    /**
     * 取消收藏
     */
    public void removeFavorite(String NewsId) {
        // Deletes every row with this NewsId, duplicates included; an unknown id deletes nothing.
        database.delete("FavoriteList", "NewsId = ?", new String[]{NewsId});
    }
}
