/*
 * Starts each pager screen under Robolectric and checks its adapter's page count, title strip
 * text, page fragment classes and shown strings. Helpers read the title strip's children, find a
 * page's fragment by the tag FragmentPagerAdapter gives it, and read the text a page shows. The
 * last test calls each adapter's setCount by reflection to show that counts outside one to ten are
 * ignored and that a title index past the end maps back to an earlier page.
 */
package indonesia.culture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.m.b.i.halamanutama.CustomTabListener;
import com.m.b.i.halamanutama.Dua;
import com.m.b.i.halamanutama.Satu;
import com.m.b.i.provinsi.Budaya;
import com.m.b.i.provinsi.Kota;
import com.m.b.i.provinsi.Provinsi;
import com.m.b.i.provinsi.Sejarah;
import com.m.b.i.provinsi.TabProvinsi;
import com.m.b.i.provinsi.bali.Budaya_bali;
import com.m.b.i.provinsi.bali.Kota_bali;
import com.m.b.i.provinsi.bali.Provinsi_bali;
import com.m.b.i.provinsi.bali.Sejarah_bali;
import com.m.b.i.provinsi.bali.TabProvinsi_bali;
import com.m.b.i.provinsi.jkt.Budaya_jkt;
import com.m.b.i.provinsi.jkt.Kota_jkt;
import com.m.b.i.provinsi.jkt.Provinsi_jkt;
import com.m.b.i.provinsi.jkt.Sejarah_jkt;
import com.m.b.i.provinsi.jkt.TabProvinsi_jkt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagerTest {

	private static ViewPager pager(FragmentActivity activity) {
		return (ViewPager) activity.findViewById(R.id.pager);
	}

	/**
	 * PagerTitleStrip's children 0, 1 and 2 hold the previous, current and next titles, so child 1
	 * is the current page's title.
	 */
	private static String stripTitle(FragmentActivity activity, int child) {
		PagerTitleStrip strip = (PagerTitleStrip) activity.findViewById(R.id.pager_title);
		return ((TextView) strip.getChildAt(child)).getText().toString();
	}

	/**
	 * Returns null for a page the adapter has not instantiated, which by default is any page
	 * beyond the current one and its neighbours.
	 */
	private static Fragment page(FragmentActivity activity, int position) {
		return activity.getSupportFragmentManager().findFragmentByTag(
				"android:switcher:" + R.id.pager + ":" + position);
	}

	/**
	 * Expects the fragment's view to be a group whose first child is the page's TextView.
	 */
	private static String pageText(Fragment fragment) {
		return ((TextView) ((ViewGroup) fragment.getView()).getChildAt(0)).getText().toString();
	}

	@Test
	public void homeShowsFourNumberedPages() {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		assertEquals(4, pager(home).getAdapter().getCount());
		// With page 0 current, child 1 shows its title "1" and child 2 the next page's title "2".
		assertEquals("1", stripTitle(home, 1));
		assertEquals("2", stripTitle(home, 2));
		assertEquals(Dua.class, page(home, 0).getClass());
		// The first page carries current_page 1, one more than its position 0.
		assertEquals(1, page(home, 0).getArguments().getInt("current_page"));
		assertEquals(Satu.class, page(home, 1).getClass());
		assertEquals(home.getString(R.string.satu), pageText(page(home, 1)));
	}

	@Test
	public void eachProvinceShowsItsThreePages() {
		// Each row holds the activity class, then a title, fragment class and string id for each
		// of positions 0 to 2, so position p uses indexes 1+3p, 2+3p and 3+3p; Bali's position 2,
		// for example, uses indexes 7, 8 and 9: "Budaya", Budaya_bali and R.string.budaya_bali.
		Object[][] screens = {
				{ Provinsi.class, "Jawa Barat", Kota.class, R.string.kota, "Sejarah",
						Sejarah.class, R.string.sejarah, "Budaya", Budaya.class, R.string.budaya },
				{ Provinsi_bali.class, "Bali", Kota_bali.class, R.string.kota_bali, "Sejarah",
						Sejarah_bali.class, R.string.sejarah_bali, "Budaya", Budaya_bali.class,
						R.string.budaya_bali },
				{ Provinsi_jkt.class, "Jakarta", Kota_jkt.class, R.string.kota_jkt, "Sejarah",
						Sejarah_jkt.class, R.string.sejarah_jkt, "Budaya", Budaya_jkt.class,
						R.string.budaya_jkt } };
		for (Object[] screen : screens) {
			// The unchecked cast lets buildActivity take a class read out of the Object array.
			@SuppressWarnings("unchecked")
			FragmentActivity activity = Robolectric.buildActivity(
					(Class<FragmentActivity>) screen[0]).setup().get();
			assertEquals(3, pager(activity).getAdapter().getCount());
			for (int position = 0; position < 3; position++) {
				pager(activity).setCurrentItem(position);
				// Lets queued main-thread work run, so the strip title and the page fragment are
				// in place before they are checked.
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(screen[1 + 3 * position], stripTitle(activity, 1));
				assertEquals(screen[2 + 3 * position], page(activity, position).getClass());
				assertEquals(activity.getString((Integer) screen[3 + 3 * position]),
						pageText(page(activity, position)));
			}
		}
	}

	@Test
	public void adaptersTakeCountsFromOneToTenAndWrapTitles() throws Exception {
		// Only the activity's fragment manager is needed; the adapters made here are never
		// attached to a pager.
		FragmentManager manager = Robolectric.buildActivity(Home.class).setup().get()
				.getSupportFragmentManager();
		FragmentPagerAdapter[] adapters = { new CustomTabListener(manager),
				new TabProvinsi(manager), new TabProvinsi_bali(manager),
				new TabProvinsi_jkt(manager) };
		// Expected titles at index count + 1; Home's 4 pages give index 5, whose expected title
		// "2" is page 1's, and a province's 3 pages give index 4, expected to read "Sejarah" like
		// position 1.
		String[] wrappedTitles = { "2", "Sejarah", "Sejarah", "Sejarah" };
		for (int i = 0; i < adapters.length; i++) {
			FragmentPagerAdapter adapter = adapters[i];
			// The default count is captured before setCount runs, because rejected counts must
			// leave it unchanged.
			int titles = adapter.getCount();
			assertEquals(wrappedTitles[i], adapter.getPageTitle(titles + 1));
			// Order matters: 0 and 11 come first, while the count is still the default, and must
			// be ignored; then 10 and 1, the ends of the accepted range, must each take effect.
			for (int count : new int[] { 0, 11, 10, 1 }) {
				// getMethod throws NoSuchMethodException if an adapter lacks a public
				// setCount(int).
				adapter.getClass().getMethod("setCount", int.class).invoke(adapter, count);
				assertEquals(count == 10 || count == 1 ? count
						: titles, adapter.getCount());
			}
		}
	}
}
