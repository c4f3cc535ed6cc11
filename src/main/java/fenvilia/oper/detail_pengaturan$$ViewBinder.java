/*
 * Connects the account settings screen's five text fields and its submit button to the views with
 * the matching IDs, and routes taps on that button to update_akun. bind has to run after the
 * layout is set, because each required lookup throws if its view is absent. unbind then nulls
 * every field it assigned so the target no longer holds the views.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class detail_pengaturan$$ViewBinder<T extends detail_pengaturan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editText7, "field 'namaakun'");
    target.namaakun = finder.castView(view, R.id.editText7, "field 'namaakun'");
    view = finder.findRequiredView(source, R.id.editText8, "field 'emailakun'");
    target.emailakun = finder.castView(view, R.id.editText8, "field 'emailakun'");
    view = finder.findRequiredView(source, R.id.editText9, "field 'katasandisekarang'");
    target.katasandisekarang = finder.castView(view, R.id.editText9, "field 'katasandisekarang'");
    view = finder.findRequiredView(source, R.id.editText10, "field 'katasandibaru'");
    target.katasandibaru = finder.castView(view, R.id.editText10, "field 'katasandibaru'");
    view = finder.findRequiredView(source, R.id.editText11, "field 'ulangikatasandi'");
    target.ulangikatasandi = finder.castView(view, R.id.editText11, "field 'ulangikatasandi'");
    view = finder.findRequiredView(source, R.id.button11, "field 'submit' and method 'update_akun'");
    target.submit = finder.castView(view, R.id.button11, "field 'submit'");
    // Only the submit view gets a listener; the debouncing base class passes a tap to doClick,
    // which calls update_akun on the bound target.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.update_akun();
        }
      });
  }

  @Override public void unbind(T target) {
    target.namaakun = null;
    target.emailakun = null;
    target.katasandisekarang = null;
    target.katasandibaru = null;
    target.ulangikatasandi = null;
    target.submit = null;
  }
}
