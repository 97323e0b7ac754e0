/*
 * Shows a form with email, name and handphone fields and a save button that starts disabled, opens
 * a user store, and at once shows a wait dialog over it. onCreateView builds the view and the
 * dialog, onDestroyView dismisses the dialog before the view goes, and onCreateOptionsMenu empties
 * the menu for this screen.
 */
package dalvitia.bernardus.ekatolik;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.neopixl.pixlui.components.button.Button;
import com.neopixl.pixlui.components.edittext.EditText;

import dalvitia.bernardus.ekatolik.helper.TinyDB;

public class FragmentSinkronisasiDB extends Fragment {

    /**
     * Built from the hosting activity each time onCreateView runs.
     */
    TinyDB userDb;
    /**
     * Assigned in onCreateView; onDestroyView dereferences it, so onCreateView must have run
     * first.
     */
    MaterialDialog waitDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu below is not called for this fragment.
        this.setHasOptionsMenu(true);
        View v = inflater.inflate(R.layout.layout_sinkronisasidb, container, false);
        Button simpanButton = (Button) v.findViewById(R.id.simpanData);
        EditText email = (EditText) v.findViewById(R.id.texteMail);
        EditText nama = (EditText) v.findViewById(R.id.textNama);
        EditText handphone = (EditText) v.findViewById(R.id.textHandphone);
        simpanButton.setEnabled(false);

        userDb = new TinyDB(getActivity());

        // Indeterminate spinner (progress true, max 0) that back press or an outside tap closes;
        // it is dismissed with the view.
        waitDialog = new MaterialDialog.Builder(getActivity())
                .title("Mendapatkan Data")
                .titleColorRes(R.color.material_brown_50)
                .contentColor(Color.WHITE)
                .dividerColorRes(R.color.material_brown_50)
                .backgroundColorRes(R.color.colorPrimary)
                .positiveColorRes(R.color.material_brown_50)
                .neutralColorRes(R.color.material_brown_50)
                .negativeColorRes(R.color.material_brown_50)
                .widgetColorRes(R.color.material_brown_50)
                .content("Harap menunggu")
                .cancelable(true)
                .progress(true, 0)
                .show();
        return v;
    }

    @Override
    public void onDestroyView() {
        // Dismissing before super keeps the dialog from outliving the view it was shown over.
        waitDialog.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing removes items added by the activity or other fragments, so this screen shows an
        // empty menu.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
