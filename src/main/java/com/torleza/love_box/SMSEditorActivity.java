package com.torleza.love_box;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Edits one "my_sms" message. With Edit=true, saving updates one row whose text equals EditSMS.
 * Otherwise saving inserts a new row.
 */
public class SMSEditorActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_editor);
		
		final EditText myEdit = findViewById(R.id.editText);
		Button bSave = findViewById(R.id.buttonSave);
		Button bCancel = findViewById(R.id.buttonCancel);
		
		// The intent must carry extras, or bundle is null. A missing "Edit" reads as false.
		Bundle bundle = getIntent().getExtras();
		final boolean Edit = bundle.getBoolean("Edit");
		final String EditSMS = bundle.getString("EditSMS");
		myEdit.setText(EditSMS);
		
		bCancel.setOnClickListener(new View.OnClickListener() { 
			@Override
	        public void onClick(View arg0) {
				// Outside an ActivityGroup getParent() is null. finishFromChild then just finishes
				// this activity.
				finishFromChild(SMSEditorActivity.this.getParent());
	        }
		});
		
		bSave.setOnClickListener(new View.OnClickListener() { 
			@Override
	        public void onClick(View arg0) {
				if (Edit) {
					DbHelper dbHelper = new DbHelper(getApplicationContext()); 	
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("sms_text", myEdit.getText().toString());
					// The match is by the original text; only one of the identical rows changes. If
					// that text no longer exists, nothing is updated.
					db.update("my_sms",cv, "_id IN (SELECT _id FROM my_sms WHERE sms_text = ? LIMIT 1)", new String[] {String.valueOf(EditSMS)});
					dbHelper.close();
					finishFromChild(SMSEditorActivity.this.getParent());
				}else {
					DbHelper dbHelper = new DbHelper(getApplicationContext()); 	
					SQLiteDatabase db = dbHelper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("sms_text", myEdit.getText().toString());
					// Empty or duplicate text is inserted as is. Duplicates are later edited and
					// deleted one at a time.
					db.insert("my_sms", null, cv);
					dbHelper.close();
					finishFromChild(SMSEditorActivity.this.getParent());
				}
	        }
		});
		
	}
}
