/*
 * Lists prayers with live search and opens the prayer detail screen, and prefetches the two prayer
 * audio files. onCreateView binds DoaAdapter over MyDatabase to the list. A tap stores the row's
 * ID under "DoaID" in TinyDB and starts the detail activity by its action string; that activity
 * reads the same key. When the host activity was opened from a notification for KumpulanDoa, it
 * goes straight to the detail screen and then clears the notification extras. Each audio file
 * missing from the data directory is downloaded on one single-thread executor, which onDestroyView
 * stops.
 */
package dalvitia.bernardus.ekatolik.menu.kumpulandoa;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.neopixl.pixlui.components.edittext.EditText;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.DoaAdapter;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FragmentDoa extends Fragment
{
    ListView lv;
    DoaAdapter dAdapter;
    EditText editsearch;
    MyDatabase mDbHelper;

    /**
     * Created anew in every onCreateView and shared by both prefetch requests; onDestroyView's
     * shutdownNow leaves it unusable, hence the recreation.
     */
    ExecutorService service;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items put there by the host activity, so the list screen shows no options menu.
        // It is called only because onCreateView enables options-menu handling.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        service.shutdownNow();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setHasOptionsMenu(true);
        final View v = inflater.inflate(R.layout.fragment_doa, container, false);
        // Kept for the download callbacks, which use it instead of getActivity(); getActivity()
        // returns null once the fragment is detached.
        MyApplication application = (MyApplication) getActivity().getApplication();

        lv =  (ListView)v.findViewById(R.id.listDoa);

        mDbHelper = new MyDatabase(getActivity());

        dAdapter = new DoaAdapter(getActivity(), lv, mDbHelper);
        lv.setAdapter(dAdapter);
        lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        try {
            // All of the following must hold: extras are present, "from" equals "notification" and
            // "lastMenu" equals "KumpulanDoa". A missing "lastMenu" throws, and the empty catch
            // skips the redirect. The new activity's onCreate runs only after this method returns
            // on the main thread, so "DoaID" is already written when it reads it.
            if (getActivity().getIntent().getExtras()!=null && getActivity().getIntent().getStringExtra("from") != null && getActivity().getIntent().getStringExtra("from").equals("notification") && getActivity().getIntent().getStringExtra("lastMenu").equals("KumpulanDoa"))
            {
                Intent intent = new Intent("dalvitia.bernardus.ekatolik.DOADETAILACTIVITY");
                startActivity(intent);
                TinyDB userDb = new TinyDB(getActivity());
                userDb.putString("DoaID", getActivity().getIntent().getStringExtra("DoaID"));
            }
        } catch (Exception e) {
        }

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,int pos, long id) {
                // The ID is read from the text of the row's doaID view, so the adapter must put
                // the prayer ID there.
                TextView DoaID =(TextView)itemView.findViewById(R.id.doaID);

                TinyDB userDb = new TinyDB(getActivity());
                userDb.putString("DoaID", DoaID.getText().toString());

                Intent intent = new Intent("dalvitia.bernardus.ekatolik.DOADETAILACTIVITY");
                startActivity(intent);
            }
        });

        editsearch = (EditText)v.findViewById(R.id.searchDoa);
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit refilters the adapter with the lowercased text; clearing the field
                // passes an empty string.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                dAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before,
                                      int count) {
            }
        });

        try {
            // Clears the extras that the redirect above checks, so recreating this view, for
            // example after a rotation, does not reopen the detail screen. This runs for any
            // non-null "lastMenu", not only KumpulanDoa.
            if (getActivity().getIntent().getExtras()!=null && getActivity().getIntent().getStringExtra("from") != null && getActivity().getIntent().getStringExtra("from").equals("notification") && getActivity().getIntent().getStringExtra("lastMenu") != null)
            {
                getActivity().getIntent().putExtra("from", (String)null);
                getActivity().getIntent().putExtra("lastMenu", (String)null);
                getActivity().getIntent().putExtra("param", (String)null);
            }
        } catch (Exception e) {
            System.out.println("error open notification");
        }

        editsearch.requestFocus();

        service = Executors.newSingleThreadExecutor();

        // An existing file is treated as complete and is not downloaded again; DoaDetailActivity
        // reads the same path.
        File pathDapur = new File(getActivity().getApplicationInfo().dataDir + "/doa-angelus.mp3");
        System.out.println(pathDapur.getAbsolutePath());
        if(!pathDapur.exists()) {
            System.out.println("Tidak ada file mp3 angelus");
            AsyncHttpClient client = new AsyncHttpClient();
            client.setThreadPool(service);
            // Both requests share the single-thread executor, so they run one after the other. On
            // an IOException, the partial file is deleted. Failures are ignored, which leaves the
            // file absent, so the next onCreateView or a play press on the detail screen tries
            // again.
            client.get(AppConfig.serverUrl("http://audio-files.example/ekatolik/file/doa-angelus.mp3"), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try (FileOutputStream outputStream = new FileOutputStream(new File(application.getApplicationInfo().dataDir + "/doa-angelus.mp3"))) {
                        outputStream.write(responseBody);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        new File(application.getApplicationInfo().dataDir + "/doa-angelus.mp3").delete();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }
        else {
            System.out.println("Ada file doa angelus");
        }

        // Same check and download for the second audio prayer.
        pathDapur = new File(getActivity().getApplicationInfo().dataDir + "/doa-kerahiman-ilahi.mp3");
        if(!pathDapur.exists()) {
            System.out.println("Tidak ada file mp3 kerahiman");
            AsyncHttpClient client = new AsyncHttpClient();
            client.setThreadPool(service);
            client.get(AppConfig.serverUrl("http://audio-files.example/ekatolik/file/doa-kerahiman-ilahi.mp3"), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try (FileOutputStream outputStream = new FileOutputStream(new File(application.getApplicationInfo().dataDir + "/doa-kerahiman-ilahi.mp3"))) {
                        outputStream.write(responseBody);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        new File(application.getApplicationInfo().dataDir + "/doa-kerahiman-ilahi.mp3").delete();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                }
            });
        }
        else {
            System.out.println("Ada file doa kerahiman");
        }

        return v;
    }
}
