/*
 * Builds a two-column grid of PDF ebooks from a paged JSON list. onCreateView requests the first
 * page and fills the shared artikel list shown by EbookAdapter, then stores the next-page URL in
 * nextUrl; loadMoreData follows that URL whenever the endless scroll listener asks for more.
 * Tapping an item opens EbookReader at once if its PDF is already on disk; otherwise the PDF is
 * downloaded on a fresh single-thread executor behind a cancellable progress dialog, written to
 * disk, and then opened. The reader gets the file path through TinyDB under the key filepdf, not
 * through the Intent.
 */
package dalvitia.bernardus.ekatolik.menu.teksmisa;

import android.content.Intent;
import android.graphics.Color;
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
import androidx.fragment.app.FragmentTransaction;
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
import dalvitia.bernardus.ekatolik.menu.katekeseliturgi.FragmentKatekeseLiturgi;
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

public class FragmentTeks extends Fragment {
	private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private EbookAdapter artikelAdapter;
    /**
     * Single list instance shared with the adapter; both the first page and every later page
     * append to it, so notifyDataSetChanged is enough to show new items.
     */
    List<ModelTeksMisa> artikel;
    /**
     * An empty or blank value means there is no further page, and loadMoreData then sends nothing.
     */
    String nextUrl="";
    AsyncHttpClient httpReq;
    MaterialDialog dialog;
    /**
     * Thread pool for the current PDF download; it is replaced on every download and shut down on
     * cancel and in onDestroy.
     */
    ExecutorService service = Executors.newSingleThreadExecutor();
    /**
     * One thread serves every page request, so later pages are fetched one at a time.
     */
    ExecutorService pageService = Executors.newSingleThreadExecutor();
    /**
     * Client of the most recent download, kept so the dialog's cancel button can stop it.
     */
    AsyncHttpClient download;
    TinyDB userDb;
    ProgressBar progressBar;
    TextView loadingTxt;
    /**
     * Holds only the first-page timeout, so removeCallbacksAndMessages(null) cancels just that
     * timeout.
     */
    Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu below is never called and the host's menu items would
        // stay visible.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_teksmisa, container, false);

        MyApplication application = ((MyApplication)getActivity().getApplication());
        
        mRecyclerView = (RecyclerView) view.findViewById(R.id.daftarArtikel);
        progressBar = (ProgressBar)view.findViewById(R.id.progressbar);
        loadingTxt = (TextView)view.findViewById(R.id.loadingTxt);
        userDb = new TinyDB(getActivity());
        handler = new Handler();

        // give up on the first page after 20 seconds without a response
        handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				loadingTxt.setText("Tidak ada respon");
				// httpReq is assigned a few lines below, before this delayed task can run, because
				// postDelayed defers it by AppConfig.REQ_TIMEOUT.
				httpReq.cancelAllRequests(true);
			}
		}, AppConfig.REQ_TIMEOUT);
        
        
        httpReq = new AsyncHttpClient();
        artikel = new ArrayList<>();
        httpReq.get(AppConfig.serverUrl("http://ekatolik.example/eKatolikSystem/index.php?r=crud/daftarteksmisa&page=1"), new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The fragment may have been detached while the request was pending, and
				// getActivity() would then be null.
				if(!isAdded()){
					return;
				}
				JSONObject jsonRootObject;
				try {
					jsonRootObject = new JSONObject(AppConfig.decompress(responseBody));
					int status = jsonRootObject.getInt("statusCode");
					// A statusCode of -1 shows the server's msg, stops the timeout, and after 100
					// ms swaps this screen for FragmentKatekeseLiturgi.
					if(status==-1){
						loadingTxt.setText(jsonRootObject.getString("msg"));
						httpReq.cancelAllRequests(true);
						handler.removeCallbacksAndMessages(null);
						try {
							new Handler().postDelayed(new Runnable() {
	
								@Override
								public void run() {
									if(!isAdded()){
										return;
									}
									FragmentManager frag = getActivity().getSupportFragmentManager();
									FragmentTransaction ft = frag.beginTransaction();
									// commitAllowingStateLoss lets the swap go through even if the
									// activity has already saved its state, and
									// executePendingTransactions applies it right away.
									ft.replace(R.id.frame_container, new FragmentKatekeseLiturgi()).commitAllowingStateLoss();
									frag.executePendingTransactions();
								}
							}, 100);
						}catch(Exception e){}
					}else{
						// Cleared first so the timeout cannot overwrite the loaded list with the
						// no-response text.
						handler.removeCallbacksAndMessages(null);
						loadingTxt.setVisibility(View.GONE);
			            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
			            for(int i=0; i < jsonArray.length(); i++){
			            	// Each entry is parsed in its own try, so a malformed entry is skipped
			            	// and the rest are still added.
			            	try{
				                JSONObject jsonObj = jsonArray.getJSONObject(i);
				                ModelTeksMisa model = new ModelTeksMisa();
				                model.setTableID(jsonObj.getInt("tableID"));
				                model.setJudul(jsonObj.getString("judul"));
				                model.setTglterbit(jsonObj.getString("tglterbit"));
				                model.setFilepdf(jsonObj.getString("filepdf"));
				                model.setPreviewpdf(jsonObj.getString("previewpdf"));
				                model.setmContext(getActivity());
				                artikel.add(model);
			            	}catch(JSONException e){
			            		
			            	}
			            }
			            progressBar.setVisibility(View.GONE);
			            artikelAdapter.notifyDataSetChanged();
			            // Creates the folder of the first item's local PDF path so that later
			            // FileOutputStream writes do not fail for a missing directory; the
			            // non-cancelable notice appears only when at least one item loaded.
			            if(artikel.size()>0){
				            File temp = new File(artikel.get(0).getLocalUrlFilepdf());
				        	if(!temp.getParentFile().exists()){
				        		temp.getParentFile().mkdirs();
				        	}
				        	new MaterialDialog.Builder(getActivity())
		    				.title("Himbauan")
		    				.titleColorRes(R.color.material_brown_50)
		    				.contentColor(Color.WHITE)
		    				.dividerColorRes(R.color.material_brown_50)
		    				.backgroundColorRes(R.color.colorPrimary)
		    				.positiveColorRes(R.color.material_brown_50)
		    				.neutralColorRes(R.color.material_brown_50)
		    				.negativeColorRes(R.color.material_brown_50)
		    				.widgetColorRes(R.color.material_brown_50)
		    				.content("Kami berharap menu ini tidak dibuka pada waktu misa (Teks Misa dibaca sebelum misa). Tidak membuka media sosial, chat, dan lain-lain, karena Tuhan yang hadir dalam misa jauh lebih penting dari itu semua.\n\nTuhan Memberkati")
		    				.positiveText("OK")
		    				.cancelable(false)
		    				.show();
			            }
			            // Read after the items are added, so a missing selanjutnya key keeps the
			            // items but leaves nextUrl empty and stops paging.
			            nextUrl = jsonRootObject.getString("selanjutnya");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The no-response text replaces the spinner only when nothing at all was
					// loaded.
					if(artikel.isEmpty()){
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
        
        // Created after the request is sent, but the response handler runs later on the main
        // thread, so the adapter exists by the time onSuccess notifies it.
        artikelAdapter = new EbookAdapter(getActivity(), artikel);
        mRecyclerView.setAdapter(artikelAdapter);
        mRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
				File temp = new File(artikel.get(position).getLocalUrlFilepdf());
            	// The local file's existence alone decides between opening the PDF and downloading
            	// it.
            	if(temp.exists()){
            		userDb.putString("filepdf",artikel.get(position).getLocalUrlFilepdf());
            		Intent ok = new Intent(getActivity(), EbookReader.class);
            		startActivity(ok);
            	}else{
            		// Determinate progress starting at a max of 100; onProgress replaces the max
            		// with the real total size.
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
				 				 .content("Mendapatkan eBook " + artikel.get(position).getJudul()).negativeText("Batal")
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
				 						 // Cancelling stops the HTTP request and interrupts the
				 						 // executor thread with shutdownNow.
				 						 super.onNegative(dialog);
				 						 download.cancelAllRequests(true);
				 						 service.shutdownNow();
				 						 
				 					 }
				 				 }).build();
            		dialog.show();
            		// the queue for ExecutorService
                    service.shutdown();
                    // A shut-down executor rejects new tasks, so every download gets a new one;
                    // shutting down the old one lets its thread end once it is idle.
                    service = Executors.newSingleThreadExecutor();
                    // init Async Http
                    download = new AsyncHttpClient();
                     
                    // set the thread-pool for AsyncHttp client
                    download.setThreadPool(service);

            		download.get(AppConfig.serverUrl(artikel.get(position).getUrlFilepdf()), new AsyncHttpResponseHandler() {
								
						@Override
						public void onProgress(long bytesWritten, long totalSize) {
							super.onProgress(bytesWritten, totalSize);
							// Example: with totalSize 2,500,000 and bytesWritten 1,000,000, the
							// dialog shows 1000000 / 2500000 and 40%.
							dialog.setMaxProgress((int)totalSize);
    						dialog.setProgress((int) bytesWritten);
						}
						
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						    if(!isAdded()){
						    	return;
						    }
						    File temp;
							try {
								temp = new File(artikel.get(position).getLocalUrlFilepdf());
								// The whole body is written in one call, and try-with-resources
								// closes the stream even when the write fails.
								try (FileOutputStream fos = new FileOutputStream(temp)) {
					    			fos.write(responseBody);
								}
					    		
					    		dialog.dismiss();
					    		artikelAdapter.notifyDataSetChanged();
					    		// The path goes through TinyDB because EbookReader is started with
					    		// a plain Intent that carries no extras.
					    		userDb.putString("filepdf",artikel.get(position).getLocalUrlFilepdf());
					    		Intent ok = new Intent(getActivity(), EbookReader.class);
				        		startActivity(ok);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								// Sent through onFailure so the dialog is dismissed and the user
								// sees the error toast.
								onFailure(statusCode, headers, responseBody, e);
							} catch (IOException e) {
								e.printStackTrace();
								// Deletes the partly written file; otherwise the exists check on
								// the next tap would treat it as a finished download.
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
						    // Also reached directly from onSuccess's catch blocks, so the
						    // detached-fragment guard covers those paths too.
						    if(!isAdded()){
						    	return;
						    }
						    dialog.dismiss();
						    Toast.makeText(getActivity(), "Tidak dapat mendapatkan eBook " + artikel.get(position).getJudul(), Toast.LENGTH_LONG).show();
						    }
            		});
            	}
            }
        }));
        // Must stay a StaggeredGridLayoutManager, because the endless scroll listener below casts
        // it to that type.
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// Any change of scroll state, including the first drag, tells the adapter to lock
				// its animations.
				artikelAdapter.setLockedAnimations(true);
			}
		});
        mRecyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListener((StaggeredGridLayoutManager) mLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
            	// current_page is ignored; paging follows the URL the server returned in nextUrl.
            	loadMoreData();
            }
        });

        return view;
    }
    
    private void loadMoreData() {

        // A blank URL means the last page was reached or a page failed to parse, so no request is
        // made.
        if(!nextUrl.trim().equals("")){
            AsyncHttpClient tmp = new AsyncHttpClient();
            tmp.setThreadPool(pageService);
            tmp.get(AppConfig.serverUrl(nextUrl), new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    JSONObject jsonRootObject;
                    try {
                        jsonRootObject = new JSONObject(AppConfig.decompress(responseBody));
                        JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                        for(int i=0; i < jsonArray.length(); i++){
                            try {
                                JSONObject jsonObj = jsonArray.getJSONObject(i);
                                ModelTeksMisa model = new ModelTeksMisa();
                                model.setTableID(jsonObj.getInt("tableID"));
                                model.setJudul(jsonObj.getString("judul"));
                                model.setTglterbit(jsonObj.getString("tglterbit"));
                                model.setFilepdf(jsonObj.getString("filepdf"));
                                model.setPreviewpdf(jsonObj.getString("previewpdf"));
                                model.setmContext(getActivity());
                                artikel.add(model);
                            } catch (JSONException e) {
                            }
                        }
                        artikelAdapter.notifyDataSetChanged();
                        // Updated only after the items are added; each page supplies the URL of
                        // the next one.
                        nextUrl = jsonRootObject.getString("selanjutnya");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed page ends paging by clearing nextUrl.
                        nextUrl = "";
                    }catch (IOException e) {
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
        // Clears all items already in the host's menu while this fragment is shown.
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
        // shutdown, unlike shutdownNow, lets a running download or page request finish but accepts
        // no new tasks.
        service.shutdown();
        pageService.shutdown();
    }
}
