/*
 * Returns a new TextView showing R.string.tiga each time its view is created; no layout resource,
 * arguments or saved state are read.
 */
package com.m.b.i.halamanutama;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;

import indonesia.culture.R;

public class Tiga extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TextView text = new TextView(getActivity());
		text.setText(R.string.tiga);
		return text;
	}
}
