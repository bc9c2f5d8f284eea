/*
 * Fetches a list of items as JSON from the server API "json_wisata.php", shows them in an animated
 * list, and opens BVDetailWisata with every field of a tapped item. onCreate starts
 * loadMoreListView, which shows a blocking progress dialog, fetches on a worker thread, then posts
 * the parsing and adapter setup to the UI thread. The parsed rows live in menuItems, which is
 * shared by the parser, the adapter and the click listener. If no active network is found, a
 * dialog offers to restart the activity.
 */
package indonesia.culture;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.m.b.i.util.connectServer;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BVHome extends SherlockActivity {

	/**
	 * Log tag for JSON and parsing errors.
	 */
	private static final String TAG = "Kategori";
	ListView lv;
	final Context context = this;

	/**
	 * Each key is used both as a map key in each row and as an extra name in the detail intent.
	 * The values must match BVDetailWisata's keys.
	 */
	public static final String KEY_ID = "id_wisata";
	public static final String KEY_NAME = "nama_wisata";
	public static final String KEY_KET_SATU = "ket_satu";
	public static final String KEY_KET_DUA = "ket_dua";
	public static final String KEY_KET_TIGA = "ket_tiga";
	public static final String KEY_GAMBAR = "default_image";
	public static final String KEY_GALERY_SATU = "galery_satu";
	public static final String KEY_GALERY_DUA = "galery_dua";
	public static final String KEY_GALERY_TIGA = "galery_tiga";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_REGI = "regional";
	public static final String KEY_KETERANGAN = "keterangan";
	public static final String KEY_HTML = "html";
	BVHomeAdapter adapter;
	Vector<String> vektor_hasil;
	ArrayList<HashMap<String, String>> menuItems;
	/**
	 * Shared by the task's stages: con is set in onPreExecute, then read by doInBackground and by
	 * the posted runnable, which also fills jsonObj and menuItem.
	 */
	private ProgressDialog pDialog;
	private connectServer con;
	private JSONObject jsonObj;
	private JSONArray menuItem;

	EditText judulTopik, deskripsiTopik;

	public ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// network access is allowed on the UI thread
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		setContentView(R.layout.layout_home);
		lv = (ListView) findViewById(R.id.listKategoriDiskusi);

		// Must exist before the task starts, because the posted runnable clears and fills it.
		menuItems = new ArrayList<HashMap<String, String>>();
		vektor_hasil = new Vector<String>();

		// The task is started before the connectivity check below, so the fetch is attempted even
		// when there is no network.
		new loadMoreListView().execute();

		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar()
				.setCustomView(R.layout.center_abs_home);
		actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		// This checks only that an active network exists, not that it is connected.
		if (!this.isNetworkAvailable()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("No Internet Connection").setCancelable(true)
					.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							// Retry relaunches with the same intent, which runs onCreate and the
							// fetch again.
							Intent intent = getIntent();
							finish();
							startActivity(intent);
						}
					});

			final AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Returns true whenever getActiveNetworkInfo is non-null.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null;
	}

	/**
	 * Scans every network and returns true if any network of type WIFI or MOBILE is both connected
	 * and available. It returns false when there is no ConnectivityManager.
	 */
	public boolean isConnected() {
		boolean connected = false;
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {

			NetworkInfo[] netInfo = cm.getAllNetworkInfo();
			for (NetworkInfo ni : netInfo) {
				if (ni.getTypeName().equalsIgnoreCase("WIFI")
						|| ni.getTypeName().equalsIgnoreCase("MOBILE"))
					if (ni.isConnected() && ni.isAvailable())
						connected = true;
			}
			return connected;
		} else
			return connected;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intentHome = new Intent(this, Home.class);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// NEW_TASK together with CLEAR_TOP starts Home in a task of its own and clears
			// anything above an existing Home.
			intentHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentHome);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	class loadMoreListView extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The API path must be set before doInBackground calls getJsonObj.
			con = new connectServer();
			con.setApi("json_wisata.php");
			// The dialog cannot be cancelled by the user. It closes only when onPostExecute calls
			// dismiss.
			pDialog = new ProgressDialog(BVHome.this);
			pDialog.setMessage("Please wait..");
			pDialog.setIndeterminate(true);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {
			// The fetch runs here, off the UI thread; the parse and list setup are posted to it.
			jsonObj = con.getJsonObj();
			// The runnable is queued on the UI thread, and doInBackground returns without waiting
			// for it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing first keeps a repeated run from duplicating rows.
					menuItems.clear();
					try {

						// Extract JSON data from JSON Object

						menuItem = jsonObj.getJSONArray("result");
						// Every entry of the array is read.
						for (int i = 0; i < menuItem.length(); i++) {
							JSONObject c = menuItem.getJSONObject(i);
							HashMap<String, String> map = new HashMap<String, String>();

							// The image fields hold paths relative to con.getBaseUrl(). If the
							// joined text is not a valid URL, new URL throws and the catch below
							// handles it.
							URL img_url = new URL(con.getBaseUrl()
									+ c.getString("default_image"));
							URL img_url_satu = new URL(con.getBaseUrl()
									+ c.getString("galery_satu"));
							URL img_url_dua = new URL(con.getBaseUrl()
									+ c.getString("galery_dua"));
							URL img_url_tiga = new URL(con.getBaseUrl()
									+ c.getString("galery_tiga"));

							map.put(KEY_ID, c.getString("id_wisata"));
							map.put(KEY_NAME, c.getString("nama_wisata"));
							map.put(KEY_KET_SATU, c.getString("ket_satu"));
							map.put(KEY_KET_DUA, c.getString("ket_dua"));
							map.put(KEY_KET_TIGA, c.getString("ket_tiga"));
							map.put(KEY_GAMBAR, c.getString("default_image"));
							map.put(KEY_GALERY_SATU,
									c.getString("galery_satu"));
							map.put(KEY_GALERY_DUA, c.getString("galery_dua"));
							map.put(KEY_GALERY_TIGA,
									c.getString("galery_tiga"));
							map.put(KEY_LATITUDE, c.getString("latitude"));
							map.put(KEY_HTML, c.getString("html"));
							map.put(KEY_REGI, c.getString("regional"));
							map.put(KEY_LONGITUDE, c.getString("longitude"));
							map.put(KEY_KETERANGAN, c.getString("keterangan"));

							// This overwrites the raw paths stored above with full URLs, so
							// BVDetailWisata receives an address it can download.
							map.put(KEY_GAMBAR, img_url.toString());
							map.put(KEY_GALERY_SATU, img_url_satu.toString());
							map.put(KEY_GALERY_DUA, img_url_dua.toString());
							map.put(KEY_GALERY_TIGA, img_url_tiga.toString());

							// adding HashMap to ArrayList
							menuItems.add(map);
						}

						// The listener is attached only if every entry parsed without an exception.
						// It reads menuItems by tap position, which matches the adapter order.
						lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {

								// Every field of the tapped row is copied under the same key, so
								// the detail screen can read each one by name.
								Intent intent = new Intent(BVHome.this,
										BVDetailWisata.class);
								Bundle extras = new Bundle();
								extras.putString(KEY_ID,
										menuItems.get(position).get(KEY_ID));
								extras.putString(KEY_NAME,
										menuItems.get(position).get(KEY_NAME));
								extras.putString(KEY_GAMBAR,
										menuItems.get(position)
												.get(KEY_GAMBAR));
								extras.putString(KEY_GALERY_SATU,
										menuItems.get(position).get(
												KEY_GALERY_SATU));
								extras.putString(KEY_GALERY_DUA,
										menuItems.get(position).get(
												KEY_GALERY_DUA));
								extras.putString(KEY_GALERY_TIGA,
										menuItems.get(position).get(
												KEY_GALERY_TIGA));
								extras.putString(KEY_KET_SATU, menuItems
										.get(position).get(KEY_KET_SATU));
								extras.putString(KEY_KET_DUA, menuItems
										.get(position).get(KEY_KET_DUA));
								extras.putString(KEY_KET_TIGA, menuItems
										.get(position).get(KEY_KET_TIGA));
								extras.putString(KEY_KETERANGAN, menuItems
										.get(position).get(KEY_KETERANGAN));
								extras.putString(KEY_LATITUDE, menuItems
										.get(position).get(KEY_LATITUDE));
								extras.putString(KEY_LONGITUDE, menuItems
										.get(position).get(KEY_LONGITUDE));
								extras.putString(
										KEY_HTML,
										menuItems.get(position).get(KEY_HTML));
								extras.putString(
										KEY_REGI,
										menuItems.get(position).get(KEY_REGI));
								intent.putExtras(extras);

								startActivity(intent);
							}
						});
					} catch (JSONException e) {
						Log.e(TAG, "Error Json-" + e.toString());
					} catch (Exception e) {
						Log.e(TAG, "Error-" + e.toString());
					}
					// The list is logged even after a parse error, showing whatever rows were
					// added.
					Log.i("hasil", menuItems.toString());
					BVHomeAdapter adapter = new BVHomeAdapter(BVHome.this, menuItems);
					lv.setAdapter(adapter);
					// The wrapper animates rows sliding in from the bottom, and setAbsListView
					// gives it the list to animate. The second setAdapter replaces the plain
					// adapter set just above.
					SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
							adapter);
					swingBottomInAnimationAdapter.setAbsListView(lv);
					lv.setAdapter(swingBottomInAnimationAdapter);
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Called on the UI thread after doInBackground returns.
			pDialog.dismiss();
		}

	}

}
