// Stand-in for the NetworkBench APM agent (com.networkbench.agent.impl.instrumentation): hands each call on to SQLiteDatabase.
package com.networkbench.agent.impl.instrumentation;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class NBSSQLiteInstrumentation {

    private NBSSQLiteInstrumentation() {
    }

    public static Cursor query(SQLiteDatabase database, String table, String[] columns, String selection,
            String[] selectionArgs, String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }
}
