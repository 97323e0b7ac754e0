/*
 * Shows a three-column staggered grid of photos with captions, fetched as JSON pages from a remote
 * media feed, and opens a detail screen for the tapped photo. onCreateView starts the first
 * request, and the endless scroll listener calls loadMoreData for later pages. Both parse each
 * entry of the data array into the shared photo list and refresh the adapter, and nextUrl carries
 * the next page address between them. Tapping a photo stores its four fields in TinyDB, where
 * GaleriQuoteDetailActivity reads the full-size URL and caption back. The executor made for each
 * view is shut down in onDestroyView.
 */
package dalvitia.bernardus.ekatolik.menu.galeriquote;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.AppConfig;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.helper.galeriquote.EndlessRecyclerOnScrollListener;
import dalvitia.bernardus.ekatolik.helper.galeriquote.GaleriQuoteAdapter;
import dalvitia.bernardus.ekatolik.helper.galeriquote.RecyclerItemClickListener;
import dalvitia.bernardus.ekatolik.model.dataGaleriQuote;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentGaleriQuote extends Fragment {
    @BindView(R.id.rvUserProfile)
    RecyclerView rvUserProfile;
    /**
     * Wraps the same list object as photo, so adding to photo and calling notifyDataSetChanged is
     * enough to show new items.
     */
    private GaleriQuoteAdapter userPhotosAdapter;
    /**
     * Grows with each page and is never cleared within one view; item clicks index into it with
     * the adapter position.
     */
    List<dataGaleriQuote> photo;
    ProgressBar progressBar;
    /**
     * Empty means there is no further page, and loadMoreData then sends no request; the first
     * response fills it from its pagination object.
     */
    String nextUrl = "";
    TinyDB userDb;
    /**
     * Both HTTP clients run on this one thread, so page requests run one at a time. Each view
     * makes its own, since onDestroyView shuts it down.
     */
    ExecutorService service;

    @Override
    public void onDestroyView() {
        // shutdownNow drops queued page requests and interrupts a running one, so no fetch keeps
        // working on a list whose view is gone.
        service.shutdownNow();
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        super.onResume();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are never called for
        // this fragment.
        setHasOptionsMenu(true);
        userDb=new TinyDB(getActivity());

        MyApplication application = (MyApplication) getActivity().getApplication();
        View view = inflater.inflate(R.layout.fragment_galeriquote, container, false);
        rvUserProfile = (RecyclerView) view.findViewById(R.id.rvUserProfile);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // A fresh list and executor on each view creation, so a recreated view starts again from
        // the first page.
        photo = new ArrayList<>();
        service = Executors.newSingleThreadExecutor();

        /**
         * Fetching the data using Instagram API
         */
        AsyncHttpClient client = new AsyncHttpClient();
        client.setThreadPool(service);
        // The access token comes from TinyDB; an empty string is used when none is stored.
        client.get(AppConfig.serverUrl("https://api.instagram.com/v1/users/2234608476/media/recent/?access_token=" + userDb.getString("instagram_accesstoken","")),new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Copies the stored cloud media count into the local count once a page has
                // arrived.
                userDb.putInt("instagram_media_count_local",userDb.getInt("instagram_media_count_cloud",0));
                // The progress bar is hidden only on success; it stays visible if the request
                // fails.
                progressBar.setVisibility(View.GONE);
                try {
                    // getJSONObject throws when pagination is absent, and the outer catch then
                    // drops the whole page, items included.
                    JSONObject jsonPagination=response.getJSONObject("pagination");
                    // An empty pagination object means there is no further page
                    if(jsonPagination.length()!=0){
                        nextUrl=jsonPagination.getString("next_url");}

                    JSONArray jsonArray = response.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonDataScope = jsonArray.getJSONObject(i);
                            JSONObject jsonImageScope = jsonDataScope.getJSONObject("images");
                            JSONObject jsonLowResScope = jsonImageScope.getJSONObject("low_resolution");
                            JSONObject jsonThumbnailScope = jsonImageScope.getJSONObject("thumbnail");
                            JSONObject jsonStandardResScope = jsonImageScope.getJSONObject("standard_resolution");
                            // An entry whose caption is absent or JSON null throws here, so it is
                            // left out of the grid.
                            JSONObject jsonCaptionScope = jsonDataScope.getJSONObject("caption");

                            // Argument order is low resolution, thumbnail, standard resolution,
                            // caption, matching the getters read in onItemClick.
                            photo.add(new dataGaleriQuote(
                                    jsonLowResScope.getString("url"),
                                    jsonThumbnailScope.getString("url"),
                                    jsonStandardResScope.getString("url"),
                                    jsonCaptionScope.getString("text")
                            ));

                        } catch (JSONException e) {
                            // Items without the expected fields are skipped
                        }
                    }
                    // Called after the loop, so a page of, say, 20 entries triggers one refresh,
                    // not 20.
                    userPhotosAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        /**
         * Initialize the recyclerview
         */

        userPhotosAdapter = new GaleriQuoteAdapter(getActivity(), photo);
        rvUserProfile.setAdapter(userPhotosAdapter);

/**
 * OnTouch Listener to distinguish between the selection and scrolling
 */
        rvUserProfile.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                TinyDB db=new TinyDB(getActivity());
                // The fields go through TinyDB instead of intent extras; the detail screen reads
                // GQstd_res_url and GQstr_caption from the same store.
                db.putString("GQlow_res_url",photo.get(position).getLow_res_url());
                db.putString("GQthumb_url",photo.get(position).getThumb_url());
                db.putString("GQstd_res_url",photo.get(position).getStd_res_url());
                db.putString("GQstr_caption",photo.get(position).getStr_caption());

                // Starts whatever activity is registered for this action string; nothing is passed
                // with the intent itself.
                Intent intent=new Intent("dalvitia.bernardus.ekatolik.GALERIQUOTEDETAILACTIVITY");
                startActivity(intent);
            }}));
/**
 * Staggered Grid layout manager to show images in three columns with vertical scrolling
 */
        StaggeredGridLayoutManager mStaggeredLayoutManager=new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL);
        // The three-column layout manager must be set before the endless scroll listener is built,
        // since that listener takes this instance.
        rvUserProfile.setLayoutManager(mStaggeredLayoutManager);
        rvUserProfile.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Lock item animations once scrolling starts
                userPhotosAdapter.setLockedAnimations(true);
            }
        });
        // setOnScrollListener keeps a single listener apart from those added with
        // addOnScrollListener, so this one and the animation lock above both receive scroll
        // events.
        rvUserProfile.setOnScrollListener(new EndlessRecyclerOnScrollListener(mStaggeredLayoutManager){
            @Override
            public void onLoadMore(int current_page) {
                loadMoreData();
            }
        });

        // When the activity was opened from a notification and carries lastMenu, the from,
        // lastMenu and param extras are set to null, so later reads of the intent no longer see
        // the notification.
        try {
            if (getActivity().getIntent().getExtras() != null) {
                if ((getActivity().getIntent().getStringExtra("from") != null)) {
                    if (getActivity().getIntent().getStringExtra("from").equals("notification")) {
                        if (getActivity().getIntent().getStringExtra("lastMenu") != null) {
                            getActivity().getIntent().putExtra("from", (String) null);
                            getActivity().getIntent().putExtra("lastMenu", (String) null);
                            getActivity().getIntent().putExtra("param", (String) null);
                        }
                    }
                }
            }
        } catch(Exception e){
            // Any failure while reading the extras only prints a message; the view is still
            // returned.
            System.out.println("error open notification");
        }
        return view;
    }

    /**
     * Fetches the page at nextUrl on the shared executor and appends its items to photo; when
     * nextUrl is blank nothing happens, which ends endless loading after the last page.
     */
    private void loadMoreData(){
        if(!nextUrl.trim().equals("")){
            AsyncHttpClient client1 = new AsyncHttpClient();
            client1.setThreadPool(service);
            client1.get(AppConfig.serverUrl(nextUrl), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONObject jsonPagination=response.getJSONObject("pagination");
                        // Cleared before the pagination is read, so a last page with an empty
                        // pagination object leaves nextUrl empty and stops further loads.
                        nextUrl="";
                        if(jsonPagination.length()!=0){
                            nextUrl=jsonPagination.getString("next_url");}
                        JSONArray jsonArray = response.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonDataScope = jsonArray.getJSONObject(i);
                                JSONObject jsonImageScope = jsonDataScope.getJSONObject("images");
                                JSONObject jsonLowResScope = jsonImageScope.getJSONObject("low_resolution");
                                JSONObject jsonThumbnailScope = jsonImageScope.getJSONObject("thumbnail");
                                JSONObject jsonStandardResScope = jsonImageScope.getJSONObject("standard_resolution");
                                JSONObject jsonCaptionScope = jsonDataScope.getJSONObject("caption");
                                photo.add(new dataGaleriQuote(
                                        jsonLowResScope.getString("url"),
                                        jsonThumbnailScope.getString("url"),
                                        jsonStandardResScope.getString("url"),
                                        jsonCaptionScope.getString("text")
                                ));
                            } catch (JSONException e) {
                                // Items without the expected fields are skipped
                            }
                        }
                        // Appending and one refresh keep earlier pages in place; an item that
                        // fails to parse is skipped rather than ending the page.
                        userPhotosAdapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {

                }
            });
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        // Removes items already in the menu, such as the activity's own, so only this fragment's
        // menu is shown.
        menu.clear();
        inflater.inflate(R.menu.menu_galeriquote, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case R.id.follow_ekatolik:
                Uri uri = Uri.parse("http://instagram.com/_u/ekatolik");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to this package opens the profile in that app;
                // startActivity throws ActivityNotFoundException when the app is not installed.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    // The fallback has no package set, so any app that handles web links can open
                    // the same profile.
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://instagram.com/ekatolik")));
                }
                return true;
            default:
                // Items not handled here go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
