/*
 * Lists the distinct subcategory names of one category table in a vertical grid. MyCursorLoader
 * runs a GROUP BY query on the table named in the arguments through the shared StorIOSQLite
 * instance, and onLoadFinished swaps the result into the adapter. Tapping a row passes its shown
 * text, the table name and the category name to the host through Callbacks. The host must be
 * MainActivity and must implement Callbacks.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pushtorefresh.storio3.sqlite.queries.RawQuery;

public class SubCategoryListFragment extends android.support.v4.app.Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private MySubListCursorAdapter mCusrorAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so it only points at the host while the fragment is
     * attached.
     */
    private Callbacks mCallbacks;
    private RecyclerView recyclerView;

    private com.google.android.gms.ads.AdView mAdView;

    @Override
    public void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Обратный вызов для Activities.
     */
    public interface Callbacks {
        /**
         * Receives the tapped subcategory text, the table it belongs to, and the category name
         * from the arguments.
         */
        void onItemClickSubCategoryList(String mSubCategory, String tableName, String category);
    }

    @Override
    public void onStart() {
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(Const.NAME_CATEGORY_KEY));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    /**
     * Возвращаем экземпляр констуктора {@link SubCategoryListFragment} с именем таблицы и категории.
     */
    public static SubCategoryListFragment newInstance(String tableName, String name_category) {
        // Both keys are required. The table name feeds the loader's SQL and the click callback,
        // and the category name feeds onStart and the callback.
        SubCategoryListFragment fragment = new SubCategoryListFragment();
        Bundle args = new Bundle();
        args.putString(Const.NAME_CATEGORY_KEY, name_category);
        args.putString(Const.TABLE_NAME_CATEGORY_KEY, tableName);
        fragment.setArguments(args);
        return fragment;
    }

    public SubCategoryListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanseState) {
        super.onCreate(savedInstanseState);
        setHasOptionsMenu(true);

        // Создание работы с БД при помощи адаптера
        mCusrorAdapter = new MySubListCursorAdapter(getActivity(), null, false);
        // Loader id 1 is only a key; the arguments bundle passed here is what carries the table
        // name into MyCursorLoader.
        getLoaderManager().initLoader(1, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflayer, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflayer
                .inflate(R.layout.fragment_recycler_list_main, container, false);

        recyclerView = v.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        mCusrorAdapter.SetOnItemClickListener(new MySubListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long id) {
                // The subcategory is read from the row's tvText1 text, not from the cursor;
                // position and id are not used.
                String mSubCategory = ((TextView) view.findViewById(R.id.tvText1)).getText().toString();
                        mCallbacks.onItemClickSubCategoryList(mSubCategory, getArguments().getString(Const.TABLE_NAME_CATEGORY_KEY),getArguments().getString(Const.NAME_CATEGORY_KEY));
            }
        });

        return v;
    }

    public static boolean isTablet(Context context) {
        // Two size classes count as a tablet, large and xlarge, both tested on the masked
        // screenLayout bits.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Возвращаем количество колонок
     */
    public static int getDisplayColumns(Activity activity) {
        // Both branches give 1, so the grid has a single column on phones and tablets alike.
        int typeColumns = 1;
        if (isTablet(activity)) {
            typeColumns = 1;
        }
        return typeColumns;
    }

    /********************* Методы LoadManager ************************/

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.i("onCreateLoader()", "onCreateLoader()");

        // bundle is the arguments bundle passed to initLoader, and the loader needs it for the
        // table name.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException at attach time if the host activity does not
        // implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    /**
     * Static, and holds the application context and the arguments; loadInBackground reads the
     * table name from mBundel.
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

            // For a table named poems, the query is SELECT _id, category FROM poems GROUP BY
            // category. That gives one row per distinct category, with an _id taken from one row
            // of its group. executeAsBlocking runs it synchronously on the loader's background
            // thread.
            return  StorIOSQLiteProvider.get(mContext)
                    .get()
                    .cursor()
                    .withQuery(RawQuery.builder()
                            .query(
                                    "SELECT " +
                                            "_id" + ", " +
                                            "category" +
                                            " FROM " + mBundel.getString(Const.TABLE_NAME_CATEGORY_KEY)+ " GROUP BY "+"category")
                            .build())
                    .prepare()
                    .executeAsBlocking();


        }
    }

    // Создание ActionBar
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_main into the options menu before the base call.
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selections go straight to MenuAction; unlike the saved-texts list, no adapter refresh
        // follows.
        return MenuAction.MenuItemAction(this, item);
    }
}
