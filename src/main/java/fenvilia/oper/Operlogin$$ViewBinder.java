/*
 * Stores Operlogin's phone and password fields into target and makes button call login through a
 * debounced listener. unbind clears the two fields.
 */
package fenvilia.oper;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class Operlogin$$ViewBinder<T extends Operlogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing; the quoted text names the field for that
    // error.
    view = finder.findRequiredView(source, R.id.editText, "field 'hp_input'");
    target.hp_input = finder.castView(view, R.id.editText, "field 'hp_input'");
    view = finder.findRequiredView(source, R.id.editText2, "field 'katasandi_input'");
    target.katasandi_input = finder.castView(view, R.id.editText2, "field 'katasandi_input'");
    view = finder.findRequiredView(source, R.id.button, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override public void unbind(T target) {
    target.hp_input = null;
    target.katasandi_input = null;
  }
}
