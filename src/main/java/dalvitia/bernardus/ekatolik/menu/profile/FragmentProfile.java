/*
 * Shows a static profile layout and leaves the options menu empty while it is displayed. On view
 * creation it also clears the notification-launch extras on the host activity's intent.
 */
package dalvitia.bernardus.ekatolik.menu.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import dalvitia.bernardus.ekatolik.R;

public class FragmentProfile extends Fragment {

	@Override
	public void onResume() {
		super.onResume();
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        try{
        	// The extras are nulled only when the intent says it came from a notification and
        	// names a lastMenu. The from check comes before equals, so a missing value is never
        	// dereferenced. Any exception here is caught and printed.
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
		// Clearing removes items added by the activity, so no options items show for this screen.
		menu.clear();
		super.onCreateOptionsMenu(menu, inflater);
	}  
}
