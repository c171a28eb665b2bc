/*
 * Keeps one lazily built StorIOSQLite over MySQLAssetsHelper for the process: get builds it on the
 * first call and returns that same instance afterwards, so only the first call's context reaches
 * the helper.
 */
package com.torleza.love_box;

import android.content.Context;
import android.support.annotation.NonNull;

import com.pushtorefresh.storio3.sqlite.StorIOSQLite;
import com.pushtorefresh.storio3.sqlite.impl.DefaultStorIOSQLite;

//класс для считывания БД
public final class StorIOSQLiteProvider {

    private static volatile StorIOSQLite INSTANCE;

    @NonNull
    static synchronized StorIOSQLite get(@NonNull Context context) {
        init(context);
        return INSTANCE;
    }

    static void init(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = DefaultStorIOSQLite.builder()
                    .sqliteOpenHelper(new MySQLAssetsHelper(context))
                    .build();
        }
    }

}
