/*
 * Edits an existing note in an Icarus rich text editor shown in a WebView. onCreate requires a
 * "catatanID" extra and loads that note from MyUserDatabase. It parses the note's stored text as
 * JSON and shows the "content" field in the editor and the note's title in the title box. Saving
 * asks the editor for its content asynchronously, writes the new title and content back under the
 * same note ID, verse and verse text, and finishes with RESULT_OK.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.github.mr5.icarus.Callback;
import com.github.mr5.icarus.Icarus;
import com.github.mr5.icarus.TextViewToolbar;
import com.github.mr5.icarus.button.TextViewButton;
import com.github.mr5.icarus.entity.Options;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.databaselib.MyUserDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.dataCatatan;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UbahCatatanActivity extends RTEditorBaseActivity  {

	MyUserDatabase myUserDatabase;
	ActionBar ab;
	String ayat;
	EditText judulCatatan;
    TinyDB userDb;
	String textayat;
	dataCatatan tempCatatan;
	protected Icarus icarus;
	protected WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_tambah_catatan);

		judulCatatan = (EditText) findViewById(R.id.judulCatatan);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		ab = getSupportActionBar();
		ab.setTitle("Ubah Catatan");
		ab.setDisplayHomeAsUpEnabled(true);

		// MyUserDatabase is built on top of a new MyDatabase for this activity.
		myUserDatabase = new MyUserDatabase(this, new MyDatabase(this)) ;

		webView = (WebView) findViewById(R.id.editor);
		TextViewToolbar toolbar1 = new TextViewToolbar();

		Options options = new Options();
		options.setPlaceholder("Input something...");

		// prepareToolbar attaches the layout's buttons to toolbar1 before render is called. The
		// editor stylesheet and script come from the app's asset folder.
		icarus = new Icarus(toolbar1, options, webView);
		prepareToolbar(toolbar1, icarus);

		icarus.loadCSS("file:///android_asset/editor.css");
		icarus.loadJs("file:///android_asset/test.js");
		icarus.render();

		// Without the extra, the activity fails at once with IllegalArgumentException. The 0
		// default is never used, because hasExtra was checked first.
		if (getIntent().hasExtra("catatanID")) {
			int catatanID = getIntent().getIntExtra("catatanID", 0);

			tempCatatan = myUserDatabase.getCustomCatatan(catatanID);
		} else {
			throw new IllegalArgumentException("Activity cannot find  extras textayat");
		}

		// A null note leaves both the editor and the title empty.
		if (tempCatatan != null) {

			try {
				// The note body is stored as JSON. The title is appended only after the content is
				// set, so a body that is not JSON, or has no "content" key, leaves both fields
				// empty and only prints the stack trace.
				JSONObject temp = new JSONObject(tempCatatan.getCatatan());

				icarus.setContent(temp.getString("content"));
				judulCatatan.append(tempCatatan.getJudul());
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Maps each editor command name to a button view ID and skips any ID that findViewById cannot
	 * resolve in this layout. Each button it finds gets the icon font from Simditor.ttf and is
	 * wrapped in a TextViewButton named for its command before being added to the toolbar. HashMap
	 * iteration sets no fixed order for the buttons. The method returns the same toolbar it was
	 * given.
	 */
	private com.github.mr5.icarus.Toolbar prepareToolbar(TextViewToolbar toolbar, Icarus icarus) {
		Typeface fontawesome = Typeface.createFromAsset(getAssets(), "Simditor.ttf");
		HashMap<String, Integer> toolbarItems = new HashMap<>();
		toolbarItems.put("bold", R.id.button_bold);
		toolbarItems.put("ol", R.id.button_list_ol);
		toolbarItems.put("blockquote", R.id.button_blockquote);
		toolbarItems.put("hr", R.id.button_hr);

		toolbarItems.put("ul", R.id.button_list_ul);
		toolbarItems.put("alignLeft", R.id.button_align_left);
		toolbarItems.put("alignCenter", R.id.button_align_center);
		toolbarItems.put("alignRight", R.id.button_align_right);
		toolbarItems.put("italic", R.id.button_italic);
		toolbarItems.put("indent", R.id.button_indent);
		toolbarItems.put("outdent", R.id.button_outdent);
		toolbarItems.put("underline", R.id.button_underline);
		toolbarItems.put("strikethrough", R.id.button_strike_through);

		Set<String> names = toolbarItems.keySet();
		for (String name : names) {
			TextView button = (TextView)findViewById(toolbarItems.get(name));
			if (button == null) {
				continue;
			}
			button.setTypeface(fontawesome);
			TextViewButton bt = new TextViewButton(button, icarus);
			bt.setName(name);
			toolbar.addButton(bt);
		}
		return toolbar;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_tambah_catatan, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle item selection
		switch (item.getItemId()) {
			case R.id.action_simpan_catatan:

				// The content arrives in a callback, so saving, setting the result and finishing
				// all happen inside it rather than after this call. The menu tap itself returns
				// true at once.
				icarus.getContent(new Callback() {
					@Override
					public void run(String value) {
						System.out.println("1");
						// Keeps the loaded note's ID, verse and verse text. Only the title and
						// content change. A note that is no longer there has nothing to update.
						if (tempCatatan != null)
							myUserDatabase.simpanCatatan(tempCatatan.getCatatanID(), tempCatatan.getAyat(), tempCatatan.getTextayat(), judulCatatan.getText().toString(), value);
						System.out.println("2");

						Intent output = new Intent();

						// The caller receives RESULT_OK with "data" set to 20 even when
						// tempCatatan was null and nothing was saved.
						output.putExtra("data", 20);
						setResult(RESULT_OK, output);    //mengirim data ke parent activity

						finish();

						System.out.println(value);
					}
				});

				return true;

			case android.R.id.home:
				finish();

				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDestroy() {
		// Destroys the editor WebView before the activity's own teardown runs.
		webView.destroy();
		super.onDestroy();
	}
}
