package com.torleza.love_box;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Custom adapter used to set explicit data to the Item Views of
 * the ItemList using data obtained from a cursor by binding the fields in the cursor
 * to Views within the and provide access to UI elements for item.
 */
public class FavoriteSmsListCursorAdapter extends RecyclerViewCursorAdapter<FavoriteSmsListCursorAdapter.ViewHolder> {

    Context mContext;
    LoaderManager mLoader;

    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, long id);
    }

    /**
     * Constructor
     *
     * @param context The Context the view is running in
     * @param cursor  The database cursor
     */
    public FavoriteSmsListCursorAdapter(Context context, Cursor cursor, LoaderManager loaderManager) {
        super(context, cursor);

        this.mContext = context;
        this.mLoader = loaderManager;
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTextCitates;
        /**
         * Set from the bound row in onBindViewHolderCursor. The click callback passes getItemId()
         * instead.
         */
        int _id;

        public ViewHolder(View view) {
            super(view);
            tvTextCitates = view.findViewById(R.id.tvTextCitates);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // SetOnItemClickListener must be called before any item is clicked, or this call has
            // no listener.
            mItemClickListener.onItemClick(v, getPosition(), getItemId());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        View itemView;

        itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        // Return a new holder instance

        return new ViewHolder(itemView);
    }


    @Override
    public void onBindViewHolderCursor(ViewHolder holder, Cursor cursor) {


        // Set Name
        holder.tvTextCitates.setText(cursor.getString(cursor
                .getColumnIndex(FavoriteSmsLoveProvider.FAVORITE_NAME)));

        // getColumnIndex returns -1 for a column missing from the projection, so the cursor must
        // include both _id and sms_text.
        holder._id = cursor.getInt(cursor.getColumnIndex(FavoriteSmsLoveProvider.FAVORITE_ID));
    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    protected void onContentChanged() {
        // Forwards the change to the loader with id 3 in the LoaderManager given to the
        // constructor. That loader must already exist there.
        mLoader.getLoader(3).onContentChanged();
    }

}
