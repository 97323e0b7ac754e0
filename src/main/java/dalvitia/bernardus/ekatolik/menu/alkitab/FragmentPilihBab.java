/*
 * Shows one grid cell per entry from getNoBabFromNamaPanjang for the name that
 * namaPendekToNamaPanjang returns for lastOpen[0]. Tapping a cell writes its label into
 * lastOpen[1], resets lastOpen[2] to "1" and updates the action bar title. It then refreshes
 * FragmentPilihAyat's grid for the new values, stores the string from getTempLastOpenStr under
 * "lastOpen" in the app preferences and moves the ViewPager to index 2. The activity owns lastOpen
 * and the fragment tags; this fragment registers its own tag and looks up FragmentPilihAyat by the
 * tag that fragment registered.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import dalvitia.bernardus.ekatolik.MainActivity;
import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.databaselib.MyDatabase;
import dalvitia.bernardus.ekatolik.model.GridViewItem;

import java.util.List;

public class FragmentPilihBab extends Fragment {

    MyDatabase mDbHelper;
    View rootView;
    GridView gv;
    GridAdapter gvAdapter;
    private List<String> dataGrid;
    private ViewPager pager;
    private ActionBar ab;
    String[] lastOpen;

    public FragmentPilihBab() {
    }

    /**
     * Both fields are replaced in onCreateView with the activity's action bar and its R.id.pager
     * view, so both constructors end up with the same objects.
     */
    public FragmentPilihBab(ViewPager pager, ActionBar ab) {
        this.pager = pager;
        this.ab = ab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * gvAdapter exists only after onCreateView, so calling this earlier fails.
     */
    public void updateDataGrid(List<String> data) {
        this.dataGrid = data;
        this.gvAdapter.mItems = this.dataGrid;
        this.gvAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDbHelper = new MyDatabase(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        String fragmentPilihBabTag = getTag();
        // A fragment the system rebuilt came through the no-argument constructor and got onCreate
        // before the activity had read lastOpen.
        lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
        // Without these lookups, a fragment built through the no-argument constructor would have a
        // null ab and pager when the click handler calls setTitle and setCurrentItem.
        ab = ((PilihAyatActivity) getActivity()).getSupportActionBar();
        pager = (ViewPager) getActivity().findViewById(R.id.pager);
        ((PilihAyatActivity) getActivity()).setTabFragmentPilihBab(fragmentPilihBabTag);

        rootView = inflater.inflate(R.layout.layout_fragmentpilihbab, container, false);
        gv = (GridView) rootView.findViewById(R.id.gridBab);

        // The cells depend on lastOpen[0] only; lastOpen[1] and lastOpen[2] do not change which
        // cells appear.
        gvAdapter = new GridAdapter(getActivity(), mDbHelper.getNoBabFromNamaPanjang(mDbHelper.namaPendekToNamaPanjang(lastOpen[0])));
        gv.setAdapter(gvAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                GridViewItem item = (GridViewItem) view.findViewById(R.id.text_row_grid);

                String namaNoBab = item.getText().toString();
                // Read again so the edits land on the activity's current array, not on the one
                // cached in onCreate or onCreateView.
                lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
                lastOpen[1] = namaNoBab;
                // Each new pick for lastOpen[1] resets lastOpen[2] to "1", so a value chosen under
                // the earlier lastOpen[1] is not carried over.
                lastOpen[2] = "1";
                // If namaPendekToNamaPanjang gives "N" and the tapped label is "3", the title
                // reads "Alkitab [ N 3:1 ]".
                ab.setTitle("Alkitab [ " + mDbHelper.namaPendekToNamaPanjang(lastOpen[0]) + " " + namaNoBab + ":" + lastOpen[2] + " ]");
                ((PilihAyatActivity) getActivity()).setTempLastOpen(lastOpen);

                // refresh the verse grid for the selected chapter
                String fragmentPilihTag = ((PilihAyatActivity) getActivity()).getTabFragmentPilihAyat();
                // FragmentPilihAyat's onCreateView must already have run, because that is where it
                // registers its tag and creates the adapter that updateDataGrid uses.
                FragmentPilihAyat fragmentPilihAyat = (FragmentPilihAyat) getActivity().getSupportFragmentManager().findFragmentByTag(fragmentPilihTag);
                fragmentPilihAyat.updateDataGrid(mDbHelper.getNoAyatFromNamaPendek(lastOpen[0], lastOpen[1]));

                // Stores the updated array, including the reset lastOpen[2], even if no cell in
                // the other grid is tapped afterwards.
                getActivity().getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("lastOpen", ((PilihAyatActivity) getActivity()).getTempLastOpenStr()).apply();
                // Index 2 is the pager's third page; which fragment sits there is set by the
                // pager's adapter.
                pager.setCurrentItem(2);
            }
        });
        return rootView;
    }

    /**
     * Same adapter shape as in FragmentPilihAyat: a list of label strings, position used as id,
     * and ViewHolder reuse of recycled rows.
     */
    private static class GridAdapter extends BaseAdapter {
        List<String> mItems;
        private Context context;

        private GridAdapter(Context context, List<String> items) {
            this.mItems = items;
            this.context = context;

        }

        static class ViewHolder {
            Button text;
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int i) {
            return mItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_fragmentpilihbab_row_grid, null);

                // well set up the ViewHolder
                viewHolder = new ViewHolder();
                // This view id is cast to Button here and to GridViewItem in the click handler, so
                // the row layout must satisfy both casts.
                viewHolder.text = (Button) view.findViewById(R.id.text_row_grid);

                // store the holder with the view.
                view.setTag(viewHolder);


            } else {
                // just use the viewHolder
                viewHolder = (ViewHolder) view.getTag();

            }
            viewHolder.text.setText(mItems.get(i));

            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }
    }

}
