/*
 * Caches raw news JSON keyed by request URL in the NewsList table of the NewsList database,
 * version 1, through a lazily created singleton. saveNews inserts, getNewsJsonByUrl and hasNews
 * look up by URL, and deleteNews removes one URL or all rows.
 */
package com.fenverio.cardnews.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenverio.cardnews.NewsApplication;

public class NewsCacheDb {
    /**
     * 新闻缓存表
     * 使用单例的缓存类
     */
    private DatabaseHelper dbHelper;
    private SQLiteDatabase database;
    private static NewsCacheDb instance;
    private NewsCacheDb(Context context){
        dbHelper = new DatabaseHelper(context,"NewsList",null,1);
        database = dbHelper.getWritableDatabase();
    }
    public synchronized static NewsCacheDb getInstance(){
        if(instance == null)
            instance = new NewsCacheDb(NewsApplication.getAppContext());
        return instance;
    }

    /**
     * 根据URL取出该新闻的json
     */
    public String getNewsJsonByUrl(String url){
        String json = null;
        // With several rows for one URL, the loop keeps the json of the last row the cursor
        // returns; no match leaves null.
        Cursor cursor = database.query("NewsList",null,"NewsURL = ?",new String[]{url},null,null,null);
        if(cursor.moveToFirst()){
            do{
                json = cursor.getString(2);
            }while (cursor.moveToNext());
        }
        cursor.close();

        return json;
    }

    /**
     * 保存新闻
     * @param json
     * @param url 作为数据库的id
     */
    public void saveNews(String json, String url) {
        // A null json is dropped silently; an existing row is not replaced, so saving the same URL
        // twice adds a second row.
        if(json != null){
            ContentValues cv = new ContentValues();
            cv.put("json",json);
            cv.put("NewsURL",url);
            database.insert("NewsList",null,cv);
        }
    }
    /**
     * 是否已经存在指定url的新闻
     */
    public boolean hasNews(String NewsURL) {
        boolean flag = false;
        Cursor cursor = database.query("NewsList", null, "NewsURL = ?", new String[]{NewsURL}, null, null, null);
        if(cursor.moveToNext()){
            flag = true;
        }
        cursor.close();
        return flag;
    }

    /*
    * 清空新闻缓存表
    * 删除指定url或整张表的内容
    * */
    public void deleteNews(String url){
        // A null url clears the whole table; any other value deletes only the rows with that exact
        // URL.
        if(url != null)
            database.delete("NewsList","NewsURL = ?",new String[]{url});
        else
            database.delete("NewsList",null,null);
    }
}
