/*
 * Shows a rich-text editor in a WebView, prefilled from the launching Intent. On the save menu
 * action it hands the title and editor HTML to MyUserDatabase and finishes with RESULT_OK.
 * onCreate builds the Icarus editor, binds layout TextViews to it as toolbar buttons, renders it,
 * then fills in the "textayat" and "ayat" extras. Saving is asynchronous: the HTML arrives in a
 * Callback, and the write, the result and finish all happen inside it.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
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

import java.util.HashMap;

public class CatatanActivity extends RTEditorBaseActivity {
    protected WebView webView;
    protected Icarus icarus;
    TinyDB userDb;
    ActionBar ab;
    EditText judulCatatan;
    MyUserDatabase  myUserDatabase;
    /**
     * Copied from the Intent in onCreate and passed unchanged to simpanBaruCatatan when saving.
     */
    String ayat, textayat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tambah_catatan);
        judulCatatan = findViewById(R.id.judulCatatan);

        Toolbar myToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        ab = getSupportActionBar();

        ab.setTitle("Tambah Catatan");
        ab.setDisplayHomeAsUpEnabled(true);

        webView = findViewById(R.id.editor);
        TextViewToolbar toolbar = new TextViewToolbar();
        Options options = new Options();
        options.setPlaceholder("Input something...");
        icarus = new Icarus(toolbar, options, webView);
        this.prepareToolbar(toolbar, icarus);

        icarus.loadCSS("file:///android_asset/editor.css");
        icarus.loadJs("file:///android_asset/test.js");
        icarus.render();
        // Only "textayat" is checked, and a missing one ends onCreate with an exception. A missing
        // "ayat" extra reads as null, so the title field would start with "[null] ".
        if (!getIntent().hasExtra("textayat")) {

            throw new IllegalArgumentException(
                    "Activity cannot find  extras " + "textayat");
        }
        ayat = getIntent().getStringExtra("ayat");
        textayat = getIntent().getStringExtra("textayat");
        // Replaces the placeholder with fixed HTML: a label paragraph, the extra's text inside a
        // blockquote, and an empty paragraph for the user's own text.
        icarus.setContent("<p>Kutipan ayat:</p>" + "<blockquote>\n" +
                getIntent().getStringExtra("textayat") +
                "</blockquote>" + "<p>Catatan: <br></p>");
        // append keeps any text already in the field; with ayat "A 1:2" the field starts as "[A
        // 1:2] ".
        judulCatatan.append("[" + getIntent().getStringExtra("ayat") + "] ");


    }

    /**
     * Each map key is the button name given to TextViewButton, and each value is the layout id to
     * look up. Views missing from the layout are skipped, so a layout may offer any subset.
     * HashMap order is unspecified, so buttons join the toolbar in no set order.
     */
    private com.github.mr5.icarus.Toolbar prepareToolbar(TextViewToolbar toolbar, Icarus icarus) {
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Simditor.ttf");
        HashMap<String, Integer> map = new HashMap<>();

        map.put("bold", R.id.button_bold);
        map.put("ol", R.id.button_list_ol);
        map.put("blockquote", R.id.button_blockquote);
        map.put("hr", R.id.button_hr);
        map.put("ul", R.id.button_list_ul);
        map.put("alignLeft", R.id.button_align_left);
        map.put("alignCenter", R.id.button_align_center);
        map.put("alignRight", R.id.button_align_right);
        map.put("italic", R.id.button_italic);
        map.put("indent", R.id.button_indent);
        map.put("outdent", R.id.button_outdent);
        map.put("underline", R.id.button_underline);
        map.put("strikethrough", R.id.button_strike_through);

        for (String name : map.keySet()) {
            TextView textView = (TextView) this.findViewById(map.get(name));
            if (textView == null) {
                continue;
            }
            textView.setTypeface(typeface);
            TextViewButton button = new TextViewButton(textView, icarus);
            button.setName(name);
            toolbar.addButton(button);
        }

        return toolbar;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_tambah_catatan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Up navigation closes without calling setResult, so the caller receives RESULT_CANCELED.
        if(id == android.R.id.home){
            finish();
            return true;
        } else if (id == R.id.action_simpan_catatan) {
            myUserDatabase = new MyUserDatabase(this, new MyDatabase(this));

            // getContent delivers the HTML later through run. Returning true at once leaves the
            // activity open until the callback finishes it.
            icarus.getContent(new Callback() {
                @Override
                public void run(String value) {
                System.out.println("1");

                    myUserDatabase.simpanBaruCatatan(ayat, textayat, judulCatatan.getText().toString(), value);
                    System.out.println("2");
                    Intent intent = new Intent();
                    // The caller gets RESULT_OK with an int extra "data" of 20.
                    intent.putExtra("data",20);
                    setResult(RESULT_OK, intent);
                    finish();
                    System.out.println(value);
                }
            });
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

}
