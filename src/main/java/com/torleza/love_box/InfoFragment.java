/*
 * Shows a static about layout, sets MainActivity's title from its argument when started, and sends
 * menu taps to MenuAction.
 */
package com.torleza.love_box;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * About screen of MainActivity. Its button opens the developer's store page, as
 * InformationActivity does.
 */
public class InfoFragment extends Fragment {

    /**
     * The title goes into the arguments under NAME_CATEGORY_KEY, so it survives re-creation and is
     * read back in onStart.
     */
    public static InfoFragment newInstance(String title) {
        InfoFragment fragment = new InfoFragment();
        Bundle args = new Bundle();
        args.putString(Const.NAME_CATEGORY_KEY, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No items of its own; the up arrow still reaches MenuAction.
        setHasOptionsMenu(true);
    }

    @Override
    public void onStart() {
        // Both casts require the host to be MainActivity; any other host throws ClassCastException
        // here.
        super.onStart();
        ((MainActivity) getActivity()).onSectionAttached(getArguments().getString(Const.NAME_CATEGORY_KEY));
        ((MainActivity) getActivity()).restoreActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.info_about, container, false);
        v.findViewById(R.id.ButtonDeveloper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The page address comes from a string resource, and ACTION_VIEW lets the system
                // pick the app that opens it, usually a browser or the store.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.developer_page))));
            }
        });
        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return MenuAction.MenuItemAction(this, item);
    }
}
