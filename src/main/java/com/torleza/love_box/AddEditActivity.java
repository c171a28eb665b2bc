/*
 * Opens the add-or-edit screen by placing an AddEditeMySms fragment, built from the launching
 * intent's two extras, as the activity's whole content.
 */
package com.torleza.love_box;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts AddEditeMySms: add mode, or edit mode for the row id, as the intent's extras say. Its
 * parent in the manifest is MainActivity.
 */
public class AddEditActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is retained, so it is added only on first creation.
        if (savedInstanceState == null) {
            // Missing extras fall back to add mode with id 0, so an intent without extras opens an
            // empty new-message form.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, AddEditeMySms.newInstance(
                            getIntent().getBooleanExtra(AddEditeMySms.EXTRA_ADD, true),
                            getIntent().getLongExtra(AddEditeMySms.EXTRA_MY_ID, 0)))
                    .commit();
        }
    }
}
