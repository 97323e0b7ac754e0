/*
 * Finds the three views of an InspirasiHidupAdapter.ArtikelViewHolder by ID and stores them in the
 * holder's fields. Construction fails if any view is missing or has the wrong type. unbind sets
 * the fields back to null and may be called only once.
 */
package dalvitia.bernardus.ekatolik.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dalvitia.bernardus.ekatolik.R;

public class InspirasiHidupAdapter$ArtikelViewHolder_ViewBinding implements Unbinder {
    private InspirasiHidupAdapter.ArtikelViewHolder target;

    public InspirasiHidupAdapter$ArtikelViewHolder_ViewBinding(InspirasiHidupAdapter.ArtikelViewHolder target, View source) {
        this.target = target;

        // The quoted field name goes into the error raised when the view is absent or not of the
        // requested class.
        target.artikelID = Utils.findRequiredViewAsType(source, R.id.artikelID, "field 'artikelID'", TextView.class);
        // artikelID is looked up as the platform TextView, while this view and the next use the
        // pixlui TextView class, matching the field types in the holder.
        target.judulArtikel = Utils.findRequiredViewAsType(source, R.id.judulArtikel, "field 'judulArtikel'", com.neopixl.pixlui.components.textview.TextView.class);
        target.cuplikanArtikel = Utils.findRequiredViewAsType(source, R.id.cuplikanArtikel, "field 'cuplikanArtikel'", com.neopixl.pixlui.components.textview.TextView.class);
    }

    @Override
    public void unbind() {
        InspirasiHidupAdapter.ArtikelViewHolder target = this.target;
        // The first unbind clears target, so a second call reaches this check and throws instead
        // of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.artikelID = null;
        target.judulArtikel = null;
        target.cuplikanArtikel = null;
    }
}
