/*
 * Adapts a list of string maps to list rows: each row reuses or inflates the platform's one-line
 * layout and shows the map's BVHome.KEY_NAME value.
 */
package indonesia.culture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per item of BVHome's list, showing the item's name.
 */
public class BVHomeAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * The caller's list itself is kept, not a copy.
	 */
	private ArrayList<HashMap<String, String>> data;

	public BVHomeAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A fresh row is inflated only when no recycled one is passed in; a recycled row already
		// has this layout, so text1 is found in it.
		if (view == null)
			view = activity.getLayoutInflater().inflate(
					android.R.layout.simple_list_item_1, parent, false);
		TextView nama = (TextView) view.findViewById(android.R.id.text1);
		// A map without KEY_NAME yields null, which the TextView shows as empty text.
		nama.setText(data.get(position).get(BVHome.KEY_NAME));
		return view;
	}
}
