package com.torleza.love_box;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;

/**
 * Lists the user's own texts as FavoriteSmsListCursorAdapter lists favorites, and reloads
 * SmsMyListFragment's loader (id 4) when they change.
 */
public class SmsMyListCursorAdapter extends FavoriteSmsListCursorAdapter {

    public SmsMyListCursorAdapter(Context context, Cursor cursor, LoaderManager loaderManager) {
        super(context, cursor, loaderManager);
    }

    @Override
    protected void onContentChanged() {
        mLoader.getLoader(4).onContentChanged();
    }
}
