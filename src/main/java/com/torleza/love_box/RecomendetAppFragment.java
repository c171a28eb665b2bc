/*
 * Shows a dialog of recommended apps that a background task loads as JSON, trying the network
 * first, then a saved copy, then a bundled asset. The task parses the list into the shared data
 * list on the main thread and only then attaches an adapter built from it. The row click listener
 * reads the same list by position, so row N always opens the URL stored in entry N. The positive
 * button closes the host activity, not only the dialog.
 */
package com.torleza.love_box;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecomendetAppFragment extends DialogFragment{
	private final String LIST_APPS = "list_apps.json";
	private final String LIST_APPS_ASSETS = "list_apps_assets.json";
	private final String ROOT_URL = "http://apps-catalog.example/list_apps_xtreme/";
	private ListView recomentedListView;
	/**
	 * Filled only by onPostExecute and read by the click listener, so its order must match the
	 * adapter's rows.
	 */
	final ArrayList<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	public static RecomendetAppFragment newInstance() {
		RecomendetAppFragment fragment = new RecomendetAppFragment();
		return fragment;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = getActivity().getLayoutInflater().inflate(R.layout.recomented_app_fragment, null);
		recomentedListView = v.findViewById(R.id.recomentedList);
		// Results arrive on the main thread after this method returns, so setting the listener
		// afterwards is fine, and no row can be clicked before the adapter exists.
		new JSONParse().execute();
		recomentedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The "url" value is marketURL followed by app_id, built during parsing.
				Uri address = Uri.parse(data.get(position).get("url").toString());
				Intent surf = new Intent(Intent.ACTION_VIEW, address);
				startActivity(surf);				
			}
		});
		return new AlertDialog.Builder(getActivity())
				.setView(v)
				.setTitle("Рекомендую")
				.setPositiveButton("Выход",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Finishes the whole activity hosting this dialog.
								getActivity().finish();
							}
						}).create();
	}
	
	private class JSONParse extends AsyncTask<String, String, String> { 
        private ProgressDialog pDialog;
        @Override
        protected void onPreExecute() { 
            super.onPreExecute(); 
            pDialog = new ProgressDialog(getActivity()); 
            pDialog.setMessage("Getting Data ..."); 
            pDialog.setIndeterminate(false); 
            pDialog.setCancelable(true); 
            pDialog.show(); 
        } 
        @Override
        protected String doInBackground(String... args) {
        	JSONParser jParser = new JSONParser(); 
        	// Requests ROOT_URL+LIST_APPS, which is ".../list_apps_xtreme/list_apps.json", and
        	// passes LIST_APPS as the name for the saved copy.
        	String json = jParser.getAndSaveJSONFromUrl(getActivity(), ROOT_URL+LIST_APPS, true, LIST_APPS); 
        	// Fall back to the saved copy, then to the bundled asset
        	if(json.length() == 0) json = jParser.getJSONFromStorage(getActivity(), LIST_APPS, false);
        	if(json.length() == 0) json = jParser.getJSONFromStorage(getActivity(), LIST_APPS_ASSETS, true);
            return json; 
        } 
        @Override
        protected void onPostExecute(String json) { 
            // Dismissed before the isAdded check so the progress dialog closes even when the
            // fragment is gone.
            pDialog.dismiss();
            // The dialog may have been closed while the list was loading.
            if (!isAdded()) return;
            try {
            	// Expects an object with market_url, isAssets and a list_apps array whose items
            	// carry app_id, app_name and app_icon; any missing key throws and goes to the
            	// catch.
            	JSONObject jObj = new JSONObject(json);
            	final String marketURL = jObj.getString("market_url");
            	boolean isAssets = jObj.getBoolean("isAssets");
            	JSONArray jsonArray = jObj.getJSONArray("list_apps"); 
            	// isAssets decides whether app_icon names a drawable in this package or a file
            	// under ROOT_URL, and "download" records which kind of icon value the row holds.
            	if(isAssets){
	            	for (int i = 0; i < jsonArray.length(); i++) { 
	            		JSONObject list_apps = jsonArray.getJSONObject(i);
	                    String app_id = list_apps.getString("app_id"); 
	                    // Leaves out the entry whose app_id equals this app's own package string.
	                    if(!app_id.contentEquals(getResources().getString(R.string.MyPackage))){
		                    Map<String, Object> m;
		                    m = new HashMap<String, Object>();
		                    m.put("text", list_apps.getString("app_name"));
		                    // getIdentifier returns 0 when no drawable has that name.
		                    m.put("icon", getResources().getIdentifier("drawable/"+list_apps.getString("app_icon"), "png", getResources().getString(R.string.MyPackage)));
		                    m.put("url", marketURL+app_id);
		                    m.put("download", false);
		                    data.add(m);
	                    }
	                }
            	}else{
                	for (int i = 0; i < jsonArray.length(); i++) { 
                		JSONObject list_apps = jsonArray.getJSONObject(i);
	                    String app_id = list_apps.getString("app_id"); 
	                    if(!app_id.contentEquals(getResources().getString(R.string.MyPackage))){
		                    Map<String, Object> m;
		                    m = new HashMap<String, Object>();
		                    m.put("text", list_apps.getString("app_name"));
		                    // For example, app_icon "a.png" becomes ROOT_URL+"a.png".
		                    m.put("icon", ROOT_URL+list_apps.getString("app_icon"));
		                    m.put("url", marketURL+app_id);
		                    m.put("download", true);
		                    data.add(m);
                    	}
                	}
            	}
            	// The adapter is set only once, after every entry has been added.
            	recomentedListView.setAdapter(new RecomentedListAdapter(getActivity(), data));
            } catch (JSONException e) { 
                e.printStackTrace(); 
                // On a parse error no adapter is set, so the list stays empty even if some entries
                // were already added to data.
                Toast.makeText(getActivity(), "Не удалось загрузить список", Toast.LENGTH_SHORT).show();
            } 
        } 
     } 
}
