/*
 * Tests the site list screen BVHome and the detail screen BVDetailWisata under Robolectric against
 * a WisataServer started on a free port with a tab-separated data file. serve points the
 * "server.url" system property at that server, and stopServer stops it and clears the property
 * after each test. Background work is awaited by idleUntil, which alternately sleeps and drains
 * the main looper. The tests cover list rows and taps, short, longer or missing data, the fetch
 * staying off the main thread, the no-network retry dialog, which network types count, the detail
 * view and the up button.
 */
package indonesia.culture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.WisataServer;

@RunWith(RobolectricTestRunner.class)
public class WisataTest {

	/**
	 * The header row names the fields; each later row is one site in list order, with the name
	 * shown in the list in column 1.
	 */
	private static final Path DATA = Paths.get("stubs/wisata.tsv");
	/**
	 * Fields whose detail extras arrive as the server's base URL followed by the file's value, not
	 * the raw value.
	 */
	private static final String[] IMAGES = { BVHome.KEY_GAMBAR, BVHome.KEY_GALERY_SATU,
			BVHome.KEY_GALERY_DUA, BVHome.KEY_GALERY_TIGA };
	private HttpServer server;

	/**
	 * Port 0 lets the system choose a free port; the port actually bound is read back to build the
	 * base URL.
	 */
	private String serve(Path data) throws Exception {
		server = WisataServer.start(0, data);
		String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.setProperty("server.url", base);
		return base;
	}

	@After
	public void stopServer() {
		// server stays null in tests that never call serve; clearing the property keeps one test's
		// base URL from reaching the next.
		if (server != null)
			server.stop(0);
		System.clearProperty("server.url");
	}

	/**
	 * Runs at most 200 rounds of 25 ms, about 5 seconds, and then returns without failing, leaving
	 * the caller's own assertion to report a timeout; each round drains posted main-thread
	 * callbacks such as the result of a background load.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static ListView loadedList(BVHome home) throws InterruptedException {
		ListView list = (ListView) home.findViewById(R.id.listKategoriDiskusi);
		// The adapter is set only when loading finishes, so a non-null adapter marks the end of
		// the fetch.
		idleUntil(() -> list.getAdapter() != null);
		return list;
	}

	private static String rowText(ListView list, int position) {
		// Passing null as convertView forces a freshly built row.
		return ((TextView) list.getAdapter().getView(position, null, list)).getText().toString();
	}

	@Test
	public void listShowsTwelveSitesAndATapOpensTheDetail() throws Exception {
		String base = serve(DATA);
		List<String> rows = Files.readAllLines(DATA);
		String[] fields = rows.get(0).split("\t");
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		ListView list = loadedList(home);

		// One list row for each of the data file's 12 site rows, in file order.
		assertEquals(12, list.getAdapter().getCount());
		for (int i = 0; i < 12; i++)
			assertEquals(rows.get(i + 1).split("\t")[1], rowText(list, i));

		// Position 4 is the fifth site, whose data sits in file row 5 because row 0 is the header.
		list.performItemClick(null, 4, 4);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(BVDetailWisata.class.getName(), detail.getComponent().getClassName());
		String[] row = rows.get(5).split("\t");
		for (int i = 0; i < fields.length; i++) {
			boolean image = List.of(IMAGES).contains(fields[i]);
			// The field name is the failure message, so a mismatch names the extra that was wrong.
			assertEquals(fields[i], (image ? base : "") + row[i], detail.getStringExtra(fields[i]));
		}
	}

	@Test
	public void shortLongOrMissingDataShowsEverySiteThatParsed() throws Exception {
		// A mutable copy, later extended with a duplicate row.
		List<String> rows = new ArrayList<>(Files.readAllLines(DATA));
		Path data = Files.createTempDirectory("wisata").resolve("wisata.tsv");
		// The header plus three sites gives a list of 3; position 2 comes from file row 3,
		// expected to be "Gunung Bromo".
		Files.write(data, rows.subList(0, 4));
		serve(data);
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		ListView list = loadedList(home);
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 2, 2);
		assertEquals("Gunung Bromo", shadowOf(home).getNextStartedActivity().getStringExtra(BVHome.KEY_NAME));

		// The server rereads the file on each request; appending row 1 again gives 13 entries, so
		// duplicates are listed rather than merged.
		rows.add(rows.get(1));
		Files.write(data, rows);
		assertEquals(13, loadedList(Robolectric.buildActivity(BVHome.class).setup().get()).getAdapter().getCount());

		// With the server stopped the request fails, yet the list must still get an adapter, just
		// an empty one.
		server.stop(0);
		BVHome down = Robolectric.buildActivity(BVHome.class).setup().get();
		assertEquals(0, loadedList(down).getAdapter().getCount());
	}

	@Test
	public void theListIsFetchedOffTheMainThread() throws Exception {
		// asked opens once the request reaches the server; answer holds the reply back until the
		// test releases it, for up to 5 seconds.
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		serve(DATA);
		// HttpServer routes each request to the longest matching context path, so this path gets
		// the blocking handler while every other path still reaches WisataServer's handler.
		server.createContext("/json_wisata.php", exchange -> {
			asked.countDown();
			try {
				answer.await(5, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// A 404 with no body makes the load fail, which the test expects to end in an empty
			// list.
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		});
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		assertTrue(asked.await(5, TimeUnit.SECONDS));
		shadowOf(Looper.getMainLooper()).idle();
		// While the reply is held back, the adapter must still be null; a fetch on the main thread
		// would already have finished inside setup and set it.
		assertNull(((ListView) home.findViewById(R.id.listKategoriDiskusi)).getAdapter());
		answer.countDown();
		assertEquals(0, loadedList(home).getAdapter().getCount());
	}

	@Test
	public void noNetworkShowsRetryThatRestartsTheList() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Activity.CONNECTIVITY_SERVICE);
		// No active network makes BVHome treat the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		// Gives queued main-thread work up to about 5 seconds to run before the dialog is checked.
		loadedList(home);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", shadowOf(dialog).getMessage().toString());
		// The positive button is the retry: it must finish this screen and start a new BVHome.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		assertEquals(BVHome.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private static NetworkInfo network(int type, String typeName, boolean connected) {
		// Arguments: no detailed state, the type, subtype 0, available, and the connected flag;
		// the type name is not an argument, so it is set by reflection.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, connected);
		ReflectionHelpers.setField(info, "mTypeName", typeName);
		return info;
	}

	@Test
	public void isConnectedOnlyForAConnectedWifiOrMobileNetwork() throws Exception {
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		// Lets startup work run before the network shadows are changed.
		loadedList(home);
		ShadowConnectivityManager manager = shadowOf((ConnectivityManager) home
				.getSystemService(Activity.CONNECTIVITY_SERVICE));
		manager.setNetworkInfo(ConnectivityManager.TYPE_MOBILE,
				network(ConnectivityManager.TYPE_MOBILE, "MOBILE", false));
		manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				network(ConnectivityManager.TYPE_WIFI, "WIFI", false));
		manager.setNetworkInfo(ConnectivityManager.TYPE_ETHERNET,
				network(ConnectivityManager.TYPE_ETHERNET, "ETHERNET", true));
		// Mobile and wifi are present but disconnected and ethernet is connected, so the result
		// must be false: ethernet does not count.
		assertFalse(home.isConnected());
		manager.setNetworkInfo(ConnectivityManager.TYPE_WIFI,
				network(ConnectivityManager.TYPE_WIFI, "WIFI", true));
		// One connected wifi network is enough.
		assertTrue(home.isConnected());
	}

	@Test
	public void detailShowsTheSiteAndItsImage() throws Exception {
		String base = serve(DATA);
		// The extras use the keys BVHome sends; the image extra is already a full URL, as the list
		// screen builds it.
		Bundle extras = new Bundle();
		extras.putString(BVHome.KEY_NAME, "Candi Borobudur");
		extras.putString(BVHome.KEY_KETERANGAN, "Candi Borobudur di Jawa Tengah.");
		extras.putString(BVHome.KEY_REGI, "Jawa Tengah");
		extras.putString(BVHome.KEY_GAMBAR, base + "gambar/candi.png");
		BVDetailWisata detail = Robolectric.buildActivity(BVDetailWisata.class,
				new Intent().putExtras(extras)).setup().get();
		ImageView image = (ImageView) detail.findViewById(R.id.img_wis);
		// The image loads in the background; a drawable appearing marks completion.
		idleUntil(() -> image.getDrawable() != null);

		assertEquals("Candi Borobudur", ((TextView) detail.findViewById(R.id.nama_wis)).getText().toString());
		assertEquals("Candi Borobudur di Jawa Tengah.", ((TextView) detail.findViewById(R.id.ket_wis)).getText().toString());
		assertEquals("Jawa Tengah", ((TextView) detail.findViewById(R.id.regional_ket)).getText().toString());
		// The server finds gambar/candi.png beside the data file, in the stubs directory, and the
		// test expects the decoded bitmap to be 64 pixels wide.
		assertEquals(64, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void upGoesBackToHome() throws Exception {
		BVHome home = Robolectric.buildActivity(BVHome.class).setup().get();
		loadedList(home);
		// android.R.id.home is the up button's id; handling it must return true.
		assertTrue(home.onOptionsItemSelected(new ActionMenuItem(home, 0, android.R.id.home, 0, 0, "")));
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Home.class.getName(), intent.getComponent().getClassName());
		// From the list, up must clear the stack back to Home and also ask for a new task.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());

		BVDetailWisata detail = Robolectric.buildActivity(BVDetailWisata.class,
				new Intent().putExtra(BVHome.KEY_NAME, "Monas")).setup().get();
		assertTrue(detail.onOptionsItemSelected(new ActionMenuItem(detail, 0, android.R.id.home, 0, 0, "")));
		intent = shadowOf(detail).getNextStartedActivity();
		assertEquals(Home.class.getName(), intent.getComponent().getClassName());
		// The detail screen's up intent carries only CLEAR_TOP, unlike the list's.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
	}
}
