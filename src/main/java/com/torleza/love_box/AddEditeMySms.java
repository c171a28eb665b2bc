/*
 * Fragment screen that creates a new personal message or edits or deletes an existing one through
 * FavoriteSmsLoveProvider.MY_CONTENT_URI. newInstance packs the add flag and row id into the
 * arguments, and onCreate reads them back, so add and mySmsID are set before onCreateView loads
 * existing text and before the menu is built. Saving inserts or updates the "sms_text" column, and
 * deleting removes the row addressed by the appended id. Save, delete and Up each return to the
 * parent activity declared for the host, using clear-top and single-top flags.
 */
package com.torleza.love_box;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AddEditeMySms extends Fragment {

    /**
     * Edit field holding the message body; its text is read back when saving.
     */
    TextView tvSms;

    private boolean add;

    /**
     * Boxed so it stays null in add mode; it is only unboxed on the edit paths, and the delete
     * item is removed from the menu when adding.
     */
    Long mySmsID ;

    public static final String EXTRA_ADD = "com.torleza.pozdradlenie.add";
    public static final String EXTRA_MY_ID = "com.torleza.pozdradlenie.my_id";

    public AddEditeMySms() {
        super();
    }

    /**
     * The id is stored even in add mode but read back only when add is false, e.g.
     * newInstance(false, 5) edits row 5.
     */
    public static AddEditeMySms newInstance(boolean add, long id) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_ADD, add);
        bundle.putLong(EXTRA_MY_ID, id);
        AddEditeMySms fragment = new AddEditeMySms();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Retained across configuration changes, so add and mySmsID survive a rotation without
        // onCreate running again.
        setRetainInstance(true);

        add = getArguments().getBoolean(EXTRA_ADD);
        if(!add){
            mySmsID = getArguments().getLong(EXTRA_MY_ID);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.add_edit_my_sms, container, false);
       // Shows the Up arrow only when a parent activity is declared, matching the Up handling in
       // onOptionsItemSelected.
       if (NavUtils.getParentActivityName(getActivity()) != null) {
           ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
       }
        tvSms = view.findViewById(R.id.editTextCitates);
        if (!add) {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_edit));
            // Appends the row id to the base URI, e.g. id 5 gives MY_CONTENT_URI followed by "/5",
            // so the query returns just that row.
            Uri specifiedNoteUri = ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI,mySmsID);
            Cursor cursor = getActivity().getContentResolver().query(specifiedNoteUri, null, null, null, null);
            // Precondition: the id matches an existing row, since the text is read straight from
            // the first row.
            cursor.moveToFirst();
            tvSms.setText(cursor.getString(cursor.getColumnIndex("sms_text")));
            cursor.close();
        } else {
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(getResources().getString(R.string.text_new_greeting));
        }

        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.my_sms_add_edit, menu);
        // A new message has no row yet, so the delete action is dropped from the menu.
        if (add) {
            menu.removeItem(R.id.action_delete_mysms);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }
                return true;

            case R.id.action_save_mysms:
                // Add mode inserts a new row; edit mode updates only the row addressed by the id
                // in the URI, with no extra selection.
                if (add) {
                    ContentValues mNewValues = new ContentValues();
                    mNewValues.put("sms_text", tvSms.getText().toString());
                    getActivity().getContentResolver().insert(FavoriteSmsLoveProvider.MY_CONTENT_URI, mNewValues);

                } else {
                    ContentValues mUpdateValues = new ContentValues();
                    // вставка строк в UPDATE запроса
                    mUpdateValues.put("sms_text", tvSms.getText().toString());
                    Uri uri = ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI, mySmsID);
                    getActivity().getContentResolver().update(
                            uri,
                            mUpdateValues,
                            null,
                            null);

                }
                // After either save path, return to the parent activity, reusing it if it is
                // already on the back stack.
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }
                return true;

            case R.id.action_delete_mysms:
                // Only reachable in edit mode, because the item is removed when adding, so mySmsID
                // is non-null here.
                Uri uri = ContentUris.withAppendedId(FavoriteSmsLoveProvider.MY_CONTENT_URI, mySmsID);
                getActivity().getContentResolver().delete(uri, null, null);
                if (NavUtils.getParentActivityName(getActivity()) != null) {
                    Intent intent = NavUtils.getParentActivityIntent(getActivity());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    NavUtils.navigateUpTo(getActivity(), intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
