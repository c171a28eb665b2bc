/*
 * Binds a category cursor to a RecyclerView. Depending on the constructor flag, each row shows
 * either the category_text or the category column, and clicks are reported through
 * OnItemClickListener with the position and item id. It also defines a native-ad holder and a
 * view-type rule that marks some positions as ads. onCreateViewHolder inflates the text-row layout
 * for every view type.
 */
package com.torleza.love_box;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.app.LoaderManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class MyListCursorAdapter extends RecyclerViewCursorAdapter<MyListCursorAdapter.ViewHolder>{
    Context mContext;
    boolean mThisIsMainCategory;
    OnItemClickListener mItemClickListener;
    LoaderManager mLoader;
    String TAG="Native Ads";
    /**
     * The two view types returned by getItemViewType; onCreateViewHolder does not branch on them.
     */
    int NATIVE_AD_VIEW_TYPE=1;
    int DEFAULT_VIEW_TYPE=2;

    public MyListCursorAdapter(Context context, Cursor cursor, boolean thisIsMainCategory) {
        super(context, cursor);
        mContext=context;
        mThisIsMainCategory=thisIsMainCategory;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_text_one, parent, false);
        return new MyListCursorAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolderCursor(MyListCursorAdapter.ViewHolder holder, Cursor cursor) {

        // The flag picks the column. If the cursor lacks that column, getColumnIndex returns -1
        // and getString throws.
        if (mThisIsMainCategory){
            holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("category_text")));
        }else{
            holder.tvTextSms.setText(cursor.getString(cursor.getColumnIndex("category")));
        }

        // The row id is kept on the holder, but onClick reports getItemId from the adapter
        // instead.
        holder._id=cursor.getInt(cursor.getColumnIndex("_id"));
    }

    /**
     * Must be called before any row can be clicked, because onClick calls the listener without a
     * null check.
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
        long  _id;

        public ViewHolder(View v) {
            super(v);
            tvTextSms = v.findViewById(R.id.tvText1);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            mItemClickListener.onItemClick(view,getPosition(),getItemId());
        }


    }

    /**
     * Starts loading its ad as soon as the holder is created. The ad listener only logs, and only
     * when a click listener is set.
     */
    public class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private final NativeExpressAdView mNativeAd;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            mNativeAd = itemView.findViewById(R.id.nativeAd);
            mNativeAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (mItemClickListener!=null){
                        Log.i(TAG,"onAdLoaded");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (mItemClickListener!=null){
                        Log.i(TAG,"onAdClosed");
                    }
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (mItemClickListener!=null){
                        Log.i(TAG,"onAdFailedToLoad");
                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                    if (mItemClickListener!=null){
                        Log.i(TAG,"onAdLeftApplication");
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    if (mItemClickListener!=null){
                        Log.i(TAG,"onAdOpened");
                    }
                }
            });
            mNativeAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view,int position, long _id);
    }

    /**
     * Forwards content changes to the loader with id 0. This requires mLoader to be assigned and
     * that loader to exist.
     */
    @Override
    protected void onContentChanged() {
        mLoader.getLoader(0).onContentChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions above 1 that are multiples of 3 get the ad type: in rows 0 to 8, only 3 and 6
        // qualify. Without the position > 1 test, position 0 would also qualify.
        return (position > 1 && position % 3 == 0) ? NATIVE_AD_VIEW_TYPE : DEFAULT_VIEW_TYPE;
    }

}
