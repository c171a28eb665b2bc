/*
 * Shows the category names passed in the launching intent as a list, and opens the message list
 * for the tapped category with the table and title this screen received. The extras ListCategory,
 * tableName and titleName are read once in onCreate and captured by the click listener, so the
 * caller has to supply them. A button shows or hides a menu panel. Each menu entry flips that
 * panel the same way and then opens another screen, a URI taken from resources, or a share
 * chooser.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class CategoryListViewActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_activity);

		// The caller must put extras in the intent, because getExtras() returns null when there
		// are none.
		Bundle bundle = getIntent().getExtras();
		final ArrayList<String> ListCategory = bundle.getStringArrayList("ListCategory");
		final String tableName = bundle.getString("tableName");
		final String titleName = bundle.getString("titleName");
		
		TextView titleText = findViewById(R.id.textView2);
		titleText.setText(titleName);
		final ListView lv = findViewById(R.id.listView1);
		// Each row writes one category string into tvText1, and the item listener below reads it
		// back from there.
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.list_item_text_one, R.id.tvText1, ListCategory));
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {				
				Intent intent = new Intent();	
		        // This bundle shadows the outer one. tableName and titleName pass through
		        // unchanged, so SMSListViewActivity gets the same table and title that this screen
		        // was opened with.
		        Bundle bundle = new Bundle();
		        bundle.putString("tableName", tableName);
		        bundle.putString("titleName", titleName);
		        // The category is taken from the tapped row's text. That text equals the
		        // ListCategory entry at this position, because the adapter put it there.
		        TextView tvItemName = view.findViewById(R.id.tvText1);
		        String smsCategory = tvItemName.getText().toString();
		        bundle.putString("smsCategory", smsCategory);
		        intent.putExtras(bundle);
				intent.setClass(CategoryListViewActivity.this, SMSListViewActivity.class);
				startActivity(intent);
			}
		});

		Button mButton = findViewById(R.id.button1);
		final LinearLayout mMenu = findViewById(R.id.LinearLayoutMenu);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Toggles between VISIBLE and GONE. A panel in the INVISIBLE state also counts as
				// not visible here, so it becomes VISIBLE.
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
			}
		});
		
		LinearLayout LinearLayoutMySMS = findViewById(R.id.LinearLayoutMySMS);
		LinearLayout LinearLayoutFavorite = findViewById(R.id.LinearLayoutFavorite);
		LinearLayout LinearLayoutInformation = findViewById(R.id.LinearLayoutInformation);
		LinearLayout LinearLayoutOcenit = findViewById(R.id.LinearLayoutOcenit);
		LinearLayout LinearLayoutPodelica = findViewById(R.id.LinearLayoutPodelica);
		
		LinearLayoutMySMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CategoryListViewActivity.this, MySMSListViewActivity.class);
				// Flips the panel the same way as the menu button does, so an open menu is closed
				// before the next screen starts.
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		
		LinearLayoutFavorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CategoryListViewActivity.this, SMSFavoriteListViewActivity.class);
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		
		LinearLayoutInformation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(CategoryListViewActivity.this, InformationActivity.class);
				if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(intent);
			}
		});
		
		LinearLayoutOcenit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The same string resource is parsed as a URI to view here and is sent as the
				// shared text in the share entry below.
				Uri address = Uri.parse(getResources().getString(R.string.MyAplication));
	        	Intent surf = new Intent(Intent.ACTION_VIEW, address);
	        	if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
				startActivity(surf);
			}
		});
		
		LinearLayoutPodelica.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		         emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Смс любимым для андроид");
		         emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.MyAplication));		   
		         emailIntent.setType("text/plain");
		         // The chooser lets the user pick the app that receives the plain-text share. The
		         // panel is flipped after this call, because startActivity does not wait for the
		         // other app.
		         startActivity(Intent.createChooser(emailIntent, "Поделиться"));
	        	if(mMenu.getVisibility() == View.VISIBLE) mMenu.setVisibility(View.GONE);
				else mMenu.setVisibility(View.VISIBLE);
			}
		});
	}
}
