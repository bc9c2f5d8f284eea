/*
 * Builds the home screen from layout_pager and hands its pager a CustomTabListener tied to the
 * support fragment manager.
 */
package indonesia.culture;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.m.b.i.halamanutama.CustomTabListener;

/**
 * Pager screen for CustomTabListener, with a title strip over the pages.
 */
public class Home extends SherlockFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set first; before it, findViewById finds no pager and
		// setAdapter would throw.
		setContentView(R.layout.layout_pager);
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new CustomTabListener(getSupportFragmentManager()));
	}
}
