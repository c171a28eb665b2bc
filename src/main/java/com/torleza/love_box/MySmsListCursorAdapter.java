/*
 * Shows one message per row from the cursor's sms_text column, flattened to a single line. A row
 * click reports its position and stable id to the registered OnItemClickListener.
 */
package com.torleza.love_box;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class MySmsListCursorAdapter extends RecyclerViewCursorAdapter<MySmsListCursorAdapter.ViewHolder> {
    Context mContext;
    boolean mThisIsMainCategory;
    OnItemClickListener mItemClickListener;
    LoaderManager mLoader;

    public MySmsListCursorAdapter(Context context, Cursor cursor, boolean thisIsMainCategory) {
        super(context, cursor);
        mContext=context;
        mThisIsMainCategory=thisIsMainCategory;
    }

    @Override
    public MySmsListCursorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);
        return new MySmsListCursorAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolderCursor(MySmsListCursorAdapter.ViewHolder holder, Cursor cursor) {
        // Newlines become spaces, so "Hi\nthere" shows as "Hi there" on one line. A null sms_text
        // value would throw here.
        holder.tvTextCitates.setText(cursor.getString(cursor.getColumnIndex("sms_text")).replaceAll("\n"," "));
    }

    /**
     * Must be set before the first row click, because onClick calls the listener without a null
     * check.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener){
        this.mItemClickListener=mItemClickListener;
    }

    // Provide a reference to the views for each data item
    // Complex data items may need more than one view per item, and
    // you provide access to all the views for a data item in a view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        TextView tvTextCitates;

        public ViewHolder(View v) {
            super(v);
            tvTextCitates = v.findViewById(R.id.tvTextCitates);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Passes the adapter position and the cursor-derived item id, so the receiver can look
            // up the clicked message.
            mItemClickListener.onItemClick(view,getPosition(),getItemId());
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position, long _id);
    }

    /**
     * Does nothing, so a content change on the cursor does not trigger a reload through this
     * adapter.
     */
    @Override
    protected void onContentChanged() {

    }
}
