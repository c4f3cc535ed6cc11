/*
 * Binds the `OperDetailTransaction` activity's views to its fields by resource id and connects its
 * two buttons to its `rating` and `laporkan` methods. `bind` must run after the layout is
 * inflated, and `unbind` drops the view references again.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OperDetailTransaction$$ViewBinder<T extends OperDetailTransaction> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through `findRequiredView`, which throws an exception when the id is absent
   * from `source`. The quoted description names the field or method in that error. `castView` then
   * converts the found view to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView17, "field 'Namahelper'");
    target.Namahelper = finder.castView(view, R.id.textView17, "field 'Namahelper'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'gambarhelper'");
    target.gambarhelper = finder.castView(view, R.id.imageView3, "field 'gambarhelper'");
    view = finder.findRequiredView(source, R.id.textView18, "field 'Waktu_order'");
    target.Waktu_order = finder.castView(view, R.id.textView18, "field 'Waktu_order'");
    view = finder.findRequiredView(source, R.id.textView26, "field 'Alamat_dari'");
    target.Alamat_dari = finder.castView(view, R.id.textView26, "field 'Alamat_dari'");
    view = finder.findRequiredView(source, R.id.textView27, "field 'Alamat_tujuan'");
    target.Alamat_tujuan = finder.castView(view, R.id.textView27, "field 'Alamat_tujuan'");
    view = finder.findRequiredView(source, R.id.textView19, "field 'Total_biaya'");
    target.Total_biaya = finder.castView(view, R.id.textView19, "field 'Total_biaya'");
    view = finder.findRequiredView(source, R.id.km, "field 'km'");
    target.km = finder.castView(view, R.id.km, "field 'km'");
    view = finder.findRequiredView(source, R.id.button4, "method 'rating'");
    // `DebouncingOnClickListener` drops a second click that arrives before the first has been
    // dispatched, so one quick double tap starts only one rating check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.rating(p0);
      }
    });
    // The report button is wired the same way, forwarding the clicked view to `laporkan`.
    view = finder.findRequiredView(source, R.id.button5, "method 'laporkan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.laporkan(p0);
      }
    });
  }

  /**
   * Only the seven view fields are cleared here; the click listeners set in `bind` stay attached
   * to their views.
   */
  @Override public void unbind(T target) {
    target.Namahelper = null;
    target.gambarhelper = null;
    target.Waktu_order = null;
    target.Alamat_dari = null;
    target.Alamat_tujuan = null;
    target.Total_biaya = null;
    target.km = null;
  }
}
