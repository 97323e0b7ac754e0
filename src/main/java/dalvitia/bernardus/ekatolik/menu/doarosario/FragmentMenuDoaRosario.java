/*
 * Shows the rosary menu, where four rows each start the prayer screen for one mystery set and two
 * more rows open the history article and a help dialog. Every launch uses an implicit intent
 * action string rather than a class reference. The prayer launches differ only in the
 * "pilihanPeristiwa" extra: "Gembira", "Sedih", "Terang" or "Mulia". DoaRosarioActivity later uses
 * that extra to build article titles.
 */
package dalvitia.bernardus.ekatolik.menu.doarosario;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.app.MyApplication;

public class FragmentMenuDoaRosario extends Fragment {
    /**
     * Holds the most recent help dialog; each tap on the help row builds and shows a new one and
     * replaces the reference.
     */
    MaterialDialog info_bantuan;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Lets onCreateOptionsMenu below be called for this fragment, where it clears the menu.
        setHasOptionsMenu(true);
        MyApplication appState = ((MyApplication) this.getActivity().getApplication());
        View rootView = inflater.inflate(R.layout.layout_rosario_pilih_perisitiwa, container, false);

        RelativeLayout pGembira = (RelativeLayout) rootView.findViewById(R.id.pGembira);
        RelativeLayout pTerang = (RelativeLayout) rootView.findViewById(R.id.pTerang);
        RelativeLayout pSedih = (RelativeLayout) rootView.findViewById(R.id.pSedih);
        RelativeLayout pMulia = (RelativeLayout) rootView.findViewById(R.id.pMulia);

        RelativeLayout sejarahRosario = (RelativeLayout) rootView.findViewById(R.id.sejarahRosario);
        RelativeLayout bantuanRosario = (RelativeLayout) rootView.findViewById(R.id.bantuanRosario);

        sejarahRosario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The system resolves this action string to the activity that declares it, and the
                // "judul" extra names the article to open.
                Intent i = new Intent("dalvitia.bernardus.ekatolik.ARTIKELROSARIOACTIVITY");
                Bundle extras = new Bundle();
                extras.putString("judul", "Sejarah Rosario");
                i.putExtras(extras);
                startActivity(i);
            }
        });

        bantuanRosario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not cancelable, so the user must press OK; the text says which days and
                // liturgical seasons each mystery set is prayed on.
                info_bantuan = new MaterialDialog.Builder(getActivity())
                        .title("Bantuan Doa Rosario")
                        .titleColorRes(R.color.material_brown_50)
                        .contentColor(Color.WHITE)
                        .dividerColorRes(R.color.material_brown_50)
                        .backgroundColorRes(R.color.colorPrimary)
                        .positiveColorRes(R.color.material_brown_50)
                        .neutralColorRes(R.color.material_brown_50)
                        .negativeColorRes(R.color.material_brown_50)
                        .widgetColorRes(R.color.material_brown_50)
                        .content("Pilihan peristiwa:" +
                                "\n1. Peristiwa Gembira didoakan hari Senin, Sabtu, Masa Adven, dan Masa Natal" +
                                "\n2. Peristiwa Terang didoakan hari Kamis" +
                                "\n3. Peristiwa Sedih didoakan hari Selasa, Jumat, dan Masa Prapaskah" +
                                "\n4. Peristiwa Mulia didoakan hari Rabu, Minggu, dan Masa Paskah" +
                                "\n\nTuhan Memberkati")
                        .positiveText("OK")
                        .cancelable(false)
                        .show();
            }
        });

        pGembira.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extra value becomes part of database titles such as "Doa Rosario (Gembira
                // 1)", so it must match the stored titles exactly, capital letter included.
                Intent i = new Intent("dalvitia.bernardus.ekatolik.DOAROSARIOACTIVITY");
                Bundle extras = new Bundle();
                extras.putString("pilihanPeristiwa", "Gembira");
                i.putExtras(extras);
                startActivity(i);
            }
        });
        // The rows are wired in the order Gembira, Sedih, Terang, Mulia, while the views were
        // found in a different order; the order of these calls does not change which extra each
        // row sends.
        pSedih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("dalvitia.bernardus.ekatolik.DOAROSARIOACTIVITY");
                Bundle extras = new Bundle();
                extras.putString("pilihanPeristiwa", "Sedih");
                i.putExtras(extras);
                startActivity(i);
            }
        });
        pTerang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("dalvitia.bernardus.ekatolik.DOAROSARIOACTIVITY");
                Bundle extras = new Bundle();
                extras.putString("pilihanPeristiwa", "Terang");
                i.putExtras(extras);
                startActivity(i);
            }
        });
        pMulia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("dalvitia.bernardus.ekatolik.DOAROSARIOACTIVITY");
                Bundle extras = new Bundle();
                extras.putString("pilihanPeristiwa", "Mulia");
                i.putExtras(extras);
                startActivity(i);
            }
        });
        return rootView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu before the superclass call, so this screen shows
        // no option items.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }
}
