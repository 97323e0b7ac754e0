/*
 * Checks that InspirasiHidupAdapter fills each article row from its data item: a RecyclerView with
 * two articles is added to the test host's frame_container, the main looper runs until both rows
 * exist, and the second row's three text views are compared.
 */
package dalvitia.bernardus.ekatolik.adapter;

import static dalvitia.bernardus.ekatolik.RetiredTestHost.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import dalvitia.bernardus.ekatolik.R;
import dalvitia.bernardus.ekatolik.RetiredTestHost;
import dalvitia.bernardus.ekatolik.model.dataInspirasiHidup;

@RunWith(RobolectricTestRunner.class)
public class InspirasiHidupAdapterTest {
    /**
     * Reads a row's TextView by id as a String; the id must name a TextView in the row, or the
     * cast or getText call fails.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void bindsEachArticleRowThroughItsViewBinding() throws Exception {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(new InspirasiHidupAdapter(host, Arrays.asList(
                new dataInspirasiHidup("7", "Setia dalam Perkara Kecil", "Kesetiaan dimulai", "isi"),
                new dataInspirasiHidup("8", "Berbagi", "Roti yang dibagi", "isi"))));
        ((FrameLayout) host.findViewById(R.id.frame_container)).addView(list);
        // The list only binds rows once it is attached to the window through frame_container;
        // waitUntil fails the test if two children never appear.
        waitUntil(() -> list.getChildCount() == 2);

        View row = list.getLayoutManager().findViewByPosition(1);
        assertEquals("8", text(row, R.id.artikelID));
        assertEquals("Berbagi", text(row, R.id.judulArtikel));
        // The snippet is the third constructor argument with " ... ..." appended.
        assertEquals("Roti yang dibagi ... ...", text(row, R.id.cuplikanArtikel));
    }
}
