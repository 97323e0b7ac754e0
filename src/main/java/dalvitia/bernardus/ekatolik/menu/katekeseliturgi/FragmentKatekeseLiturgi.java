/*
 * Lists catechesis eBooks from the server in a two-column staggered grid, one page at a time.
 * Tapping an item opens it in EbookReader, and downloads its PDF first when it is not yet on disk.
 * onCreateView requests page 1 and guards it with a timeout message. Each response body goes
 * through AppConfig.decompress, then is parsed as JSON with "statusCode", a "data" array and a
 * "selanjutnya" URL for the next page, which is kept in nextUrl. Scrolling near the end calls
 * loadMoreData, which follows nextUrl and appends to the same artikel list that the adapter shows.
 * Downloads run on the replaceable service executor and paging runs on pageService. The path of
 * the file to open is handed to the reader through the TinyDB key "filepdf".
 */
package dalvitia.bernardus.ekatolik.menu.katekeseliturgi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.adapter.EbookAdapter;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.helper.EbookReader;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.galeriquote.EndlessRecyclerOnScrollListener;
import dalvitia.bernardus.ekatolik.helper.galeriquote.RecyclerItemClickListener;
import dalvitia.bernardus.ekatolik.model.ModelTeksMisa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentKatekeseLiturgi extends Fragment {

    private RecyclerView mRecyclerView;
    private EbookAdapter artikelAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    AsyncHttpClient httpReq;
    TinyDB userDb;
    Handler handler;
    ProgressBar progressBar;
    TextView loadingTxt;
    MaterialDialog dialog;
    AsyncHttpClient download;

    /**
     * The one list shared by the adapter, the first-page load, loadMoreData and the click handler,
     * so positions in the grid index straight into it.
     */
    List<ModelTeksMisa> artikel;

    /**
     * An empty or blank value means there is no further page. It is replaced by each parsed
     * "selanjutnya" and cleared when a later page fails to parse.
     */
    String nextUrl = "";

    /**
     * Replaced on every download tap, and shut down at once when the user presses Batal, so each
     * download gets its own thread.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * Every load-more client shares this single thread, so pages are fetched one after another.
     */
    ExecutorService pageService = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Enable options menu - onCreateOptionsMenu()
        setHasOptionsMenu(true);

        View rootView = inflater.inflate(R.layout.fragment_katekese, container, false);

        @SuppressWarnings("unused")
        MyApplication application = (MyApplication) getActivity().getApplication();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.daftarArtikel);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        loadingTxt = (TextView) rootView.findViewById(R.id.loadingTxt);

        //Init helper
        userDb = new TinyDB(getActivity());

        handler = new Handler();
        // When the timeout passes with no usable response, the runnable shows a no-response
        // message and cancels the request. It reads httpReq when it runs, after the assignment
        // just below. Both response branches remove it.
        handler.postDelayed(new Runnable() {
            public void run() {
                loadingTxt.setText("Tidak ada respon");
                httpReq.cancelAllRequests(true);
            }
        }, AppConfig.REQ_TIMEOUT);//20 Detik, jika tidak ada response

        httpReq = new AsyncHttpClient();
        artikel = new ArrayList<ModelTeksMisa>();

        httpReq.get(AppConfig.serverUrl("http://api.example/eKatolikSystem/index.php?r=crud/daftarkatekese&page=1"), new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
                // The response can arrive after the fragment has left its activity, when
                // getActivity and the views can no longer be used.
                if (!isAdded()) {
                    return;
                }

                try {

                    JSONObject object = new JSONObject(AppConfig.decompress(responseBody));

                    // When the server reports -1, its message is shown. After 100 ms this fragment
                    // is swapped for a new instance in frame_container, which runs onCreateView
                    // again and asks for page 1 again.
                    if (object.getInt("statusCode") == -1) {
                        loadingTxt.setText(object.getString("msg"));
                        httpReq.cancelAllRequests(true);
                        handler.removeCallbacksAndMessages(null);
                        try {
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                    fragmentManager.beginTransaction().replace(R.id.frame_container, new FragmentKatekeseLiturgi()).commitAllowingStateLoss();
                                    // Runs the replace now instead of waiting for the next
                                    // main-loop pass.
                                    fragmentManager.executePendingTransactions();
                                }
                            }, 100);
                        } catch (Exception e) {
                        }
                    } else {
                        handler.removeCallbacksAndMessages(null);
                        loadingTxt.setVisibility(View.GONE);

                        JSONArray obj = object.getJSONArray("data");

                        int len = obj.length();
                        for (int i = 0; i < len; i++) {
                            // Each item is parsed in its own try, so an item missing a field is
                            // skipped and the rest are still added.
                            try {
                                JSONObject subObj = obj.getJSONObject(i);

                                ModelTeksMisa artikelBerita = new ModelTeksMisa();
                                artikelBerita.setTableID(subObj.getInt("tableID"));
                                artikelBerita.setJudul(subObj.getString("judul"));
                                artikelBerita.setTglterbit(subObj.getString("tglterbit"));
                                artikelBerita.setFilepdf(subObj.getString("filepdf"));
                                artikelBerita.setPreviewpdf(subObj.getString("previewpdf"));
                                artikelBerita.setmContext(getActivity());

                                artikel.add(artikelBerita);
                            } catch (JSONException e) {
                            }
                        }

                        progressBar.setVisibility(View.GONE);
                        // artikelAdapter is set further down in onCreateView. The library delivers
                        // this callback on the main thread, so it runs only after onCreateView has
                        // returned and the adapter exists.
                        artikelAdapter.notifyDataSetChanged();

                        if (artikel.size() > 0) {
                            // Only the first item's local path is used to create the folder that
                            // later downloads write into.
                            File target = new File(artikel.get(0).getLocalUrlFilepdf());
                            if (!target.getParentFile().exists()) {
                                target.getParentFile().mkdirs();
                            }
                        }

                        // If "selanjutnya" is missing, this throws into the JSONException handler
                        // after the items above are already shown.
                        nextUrl = object.getString("selanjutnya");
                    }

                } catch (JSONException e) {
                    // JSON error
                    e.printStackTrace();
                    // The no-response message replaces the spinner only when nothing has been
                    // loaded, so items already listed stay visible.
                    if (artikel.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        loadingTxt.setVisibility(View.VISIBLE);
                        loadingTxt.setText("Tidak ada respon");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });

        // Create the adapter for RecyclerView
        artikelAdapter = new EbookAdapter(getActivity(), artikel);

        mRecyclerView.setAdapter(artikelAdapter);

        mRecyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, final int position) {

                        // Whether the local file exists decides between opening it now and
                        // downloading it first.
                        File localPdf = new File(artikel.get(position).getLocalUrlFilepdf());

                        if (localPdf.exists()) {
                            userDb.putString("filepdf", artikel.get(position).getLocalUrlFilepdf());
                            Intent i = new Intent(getActivity(), EbookReader.class);
                            startActivity(i);
                        } else {
                            // The dialog can't be dismissed by tapping outside; Batal is the only
                            // way out. It starts with a progress maximum of 100, which onProgress
                            // replaces with the real size.
                            dialog = new MaterialDialog.Builder(getActivity())
                                    .title(R.string.app_name)
                                    .titleColorRes(R.color.primary)
                                    .dividerColorRes(R.color.primary)
                                    .backgroundColorRes(R.color.md_white_1000)
                                    .negativeColorRes(R.color.primary)
                                    .widgetColorRes(R.color.primary_dark)
                                    .cancelable(false)
                                    .progress(false, 100, true)
                                    .progressNumberFormat("%1d / %2d")
                                    .progressPercentFormat(NumberFormat.getPercentInstance())
                                    .content("Mendapatkan eBook " + artikel.get(position).getJudul())
                                    .negativeText("Batal")
                                    .callback(new MaterialDialog.ButtonCallback() {
                                                  @Override
                                                  public void onNeutral(MaterialDialog dialog) {
                                                      super.onNeutral(dialog);
                                                  }

                                                  @Override
                                                  public void onPositive(MaterialDialog dialog) {
                                                      super.onPositive(dialog);
                                                  }

                                                  @Override
                                                  public void onNegative(MaterialDialog dialog) {
                                                      super.onNegative(dialog);
                                                      // Cancels the HTTP request and interrupts the
                                                      // download thread.
                                                      download.cancelAllRequests(true);
                                                      service.shutdownNow();
                                                  }
                                              }
                                    ).build();
                            dialog.show();

                            // The previous download executor is shut down before a new one is made
                            // for this download.
                            service.shutdown();
                            service = Executors.newSingleThreadExecutor();

                            download = new AsyncHttpClient();
                            download.setThreadPool(service);

                            download.get(AppConfig.serverUrl(artikel.get(position).getUrlFilepdf()), new AsyncHttpResponseHandler() {

                                @Override
                                public void onProgress(long bytesWritten, long totalSize) {
                                    super.onProgress(bytesWritten, totalSize);
                                    // Byte counts are cast to int for the dialog, which takes int
                                    // progress values.
                                    dialog.setMaxProgress((int) totalSize);
                                    dialog.setProgress((int) bytesWritten);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    try {
                                        // The whole body is written in one call, and the stream is
                                        // closed by try-with-resources.
                                        try (FileOutputStream fos = new FileOutputStream(new File(artikel.get(position).getLocalUrlFilepdf()))) {
                                            fos.write(responseBody);
                                        }

                                        dialog.dismiss();
                                        // Refreshes the grid now that the file is on disk.
                                        artikelAdapter.notifyDataSetChanged();

                                        userDb.putString("filepdf", artikel.get(position).getLocalUrlFilepdf());
                                        Intent i = new Intent(getActivity(), EbookReader.class);
                                        startActivity(i);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        // A file that can't be created is reported the same way as
                                        // a network failure: the dialog closes and a toast is
                                        // shown.
                                        onFailure(statusCode, headers, responseBody, e);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        // A partly written file is deleted so the exists check on
                                        // the next tap does not treat it as downloaded.
                                        new File(artikel.get(position).getLocalUrlFilepdf()).delete();
                                        onFailure(statusCode, headers, responseBody, e);
                                    }
                                }

                                @Override
                                public void onRetry(int retryNo) {
                                    super.onRetry(retryNo);
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    if (!isAdded()) {
                                        return;
                                    }
                                    dialog.dismiss();
                                    Toast.makeText(getActivity(), "Tidak dapat mendapatkan eBook " + artikel.get(position).getJudul(), Toast.LENGTH_LONG).show();
                                }
                            });
                        }
                    }
                })
        );

        // Two columns, scrolling vertically. The same manager is passed to the endless-scroll
        // listener so it can measure position.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        //Kunci animasi saat scrolling
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Locks the adapter's item animations from the first scroll state change onward.
                artikelAdapter.setLockedAnimations(true);
            }
        });

        // This listener is set apart from the one added above, so both receive scroll events.
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // currentPage is ignored; the next page always comes from nextUrl.
                loadMoreData();
            }
        });

        return rootView;
    }

    // Load more data from server.
    private void loadMoreData() {

        // Nothing is requested once the server has given no next URL.
        if (!nextUrl.trim().equals("")) {
            AsyncHttpClient client = new AsyncHttpClient();
            client.setThreadPool(pageService);
            client.get(AppConfig.serverUrl(nextUrl), new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    try {
                        JSONObject object = new JSONObject(AppConfig.decompress(responseBody));

                        JSONArray obj = object.getJSONArray("data");

                        int len = obj.length();
                        for (int i = 0; i < len; i++) {
                            try {
                                JSONObject subObj = obj.getJSONObject(i);

                                ModelTeksMisa artikelBerita = new ModelTeksMisa();
                                artikelBerita.setTableID(subObj.getInt("tableID"));
                                artikelBerita.setJudul(subObj.getString("judul"));
                                artikelBerita.setTglterbit(subObj.getString("tglterbit"));
                                artikelBerita.setFilepdf(subObj.getString("filepdf"));
                                artikelBerita.setPreviewpdf(subObj.getString("previewpdf"));
                                artikelBerita.setmContext(getActivity());

                                artikel.add(artikelBerita);
                            } catch (JSONException e) {
                            }
                        }

                        // New items are appended, and the whole list is refreshed.
                        artikelAdapter.notifyDataSetChanged();

                        nextUrl = object.getString("selanjutnya");

                    } catch (JSONException e) {
                        // JSON error
                        e.printStackTrace();
                        // A page that can't be parsed stops further paging. An IOException instead
                        // leaves nextUrl as it was.
                        nextUrl = "";
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu items while this fragment is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets a running download or page fetch finish but accepts no new work.
        service.shutdown();
        pageService.shutdown();
    }
}
