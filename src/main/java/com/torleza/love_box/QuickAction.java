/*
 * Builds a horizontal strip of icon-over-title views inside a focusable PopupWindow and drops it
 * below a tapped view. Callers add items once, set the listeners, then call show for each tap.
 * Between show and a tap the popup remembers the anchor and an id, which the item listener reads
 * back through getmId and getRootViewContainer.
 */
package com.torleza.love_box;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A popup of action items (icon over title) shown below a list row. A tap on an item reports it
 * to the OnActionItemClickListener and closes the popup, which calls the dismiss listener.
 */
public class QuickAction {

    private final Context mContext;
    private final PopupWindow mWindow;
    /**
     * Holds the item views in the order they were added, so an item's child index is the pos
     * reported to the listener.
     */
    private final LinearLayout mTrack;
    private OnActionItemClickListener mItemClickListener;
    /**
     * The row passed to the last show call, and the id given with it.
     */
    private View mRootViewContainer;
    private long mId;

    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public QuickAction(Context context) {
        mContext = context;
        mTrack = new LinearLayout(context);
        mTrack.setOrientation(LinearLayout.HORIZONTAL);
        // The last argument makes the popup focusable, so it takes touches and the back key.
        // Together with the white background and outside-touchable flag, a tap outside closes it.
        mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mWindow.setOutsideTouchable(true);
    }

    public void addActionItem(final ActionItem action) {
        // Read before addView, so the first item gets 0, the second 1, and so on.
        final int pos = mTrack.getChildCount();

        // Converts 8 dp to pixels, for example 16 px at density 2.0, truncated toward zero.
        int padding = (int) (8 * mContext.getResources().getDisplayMetrics().density);
        TextView itemView = new TextView(mContext);
        itemView.setText(action.getTitle());
        itemView.setTextColor(Color.DKGRAY);
        itemView.setGravity(Gravity.CENTER);
        itemView.setPadding(padding, padding, padding, padding);
        itemView.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(), null, null);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the anchor and id from the last show are
                // still stored. Without a listener the tap only closes the popup.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(QuickAction.this, pos, action.getActionId());
                }
                mWindow.dismiss();
            }
        });
        mTrack.addView(itemView);
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mWindow.setOnDismissListener(listener);
    }

    public void show(View anchor) {
        mRootViewContainer = anchor;
        mWindow.showAsDropDown(anchor);
    }

    /**
     * The id must be stored before the popup shows. The one-argument show leaves mId as it was: 0
     * before any two-argument call, otherwise the previous id.
     */
    public void show(View anchor, long id) {
        mId = id;
        show(anchor);
    }

    public long getmId() {
        return mId;
    }

    public View getRootViewContainer() {
        return mRootViewContainer;
    }
}
