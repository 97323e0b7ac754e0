/*
 * Shows the developer profile article, read from the local database by its title, in a WebView
 * styled with the user's text size. onCreateView sets up the WebView, then drawWebView wraps the
 * article HTML in a page with a bundled font and the light background colour. onDestroyView
 * destroys the WebView. It also clears notification-launch extras on the activity intent and shows
 * an empty options menu.
 */
package dalvitia.bernardus.ekatolik.menu.profiledeveloper;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.MyApplication;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.helper.CustomWebView;
import dalvitia.bernardus.ekatolik.helper.TinyDB;

public class FragmentProfileDeveloper extends Fragment {
	WebView text;
	TinyDB userDb;
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	private void drawWebView(String content){
		// The assets base URL lets the relative fonts/Roboto-Regular.ttf resolve from the app's
		// assets. The font size is the stored textSize, or 18px when unset. Masking with
		// 0x00ffffff drops the alpha, so 0xFFF5F5F5 becomes bgcolor #f5f5f5.
		text.loadDataWithBaseURL(
				"file:///android_asset/",
				"<html><head><style type=\"text/css\">" +
		        "@font-face { font-family: 'Roboto-Regular';" +
		        " src: url('fonts/Roboto-Regular.ttf');" +
		        " }body {font-family: 'Roboto-Regular';" +
		        "font-size:"+userDb.getInt("textSize", 18)+"px;"+
		        "line-height: 1.5;"+
		        "color:#795548"+
		        "}</style></head>"+
		        "<body bgcolor='#" + Integer.toHexString(getResources().getColor(R.color.backgroundLight) & 0x00ffffff)+ "' style=\"text-align:left\">"+content+"" +
		        "</body></html>",
		        "text/html", "utf-8", null);
	}
	
	@Override
	public void onDestroyView() {
		// The WebView is destroyed before the view hierarchy is torn down; a new one is assigned
		// to text in the next onCreateView.
		text.destroy();
		super.onDestroyView();
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.layout_profiledeveloper, container, false);
        MyApplication app = (MyApplication) getActivity().getApplication();
        text = (WebView)view.findViewById(R.id.textAbout);
        userDb = new TinyDB(getActivity());
        // Here the alpha is kept, so an opaque 0xFFF5F5F5 gives #fff5f5f5, which parseColor reads
        // as AARRGGBB.
        text.setBackgroundColor(Color.parseColor("#"+Integer.toHexString(getResources().getColor(R.color.backgroundLight))));
        text.setFocusable(false);
        text.setFocusableInTouchMode(false);
        text.setWebViewClient(new CustomWebView());
        MyDatabase db = new MyDatabase(getActivity());
        drawWebView(db.getArtikelDariJudul("Profile Developer"));
        
        try{
        	// The three extras are nulled only for a notification launch that carries lastMenu;
        	// exceptions are caught and printed.
        	if(getActivity().getIntent().getExtras()!=null){
        		if(getActivity().getIntent().getStringExtra("from")!=null){
        			if(getActivity().getIntent().getStringExtra("from").equals("notification")){
        				if(getActivity().getIntent().getStringExtra("lastMenu")!=null){
        					getActivity().getIntent().putExtra("from", (String)null);
        					getActivity().getIntent().putExtra("lastMenu", (String)null);
        					getActivity().getIntent().putExtra("param", (String)null);
        				}
        			}
        		}
        	}
        }catch(Exception ex){
        	System.out.println("error open notification");
        }
    	
        return view;
    }
    
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}  

}
