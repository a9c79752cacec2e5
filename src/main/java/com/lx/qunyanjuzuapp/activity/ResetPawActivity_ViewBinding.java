/*
 * Binds ResetPawActivity's close icon, three input fields and two buttons, and routes taps on
 * faCode and okID to the activity's onClick. The two click views are kept in fields so that unbind
 * can remove their listeners as well as null the activity's references.
 */
package com.lx.qunyanjuzuapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class ResetPawActivity_ViewBinding implements Unbinder {
  private ResetPawActivity target;

  /**
   * Kept only so unbind can detach the listener from this same view.
   */
  private View faCodeClickView;

  private View okIDClickView;

  public ResetPawActivity_ViewBinding(ResetPawActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ResetPawActivity_ViewBinding(final ResetPawActivity target, View source) {
    this.target = target;

    target.guanBi = Utils.findRequiredViewAsType(source, R.id.guanBi, "field 'guanBi'", ImageView.class);
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'edit3'", EditText.class);
    View view;
    // findRequiredView comes before the cast so the raw view can both fill the field and receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.faCode, "field 'faCode' and method 'onClick'");
    target.faCode = Utils.castView(view, R.id.faCode, "field 'faCode'", TextView.class);
    faCodeClickView = view;
    // DebouncingOnClickListener ignores further taps until its reset, posted to the main thread,
    // has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
    target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
    okIDClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPawActivity target = this.target;
    // Throws on a second call. The listeners are removed after the fields are nulled, so the views
    // stop calling into the detached activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.guanBi = null;
    target.edit1 = null;
    target.edit2 = null;
    target.edit3 = null;
    target.faCode = null;
    target.okID = null;

    faCodeClickView.setOnClickListener(null);
    faCodeClickView = null;
    okIDClickView.setOnClickListener(null);
    okIDClickView = null;
  }
}
