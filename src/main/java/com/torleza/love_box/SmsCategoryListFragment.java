/*
 * Shows the messages of one catalog table, or of one sub-category of it, in a staggered grid.
 * Loader 2 runs MyCursorLoader with the fragment's arguments, and each result is swapped into the
 * adapter. A row tap queries the favorites provider by the row's text and shows one of two popups
 * built in onCreateView. The shared popup listener then reads the text again from the adapter's
 * cursor at the stored position, and either sends it through a chooser, copies it to the
 * clipboard, or inserts it into or deletes it from the favorites.
 */
package com.torleza.love_box;

import android.content.ContentValues;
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

import com.pushtorefresh.storio3.sqlite.queries.RawQuery;

/**
 * Lists the messages of one catalog table, or of one sub-category of it. A tap opens a
 * quick-action popup to send or copy the message, and to add it to favorites or, when it already
 * is one, remove it.
 */
public class SmsCategoryListFragment extends android.support.v4.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Created in onCreate rather than onCreateView, so it and its cursor outlive a rebuilt view.
     */
    private MySmsListCursorAdapter mCusrorAdapter;
    private RecyclerView recyclerView;

    /**
     * The listener checks only for favorite and copy; any other id, ID_UPLOAD here, falls through
     * to sending.
     */
    private static final int ID_FAVORITE = 1;
    private static final int ID_COPY = 2;
    private static final int ID_UPLOAD = 3;

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(Const.NAME_CATEGORY_KEY));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    /**
     * Возвращаем экземпляр констуктора {@link SmsCategoryListFragment} с именем таблицы, заголовком
     * и подкатегорией (null - все смс таблицы).
     */
    public static SmsCategoryListFragment newInstance(boolean main, String tableName, String title, String subCategory) {
        // The same bundle becomes the loader's arguments, so the table name and sub-category
        // stored here decide the query MyCursorLoader builds.
        SmsCategoryListFragment fragment = new SmsCategoryListFragment();
        Bundle args = new Bundle();
        args.putBoolean(Const.MAIN_CATEGORY_KEY, main);
        args.putString(Const.TABLE_NAME_CATEGORY_KEY, tableName);
        args.putString(Const.NAME_CATEGORY_KEY, title);
        args.putString(Const.NAME_SUB_CATEGORY_KEY, subCategory);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fragments are re-created through this empty constructor, with their state coming back only
     * through the arguments.
     */
    public SmsCategoryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setHasOptionsMenu(true);

        // Starts with no cursor, so the list shows zero items until the first onLoadFinished.
        mCusrorAdapter = new MySmsListCursorAdapter(getActivity(), null, false);
        // initLoader reuses a live loader with id 2 on re-creation instead of querying again.
        getLoaderManager().initLoader(2, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflayer, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflayer
                .inflate(R.layout.fragment_recycler_list, container, false);
        // A null sub-category means the whole table, so the sub-category header stays hidden.
        if (getArguments().getString(Const.NAME_SUB_CATEGORY_KEY) != null) {
            TextView mTextView = v.findViewById(R.id.textView2);
            mTextView.setText(getArguments().getString(Const.NAME_SUB_CATEGORY_KEY));
            mTextView.setVisibility(View.VISIBLE);
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);
        // The column count depends on the display and comes from
        // SmsMyListFragment.getDisplayColumns.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(SmsMyListFragment.getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Одно быстрое действие для смс вне избранного, другое для смс в избранном
        final QuickAction mQuickActionAdd = new QuickAction(getActivity());
        // Both popups are local and captured by the listener below, which compares source by
        // identity to choose between insert and delete.
        final QuickAction mQuickActionRemove = new QuickAction(getActivity());
        // Both use ID_FAVORITE: which popup received the tap decides between adding and removing.
        mQuickActionAdd.addActionItem(new ActionItem(ID_UPLOAD, getString(R.string.quick_action_send_text), getResources().getDrawable(R.drawable.ic_up)));
        mQuickActionAdd.addActionItem(new ActionItem(ID_FAVORITE, getString(R.string.quick_action_add_favorite_text), getResources().getDrawable(R.drawable.ic_favorite)));
        mQuickActionAdd.addActionItem(new ActionItem(ID_COPY, getString(R.string.quick_action_copy_text), getResources().getDrawable(R.drawable.ic_copy)));
        mQuickActionRemove.addActionItem(new ActionItem(ID_UPLOAD, getString(R.string.quick_action_send_text), getResources().getDrawable(R.drawable.ic_up)));
        mQuickActionRemove.addActionItem(new ActionItem(ID_FAVORITE, getString(R.string.quick_action_remove_favorite_text), getResources().getDrawable(R.drawable.ic_favorite)));
        mQuickActionRemove.addActionItem(new ActionItem(ID_COPY, getString(R.string.quick_action_copy_text), getResources().getDrawable(R.drawable.ic_copy)));

        QuickAction.OnActionItemClickListener listener = new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, int actionId) {
                // The id passed to show() is the row position, so the text is read from the cursor
                // as stored, not as shown.
                Cursor cursor = mCusrorAdapter.getCursor();
                // The cast is exact because the id given to show is an int position, for example 5
                // becomes 5L and back to 5.
                cursor.moveToPosition((int) source.getmId());
                String smsText = cursor.getString(cursor.getColumnIndex("sms_text"));

                if (actionId == ID_FAVORITE) {
                    if (source == mQuickActionAdd) {
                        ContentValues values = new ContentValues();
                        values.put(FavoriteSmsLoveProvider.FAVORITE_NAME, smsText);
                        // Favorites are keyed by their text, so a message is added by inserting
                        // its sms_text as FAVORITE_NAME.
                        getActivity().getContentResolver().insert(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI, values);
                    } else {
                        // Deletion matches by text, so every favorite row with exactly this text
                        // is removed, not just one.
                        getActivity().getContentResolver().delete(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI,
                                FavoriteSmsLoveProvider.FAVORITE_NAME + " = ?", new String[]{smsText});
                    }
                } else if (actionId == ID_COPY) {
                    // The legacy android.text.ClipboardManager takes plain text through setText.
                    ClipboardManager clipboard = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setText(smsText);
                    Toast.makeText(getActivity(), getString(R.string.clipboard_title), Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_SEND with text/plain, wrapped in a chooser, lets the user pick any
                    // sharing app each time.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, smsText);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_title)));
                }
            }
        };
        mQuickActionAdd.setOnActionItemClickListener(listener);
        mQuickActionRemove.setOnActionItemClickListener(listener);

        mCusrorAdapter.SetOnItemClickListener(new MySmsListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                Cursor cursor = mCusrorAdapter.getCursor();
                // The cursor must be on the tapped row before its sms_text is read for the lookup
                // below.
                cursor.moveToPosition(position);
                // Проверяем, есть ли смс в избранном, чтобы показать нужное быстрое действие
                Cursor isFavorite = getActivity().getContentResolver().query(FavoriteSmsLoveProvider.FAVORITE_CONTENT_URI,
                        new String[]{FavoriteSmsLoveProvider.FAVORITE_ID}, FavoriteSmsLoveProvider.FAVORITE_NAME + " = ?",
                        new String[]{cursor.getString(cursor.getColumnIndex("sms_text"))}, null);
                (isFavorite.getCount() == 0 ? mQuickActionAdd : mQuickActionRemove).show(view, position);
                // The lookup cursor is closed once the count has chosen the popup; the popup
                // itself keeps only the position.
                isFavorite.close();
            }
        });

        return v;
    }

    /********************* Методы LoadManager ************************/

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.i("onCreateLoader()", "onCreateLoader()");

        // bundle here is the fragment's arguments passed to initLoader, holding the table name and
        // sub-category.
        return new MyCursorLoader(getActivity(), bundle);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The returned old cursor is not closed here, since the loader that produced it closes it.
        mCusrorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Built with only a context, so CursorLoader's own query settings go unused; loadInBackground
     * supplies the cursor instead.
     */
    static class MyCursorLoader extends CursorLoader {

        Context mContext;
        Bundle mBundel;

        public MyCursorLoader(Context context, Bundle args) {
            super(context);
            // The application context keeps the loader, which can outlive the fragment, from
            // holding the activity.
            mContext = context.getApplicationContext();
            mBundel = args;
        }

        @Override
        public Cursor loadInBackground() {

            Log.i("loadInBackground()", "loadInBackground()");

            // The table name is joined into the SQL text, since SQLite binds no identifiers; the
            // sub-category goes in as a parameter.
            String subCategory = mBundel.getString(Const.NAME_SUB_CATEGORY_KEY);
            // For a table t and sub-category s this builds "SELECT _id, sms_text FROM t WHERE
            // category = ?" with s bound; with no sub-category it is "SELECT _id, sms_text FROM
            // t", every row.
            RawQuery.CompleteBuilder query = RawQuery.builder()
                    .query("SELECT _id, sms_text FROM " + mBundel.getString(Const.TABLE_NAME_CATEGORY_KEY)
                            + (subCategory == null ? "" : " WHERE category = ?"));
            if (subCategory != null) {
                query.args(subCategory);
            }
            // executeAsBlocking runs the query on the loader's background thread and returns the
            // cursor that onLoadFinished receives.
            return StorIOSQLiteProvider.get(mContext)
                    .get()
                    .cursor()
                    .withQuery(query.build())
                    .prepare()
                    .executeAsBlocking();
        }
    }

    // Создание ActionBar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The main menu is added to the activity's action bar while this fragment is shown.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // All menu and up-arrow handling is shared with the other screens through MenuAction.
        return MenuAction.MenuItemAction(this, item);
    }
}
