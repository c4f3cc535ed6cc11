/*
 * Connects the terms screen's checkbox and button to setuju and submit, and routes debounced taps
 * on the button to login. bind throws if either view is missing, and unbind nulls both fields.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class syaratketentuan$$ViewBinder<T extends syaratketentuan> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkBox, "field 'setuju'");
    target.setuju = finder.castView(view, R.id.checkBox, "field 'setuju'");
    view = finder.findRequiredView(source, R.id.button12, "field 'submit' and method 'login'");
    target.submit = finder.castView(view, R.id.button12, "field 'submit'");
    // Only the button gets a listener; login reads the checkbox state when it runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View view) {
          target.login();
        }
      });
  }

  @Override public void unbind(T target) {
    target.setuju = null;
    target.submit = null;
  }
}
