/*
 * Adapts a Cursor to a RecyclerView. Subclasses bind the row the cursor points at, and each item's
 * id is the row's _id. Whichever cursor was last swapped in carries a ContentObserver, so data
 * changes reach onContentChanged on the main thread, where a subclass can, for example, ask its
 * loader to reload. The cursor is shared by binding, counting and id lookup, and each call moves
 * its position.
 */
package com.torleza.love_box;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

/**
 * Base of the cursor adapters: binds the row at each position and gives the row's _id as a stable
 * item id. A change of the swapped cursor's content is handed to onContentChanged.
 */
public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private Cursor mCursor;

    /**
     * The handler on the main looper makes onChange, and so onContentChanged, always run on the UI
     * thread.
     */
    private final ContentObserver mChangeObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            onContentChanged();
        }
    };

    public RecyclerViewCursorAdapter(Context context, Cursor cursor) {
        // Stable ids must be set before any observer is attached to the adapter, so this comes
        // first, in the constructor.
        setHasStableIds(true);
        swapCursor(cursor);
    }

    /**
     * Binds the holder to the row the cursor has been moved to.
     */
    public abstract void onBindViewHolderCursor(VH holder, Cursor cursor);

    /**
     * Called when the content of the current cursor changes.
     */
    protected abstract void onContentChanged();

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Positions come from getItemCount, so the move stays in range for the current cursor.
        mCursor.moveToPosition(position);
        onBindViewHolderCursor(holder, mCursor);
    }

    @Override
    public int getItemCount() {
        return mCursor == null ? 0 : mCursor.getCount();
    }

    @Override
    public long getItemId(int position) {
        // Returns NO_ID when there is no cursor or the position is outside it. A cursor without an
        // _id column throws here.
        if (mCursor == null || !mCursor.moveToPosition(position)) {
            return RecyclerView.NO_ID;
        }
        return mCursor.getLong(mCursor.getColumnIndexOrThrow("_id"));
    }

    public Cursor getCursor() {
        return mCursor;
    }

    /**
     * Puts the new cursor in place and returns the old one, which is not closed, since the loader
     * owns it.
     */
    public Cursor swapCursor(Cursor newCursor) {
        // Swapping in the same cursor, including null for null, changes nothing and triggers no
        // refresh.
        if (newCursor == mCursor) {
            return null;
        }
        Cursor oldCursor = mCursor;
        if (oldCursor != null) {
            // The observer is taken off the old cursor before it goes on the new one, so only the
            // current cursor can trigger onContentChanged.
            oldCursor.unregisterContentObserver(mChangeObserver);
        }
        mCursor = newCursor;
        if (newCursor != null) {
            newCursor.registerContentObserver(mChangeObserver);
        }
        notifyDataSetChanged();
        return oldCursor;
    }
}
