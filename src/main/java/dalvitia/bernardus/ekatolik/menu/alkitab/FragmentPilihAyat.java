/*
 * Shows one grid cell per entry returned by getNoAyatFromNamaPendek for lastOpen[0] and
 * lastOpen[1]. A tap writes the cell's label into lastOpen[2], stores the string from
 * getTempLastOpenStr under "lastOpen" in the app preferences and finishes the activity with
 * RESULT_OK. PilihAyatActivity owns lastOpen, which is read and written through getTempLastOpen
 * and setTempLastOpen. onCreateView registers this fragment's tag with the activity, so
 * FragmentPilihBab can find it and call updateDataGrid.
 */
package dalvitia.bernardus.ekatolik.menu.alkitab;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import dalvitia.bernardus.ekatolik.helper.TinyDB;
import dalvitia.bernardus.ekatolik.model.GridViewItem;

import java.util.List;

public class FragmentPilihAyat extends Fragment {

    MyDatabase mDbHelper;
    View rootView;
    GridView gv;
    GridAdapter gvAdapter;
    private List<String> dataGrid;
    private ViewPager pager;
    private ActionBar ab;
    String[] lastOpen;

    public FragmentPilihAyat() {
    }

    /**
     * The no-argument constructor leaves pager and ab null, and the system uses that constructor
     * when it rebuilds the fragment.
     */
    public FragmentPilihAyat(ViewPager pager, ActionBar ab) {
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
     * Swaps the adapter's list and redraws; FragmentPilihBab calls this after a tap in its own
     * grid. gvAdapter is set only in onCreateView, so this must not run before the view exists.
     */
    public void updateDataGrid(List<String> data) {
        this.dataGrid = data;
        this.gvAdapter.mItems = this.dataGrid;
        this.gvAdapter.notifyDataSetChanged();
    }

    public void test() {
        System.out.println("test");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDbHelper = new MyDatabase(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The activity keeps this tag so FragmentPilihBab can find this fragment through the
        // FragmentManager.
        String fragmentPilihAyatTag = getTag();
        // A fragment the system rebuilt got onCreate before the activity had read lastOpen.
        lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
        ((PilihAyatActivity) getActivity()).setTabFragmentPilihAyat(fragmentPilihAyatTag);

        rootView = inflater.inflate(R.layout.layout_fragmentpilihbab, container, false);
        gv = (GridView) rootView.findViewById(R.id.gridBab);

        // Uses lastOpen[0] and lastOpen[1] as they stand now; later changes reach the grid only
        // through updateDataGrid.
        gvAdapter = new GridAdapter(getActivity(), mDbHelper.getNoAyatFromNamaPendek(lastOpen[0], lastOpen[1]));
        gv.setAdapter(gvAdapter);

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The cell's label is the value used; position i is never used to index mItems.
                GridViewItem item = view.findViewById(R.id.text_row_grid);

                String namaNoAyat = item.getText().toString();
                // Read again from the activity instead of the field, since FragmentPilihBab may
                // have passed a different array to setTempLastOpen after onCreateView.
                lastOpen = ((PilihAyatActivity) getActivity()).getTempLastOpen();
                // Tapping a cell labelled "5" sets lastOpen[2] to "5", while lastOpen[0] and
                // lastOpen[1] stay as they were.
                lastOpen[2] = namaNoAyat;

                // The Intent that started the activity is reused as the result, with an added
                // "oldLastOpen" extra. TinyDB is read before the preferences write below and
                // returns "Mat;1;1" when no "lastOpen" value is stored.
                Intent intent = getActivity().getIntent();
                String oldLastOpen =
                        new TinyDB(getActivity()).getString("lastOpen", "Mat;1;1");
                intent.putExtra("oldLastOpen", oldLastOpen);

                ((PilihAyatActivity) getActivity()).setTempLastOpen(lastOpen);



                // Saves the string form of the array just handed to setTempLastOpen. apply writes
                // to disk in the background, so finish does not wait for it.
                getActivity().getSharedPreferences(MainActivity.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("lastOpen", ((PilihAyatActivity) getActivity()).getTempLastOpenStr()).apply();
                // Set result and finish this Activity
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return rootView;
    }

    /**
     * Backs the grid with a list of label strings; mItems is package-visible so updateDataGrid can
     * replace it.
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
            // Position doubles as the id, so ids shift whenever the list is replaced.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A row is inflated only when the GridView offers no recycled view. A recycled view
            // already carries its ViewHolder in its tag, which skips findViewById.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) this.context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.layout_fragmentpilihbab_row_grid, null);

                // well set up the ViewHolder
                viewHolder = new ViewHolder();
                viewHolder.text = view.findViewById(R.id.text_row_grid);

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
