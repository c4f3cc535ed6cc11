/*
 * Connects three settings text views to OperPengaturan's click methods when ButterKnife.bind runs
 * on that activity. Each view is looked up as required, with a text naming its method so a missing
 * view fails with that name.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class OperPengaturan$$ViewBinder<T extends OperPengaturan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView24, "method 'detail_pengaturan'");
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.detail_pengaturan();
      }
    });
    view = finder.findRequiredView(source, R.id.textView25, "method 'detail_syarat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.detail_syarat();
      }
    });
    view = finder.findRequiredView(source, R.id.textView26, "method 'detail_ketentuan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.detail_ketentuan();
      }
    });
  }

  /**
   * Nothing to undo, since no view is stored on the target.
   */
  @Override public void unbind(T target) {
  }
}
