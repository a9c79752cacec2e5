/*
 * Binds MyZuJiActivity's list, empty-state and refresh views from a root view into the activity's
 * fields, and clears them again on unbind.
 */
package com.lx.qunyanjuzuapp.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyZuJiActivity_ViewBinding implements Unbinder {
  private MyZuJiActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content layout must already be
   * set.
   */
  public MyZuJiActivity_ViewBinding(MyZuJiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyZuJiActivity_ViewBinding(MyZuJiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and the
    // message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", TextView.class);
    target.noDataLinView = Utils.findRequiredViewAsType(source, R.id.noDataLinView, "field 'noDataLinView'", LinearLayout.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MyZuJiActivity target = this.target;
    // A second unbind fails at once. target is cleared first, so the binding no longer holds a
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noData = null;
    target.noDataText = null;
    target.noDataLinView = null;
    target.smartRefreshLayout = null;
  }
}
