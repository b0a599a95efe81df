/*
 * Fills a list from the titles string array and, on a tap, starts GuidePagerActivity with the
 * tapped row's index, which is also that guide's index in the array.
 */
package org.fenrovik.iguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * Lists the guide titles; a tapped guide opens the pager at that guide.
 */
public class GuidesActivity extends Activity implements AdapterView.OnItemClickListener {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guides_list);
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, R.layout.guide_list_item,
				getResources().getStringArray(R.array.titles)));
		list.setOnItemClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, GuidePagerActivity.class);
		// Same key the pager tests use to open GuidePagerActivity at a given page.
		intent.putExtra("position", position);
		startActivity(intent);
	}
}
