/*
 * Shows one daily reflection, picked by a date stored in TinyDB, from a JSON array that is also
 * cached in TinyDB, and renders it as styled HTML in a WebView. When the view is created it draws
 * from the cache at once, then asks the server for a version number. When that number is higher
 * than the stored one, it downloads the whole array, stores it with the new version and draws
 * again. Menu actions open the liturgical readings for the same date, open a list screen whose OK
 * result triggers a redraw, or flip between the light and dark theme and restart the activity.
 */
package dalvitia.bernardus.ekatolik.menu.renunganharian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.CustomWebView;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataRenungan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentRenunganHarian extends Fragment {
	/**
	 * Key-value store used by every method: it holds the chosen date, the cached array, the stored
	 * version, the text size and the theme flag.
	 */
	TinyDB userDb;
	MyDatabase mDbHelper;
	dataRenungan data;

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Hides the loading view and renders the given title in bold, followed by the body, which is
	 * inserted as raw HTML. The base URL points at the app's assets so the relative font path
	 * resolves to the bundled font file. Text size comes from the stored setting, 18 px when
	 * unset.
	 */
	private void changeData(String judulRenungan,String isiRenungan) {
		layoutLoading.setVisibility(View.GONE);
		layoutContent.setVisibility(View.VISIBLE);
		// A theme value of 1, also the default, means light; any other value, such as the -1
		// written by the theme toggle, picks the dark colours.
		if(userDb.getInt("TemaRenunganHarianTerang", 1)==1){
			// Masking with 0xffffff drops the alpha byte so CSS gets an RGB colour: a resource
			// colour of 0xFF336699 becomes 336699.
			txtRenungan.loadDataWithBaseURL("file:///android_asset/",
					"<html><head><style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }body {font-family: 'Roboto-Regular';font-size:"+userDb.getInt("textSize", 18)+"px;line-height: 1.5;color:#"+Integer.toHexString(getResources().getColor(R.color.textColorWhenLight) & 0xffffff)+";-webkit-user-select: none;}</style></head><body bgcolor='#"+Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0xffffff)+"' style=\"text-align:justify\"><strong>Renungan Harian "+judulRenungan+"</strong>"+isiRenungan+"</body></html>",
					"text/html","utf-8",null);
			// Here the alpha is kept: toHexString of 0xFF336699 yields ff336699, which parseColor
			// reads as #AARRGGBB, so the WebView's own background matches the page body.
			txtRenungan.setBackgroundColor(Color.parseColor("#"+			Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
		}else{
			txtRenungan.loadDataWithBaseURL("file:///android_asset/",
					"<html><head><style type=\"text/css\">@font-face { font-family: 'Roboto-Regular'; src: url('fonts/Roboto-Regular.ttf'); }body {font-family: 'Roboto-Regular';font-size:"+userDb.getInt("textSize", 18)+"px;line-height: 1.5;color:#"+Integer.toHexString(getResources().getColor(R.color.textColorWhenDark) & 0xffffff)+";-webkit-user-select: none;}</style></head><body bgcolor='#"+Integer.toHexString(getResources().getColor(R.color.backgroundDark) & 0xffffff)+"' style=\"text-align:justify\"><strong>Renungan Harian "+judulRenungan+"</strong>"+isiRenungan+"</body></html>",
					"text/html","utf-8",null);

			txtRenungan.setBackgroundColor(Color.parseColor("#"+	Integer.toHexString(getResources().getColor(R.color.backgroundDark))));
		}
	}
	/**
	 * Shows the loading view first; content becomes visible only if an entry with the chosen date
	 * is found, otherwise loading stays up. Throws JSONException while the cached string is not a
	 * JSON array, as before the first download. Does nothing once the user has left the screen (a
	 * server answer arriving late).
	 */
	private void reDrawRenunganHarian() throws JSONException {
		if (!isAdded())
			return;
		layoutLoading.setVisibility(View.VISIBLE);
		layoutContent.setVisibility(View.GONE);
		String ambilTgl = userDb.getString("TglRenunganHarianPilihan", "0000-00-00");

		// An empty cache, as before anything is downloaded, is not a valid array, so this line
		// throws and the loading view stays visible.
		final JSONArray daftarRenungan=new JSONArray(userDb.getString("DataRenunganHarian",""));

		for (int i = 0; i < daftarRenungan.length(); i++) {
			JSONObject e=daftarRenungan.getJSONObject(i);
			System.out.println(e.getString("tanggal"));
			// Dates are compared as exact strings; the first matching entry wins and later
			// duplicates are ignored.
			if(e.getString("tanggal").equals(ambilTgl)){
				changeData(e.getString("judul"),e.getString("isiRenungan"));
				break;
			}

		}

		// Runs after every draw attempt, even when no entry matched.
		txtRenungan.setFocusable(false);
		txtRenungan.setFocusableInTouchMode(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.menu_renunganharian, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the list screen redraws; the date is read again from TinyDB
		// rather than taken from the returned intent.
		if (resultCode == Activity.RESULT_OK  && requestCode == DaftarRenunganHarianRequestCode) {			//Refresh Renungan Harian
			try {
				reDrawRenunganHarian();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		System.out.println("FragmentKalenderLiturgi: Menu Fragment onOptionsItemSelected");
		Intent intent =null;
		switch (item.getItemId()) {
			case R.id.bacaanKalenderLiturgi:
				String tgl_lama =userDb.getString("TglRenunganHarianPilihan", "0000-00-00");
				String[] separated = tgl_lama.split("-");
				// Copies the chosen reflection date to the key the readings screen reads; only the
				// first three dash-separated parts are kept.
				userDb.putString("TglKalenderLiturgiPilihan", separated[0]+'-'+separated[1]+'-'+separated[2]);
				intent = new Intent("dalvitia.bernardus.ekatolik.BACAANKALENDERLITURGIACTIVITY");
				startActivity(intent);
				return true;
			case R.id.daftar_renunganharian:
				intent = new Intent("dalvitia.bernardus.ekatolik.DAFTARRENUNGANHARIANACTIVITY");
				startActivityForResult(intent, DaftarRenunganHarianRequestCode);
				return true;
			case R.id.gantiTema:
				// Toggle between light (1) and dark (-1) theme, then restart the activity without animation
				userDb.putInt("TemaRenunganHarianTerang", userDb.getInt("TemaRenunganHarianTerang", 1) * -1);

				// Reuses the activity's own intent so it restarts on the same screen; the
				// overridePendingTransition calls around finish and the no-animation flag keep the
				// switch from animating.
				intent = getActivity().getIntent();
				getActivity().overridePendingTransition(0, 0);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				getActivity().finish();
				getActivity().overridePendingTransition(0, 0);
				startActivity(intent);
				return true;
			default:
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onDestroyView() {
		// Releases the WebView before the fragment's view hierarchy is torn down.
		txtRenungan.destroy();
		super.onDestroyView();
	}

	WebView txtRenungan;
	RelativeLayout layoutLoading;
	ScrollView layoutContent;
	private static final int DaftarRenunganHarianRequestCode = 123;
	/**
	 * Separate clients: httpClient fetches the version number and updater fetches the data, and
	 * the data request is started from inside the version callback.
	 */
	AsyncHttpClient httpClient;
	AsyncHttpClient updater;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		userDb = new TinyDB(getActivity());
		mDbHelper = new MyDatabase(getActivity());
		MyApplication application = (MyApplication) getActivity().getApplication();
		final View view = inflater.inflate(R.layout.fragment_renunganharian,
				container, false);
		txtRenungan		= (WebView)view.findViewById(R.id.isiRenungan);
		layoutLoading = (RelativeLayout) view.findViewById(R.id.layoutLoading);
		layoutContent = (ScrollView) view.findViewById(R.id.layoutContent);
		txtRenungan.setWebViewClient(new CustomWebView());
		httpClient= new AsyncHttpClient();
		updater= new AsyncHttpClient();
		try {
			// Drawing from the cache before any network call shows the last downloaded content
			// immediately, also when offline.
			reDrawRenunganHarian();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		httpClient.get(AppConfig.serverUrl("https://api.example:7777/app_lama/versi_renungan"), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The response body must be a plain decimal integer; anything else makes parseInt
				// throw inside this callback.
				final int versiRenunganHarian=Integer.parseInt(new String(response));
				System.out.println(versiRenunganHarian);
				// Download the data only when the server has a newer version than the stored one
				if(versiRenunganHarian>userDb.getInt("versiTableRenungan",0)){
					System.out.println("Update");
					updater.get(AppConfig.serverUrl("https://api.example:7777/app_lama/data_renungan"), new JsonHttpResponseHandler(){
						@Override
						public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
							super.onSuccess(statusCode, headers, response);
							if(response!=null){

								// The array is stored before the redraw reads it. Both keys are
								// written even if the user has already left the screen; only the
								// redraw is skipped then.
								userDb.putString("DataRenunganHarian", response.toString());
								userDb.putInt("versiTableRenungan", versiRenunganHarian);
								try {
									reDrawRenunganHarian();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}



						}
					});

				}else{
					try {
						reDrawRenunganHarian();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Network failures are ignored, so whatever the earlier cache draw showed stays,
			// including the loading view when nothing is cached.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
			}
		});

		try{
			// When the activity was opened from a notification with a lastMenu extra, the from,
			// lastMenu and param extras are set to null on the activity's intent, so later reads
			// of that intent no longer see them. Any exception here is printed and swallowed.
			if(getActivity().getIntent().getExtras() != null) {
				if ((getActivity().getIntent().getStringExtra("from") != null) &&
						(getActivity().getIntent().getStringExtra("from").equals("notification"))) {
					if (getActivity().getIntent().getStringExtra("lastMenu") != null) {
						getActivity().getIntent().putExtra("from", (String) null);
						getActivity().getIntent().putExtra("lastMenu", (String) null);
						getActivity().getIntent().putExtra("param", (String) null);
					}
				}
			}
		}catch (Exception e){
			System.out.println("error open notification");
		}
		return view;
	}
}
