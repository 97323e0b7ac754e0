/*
 * Shows the Daily Fresh Juice list passed in as JSON and returns the tapped row's index. Gson
 * parses the "tempList" extra into StackSite objects for SitesAdapter. The caller must map the
 * returned index back onto its own list, which has the same order.
 */
package dalvitia.bernardus.ekatolik.menu.dailyfreshjuice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.xmlparser.SitesAdapter;
import dalvitia.bernardus.ekatolik.xmlparser.StackSite;

import java.util.List;

/**
 * Daftar Daily Fresh Juice dari extra "tempList" (JSON). Item yang dipilih dikembalikan dengan
 * resultCode 1 dan extra "result" = posisinya.
 */
public class DFJActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dfj_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Daily Fresh Juice");

        // The anonymous TypeToken subclass keeps the generic List<StackSite> type, so Gson builds
        // StackSite elements.
        List<StackSite> tempList = new Gson().fromJson(getIntent().getStringExtra("tempList"),
                new TypeToken<List<StackSite>>() {}.getType());
        ListView listDFJ = findViewById(R.id.listDFJ);
        listDFJ.setAdapter(new SitesAdapter(this, R.layout.layout_dfj_listitem, tempList));
        listDFJ.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The value is the row's index in tempList: tapping the third row returns 2.
                intent.putExtra("result", position);
                // Code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK (-1), so the caller must
                // test for 1.
                setResult(1, intent);
                finish();
            }
        });
    }
}
