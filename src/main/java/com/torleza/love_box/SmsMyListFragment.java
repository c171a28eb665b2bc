/*
 * Shows the user's own saved texts from FavoriteSmsLoveProvider as cards in a staggered grid, with
 * two columns on large or xlarge screens and one otherwise. MyCursorLoader queries the id and text
 * columns off the main thread, and onLoadFinished swaps that cursor into the adapter. Tapping a
 * card opens a popup of share, edit, delete and copy actions, each tied to the tapped row id. A
 * delete, each resume and each options-menu selection call onContentChanged on the adapter to
 * refresh it.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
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
 * The host must be MainActivity, since onStart casts to it. The arguments must hold the category
 * name, so create instances through newInstance.
 */
public class SmsMyListFragment extends android.support.v4.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private SmsMyListCursorAdapter mCusrorAdapter;
    private RecyclerView recyclerView;

    /**
     * These ids tie each popup item to its branch in the click listener; ID_EDIT is also used as
     * the loader id in onCreate.
     */
    private static final int ID_UPLOAD = 3;
    private static final int ID_COPY = 2;
    private static final int ID_DELETE = 1;
    private static final int ID_EDIT = 4;

    @Override
    public void onStart() {
        // After the base start, the category name goes to the host through onSectionAttached
        // before restoreActionBar; both casts throw ClassCastException if the host is not
        // MainActivity.
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(Const.NAME_CATEGORY_KEY));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    //используется для перезагрузки адаптера
    @Override
    public void onResume() {
        // Runs on every resume, including the return from AddEditActivity after an edit, so the
        // adapter is asked to refresh at that point too.
        if (mCusrorAdapter != null){
            mCusrorAdapter.onContentChanged();
        }
        super.onResume();
    }

    /**
     * Возвращаем экземпляр констуктора {@link SmsMyListFragment} с именем категории.
     */
    public static SmsMyListFragment newInstance(String name_category) {
        // Only the category key is set, so the subcategory header checked in onCreateView stays
        // hidden for fragments built here.
        SmsMyListFragment fragment = new SmsMyListFragment();
        Bundle args = new Bundle();
        args.putString(Const.NAME_CATEGORY_KEY, name_category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this empty constructor, for example after
     * rotation, so all input travels in the arguments bundle.
     */
    public SmsMyListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected below are never called.
        setHasOptionsMenu(true);

        // Создание работы с БД при помощи адаптера
        mCusrorAdapter = new SmsMyListCursorAdapter(getActivity(), null, getLoaderManager());
        // The adapter starts with no cursor and gets one in onLoadFinished. initLoader reuses a
        // loader already registered under this id instead of starting a new one.
        getLoaderManager().initLoader(ID_EDIT, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflayer, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflayer
                .inflate(R.layout.fragment_recycler_list, container, false);
        // The header text view is made visible only when a subcategory name was passed in the
        // arguments.
        if (getArguments().getString(Const.NAME_SUB_CATEGORY_KEY) != null) {
            TextView mTextView = v.findViewById(R.id.textView2);
            mTextView.setText(getArguments().getString(Const.NAME_SUB_CATEGORY_KEY));
            mTextView.setVisibility(View.VISIBLE);
        }

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);
        // The column count comes from getDisplayColumns: 2 on a large or xlarge screen, 1
        // otherwise.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Each item carries one of the ID_ constants that the listener below branches on.
        final ActionItem uploadItem = new ActionItem(ID_UPLOAD, getString(R.string.quick_action_send_text), getResources().getDrawable(R.drawable.ic_up));
        final ActionItem editItem = new ActionItem(ID_EDIT, getString(R.string.quick_action_edit_text), getResources().getDrawable(R.drawable.ic_edit));
        final ActionItem deleteItem = new ActionItem(ID_DELETE, getString(R.string.quick_action_delete_text), getResources().getDrawable(R.drawable.ic_delete));
        final ActionItem copyItem = new ActionItem(ID_COPY, getString(R.string.quick_action_copy_text), getResources().getDrawable(R.drawable.ic_copy));

        // One popup serves every card; the listener reads the row id from getmId and finds the
        // card's text view inside getRootViewContainer.
        final QuickAction mQuickAction = new QuickAction(getActivity());
        mQuickAction.addActionItem(uploadItem);
        mQuickAction.addActionItem(editItem);
        mQuickAction.addActionItem(deleteItem);
        mQuickAction.addActionItem(copyItem);

        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int arg1, int actionId) {

                View rowView = source.getRootViewContainer();

                if (actionId == ID_DELETE) {
                    // For row id 42 the URI is MY_CONTENT_URI with /42 appended, so the delete
                    // targets that single row.
                    Uri uri = ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI, source.getmId());
                    getActivity().getContentResolver().delete(uri, null, null);
                    // The adapter is asked to refresh right after the row is removed.
                    mCusrorAdapter.onContentChanged();
                } else if (actionId == ID_COPY) {
                    ClipboardManager clipboard = (ClipboardManager)
                            getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is read from the card's displayed text view, not from the
                    // cursor.
                    clipboard.setText(((TextView) rowView.findViewById(R.id.tvTextCitates)).getText().toString());

                    Toast.makeText(getActivity(), getString(R.string.clipboard_title), Toast.LENGTH_SHORT).show();
                } else if (actionId == ID_EDIT) {
                    Intent viewIntent = new Intent(getActivity(), AddEditActivity.class);
                    // With the add flag false and the row id set, the activity opens an existing
                    // row.
                    viewIntent.putExtra(AddEditeMySms.EXTRA_ADD, false);
                    viewIntent.putExtra(AddEditeMySms.EXTRA_MY_ID, source.getmId());
                    startActivity(viewIntent);
                } else {
                    // Every other id, which here can only be ID_UPLOAD, shares the card text as
                    // plain text through a system chooser.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, ((TextView) rowView.findViewById(R.id.tvTextCitates)).getText().toString());
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent, getString(R.string.send_title)));
                }
            }
        });

        mCusrorAdapter.SetOnItemClickListener(new SmsMyListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The id argument is not used; the row id comes from the adapter by position and
                // is handed to the popup.
                long rowId = mCusrorAdapter.getItemId(position);
                mQuickAction.show(view, rowId);
            }
        });

        return v;
    }

    public static boolean isTablet(Context context) {
        // A tablet is a screen of the xlarge or the large size class. Every other size returns
        // false.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Возвращаем количество колонок
     */
    public static int getDisplayColumns(Activity activity) {
        // Starts at one column and switches to two for tablets: for example, a large-screen device
        // gets 2 and a normal-size phone gets 1.
        int typeColumns = 1;
        if (isTablet(activity)) {
            typeColumns = 2;
        }
        return typeColumns;
    }

    /**
     * ***************** Методы LoadManager ************************
     */

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.i("onCreateLoader()", "onCreateLoader()");

        // bundle is the arguments bundle passed to initLoader in onCreate.
        return new MyCursorLoader(getActivity(), bundle);
    }

    //имплементация метода LoaderCallbacks, который загружает данные в адаптер
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {

        // Заменяем существующий курсор на новый, в результате LoaderManager закрывает старый курсоры
        // не более требуется
        mCusrorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Static, so the loader keeps no reference to the fragment; it stores the application context,
     * which outlives any single activity.
     */
    static class MyCursorLoader extends CursorLoader {

        Context mContext;
        Bundle mBundel;

        public MyCursorLoader(Context context, Bundle args) {
            super(context);
            mContext = context.getApplicationContext();
            mBundel = args;
        }

        @Override
        public Cursor loadInBackground() {

            Log.i("loadInBackground()", "loadInBackground()");

            // Asks the provider for the _id and sms_text columns with no selection and no sort
            // order, so no rows are filtered at this point.
            return mContext.getContentResolver().query(
                    FavoriteSmsLoveProvider.MY_CONTENT_URI,
                    new String[]{"_id", "sms_text"}, null, null, null);
        }

    }

    // Создание ActionBar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_my_sms into the options menu before the base call.
        inflater.inflate(R.menu.menu_my_sms, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // MenuAction decides whether the item is handled. The adapter is refreshed either way, and
        // then the result goes back to the framework.
        boolean handled = MenuAction.MenuItemAction(this, item);
        mCusrorAdapter.onContentChanged();
        return handled;
    }

}
