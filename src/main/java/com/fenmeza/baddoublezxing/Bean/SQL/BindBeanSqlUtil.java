/*
 * Stores bound actions in table BIND_BEAN of bind.db, one row per BindBean, with its ValueBean as
 * JSON text in VALUE_BEAN. add00 inserts or replaces a row. searchAll and searchByID read rows
 * through query in SORT, then _id order, and delByID deletes by BIND_ID. Each instance opens the
 * database writable once and keeps it open.
 */
package com.fenmeza.baddoublezxing.Bean.SQL;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenmeza.baddoublezxing.AD.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The table of bound actions. The ValueBean of a row is stored as JSON text.
 */
public class BindBeanSqlUtil {
    private static final String TABLE = "BIND_BEAN";
    /**
     * query reads columns by index in this order, which must match BindBean's constructor.
     */
    private static final String[] COLUMNS = {"_id", "BIND_ID", "BIND_NAME", "BIND_ICON", "BIND_ACTION_TYPE",
            "SORT", "ACTION_ID", "VERSION_CODE", "VERSION_NAME", "VALUE_BEAN"};
    private static BindBeanSqlUtil ourInstance;
    private final Context mContext;
    private final SQLiteDatabase mDb;

    /** One instance per application object, so a new process opens its own database. */
    public static synchronized BindBeanSqlUtil getInstance() {
        // The instance is rebuilt when none exists or the application object has changed.
        if (ourInstance == null || ourInstance.mContext != MyApp.getContext()) {
            ourInstance = new BindBeanSqlUtil(MyApp.getContext());
        }
        return ourInstance;
    }

    private BindBeanSqlUtil(Context context) {
        mContext = context;
        // Version 1 with an empty onUpgrade: any schema change needs both a version bump and
        // upgrade code.
        mDb = new SQLiteOpenHelper(context, "bind.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, BIND_ID TEXT,"
                        + " BIND_NAME TEXT, BIND_ICON TEXT, BIND_ACTION_TYPE TEXT, SORT INTEGER, ACTION_ID TEXT,"
                        + " VERSION_CODE INTEGER, VERSION_NAME TEXT, VALUE_BEAN TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /**
     * Inserts a bean without id (it then gets its new id) and replaces the row of a bean with one.
     */
    public boolean add00(BindBean bean) {
        ContentValues values = new ContentValues();
        values.put("BIND_ID", bean.getBindID());
        values.put("BIND_NAME", bean.getBindName());
        values.put("BIND_ICON", bean.getBindIcon());
        values.put("BIND_ACTION_TYPE", bean.getBindActionType());
        values.put("SORT", bean.getSort());
        values.put("ACTION_ID", bean.getActionID());
        values.put("VERSION_CODE", bean.getVersionCode());
        values.put("VERSION_NAME", bean.getVersionName());
        values.put("VALUE_BEAN", toJson(bean.getMValueBean()));
        // A null id means the bean was never stored, so a fresh row is inserted.
        if (bean.getId() == null) {
            long id = mDb.insert(TABLE, null, values);
            // insert returns -1 on failure, and the bean's id then stays null.
            if (id == -1) return false;
            bean.setId(id);
            return true;
        }
        // replace deletes any row with this _id and inserts the new values under the same key, or
        // simply inserts when no such row exists.
        values.put("_id", bean.getId());
        return mDb.replace(TABLE, null, values) != -1;
    }

    public List<BindBean> searchAll() {
        return query(null, null);
    }

    public BindBean searchByID(String bindID) {
        List<BindBean> list = query("BIND_ID = ?", new String[]{bindID});
        // BIND_ID is not unique in the schema; the first row in SORT, _id order is returned, or
        // null when there is none.
        return list.isEmpty() ? null : list.get(0);
    }

    public void delByID(String bindID) {
        // Deletes every row with this BIND_ID.
        mDb.delete(TABLE, "BIND_ID = ?", new String[]{bindID});
    }

    private List<BindBean> query(String selection, String[] args) {
        List<BindBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even when building a bean throws.
        try (Cursor c = mDb.query(TABLE, COLUMNS, selection, args, null, null, "SORT, _id")) {
            while (c.moveToNext()) {
                list.add(new BindBean(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getInt(5), c.getString(6), c.getInt(7), c.getString(8), fromJson(c.getString(9))));
            }
        }
        return list;
    }

    private static String toJson(ValueBean bean) {
        // A null value or a JSON failure both give null, which is stored as a null column.
        if (bean == null) return null;
        try {
            return new JSONObject().put("value", bean.getValue()).put("open", bean.isOpen())
                    .put("progress", bean.getProgress()).put("remark", bean.getRemark()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static ValueBean fromJson(String json) {
        if (json == null) return null;
        try {
            JSONObject object = new JSONObject(json);
            ValueBean bean = new ValueBean();
            // A null default keeps a missing text null rather than empty; a missing open or
            // progress reads as false or 0.
            bean.setValue(object.optString("value", null));
            bean.setOpen(object.optBoolean("open"));
            bean.setProgress(object.optInt("progress"));
            bean.setRemark(object.optString("remark", null));
            return bean;
        } catch (JSONException e) {
            return null;
        }
    }
}
