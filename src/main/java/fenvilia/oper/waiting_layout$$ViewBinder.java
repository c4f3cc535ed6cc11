/*
 * Wires the waiting screen's views and button handlers for ButterKnife. bind looks up four
 * required views by id in the source, casts them into the target's fields, and gives the two
 * buttons click listeners that call the target's batalkan and cobalagi methods. unbind nulls the
 * same four fields.
 */
package fenvilia.oper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pl.droidsonroids.gif.GifTextView;

public class waiting_layout$$ViewBinder<T extends fenvilia.oper.waiting_layout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error ButterKnife raises if this id is not found in
    // the source or the cast fails.
    view = finder.findRequiredView(source, R.id.view, "field 'image'");
    target.image = finder.castView(view, R.id.view, "field 'image'");
    view = finder.findRequiredView(source, R.id.textView6, "field 'pesan'");
    target.pesan = finder.castView(view, R.id.textView6, "field 'pesan'");
    view = finder.findRequiredView(source, R.id.batalkan, "field 'batalkan' and method 'batalkan'");
    target.batalkan = finder.castView(view, R.id.batalkan, "field 'batalkan'");
    // The listener goes on the view just found for batalkan. The debouncing base drops repeat
    // clicks that arrive before the current click is handled, so one tap opens one confirm dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.batalkan();
      }
    });
    view = finder.findRequiredView(source, R.id.cobalagi, "field 'cobalagi' and method 'cobalagi'");
    target.cobalagi = finder.castView(view, R.id.cobalagi, "field 'cobalagi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.cobalagi();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.pesan = null;
    target.batalkan = null;
    target.cobalagi = null;
  }
}
