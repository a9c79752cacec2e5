/*
 * Wires each view field of a MyZuJiAdapter.ViewHolder to the view with the matching id inside an
 * inflated row, and can clear those fields again later. ButterKnife.bind, called in the holder's
 * constructor, finds this class by its name and runs its constructor. That constructor looks up
 * all nineteen views in one pass. unbind may succeed only once after that, because it nulls the
 * stored target and throws if that target is already gone.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class MyZuJiAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; it is set in the constructor and set to null by unbind, and that null is
   * how a second unbind is detected.
   */
  private MyZuJiAdapter.ViewHolder target;

  @UiThread
  public MyZuJiAdapter$ViewHolder_ViewBinding(MyZuJiAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the view is
    // missing or has another type, ButterKnife throws, and the quoted field name goes into the
    // error message. So every id listed here must exist in the row layout.
    target.tv00 = Utils.findRequiredViewAsType(source, R.id.tv00, "field 'tv00'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.llView1 = Utils.findRequiredViewAsType(source, R.id.llView1, "field 'llView1'", LinearLayout.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.llView2 = Utils.findRequiredViewAsType(source, R.id.llView2, "field 'llView2'", LinearLayout.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.llViewAll = Utils.findRequiredViewAsType(source, R.id.llViewAll, "field 'llViewAll'", LinearLayout.class);
    target.zanImage = Utils.findRequiredViewAsType(source, R.id.zanImage, "field 'zanImage'", ImageView.class);
    target.llViewCui1 = Utils.findRequiredViewAsType(source, R.id.llViewCui1, "field 'llViewCui1'", LinearLayout.class);
    target.llViewCui2 = Utils.findRequiredViewAsType(source, R.id.llViewCui2, "field 'llViewCui2'", LinearLayout.class);
    target.llViewCui3 = Utils.findRequiredViewAsType(source, R.id.llViewCui3, "field 'llViewCui3'", LinearLayout.class);
    target.llViewCui4 = Utils.findRequiredViewAsType(source, R.id.llViewCui4, "field 'llViewCui4'", LinearLayout.class);
    target.llViewCui5 = Utils.findRequiredViewAsType(source, R.id.llViewCui5, "field 'llViewCui5'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first so the field can be nulled before the views are
    // released, and a repeated call then fails fast.
    MyZuJiAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference lets the holder stop pointing at the row's views; the fields
    // stay null until a new binding assigns them again.
    target.tv00 = null;
    target.tv11 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.llView1 = null;
    target.tv7 = null;
    target.llView2 = null;
    target.tv8 = null;
    target.llViewAll = null;
    target.zanImage = null;
    target.llViewCui1 = null;
    target.llViewCui2 = null;
    target.llViewCui3 = null;
    target.llViewCui4 = null;
    target.llViewCui5 = null;
  }
}
