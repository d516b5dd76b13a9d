/*
 * Serves region lookups from a SQLite file bundled as an app asset. The asset is copied once into
 * the app database directory, or into the external cache if that copy fails. A single static
 * handle is then opened on whichever copy exists, preferring the internal one. Each query method
 * gets that handle through getSQLiteDatabase, queries the region table and reads rows by column
 * position. Failures are reported as the analytics event kLocationError rather than thrown, so
 * callers get an empty string, null or an empty list instead.
 */
package com.valsaro.minebex.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.valsaro.minebex.AppHolder;
import com.valsaro.minebex.utils.IoUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RegionDB {
    /**
     * Shared by every static method here and opened lazily by getSQLiteDatabase; nothing in this
     * class closes it.
     */
    private static SQLiteDatabase sqLiteDatabase;
    /**
     * The same file name is used for both the internal copy and the external-cache copy; the
     * bundled asset has a different name.
     */
    public static final String REGION_DB_NAME = "region_v3.db";

    /**
     * Reuses the cached handle and reopens it when it is null or closed, copying the asset first
     * when no copy exists. The copy in the app database directory wins over the copy in the
     * external cache. Returns null when neither file exists or opening throws.
     */
    public static SQLiteDatabase getSQLiteDatabase() {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            // Runs before the existence checks so that on a first launch there is a file to open.
            copyRegionDB();
            try {
                File internalFile = AppHolder.getApplication().getDatabasePath(REGION_DB_NAME);
                File externalFile = new File(AppHolder.getApplication().getExternalCacheDir(),
                        REGION_DB_NAME);
                if (internalFile.exists()) {
                    sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(internalFile, null);
                } else {
                    MobclickAgent.onEvent(AppHolder.getApplication(),
                            "kLocationError",
                            "getSQLiteDatabase jhPath.exists()==null");
                }
                // The external copy is consulted only when the handle is still null at this point,
                // which is the case when the internal file was missing.
                if (sqLiteDatabase == null) {
                    if (externalFile.exists()) {
                        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(externalFile, null);
                    } else {
                        MobclickAgent.onEvent(AppHolder.getApplication(),
                                "kLocationError",
                                "getSQLiteDatabase externalFile.exists()==null");
                    }
                }
                if (sqLiteDatabase == null) {
                    MobclickAgent.onEvent(AppHolder.getApplication(),
                            "kLocationError",
                            "getSQLiteDatabase sqLiteDatabase ==null");
                }
            } catch (Exception e) {
                // Exceptions are swallowed here, so the caller receives whatever the handle held
                // when the exception was thrown, possibly null.
                e.printStackTrace();
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "getSQLiteDatabase e" + e.getMessage());
            }
        }
        return sqLiteDatabase;
    }

    /**
     * Copies the asset "minebex.region.sqlite" only when neither copy exists yet. The internal
     * database path is tried first, then the external cache.
     */
    public static void copyRegionDB() {
        Context context = AppHolder.getApplication();
        File internalFile = context.getDatabasePath(REGION_DB_NAME);
        File externalFile = new File(context.getExternalCacheDir(), REGION_DB_NAME);
        // Either copy counts as present, so the asset is copied at most once while a file
        // survives; calling this repeatedly only costs two existence checks.
        if (!internalFile.exists() && !externalFile.exists()) {
            InputStream is = null;
            try {
                is = context.getAssets().open("minebex.region.sqlite");
            } catch (IOException e) {
                e.printStackTrace();
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "AssetManager open failed");
            }
            try {
                IoUtils.saveStreamToFile(is, internalFile);
            } catch (Exception e) {
                // The partly written file is removed so that the existence checks here and in
                // getSQLiteDatabase do not treat a broken copy as present.
                internalFile.delete();
                e.printStackTrace();
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "copyfile ==e" + e.getMessage());

                try {
                    is = context.getAssets().open("minebex.region.sqlite");
                    IoUtils.saveStreamToFile(is, externalFile);
                } catch (Exception e1) {
                    // As with the internal copy, a failed write leaves no file behind, so the next
                    // call retries the copy.
                    externalFile.delete();
                    e1.printStackTrace();
                    MobclickAgent.onEvent(AppHolder.getApplication(),
                            "kLocationError",
                            "copy to externalFile " + " ==e" + e1.getMessage());
                }
            }
        }
    }

    public static String getRegionName(int regionId) {
        // Stays empty when no row matches or anything throws.
        String result = "";
        try {
            SQLiteDatabase database = getSQLiteDatabase();
            String columns[] = {"name"};
            String where = "id = ?";
            String conditionArgs[] = {String.valueOf(regionId)};

            Cursor cursor;
            // Because database is declared as SQLiteDatabase, this test is true for any non-null
            // handle, so the instrumented query is the branch normally taken; both branches run
            // the same query.
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("region", columns, where, conditionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "region", columns, where, conditionArgs, null, null, null);
            }
            // Only the first matching row is read; column 0 is the single requested column, name.
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getString(0);
            } else {
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "getRegionName == null id : " + regionId);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(AppHolder.getApplication(),
                    "kLocationError",
                    "getRegionName ==e" + e.getMessage());
        }
        return result;
    }

    /**
     * Removes the "市" that ends the name, e.g. "杭州市" becomes "杭州". A lone "市" and an empty
     * result are returned unchanged.
     */
    public static String getRegionNameWithoutShi(int regionId) {
        String regionName = getRegionName(regionId);
        if (!TextUtils.isEmpty(regionName) && regionName.endsWith("市") && regionName.length() > 1) {
            regionName = regionName.substring(0, regionName.length() - 1);
        }
        return regionName;
    }

    /**
     * Returns the first row whose name equals the argument, or null when there is none or an error
     * occurs.
     */
    public static RegionModel getRegionModel(String name) {
        RegionModel result = null;
        try {
            SQLiteDatabase database = getSQLiteDatabase();
            String selection = "name = ?";
            String selectionArgs[] = {name};

            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("region", null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "region", null, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                // Columns were not restricted, so indexes 0 to 2 are the first three columns in
                // the table's own order.
                result = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            } else {
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "getRegionModel == null name : " + name);
            }

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(AppHolder.getApplication(),
                    "kLocationError",
                    "getRegionModel == null e : " + e.getMessage());
        }
        return result;
    }

    /**
     * @param name 通过parentId获得的pathName
     */
    public static RegionModel getRegionModel(String parentId, String name) {
        RegionModel result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getSQLiteDatabase();

            // The name column is matched against the first argument, parentId, not against name.
            String selection = "name = ?";
            String selectionArgs[] = {parentId};

            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("region", null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "region", null, selection, selectionArgs, null, null, null);
            }
            if (cursor != null) {
                // A single match is returned directly, without checking the second argument.
                if (cursor.moveToFirst() && cursor.getCount() == 1) {
                    result = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                } else {
                    // With several rows, or none, the cursor is rewound and walked. An empty
                    // cursor reports isAfterLast straight away, so the loop is skipped and null is
                    // returned.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        // Column 2 is read as an id and resolved through getRegionName. That runs
                        // one more query per row on the same cached handle, and the first row
                        // whose resolved name equals name is returned.
                        String pathName = getRegionName(cursor.getInt(2));
                        if (name.equals(pathName)) {
                            result = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                            break;
                        }
                        cursor.moveToNext();
                    }
                }
            } else {
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "getRegionModel == null name : " + parentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(AppHolder.getApplication(),
                    "kLocationError",
                    "getRegionModel == null e : " + e.getMessage());
        } finally {
            // Unlike the other lookups, this one closes its cursor in finally, so it is released
            // even when the loop throws.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Always returns a list, which is empty when nothing matches or on error.
     */
    public static List<RegionModel> getRegionModelList(String parentId) {
        // getSQLiteDatabase repeats this copy only when the handle is not open; here it runs on
        // every call.
        copyRegionDB();
        List<RegionModel> regionList = new ArrayList<>();
        try {
            SQLiteDatabase database = getSQLiteDatabase();

            String selection = "parent_id = ?";
            String selectionArgs[] = {parentId};

            Cursor cursor;
            if (!(database instanceof SQLiteDatabase)) {
                cursor = database.query("region", null, selection, selectionArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query(database, "region", null, selection, selectionArgs, null, null, null);
            }
            if (cursor != null && cursor.moveToFirst()) {
                // A do-while is used because moveToFirst has already placed the cursor on the
                // first row; rows are added in cursor order.
                do {
                    RegionModel regionModel = new RegionModel(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                    regionList.add(regionModel);
                } while (cursor.moveToNext());
            } else {
                MobclickAgent.onEvent(AppHolder.getApplication(),
                        "kLocationError",
                        "getRegionModelList == null" + " parentId : " + parentId);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.onEvent(AppHolder.getApplication(),
                    "kLocationError",
                    "getRegionModelList == null e : " + e.getMessage());
        }
        return regionList;
    }

}
