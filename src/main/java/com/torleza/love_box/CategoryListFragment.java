/*
 * Lists rows of the "category" table in a single-column RecyclerView and reports clicks to the
 * host activity. onCreate builds the cursor adapter and starts loader 0, whose MyCursorLoader runs
 * a raw StorIO query off the main thread; onLoadFinished swaps the resulting cursor into the
 * adapter. A click reads the category name from the cursor row and the shown text from the clicked
 * item, then passes both to the Callbacks host stored in onAttach. The host must be a MainActivity
 * that also implements Callbacks, and menu handling is delegated to MenuAction.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import com.google.android.gms.ads.AdView;
import com.pushtorefresh.storio3.sqlite.queries.RawQuery;

public class CategoryListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private MyListCursorAdapter mCusrorAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so clicks can only be reported while attached.
     */
    private Callbacks mCallbacks;

    private RecyclerView recyclerView;
    private AdView mAdView;

    public interface Callbacks {
        void onItemClickCategoryList(String categoryName, String categoryText1);
    }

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

    @Override
    public void onStart() {
        // Each start resets the host's action-bar title to the app name prefixed by two spaces;
        // the cast requires MainActivity as host.
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached("  " + getString(R.string.app_name));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    /**
     * The arguments bundle is empty but non-null, and it is what onCreate hands to the loader.
     */
    public static CategoryListFragment newInstance() {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Created without a cursor; the list stays empty until onLoadFinished swaps in data.
        mCusrorAdapter = new MyListCursorAdapter(getActivity(), null, true);
        // initLoader reuses an existing loader with id 0 if one exists, so recreating the view
        // does not start a second query.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_recycler_list_main, container, false);

        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setAdapter(mCusrorAdapter);
        recyclerView.setHasFixedSize(true);
        // Column count comes from getDisplayColumns, which returns 1, so the staggered grid acts
        // as a plain vertical list.
        RecyclerView.LayoutManager mLayoutManager = new StaggeredGridLayoutManager(getDisplayColumns(getActivity()), StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        mCusrorAdapter.SetOnItemClickListener(new MyListCursorAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, long l) {
                // The click position indexes the adapter's current cursor, so the row read matches
                // the clicked item.
                Cursor cursor = mCusrorAdapter.getCursor();
                cursor.moveToPosition(position);

                String strCategoryName = cursor.getString(cursor.getColumnIndex("category_name"));
                // The second value comes from the displayed view, not the cursor, so it is
                // whatever the adapter bound into tvText1.
                TextView tvText1 = view.findViewById(R.id.tvText1);
                String strText1 = tvText1.getText().toString();

                onCategoryClick(strCategoryName, strText1);
            }


        });

        return rootView;
    }

    public void onCategoryClick(String strCategoryName, String strCategoryNameItem) {
        mCallbacks.onItemClickCategoryList(strCategoryName, strCategoryNameItem);
    }

    /**
     * Masks the size bits out of screenLayout and compares them with the large and xlarge buckets;
     * either match gives true.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Returns 1 for every screen size.
     */
    public static int getDisplayColumns(Activity con) {
        isTablet(con);
        return 1;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.i("onCreateLoader()","onCreateLoader()");
        return new MyCursorLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Hands the loaded cursor to the adapter, which refreshes the list.
        mCusrorAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {

    }

    /**
     * Runs the category query on a loader thread and keeps only the application context, so it
     * does not hold on to the activity.
     */
    static class MyCursorLoader extends CursorLoader {

        Bundle mBundel;
        Context mContext;

        public MyCursorLoader(Context context, Bundle bundleJob) {
            super(context);
            mContext = context.getApplicationContext();
            mBundel = bundleJob;
        }

        @Override
        public Cursor loadInBackground() {
            Log.i("loadInBackground()","loadInBackground()");

            // Returns _id, category_text and category_name for every category row;
            // executeAsBlocking runs the query synchronously on the loader's background thread.
            return StorIOSQLiteProvider.get(mContext)
                    .get()
                    .cursor()
                    .withQuery(RawQuery.builder()
                            .query("SELECT _id, category_text, category_name FROM category")
                            .build())
                    .prepare()
                    .executeAsBlocking();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement Callbacks.
        mCallbacks = (Callbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu selection goes through MenuAction, which receives this fragment and the item.
        return MenuAction.MenuItemAction(this, item);
    }
}
