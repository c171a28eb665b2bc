/*
 * Shows the favorites from the provider in a staggered grid, loaded by loader 3 as _id and text
 * columns. A row tap shows one popup, anchored on the row and carrying that row's _id. Send and
 * copy read the text from the row's visible TextView, while remove deletes by _id and then asks
 * the adapter to reload. After any menu action the list is reloaded as well.
 */
package com.torleza.love_box;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists the favorites from FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI. Tapping an item opens a
 * quick-action popup to send, remove or copy that text.
 */
public class SmsFavoriteListFragment extends android.support.v4.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private FavoriteSmsListCursorAdapter mCusrorAdapter;
    private RecyclerView recyclerView;

    /**
     * Any action id other than ID_DELETE and ID_COPY falls through to sending.
     */
    private static final int ID_UPLOAD = 3;
    private static final int ID_COPY = 2;
    private static final int ID_DELETE = 1;

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(Const.NAME_CATEGORY_KEY));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    public static SmsFavoriteListFragment newInstance(String name_category) {
        SmsFavoriteListFragment fragment = new SmsFavoriteListFragment();
        Bundle args = new Bundle();
        args.putString(Const.NAME_CATEGORY_KEY, name_category);
        fragment.setArguments(args);
        return fragment;
    }

    public SmsFavoriteListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setHasOptionsMenu(true);

        // The adapter gets the LoaderManager so its onContentChanged can reload loader 3.
        mCusrorAdapter = new FavoriteSmsListCursorAdapter(getActivity(), null, getLoaderManager());
        // Loader id 3 is the one FavoriteSmsListCursorAdapter reloads.
        getLoaderManager().initLoader(3, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflayer, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflayer
                .inflate(R.layout.fragment_recycler_list, container, false);

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(SmsMyListFragment.getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Every row here is already a favorite, so one popup with a remove item covers all rows.
        final QuickAction mQuickAction = new QuickAction(getActivity());
        mQuickAction.addActionItem(new ActionItem(ID_UPLOAD, getString(R.string.quick_action_send_text), getResources().getDrawable(R.drawable.ic_up)));
        mQuickAction.addActionItem(new ActionItem(ID_DELETE, getString(R.string.quick_action_remove_favorite_text), getResources().getDrawable(R.drawable.ic_favorite)));
        mQuickAction.addActionItem(new ActionItem(ID_COPY, getString(R.string.quick_action_copy_text), getResources().getDrawable(R.drawable.ic_copy)));

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int arg1, int actionId) {
                // The text is taken from the anchor row's tvTextCitates view, as displayed, not
                // from the cursor.
                String smsText = ((TextView) source.getRootViewContainer().findViewById(R.id.tvTextCitates)).getText().toString();

                if (actionId == ID_DELETE) {
                    // source.getmId() is the favorite's _id, so the URI addresses exactly that
                    // row; for example _id 7 deletes .../7.
                    getActivity().getContentResolver().delete(
                            ContentUris.withAppendedId(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, source.getmId()), null, null);
                    // Reloads the list at once after the delete, without waiting for a provider
                    // notification.
                    mCusrorAdapter.onContentChanged();
                } else if (actionId == ID_COPY) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(smsText);
                    Toast.makeText(getActivity(), getString(R.string.clipboard_title), Toast.LENGTH_SHORT).show();
                } else {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, smsText);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_title)));
                }
            }
        });

        mCusrorAdapter.SetOnItemClickListener(new FavoriteSmsListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The popup carries the row's _id rather than its position. getItemId gives NO_ID
                // (-1) if the position is outside the cursor.
                mQuickAction.show(view, mCusrorAdapter.getItemId(position));
            }
        });

        return v;
    }

    /********************* Методы LoadManager ************************/

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.i("onCreateLoader()", "onCreateLoader()");

        // No selection and no sort order: every favorite, in whatever order the provider returns.
        return new CursorLoader(getActivity(), FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI,
                new String[]{FavoriteSmsLoveProvider.FAVORITE_ID, FavoriteSmsLoveProvider.FAVORITE_NAME}, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mCusrorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    // Создание ActionBar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The favorites menu is added to the action bar instead of the main one.
        inflater.inflate(R.menu.menu_favorite, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The reload runs after every menu item, whether MenuAction handled it or not, so actions
        // that change favorites show at once.
        boolean handled = MenuAction.MenuItemAction(this, item);
        mCusrorAdapter.onContentChanged();
        return handled;
    }
}
