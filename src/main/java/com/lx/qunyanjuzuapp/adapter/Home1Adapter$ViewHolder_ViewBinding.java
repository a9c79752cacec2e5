/*
 * Wires the view fields of Home1Adapter.ViewHolder to the children of one inflated item view, and
 * later clears them. The constructor looks up each of the nineteen ids in the source view with
 * ButterKnife's Utils.findRequiredViewAsType. That call throws if an id is missing or its view has
 * another class, so the row layout must hold all nineteen. unbind drops the references and may be
 * called only once.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class Home1Adapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null to mark the bindings as cleared.
   */
  private Home1Adapter.ViewHolder target;

  /**
   * Called once per holder with the holder and the item's root view; each description string names
   * the field in the error thrown when its lookup fails.
   */
  public Home1Adapter$ViewHolder_ViewBinding(Home1Adapter.ViewHolder target, View source) {
    this.target = target;

    target.tv00 = Utils.findRequiredViewAsType(source, R.id.tv00, "field 'tv00'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.zanImage = Utils.findRequiredViewAsType(source, R.id.zanImage, "field 'zanImage'", ImageView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.llView1 = Utils.findRequiredViewAsType(source, R.id.llView1, "field 'llView1'", LinearLayout.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.llView2 = Utils.findRequiredViewAsType(source, R.id.llView2, "field 'llView2'", LinearLayout.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.llViewAll = Utils.findRequiredViewAsType(source, R.id.llViewAll, "field 'llViewAll'", LinearLayout.class);
    target.llViewCui1 = Utils.findRequiredViewAsType(source, R.id.llViewCui1, "field 'llViewCui1'", LinearLayout.class);
    target.llViewCui2 = Utils.findRequiredViewAsType(source, R.id.llViewCui2, "field 'llViewCui2'", LinearLayout.class);
    target.llViewCui3 = Utils.findRequiredViewAsType(source, R.id.llViewCui3, "field 'llViewCui3'", LinearLayout.class);
    target.llViewCui4 = Utils.findRequiredViewAsType(source, R.id.llViewCui4, "field 'llViewCui4'", LinearLayout.class);
    target.llViewCui5 = Utils.findRequiredViewAsType(source, R.id.llViewCui5, "field 'llViewCui5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    Home1Adapter.ViewHolder target = this.target;
    // A second unbind finds the target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder release its views; all nineteen fields assigned in the
    // constructor are cleared here.
    target.tv00 = null;
    target.tv11 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.zanImage = null;
    target.tv6 = null;
    target.llView1 = null;
    target.tv7 = null;
    target.llView2 = null;
    target.tv8 = null;
    target.llViewAll = null;
    target.llViewCui1 = null;
    target.llViewCui2 = null;
    target.llViewCui3 = null;
    target.llViewCui4 = null;
    target.llViewCui5 = null;
  }
}
