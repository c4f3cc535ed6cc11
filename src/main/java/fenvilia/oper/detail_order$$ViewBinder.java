/*
 * Binds the detail_order layout's views into the activity's fields by id, and routes the clicks on
 * four buttons to the activity's handler methods. bind must run after the layout is set. Each
 * lookup is required: findRequiredView throws an exception that quotes the description string when
 * a view id is missing from the layout. unbind only nulls the fields; the click listeners stay
 * attached to the views.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class detail_order$$ViewBinder<T extends detail_order> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.manual, "field 'manual_button' and method 'manual'");
    target.manual_button = finder.castView(view, R.id.manual, "field 'manual_button'");
    // Each clickable view gets ButterKnife's debouncing listener, which ignores rapid repeated
    // clicks, and then forwards the click to the matching method on the same target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.manual();
      }
    });
    view = finder.findRequiredView(source, R.id.automatic, "field 'automatic_button' and method 'auto'");
    target.automatic_button = finder.castView(view, R.id.automatic, "field 'automatic_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.auto();
      }
    });
    view = finder.findRequiredView(source, R.id.pembayaran, "field 'pembayaran_button' and method 'pembayaran'");
    target.pembayaran_button = finder.castView(view, R.id.pembayaran, "field 'pembayaran_button'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pembayaran();
      }
    });
    // The next five views are fields only, with no click handling. Note that the editText4/5/6 ids
    // map to differently named fields.
    view = finder.findRequiredView(source, R.id.keterangan, "field 'keterangan'");
    target.keterangan = finder.castView(view, R.id.keterangan, "field 'keterangan'");
    view = finder.findRequiredView(source, R.id.biaya, "field 'biaya'");
    target.biaya = finder.castView(view, R.id.biaya, "field 'biaya'");
    view = finder.findRequiredView(source, R.id.editText4, "field 'pesananda'");
    target.pesananda = finder.castView(view, R.id.editText4, "field 'pesananda'");
    view = finder.findRequiredView(source, R.id.editText5, "field 'merk_tipe_input'");
    target.merk_tipe_input = finder.castView(view, R.id.editText5, "field 'merk_tipe_input'");
    view = finder.findRequiredView(source, R.id.editText6, "field 'nomer_plat_input'");
    target.nomer_plat_input = finder.castView(view, R.id.editText6, "field 'nomer_plat_input'");
    // button3 has no field on the target, so only its click is wired, to Oper(), which validates
    // and submits the order.
    view = finder.findRequiredView(source, R.id.button3, "method 'Oper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Oper();
      }
    });
  }

  /**
   * Only the stored fields are cleared. button3 was never stored, and no listener is removed here.
   */
  @Override public void unbind(T target) {
    target.manual_button = null;
    target.automatic_button = null;
    target.pembayaran_button = null;
    target.keterangan = null;
    target.biaya = null;
    target.pesananda = null;
    target.merk_tipe_input = null;
    target.nomer_plat_input = null;
  }
}
