package com.m.b.i.provinsi.jkt;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;

import indonesia.culture.R;

/**
 * Pager screen for TabProvinsi_jkt, with a title strip over the pages.
 */
public class Provinsi_jkt extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new TabProvinsi_jkt(getSupportFragmentManager()));
	}
}
