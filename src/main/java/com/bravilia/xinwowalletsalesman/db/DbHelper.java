/*
 * Wraps one SQLiteDatabase opened through DatabaseHelper and runs raw SQL on it. The constructor
 * picks writable or readable access from the mode via OpenModeMap. insert, execSql, query,
 * queryFirst and count then use that one handle, and close or finalize releases it. Query results
 * come back as maps keyed by upper-cased column name, with every value read as a string and passed
 * through toText, so callers never see a null cell value.
 */
package com.bravilia.xinwowalletsalesman.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作的工厂类
 *
 */
public final class DbHelper {
    /**
     * Stays null when opening fails or after close(); the query methods do not check for null, so
     * a call on a null db throws.
     */
    private SQLiteDatabase db = null;

    /**
     * When true, execSql, query, queryFirst and count log their SQL under the "DBFactory" tag
     * before running it.
     */
    public boolean debugEnabled = false;

    /**
     * mode is 1-based: OpenModeMap.modeIndex[mode - 1] gives 1 for a writable and 2 for a readable
     * handle; any other entry, an out-of-range mode or a failure while opening is caught and
     * leaves db null.
     */
    public DbHelper(int mode, Context context) {
        DatabaseHelper dbh;
        try {
            dbh = new DatabaseHelper(context);
            switch (OpenModeMap.modeIndex[mode - 1]) {
                case 1:
                    db = dbh.getWritableDatabase();
                    break;
                case 2:
                    db = dbh.getReadableDatabase();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calling it again does nothing, since db is already null.
     */
    public final void close() {
        if (db != null) {
            db.close();
        }
        db = null;
    }

    /**
     * 将查询到的字符串转换成无空字符串
     *
     * @param o object
     */
    private static String toText(Object o) {
        // Treats null, blank text and the literal strings "null" or "NULL" as empty; anything else
        // is returned untrimmed, so "  ab " stays "  ab ".
        if ((o == null) || (o.toString().trim().length() == 0) || (o.toString().trim().equals("null")) || (o.toString().trim().equals("NULL")))
            return "";
        else
            return o.toString();
    }

    /**
     * Closes the handle if the caller never called close.
     */
    @Override
    protected final void finalize() throws Throwable {
        if (db != null) {
            db.close();
        }
        db = null;
        super.finalize();
    }

    /**
     * Returns the new row id narrowed to int, or -1 when SQLiteDatabase.insert reports an error; a
     * row id above Integer.MAX_VALUE would wrap to a negative number.
     */
    public final int insert(String tableName, String nullColumnHack, ContentValues values) {
        long result;
        try {
            result = db.insert(tableName, nullColumnHack, values);
        } catch (Exception e) {
            throw e;
        }
        return (int) result;
    }

    /**
     * 执行数据库操作
     *
     * @param sql SQL语句
     */
    public final void execSql(String sql) {
        try {
            if (debugEnabled) {
                Log.d("DBFactory", sql);
            }
            db.execSQL(sql);
            // This log line runs for every successful statement, whatever debugEnabled is set to.
            Log.d("bookdetail", "sql=" + sql);
        } catch (Exception e) {
            // On failure the SQL is logged at error level and the same exception is rethrown to
            // the caller.
            Log.e("DBFactory", sql);
            throw e;
        }
    }

    /**
     * 执行查询
     *
     * @param sql 查询语句
     * @return List
     */
    public final List query(String sql) {
        Cursor cursor = null;
        List aryData;
        HashMap hData;
        int colcount;
        aryData = new ArrayList();
        try {
            if (debugEnabled) {
                Log.d("DBFactory", sql);
            }
            // The SQL runs as given with no bind arguments, so any values in it must already be
            // quoted and escaped by the caller.
            cursor = db.rawQuery(sql, null);

            // An empty result skips the loop and returns an empty list, never null.
            if (cursor.getCount() > 0) {
                colcount = cursor.getColumnCount();
                cursor.moveToFirst();
                hData = new HashMap();
                do {
                    for (int i = 0; i < colcount; ++i) {
                        // Keys are upper-cased, so "user_id" is read back as "USER_ID"; two
                        // columns differing only in case share one key and the later column wins.
                        hData.put(cursor.getColumnName(i).toUpperCase(), toText(cursor.getString(i)));
                    }
                    aryData.add(hData);
                    // A new map for each row keeps every list entry independent.
                    hData = new HashMap();
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Log.e("DBFactory", sql);
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return aryData;
    }

    /**
     * 执行查询
     *
     * @param sql 查询语句
     * @return Map Map对象
     */
    public final Map queryFirst(String sql) {
        HashMap hData = null;
        Cursor cursor = null;
        int colcount;
        try {
            if (debugEnabled) {
                Log.d("DBFactory", sql);
            }
            cursor = db.rawQuery(sql, null);

            colcount = cursor.getColumnCount();
            // Returns null when there is no row; otherwise only the first row is read, with the
            // same keys and toText values as query.
            if (cursor.moveToFirst()) {
                hData = new HashMap();
                for (int i = 0; i < colcount; ++i) {
                    hData.put(cursor.getColumnName(i).toUpperCase(), toText(cursor.getString(i)));
                }
            }
        } catch (Exception e) {
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return hData;
    }

    /**
     * 执行Count操作
     *
     * @param countField 计数字段
     * @param whereField where语句
     * @return Count值
     */
    public final int count(String tableName, String countField, String whereField) {
        Cursor cursor = null;
        int smallCount;
        int count;
        String sql = "";

        smallCount = 0;
        try {
            // A null or empty whereField drops the WHERE clause and an empty countField means
            // count(*); countField itself must not be null. For example count("T_TALK", "",
            // "read_state=0") runs "select count(*) as TTT_NO from T_TALK where read_state=0".
            if ((whereField == null) || (whereField.equals(""))) {
                if (countField.equals("")) {
                    sql = "select count(*) as TTT_NO from " + tableName;
                } else {
                    sql = "select count(" + countField + ") as TTT_NO from " + tableName;
                }
            } else {
                if (countField.equals("")) {
                    sql = "select count(*) as TTT_NO from " + tableName + " where " + whereField;
                } else {
                    sql = "select count(" + countField + ") as TTT_NO from " + tableName + " where " + whereField;
                }
            }
            if (debugEnabled) {
                Log.d("DBFactory", sql);
            }
            cursor = db.rawQuery(sql, null);
            count = 0;
            if (cursor.moveToFirst()) {
                // The count is read back as text and parsed; with no row the result stays 0.
                count = Integer.parseInt(cursor.getString(0));
            }

            smallCount = count;
        } catch (Exception e) {
            Log.e("DBFactory", sql);
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return smallCount;
    }
}
