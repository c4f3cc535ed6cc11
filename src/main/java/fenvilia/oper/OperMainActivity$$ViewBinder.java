/*
 * Stores OperMainActivity's three bound views into target and attaches a click listener on button2
 * that calls hitung_biaya. unbind clears only the three fields.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OperMainActivity$$ViewBinder<T extends OperMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layanan, "field 'layanan'");
    target.layanan = finder.castView(view, R.id.layanan, "field 'layanan'");
    view = finder.findRequiredView(source, R.id.editText2, "field 'alamat_dari_input'");
    target.alamat_dari_input = finder.castView(view, R.id.editText2, "field 'alamat_dari_input'");
    view = finder.findRequiredView(source, R.id.editText3, "field 'alamat_tujuan_input'");
    target.alamat_tujuan_input = finder.castView(view, R.id.editText3, "field 'alamat_tujuan_input'");
    // The button is only looked up for its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.button2, "method 'hitung_biaya'");
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not start
    // two price requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hitung_biaya();
      }
    });
  }

  @Override public void unbind(T target) {
    target.layanan = null;
    target.alamat_dari_input = null;
    target.alamat_tujuan_input = null;
  }
}
