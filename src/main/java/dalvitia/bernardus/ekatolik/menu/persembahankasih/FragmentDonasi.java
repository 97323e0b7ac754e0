/*
 * Shows the "Persembahan Kasih" article from MyDatabase in a WebView, wrapped in an HTML page
 * whose body font size comes from the TinyDB "textSize" value (default 18). The WebView is held in
 * a field so onDestroyView can destroy it.
 */
package dalvitia.bernardus.ekatolik.menu.persembahankasih;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.CustomWebView;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

/**
 * Artikel "Persembahan Kasih" dari database, seperti Profile Developer.
 */
public class FragmentDonasi extends Fragment {
	WebView text;

	@Override
	public void onDestroyView() {
		text.destroy();
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_donasi, container, false);
		text = (WebView) view.findViewById(R.id.textDonasi);
		text.setWebViewClient(new CustomWebView());
		TinyDB userDb = new TinyDB(getActivity());
		MyDatabase db = new MyDatabase(getActivity());
		// With textSize 24 the style reads "font-size:24px". The asset base URL lets relative
		// links in the article resolve against the app's assets.
		text.loadDataWithBaseURL("file:///android_asset/",
				"<html><head><style type=\"text/css\">body {font-size:" + userDb.getInt("textSize", 18) + "px;"
						+ "line-height: 1.5;color:#795548}</style></head><body>"
						+ db.getArtikelDariJudul("Persembahan Kasih") + "</body></html>",
				"text/html", "utf-8", null);
		return view;
	}
}
