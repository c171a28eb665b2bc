/*
 * Lists the text of every row in the my_sms table and offers send, edit, delete and copy actions
 * on a tapped message through a popup. getSMSList reloads the list from the database and installs
 * a new adapter. It runs in onCreate, after each delete and in onResume, so changes made in
 * SMSEditorActivity appear on return. A row tap stores its position and its view in fields that
 * the popup listeners read later. A menu panel, toggled by a button, leads to the editor for a new
 * message and to other screens.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;

public class MySMSListViewActivity extends Activity {
	/**
	 * Created in onCreate and closed in onDestroy. Each database use opens and closes its own
	 * handle through this helper.
	 */
	private DbHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * The row view that was tapped last. It is set before the popup shows, and the dismiss
	 * listener relies on that to restore the row's background.
	 */
	private LinearLayout LinearLayoutTransparent;
	
	private static final int ID_DELETE = 1;
	private static final int ID_COPY	 = 2;
	private static final int ID_UPLOAD = 3;
	private static final int ID_EDIT	 = 4;
	
	private ListView lv;
	/**
	 * Holds the texts in query order. Its indexes match the list positions, because the adapter is
	 * built from this same list.
	 */
	private ArrayList<String> ListSMS;
	/**
	 * Position of the last tapped row. Every popup action uses it to look up the message text in
	 * ListSMS.
	 */
	private int selectionPosition;
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dbHelper != null) dbHelper.close();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// On first start this runs right after onCreate, so the table is read twice. Later calls
		// pick up rows that the editor inserted or changed.
		getSMSList("my_sms", ListSMS, lv);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_list_view_activity);
		
		ListSMS = new ArrayList<String>();
			
		dbHelper = new DbHelper(this);
		
		lv = findViewById(R.id.listView1);
		
        getSMSList("my_sms", ListSMS, lv);	

        ActionItem uploadItem  = new ActionItem(ID_UPLOAD, "Отправить", getResources().getDrawable(R.drawable.ic_up));
        ActionItem editItem  = new ActionItem(ID_EDIT, "Редактироваь", getResources().getDrawable(R.drawable.ic_edit));
        ActionItem deleteItem  = new ActionItem(ID_DELETE, "Удалить", getResources().getDrawable(R.drawable.ic_delete));
        ActionItem copytItem   = new ActionItem(ID_COPY, "Копировать", getResources().getDrawable(R.drawable.ic_copy));
        
        final QuickAction mQuickAction  = new QuickAction(this);
        
        mQuickAction.addActionItem(uploadItem);
        mQuickAction.addActionItem(editItem);
        mQuickAction.addActionItem(deleteItem);
        mQuickAction.addActionItem(copytItem);
        
        // The action id is checked for delete, copy and edit in turn. Any other id, including
        // ID_UPLOAD, falls through to sharing the text.
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
        	@Override
        	public void onItemClick(QuickAction source, int pos, int actionId) {
        		if (actionId == ID_DELETE) {
        			db = dbHelper.getWritableDatabase();
        			// Rows are matched by text rather than by id; only one of the rows with that
        			// text is deleted.
        			db.delete("my_sms", "_id IN (SELECT _id FROM my_sms WHERE sms_text = ? LIMIT 1)", new String[] {ListSMS.get(selectionPosition).toString()});
        			db.close();
        			// Reloads after the handle is closed, so that the list and the selection
        			// indexes match the table without the deleted row.
        			getSMSList("my_sms", ListSMS, lv);
        			Toast.makeText(MySMSListViewActivity.this, "Удалено", Toast.LENGTH_SHORT).show();
        		}else
        		if (actionId == ID_COPY) {
        			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
        			String stringYouExtracted = ListSMS.get(selectionPosition).toString();
        			// Copies the selected message text to the system clipboard.
        			clipboard.setText(stringYouExtracted);
        		}else
        		if (actionId == ID_EDIT) {
        			Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Edit=true makes the editor update one row whose text equals EditSMS.
					bundle.putBoolean("Edit", true);
					// The editor finds the row again by this exact text, so the edit changes one
					// row that currently holds it.
					bundle.putString("EditSMS", ListSMS.get(selectionPosition).toString());
					intent.putExtras(bundle);
					intent.setClass(MySMSListViewActivity.this, SMSEditorActivity.class);
					startActivity(intent);		
        		}else {
        			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
    		         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, ListSMS.get(selectionPosition).toString());
    		         emailIntent.setType("text/plain");
    		         startActivity(Intent.createChooser(emailIntent, "Отправить сообщение"));
        		}
        	}
        });
        
        mQuickAction.setOnDismissListener(new PopupWindow.OnDismissListener() {
        	@Override
        	public void onDismiss() {
        		// Restores the normal frame of the row that was highlighted when the popup opened.
        		LinearLayoutTransparent.setBackgroundResource(R.drawable.ramka_web);
        	}
        });
        
        lv.setOnItemClickListener(new ListView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
        		// Stored before show(), because the action listener runs later and receives only
        		// the popup's own position argument.
        		selectionPosition = arg2;
        		LinearLayoutTransparent = view.findViewById(R.id.RelativeLayoutTransparent);
        		mQuickAction.show(view);
        		// The dismiss listener above reverts this highlight.
        		LinearLayoutTransparent.setBackgroundResource(R.drawable.active_sms);
        	}
        });
		
		Button mButton = findViewById(R.id.button1);
		final LinearLayout mMenu = findViewById(R.id.LinearLayoutMenu);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
			}
		});
		
		LinearLayout LinearLayoutAdd = findViewById(R.id.LinearLayoutAdd);
		LinearLayout LinearLayoutFavorite = findViewById(R.id.LinearLayoutFavorite);
		LinearLayout LinearLayoutInformation = findViewById(R.id.LinearLayoutInformation);
		LinearLayout LinearLayoutOcenit = findViewById(R.id.LinearLayoutOcenit);
		LinearLayout LinearLayoutPodelica = findViewById(R.id.LinearLayoutPodelica);
		
		LinearLayoutAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MySMSListViewActivity.this, SMSEditorActivity.class);
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				Bundle bundle = new Bundle();
				// Edit=false with empty text opens the editor blank and makes its save insert a
				// new row.
				bundle.putBoolean("Edit", false);
				bundle.putString("EditSMS", "");
				intent.putExtras(bundle);
		
				startActivity(intent);
			}
		});

		LinearLayoutInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MySMSListViewActivity.this, InformationActivity.class);
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		
		LinearLayoutOcenit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri address = Uri.parse(getResources().getString(R.string.MyAplication));
	        	Intent surf = new Intent(Intent.ACTION_VIEW, address);
	        	if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(surf);
			}
		});
		
		LinearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(MySMSListViewActivity.this, SMSFavoriteListViewActivity.class);
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		
		LinearLayoutPodelica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Смс любимым для андроид");
		         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.MyAplication));
		         emailIntent.setType("text/plain");
		         startActivity(Intent.createChooser(emailIntent, "Поделиться"));
	        	if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
			}
		});
	}
	
	private void getSMSList (String tableName, ArrayList<String> ListSMS, ListView lv) {
		// Clears the list in place instead of replacing it, because the caller passes the field
		// and the action listeners index into that same list.
		if(ListSMS.size() != 0) ListSMS.clear();
	
		db = dbHelper.getWritableDatabase();
		Cursor ListSMSCursor = db.query(tableName, new String[] {"sms_text"}, null, null, null, null, null);
		// On an empty table, moveToFirst leaves the cursor after the last row, so the loop is
		// skipped and the list stays empty.
		ListSMSCursor.moveToFirst();
		if (!ListSMSCursor.isAfterLast()) {
			do {
				ListSMS.add(ListSMSCursor.getString(0));
			} while (ListSMSCursor.moveToNext());
		}
		ListSMSCursor.close();
		db.close();
		// A new adapter on every reload replaces the old one, so the view shows the refreshed
		// list.
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_sms_list, R.id.tvText1, ListSMS));
	}
}
