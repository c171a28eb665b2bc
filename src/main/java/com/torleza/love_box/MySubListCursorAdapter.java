/*
 * Lists subcategory names from a cursor and reports each row click with its position and item id.
 * Like MyListCursorAdapter, it shows category_text or category depending on the constructor flag,
 * but it has no ad view types and keeps no row id on the holder.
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

public class MySubListCursorAdapter extends RecyclerViewCursorAdapter<MySubListCursorAdapter.ViewHolder> {
    Context mContext;
    boolean mThisIsMainCategory;
    OnItemClickListener mItemClickListener;
    LoaderManager mLoader;

    public MySubListCursorAdapter(Context context, Cursor cursor, boolean thisIsMainCategory) {
        super(context, cursor);
        mContext=context;
        mThisIsMainCategory=thisIsMainCategory;
    }

    @Override
    public MySubListCursorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_one, parent, false);
        return new MySubListCursorAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolderCursor(MySubListCursorAdapter.ViewHolder holder, Cursor cursor) {
        // The flag chooses the column. A cursor missing the chosen column makes getColumnIndex
        // return -1 and getString throw.
        if (mThisIsMainCategory){
            holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("category_text")));
        }else{
            holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("category")));
        }
    }

    /**
     * Must be set before the first click, because the holder calls the listener without a null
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
        TextView tvTextSms;

        public ViewHolder(View v) {
            super(v);
            tvTextSms = v.findViewById(R.id.tvText1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Reports the adapter position and the adapter's item id.
            mItemClickListener.onItemClick(view,getPosition(),getItemId());
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position, long _id);
    }

    /**
     * Left empty, so content changes are not forwarded to any loader from here.
     */
    @Override
    protected void onContentChanged() {

    }
}
