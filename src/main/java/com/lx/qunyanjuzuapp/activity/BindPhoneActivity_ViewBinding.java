/*
 * Connects BindPhoneActivity's annotated fields and click handler to the views in a layout. The
 * constructor looks up each view by id, casts it to the field type and assigns it. faCode and okID
 * both route clicks to the activity's onClick. unbind reverses this by clearing the fields and
 * listeners, and it may run only once.
 */
package com.lx.qunyanjuzuapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View faCodeView;
  private View okIdView;

  /**
   * Uses the window's decor view as the root to search, so the activity's content must already be
   * set.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.titName = Utils.findRequiredViewAsType(source, R.id.titName, "field 'titName'", TextView.class);
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    // Looked up as a plain View first so the same reference can be kept for removing the listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.faCode, "field 'faCode' and method 'onClick'");
    target.faCode = Utils.castView(view, R.id.faCode, "field 'faCode'", TextView.class);
    faCodeView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one call to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'edit3'", EditText.class);
    target.edit4 = Utils.findRequiredViewAsType(source, R.id.edit4, "field 'edit4'", EditText.class);
    view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
    target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
    okIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second call throws because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titName = null;
    target.edit1 = null;
    target.edit2 = null;
    target.faCode = null;
    target.edit3 = null;
    target.edit4 = null;
    target.okID = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    faCodeView.setOnClickListener(null);
    faCodeView = null;
    okIdView.setOnClickListener(null);
    okIdView = null;
  }
}
