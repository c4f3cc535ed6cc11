/*
 * Wires OperDetailHelperNotifActivity's seven annotated fields to their views. bind looks up each
 * id in source, casts the view to the field's type and stores it in target. unbind sets the same
 * fields back to null.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;

public class OperDetailHelperNotifActivity$$ViewBinder<T extends OperDetailHelperNotifActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout; the quoted text names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.textView17, "field 'Namahelper'");
    target.Namahelper = finder.castView(view, R.id.textView17, "field 'Namahelper'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'gambarhelper'");
    target.gambarhelper = finder.castView(view, R.id.imageView3, "field 'gambarhelper'");
    view = finder.findRequiredView(source, R.id.textView20, "field 'Nomorhelper'");
    target.Nomorhelper = finder.castView(view, R.id.textView20, "field 'Nomorhelper'");
    view = finder.findRequiredView(source, R.id.textView21, "field 'Status'");
    target.Status = finder.castView(view, R.id.textView21, "field 'Status'");
    view = finder.findRequiredView(source, R.id.textView26, "field 'Alamat_dari'");
    target.Alamat_dari = finder.castView(view, R.id.textView26, "field 'Alamat_dari'");
    view = finder.findRequiredView(source, R.id.textView27, "field 'Alamat_tujuan'");
    target.Alamat_tujuan = finder.castView(view, R.id.textView27, "field 'Alamat_tujuan'");
    view = finder.findRequiredView(source, R.id.textView19, "field 'Total_biaya'");
    target.Total_biaya = finder.castView(view, R.id.textView19, "field 'Total_biaya'");
  }

  /**
   * After this the target holds no view references, so any use of these fields must come between
   * bind and unbind.
   */
  @Override public void unbind(T target) {
    target.Namahelper = null;
    target.gambarhelper = null;
    target.Nomorhelper = null;
    target.Status = null;
    target.Alamat_dari = null;
    target.Alamat_tujuan = null;
    target.Total_biaya = null;
  }
}
