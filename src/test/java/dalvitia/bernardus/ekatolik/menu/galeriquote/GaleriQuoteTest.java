/*
 * Tests the quote gallery against the server held by DrawerTestHost. The grid fragment from drawer
 * item 11 keeps requesting pages of the media listing until a page has no next URL. A tap on a
 * cell opens the detail activity, which fetches that image, and its download menu item queues a
 * DownloadManager request for the image URL. Choosing a new text size through drawer item 17
 * recreates the fragment's view, which then loads the grid again. asked() filters the server's
 * recorded request paths by prefix, and tap() synthesises a touch on a cell.
 */
package dalvitia.bernardus.ekatolik.menu.galeriquote;

import static dalvitia.bernardus.ekatolik.menu.MediaTest.openFromDrawer;
import static dalvitia.bernardus.ekatolik.menu.MediaTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mikepenz.materialdrawer.Drawer;

import dalvitia.bernardus.ekatolik.DrawerTestHost;
import dalvitia.bernardus.ekatolik.R;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GaleriQuoteTest {
    @Rule
    public final DrawerTestHost host = new DrawerTestHost();
    /**
     * Used to grant permissions and to reach the DownloadManager system service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private List<String> asked(String prefix) {
        // Keeps the order in which the server recorded requests, so index 1 below is the second
        // page requested.
        return host.server.requests().stream().map(r -> r.path).filter(p -> p.startsWith(prefix)).collect(Collectors.toList());
    }

    private static void tap(RecyclerView rv, View cell) {
        long t = SystemClock.uptimeMillis();
        // getLeft/getTop are relative to the cell's parent, the RecyclerView, so x and y are the
        // cell's centre in the coordinates dispatchTouchEvent expects.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 10 ms after the down at the same point, so the touch is a short tap
        // with no movement, not a drag or long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void gridLoadsEveryPageThenATapOpensTheDetailWhichDownloads() throws Exception {
        FragmentGaleriQuote fragment = openFromDrawer(11);
        RecyclerView rv = fragment.rvUserProfile;

        // Halaman pertama (2 foto) muat di layar, jadi halaman berikutnya diminta; halaman terakhir tanpa next_url
        waitUntil(() -> rv.getAdapter().getItemCount() == 3);
        // Gives background callbacks time to post their results, then runs the main looper so the
        // UI shows the final page and the hidden progress bar.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> pages = asked("/v1/users/2234608476/media/recent/");
        // Two page requests: the first page brought two photos and pointed to a next page, and the
        // second had no next_url, giving the three items counted above.
        assertEquals(2, pages.size());
        // The follow-up request carries the max_id taken from the first page.
        assertTrue(pages.get(1), pages.get(1).endsWith("&max_id=102"));
        assertEquals("Tuhan adalah gembalaku.", fragment.photo.get(2).getStr_caption());
        assertEquals(View.GONE, fragment.progressBar.getVisibility());
        assertEquals(3, rv.getChildCount());

        // Position 1 is the second photo. Its detail shows the caption below and fetches
        // gq-102.png.
        tap(rv, rv.getLayoutManager().findViewByPosition(1));
        Intent detail = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals("dalvitia.bernardus.ekatolik.GALERIQUOTEDETAILACTIVITY", detail.getAction());
        GaleriQuoteDetailActivity activity = Robolectric.buildActivity(GaleriQuoteDetailActivity.class, detail).setup().get();
        assertEquals("Bersukacitalah senantiasa dalam Tuhan.",
                ((TextView) activity.findViewById(R.id.captionGaleriQuote)).getText().toString());
        // The detail activity loads its image from the server on its own; waiting for that request
        // proves the fetch happened.
        waitUntil(() -> !asked("/ekatolik/file/gq-102.png").isEmpty());

        // Write-storage permission is granted before the menu click, so the download path is
        // exercised rather than a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(activity).clickMenuItem(R.id.download_galeriquote);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The query returns every queued download. The first row is the one just added, and its id
        // recovers the original Request from the shadow.
        Cursor queued = dm.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        DownloadManager.Request request = shadowOf(dm).getRequest(queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID)));
        // The expected URL is built from the server base URL held in the ekatolik.server system
        // property.
        assertEquals(System.getProperty("ekatolik.server") + "/ekatolik/file/gq-102.png", shadowOf(request).getUri().toString());

        // a new text size (drawer item 17) redraws the page: its view is made anew and loads the grid again
        ((Drawer) ReflectionHelpers.getField(fragment.getActivity(), "nav")).setSelection(17);
        // Advances the main looper's clock so the delayed work triggered by the selection runs and
        // the text-size dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // A different RecyclerView instance proves the view was recreated, and the item count
        // proves the grid reloaded all pages.
        waitUntil(() -> fragment.rvUserProfile != rv && fragment.rvUserProfile.getAdapter().getItemCount() == 3);
    }
}
