// Stand-in for the reader module's DownListDao (com.zenvovel.downdao): an SQLite store of DownInfo rows per phone.
package com.zenvovel.downdao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DownListDao {

    private static final String TABLE = "down_info";
    private static DownListDao instance;

    private final SQLiteOpenHelper helper;

    public DownListDao(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "down_list.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, phone TEXT,"
                        + " imgUrl TEXT, title TEXT, brief TEXT, bookId TEXT, downLenth INTEGER, fileName TEXT,"
                        + " type TEXT, rang REAL, readTime INTEGER, isCanRead TEXT, lastReadTip TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Called once by the Application. */
    public static void init(Context context) {
        instance = new DownListDao(context);
    }

    public static DownListDao getInstance() {
        return instance;
    }

    public List<DownInfo> queryAllPhone(String phone) {
        return query("phone = ?", new String[]{phone}, "_id");
    }

    /** Most recently read first. */
    public List<DownInfo> queryOrderByTime(String phone) {
        return query("phone = ?", new String[]{phone}, "readTime DESC");
    }

    public List<DownInfo> queryByContent(String bookId, String phone) {
        return query("bookId = ? AND phone = ?", new String[]{bookId, phone}, "_id");
    }

    public boolean queryByOne(String fileName, String phone) {
        return !query("fileName = ? AND phone = ?", new String[]{fileName, phone}, null).isEmpty();
    }

    public void insert(DownInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.url);
        values.put("phone", info.phone);
        values.put("imgUrl", info.imgUrl);
        values.put("title", info.title);
        values.put("brief", info.brief);
        values.put("bookId", info.bookId);
        values.put("downLenth", info.downLenth);
        values.put("fileName", info.fileName);
        values.put("type", info.type);
        values.put("rang", info.rang);
        values.put("readTime", info.readTime);
        values.put("isCanRead", info.isCanRead);
        values.put("lastReadTip", info.lastReadTip);
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /** The reader's progress on the row of this file and phone. */
    public void updateRang(String fileName, String phone, double rang, long readTime) {
        if (fileName == null || phone == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("rang", rang);
        values.put("readTime", readTime);
        helper.getWritableDatabase().update(TABLE, values, "fileName = ? AND phone = ?", new String[]{fileName, phone});
    }

    public void delete(DownInfo info) {
        if (info.fileName == null || info.phone == null) {
            return;
        }
        helper.getWritableDatabase().delete(TABLE, "fileName = ? AND phone = ?", new String[]{info.fileName, info.phone});
    }

    private List<DownInfo> query(String where, String[] args, String orderBy) {
        List<DownInfo> list = new ArrayList<>();
        for (String arg : args) {
            if (arg == null) { // no phone (logged out) or no book: no rows, and SQLite binds no null here
                return list;
            }
        }
        try (Cursor c = helper.getReadableDatabase().query(TABLE, null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                DownInfo info = new DownInfo(str(c, "url"), str(c, "phone"), str(c, "imgUrl"), str(c, "title"),
                        str(c, "brief"), str(c, "bookId"), c.getLong(c.getColumnIndexOrThrow("downLenth")),
                        str(c, "fileName"), str(c, "type"), c.getDouble(c.getColumnIndexOrThrow("rang")),
                        c.getLong(c.getColumnIndexOrThrow("readTime")));
                info.isCanRead = str(c, "isCanRead");
                info.lastReadTip = str(c, "lastReadTip");
                list.add(info);
            }
        }
        return list;
    }

    private static String str(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }
}
