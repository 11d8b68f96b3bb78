// Stand-in for the ad SDK's local store (com.norlanex.mdt.net.RequestClient): an SQLite database of the given name and version.
package com.norlanex.mdt.net;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class RequestClient extends SQLiteOpenHelper {
    private static volatile RequestClient instance;

    private RequestClient(Context context, String name, int version) {
        super(context, name, null, version);
    }

    static RequestClient getInstance(Context context, String name, int version) {
        if (instance == null) {
            synchronized (RequestClient.class) {
                if (instance == null) {
                    instance = new RequestClient(context.getApplicationContext(), name, version);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs one statement; false when it fails.
     */
    boolean execute(String sql) {
        try {
            getWritableDatabase().execSQL(sql);
            return true;
        } catch (Exception e) {
            Log.e("RequestClient", String.valueOf(e), e);
            return false;
        }
    }

    /**
     * Each row as a map of column name to text value; empty when the query fails.
     */
    ArrayList<Map<String, String>> query(String sql) {
        ArrayList<Map<String, String>> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql, null);
            while (cursor.moveToNext()) {
                Map<String, String> row = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        } catch (Exception e) {
            Log.e("RequestClient", String.valueOf(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }
}
