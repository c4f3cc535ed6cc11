/*
 * Stores RateHelper's name, photo, rating bar and comment views into target and makes button13
 * call kirim_rating through a debounced listener. unbind clears the four fields but leaves the
 * listener in place.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class RateHelper$$ViewBinder<T extends RateHelper> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView17, "field 'Namahelper'");
    target.Namahelper = finder.castView(view, R.id.textView17, "field 'Namahelper'");
    view = finder.findRequiredView(source, R.id.imageView3, "field 'gambarhelper'");
    target.gambarhelper = finder.castView(view, R.id.imageView3, "field 'gambarhelper'");
    // Each lookup fails when its id is absent; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.ratingBar, "field 'rating'");
    target.rating = finder.castView(view, R.id.ratingBar, "field 'rating'");
    view = finder.findRequiredView(source, R.id.editText12, "field 'komentar'");
    target.komentar = finder.castView(view, R.id.editText12, "field 'komentar'");
    view = finder.findRequiredView(source, R.id.button13, "method 'kirim_rating'");
    // Debouncing drops rapid repeat taps, so one double tap does not send the rating twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.kirim_rating();
      }
    });
  }

  @Override public void unbind(T target) {
    target.Namahelper = null;
    target.gambarhelper = null;
    target.rating = null;
    target.komentar = null;
  }
}
