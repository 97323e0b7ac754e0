/*
 * Binds the fragment's rvUserProfile field to the RecyclerView with that id in the given root
 * view, failing if it is missing or of another type. unbind clears the field again; the target is
 * nulled first, so a second call throws.
 */
package dalvitia.bernardus.ekatolik.menu.galeriquote;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import dalvitia.bernardus.ekatolik.R;

public class FragmentGaleriQuote_ViewBinding implements Unbinder {
  private FragmentGaleriQuote target;

  public FragmentGaleriQuote_ViewBinding(FragmentGaleriQuote target, View source) {
    this.target = target;

    target.rvUserProfile = Utils.findRequiredViewAsType(source, R.id.rvUserProfile, "field 'rvUserProfile'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentGaleriQuote target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvUserProfile = null;
  }
}
