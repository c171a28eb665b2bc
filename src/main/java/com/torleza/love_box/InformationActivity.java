/*
 * Shows the about screen, whose developer button opens a store page through an ACTION_VIEW intent.
 */
package com.torleza.love_box;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class InformationActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_about);

		Button Developer = findViewById(R.id.ButtonDeveloper);
		Developer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Uri address = Uri.parse("https://play.google.com/store/apps/developer?id=example_developer");
					// ACTION_VIEW lets the system pick an app that can handle this URI.
					Intent surf = new Intent(Intent.ACTION_VIEW, address);
					startActivity(surf);	
			}
		});

	}
}
