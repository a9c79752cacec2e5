/*
 * Binds NoticeListActivity's recycler view and empty-state views into its fields and clears them
 * on unbind; no click handlers are attached.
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

public class NoticeListActivity_ViewBinding implements Unbinder {
  private NoticeListActivity target;

  /**
   * Roots the lookup at the window's decor view, which holds the layout only after the content
   * view is set.
   */
  public NoticeListActivity_ViewBinding(NoticeListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticeListActivity_ViewBinding(NoticeListActivity target, View source) {
    this.target = target;

    // Each lookup throws with the field's name when the id is absent or the view is of another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.noData, "field 'noData'", ImageView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.noDataText, "field 'noDataText'", TextView.class);
    target.noDataLinView = Utils.findRequiredViewAsType(source, R.id.noDataLinView, "field 'noDataLinView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NoticeListActivity target = this.target;
    // Unbinding twice throws. Nulling the fields lets the views be collected along with the
    // activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.noData = null;
    target.noDataText = null;
    target.noDataLinView = null;
  }
}
