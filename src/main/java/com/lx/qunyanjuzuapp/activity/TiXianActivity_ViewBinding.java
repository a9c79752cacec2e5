/*
 * Wires TiXianActivity's fields to its views by id and sends clicks on faCode and okID to the
 * activity's onClick. unbind later clears every one of these links. The required-view lookups fail
 * as soon as an id is missing from the layout or has the wrong view type.
 */
package com.lx.qunyanjuzuapp.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class TiXianActivity_ViewBinding implements Unbinder {
  private TiXianActivity target;

  private View faCodeView;
  private View okIDView;

  public TiXianActivity_ViewBinding(TiXianActivity target) {
    // With no root given, the window's decor view is searched, so ids are found anywhere in the
    // activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public TiXianActivity_ViewBinding(final TiXianActivity target, View source) {
    this.target = target;

    View view;
    target.edit1 = Utils.findRequiredViewAsType(source, R.id.edit1, "field 'edit1'", EditText.class);
    target.edit2 = Utils.findRequiredViewAsType(source, R.id.edit2, "field 'edit2'", EditText.class);
    target.edit3 = Utils.findRequiredViewAsType(source, R.id.edit3, "field 'edit3'", EditText.class);
    target.tvFei = Utils.findRequiredViewAsType(source, R.id.tvFei, "field 'tvFei'", TextView.class);
    target.edit4 = Utils.findRequiredViewAsType(source, R.id.edit4, "field 'edit4'", EditText.class);
    target.edit5 = Utils.findRequiredViewAsType(source, R.id.edit5, "field 'edit5'", EditText.class);
    target.edit6 = Utils.findRequiredViewAsType(source, R.id.edit6, "field 'edit6'", EditText.class);
    view = Utils.findRequiredView(source, R.id.faCode, "field 'faCode' and method 'onClick'");
    target.faCode = Utils.castView(view, R.id.faCode, "field 'faCode'", TextView.class);
    // The clickable views are kept in fields so unbind can detach their listeners.
    faCodeView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, which limits
    // repeated code requests and submits from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.okID, "field 'okID' and method 'onClick'");
    target.okID = Utils.castView(view, R.id.okID, "field 'okID'", TextView.class);
    okIDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TiXianActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit1 = null;
    target.edit2 = null;
    target.edit3 = null;
    target.tvFei = null;
    target.edit4 = null;
    target.edit5 = null;
    target.edit6 = null;
    target.faCode = null;
    target.okID = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    faCodeView.setOnClickListener(null);
    faCodeView = null;
    okIDView.setOnClickListener(null);
    okIDView = null;
  }
}
