/*
 * Hosts FragmentSinkronisasiDB in RetiredTestHost. It checks that the email, name and phone fields
 * show while save stays disabled under a "Harap menunggu" dialog, and that the dialog goes away
 * together with its fragment.
 */
package dalvitia.bernardus.ekatolik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FragmentSinkronisasiDBTest {
    @Test
    public void showsFormWithSaveDisabledUnderWaitDialog() {
        RetiredTestHost host = Robolectric.setupActivity(RetiredTestHost.class);
        // show commits with commitNow, so the fragment's view exists as soon as show returns.
        View form = host.show(new FragmentSinkronisasiDB()).getView();
        assertTrue(form.findViewById(R.id.texteMail).isShown());
        assertTrue(form.findViewById(R.id.textNama).isShown());
        assertTrue(form.findViewById(R.id.textHandphone).isShown());
        assertFalse(form.findViewById(R.id.simpanData).isEnabled());
        MaterialDialog wait = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        assertEquals("Harap menunggu", wait.getContentView().getText().toString());
        // it goes with the screen, and back closes the next one
        host.show(new FragmentSinkronisasiDB());
        // The first dialog must be gone once a new instance replaces its fragment; the new
        // instance's own dialog is then the latest shown.
        assertFalse(wait.isShowing());
        MaterialDialog next = (MaterialDialog) ShadowDialog.getLatestDialog();
        next.onBackPressed();
        assertFalse(next.isShowing());
    }
}
