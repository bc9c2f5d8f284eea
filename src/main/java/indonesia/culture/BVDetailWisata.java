/*
 * Shows one item passed in through intent extras: its name, description and region go into text
 * views, and its default image is downloaded in the background. The extras use the same key names
 * that BVHome puts into its launch intent. The action bar uses a custom centred view, and the home
 * button returns to Home.
 */
package indonesia.culture;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class BVDetailWisata extends SherlockActivity {
	ListView lv;
	String data_wisata;
	final Context context = this;

	/**
	 * These key strings must stay identical to the ones BVHome uses when it fills the extras.
	 * Otherwise getString finds nothing for them.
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
	Vector<String> vektor_hasil;
	ArrayList<HashMap<String, String>> menuItems;
	public ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_detail_wisata);

		// Showing only the custom view replaces the standard title with the layout set on the next
		// line.
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar()
				.setCustomView(R.layout.center_abs_detail);
		actionBar = getSupportActionBar();

		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(R.drawable.drawers);

		// The activity must be started with extras that include KEY_NAME, because replace is
		// called directly on that value.
		Bundle extras = getIntent().getExtras();
		String nama_wisata = extras.getString(KEY_NAME).replace("", "");
		extras.getString(KEY_ID);
		String keterangan = extras.getString(KEY_KETERANGAN);
		String picture = extras.getString(KEY_GAMBAR);
		extras.getString(KEY_GALERY_SATU);
		extras.getString(KEY_GALERY_DUA);
		extras.getString(KEY_GALERY_TIGA);
		extras.getString(KEY_KET_SATU);
		extras.getString(KEY_KET_DUA);
		extras.getString(KEY_KET_TIGA);
		String regional = extras.getString(KEY_REGI);
		extras.getString(KEY_HTML);
		extras.getString(KEY_LATITUDE);
		extras.getString(KEY_LONGITUDE);

		TextView nama = (TextView) findViewById(R.id.nama_wis);
		TextView ket = (TextView) findViewById(R.id.ket_wis);
		TextView regi = (TextView) findViewById(R.id.regional_ket);

		nama.setText(nama_wisata);
		ket.setText(keterangan);
		regi.setText(regional);

		ImageView gambar = (ImageView) findViewById(R.id.img_wis);
		// The download runs off the UI thread. The ImageView stays empty until the task finishes.
		new DownloadImageTask(gambar).execute(picture);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing Home in the task is brought forward and
			// the activities above it, this one included, are finished instead of stacking a new
			// Home.
			Intent intentHome = new Intent(this, Home.class);
			intentHome.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentHome);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Holds the target view. doInBackground runs on a worker thread and returns the decoded image,
	 * and onPostExecute sets it on the UI thread.
	 */
	private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public DownloadImageTask(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			// Only the first URL passed to execute is used.
			String urldisplay = urls[0];
			Bitmap bitmap = null;
			try {
				InputStream in = new URL(urldisplay).openStream();
				// decodeStream returns null when the bytes are not a decodable image. That null
				// also ends up as the result.
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} catch (Exception e) {
				// on failure the image stays empty
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// A null result, from a failed download or decode, sets no bitmap, so the view shows
			// nothing.
			bmImage.setImageBitmap(result);
		}
	}

}
