/*
 * Defines the app's local SQLite schema of seven tables and carries older databases forward to it.
 * SQLiteOpenHelper calls onCreate for a new database file and onUpgrade when the stored version is
 * below the one passed to the constructor. Both paths take most table DDL from the same private
 * static builders. onUpgrade walks through version steps in order, each step reassigning
 * oldVersion so the next matching block runs. It ends by calling onCreate, whose IF NOT EXISTS
 * statements add any table still missing and leave existing tables and their rows alone.
 */
package com.bravilia.xinwowalletsalesman.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Opens "bravilia.db" with the default cursor factory at schema version 12; a device
        // holding version 9, for example, gets onUpgrade(db, 9, 12) on first open.
        super(context, "bravilia.db", null, 12);
    }

    /**
     * Runs for a brand-new database and again at the end of onUpgrade; every statement is CREATE
     * TABLE IF NOT EXISTS, so a second run neither fails nor clears tables that already exist.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        StringBuilder sb_sql = new StringBuilder();

        sb_sql.append("CREATE TABLE IF NOT EXISTS T_MSG_INFO ( ");
        sb_sql.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        sb_sql.append("user_id TEXT,");
        sb_sql.append("msg_title TEXT,");
        sb_sql.append("msg_content TEXT ,");
        sb_sql.append("create_time INTEGER");
        sb_sql.append(")");
        db.execSQL(sb_sql.toString());
        db.execSQL(brandTableSql());

        // T_TIMESTAMP is built inline, not by a helper, and no onUpgrade step creates it; on an
        // upgraded database it only appears through the final onCreate call.
        StringBuilder buffer = new StringBuilder();
        buffer.append(" CREATE TABLE IF NOT EXISTS T_TIMESTAMP ( ");
        buffer.append(" _ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        buffer.append(" url TEXT, ");
        buffer.append(" timestamp  TEXT ");
        buffer.append(" ) ");
        db.execSQL(buffer.toString());

        db.execSQL(talkTableSql());
        db.execSQL(shopsTableSql());

        db.execSQL(readStateTableSql());
        db.execSQL(pushsTableSql());
    }

    /**
     * Each step is a plain if, not else-if, so one call can apply several steps: from version 8 it
     * creates T_READ_STATE, then T_PUSHS, then runs the version 10 and 11 blocks against T_PUSHS,
     * then onCreate.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("MyLog", "onUpgrade oldVersion = " + oldVersion + " newVersion = " + newVersion);
        // Steps wrapped in try/catch print the exception and still advance oldVersion, so a failed
        // statement does not stop the later steps or the final onCreate.
        if (oldVersion == 1) {
            try {
                db.execSQL(brandTableSql());
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Moves on to the version 2 step so a version 1 database also gets T_MSG_INFO rebuilt.
            oldVersion = 2;
        }
        // Rebuilds T_MSG_INFO by renaming it, creating a fresh table and copying the four data
        // columns back; _ID is not in the copied column list, so the rows receive new
        // AUTOINCREMENT ids.
        if (oldVersion == 2) {

            try {
                db.beginTransaction();
                db.execSQL("ALTER TABLE  T_MSG_INFO  RENAME TO  _temp");
                db.execSQL("CREATE TABLE IF NOT EXISTS T_MSG_INFO (_ID INTEGER PRIMARY KEY AUTOINCREMENT,user_id TEXT, msg_title TEXT, msg_content TEXT ,create_time INTEGER )");
                db.execSQL("insert into T_MSG_INFO (user_id, msg_title, msg_content,create_time ) SELECT user_id, msg_title, msg_content,create_time  FROM _temp");
                db.execSQL("DROP TABLE IF EXISTS _temp");
                db.setTransactionSuccessful();
                db.endTransaction();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Jumps straight to 6 so the next block, which covers versions 3 to 6, rebuilds
            // T_TALK.
            oldVersion = 6;
        }
        if (oldVersion >= 3 && oldVersion <= 6) {
            try {
                // Dropping T_TALK discards its rows; the table is recreated empty with the current
                // column set.
                db.execSQL("DROP TABLE IF EXISTS T_TALK");
                db.execSQL(talkTableSql());
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 7;
        }
        // One try covers all three statements, so an exception from any of them skips the
        // statements after it in this block.
        if (oldVersion == 7) {
            try {
                db.execSQL(shopsTableSql());
                db.execSQL("ALTER TABLE  T_TALK  ADD goods_id INTEGER");
                // Existing talk rows of type 1 are renumbered to type 3.
                db.execSQL("update T_TALK set talk_type=3  where talk_type=1");
            } catch (Exception e) {
                e.printStackTrace();
            }
            oldVersion = 8;
        }
        // Neither this step nor the next has a try/catch, so an exception from these CREATE
        // statements propagates out of onUpgrade instead of being printed.
        if (oldVersion == 8) {
            db.execSQL(readStateTableSql());
            oldVersion = 9;
        }
        if (oldVersion == 9) {
            db.execSQL(pushsTableSql());
            oldVersion = 10;
        }
        if (oldVersion == 10) {
            try {
                // shopsTableSql does nothing when T_SHOPS already exists, because it uses IF NOT
                // EXISTS.
                db.execSQL(shopsTableSql());
                db.execSQL("ALTER TABLE  T_PUSHS  ADD goods_id TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }

            oldVersion = 11;
        }

        // The last step does not reassign oldVersion, as no later block reads it.
        if (oldVersion == 11) {
            try {
                db.execSQL(shopsTableSql());
                db.execSQL("ALTER TABLE  T_PUSHS  ADD extra TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Creates whatever tables the steps above did not, such as T_TIMESTAMP, which no step
        // creates.
        onCreate(db);
    }

    /**
     * DDL for T_READ_STATE, used by onCreate and the version 8 step.
     */
    private static String readStateTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE TABLE IF NOT EXISTS T_READ_STATE ( ");
        buffer.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT,");
        buffer.append("goods_id TEXT,");
        buffer.append("create_time INTEGER,");
        buffer.append("content TEXT");
        buffer.append(" )");

        return buffer.toString();
    }

    /**
     * DDL for T_BRAND_INFO, used by onCreate and the version 1 step; its id column is separate
     * from the _ID row key.
     */
    private static String brandTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" CREATE TABLE IF NOT EXISTS T_BRAND_INFO ( ");
        buffer.append(" _ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        buffer.append(" first_letter TEXT, ");
        buffer.append(" shop_num INTEGER, ");
        buffer.append(" id INTEGER , ");
        buffer.append(" title TEXT ");
        buffer.append(" ) ");

        return buffer.toString();
    }

    /**
     * Current T_TALK layout, already including goods_id and user_id; the version 3 to 6 step
     * recreates the table from this text.
     */
    private static String talkTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append("CREATE TABLE IF NOT EXISTS T_TALK (");
        buffer.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        buffer.append("dest_phone TEXT, ");
        buffer.append("content  TEXT, ");
        buffer.append("create_time int, ");
        buffer.append("state INTEGER, ");
        buffer.append("type INTEGER, ");
        buffer.append("insert_time int, ");
        buffer.append("talk_type INTEGER, ");
        buffer.append("read_state INTEGER,  ");
        buffer.append("send_state INTEGER, ");
        buffer.append("show_time INTEGER, ");
        buffer.append("show_alert INTEGER, ");
        buffer.append("goods_id INTEGER, ");
        buffer.append("user_id TEXT");
        buffer.append(")");

        return buffer.toString();
    }

    /**
     * T_SHOPS is keyed on goods_id with no AUTOINCREMENT, so each goods_id appears once and a
     * plain insert with an existing goods_id fails on the key constraint.
     */
    private static String shopsTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" CREATE TABLE IF NOT EXISTS T_SHOPS ( ");
        buffer.append(" goods_id INTEGER PRIMARY KEY, ");
        buffer.append(" shop_id int , ");
        buffer.append("update_time  int, ");
        buffer.append("create_time int, ");
        buffer.append("insert_time int, ");
        buffer.append("talk_type INTEGER,  ");

        buffer.append(" img1_thum_path TEXT, ");
        buffer.append("img2_thum_path TEXT, ");
        buffer.append("img3_thum_path TEXT, ");
        buffer.append("img4_thum_path TEXT, ");
        buffer.append("img5_thum_path TEXT, ");
        buffer.append("img6_thum_path TEXT, ");

        buffer.append("img1_path TEXT,  ");
        buffer.append("img2_path TEXT, ");
        buffer.append("img3_path TEXT, ");

        buffer.append("img4_path TEXT, ");
        buffer.append("img5_path TEXT,  ");
        buffer.append("img6_path TEXT,  ");
        buffer.append("money int,  ");
        buffer.append("phone TEXT, ");
        buffer.append("desc TEXT, ");
        buffer.append("user_id TEXT");

        buffer.append(" )");

        return buffer.toString();
    }

    /**
     * Current T_PUSHS layout, which already lists goods_id and extra, the two columns the version
     * 10 and 11 steps add by ALTER.
     */
    private static String pushsTableSql() {
        StringBuilder buffer = new StringBuilder();
        buffer.append(" CREATE TABLE IF NOT EXISTS T_PUSHS ( ");
        buffer.append(" _ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
        buffer.append("type INTEGER, ");

        buffer.append("action TEXT, ");
        buffer.append("goods_id TEXT, ");
        buffer.append("title TEXT, ");
        buffer.append("url TEXT, ");
        buffer.append("content TEXT, ");
        buffer.append("sub_type INTEGER, ");
        buffer.append("save INTEGER, ");
        buffer.append("create_time INTEGER, ");
        buffer.append("extra TEXT, ");

        buffer.append("order_number TEXT, ");
        buffer.append("sales TEXT, ");

        buffer.append("money TEXT, ");
        buffer.append("read TEXT, ");
        buffer.append("user_id TEXT");

        buffer.append(" )");

        return buffer.toString();
    }
}
