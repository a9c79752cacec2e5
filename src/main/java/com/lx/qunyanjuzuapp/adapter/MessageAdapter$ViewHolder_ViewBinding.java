/*
 * Binds the seven view fields of MessageAdapter.ViewHolder to their ids in one inflated message
 * row. It uses Utils.findRequiredViewAsType, which throws if a view is absent or has another
 * class.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;

public class MessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MessageAdapter.ViewHolder target;

  /**
   * Runs when the holder calls ButterKnife.bind; each lookup searches only the views under this
   * row.
   */
  public MessageAdapter$ViewHolder_ViewBinding(MessageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageType = Utils.findRequiredViewAsType(source, R.id.imageType, "field 'imageType'", ImageView.class);
    target.messageState = Utils.findRequiredViewAsType(source, R.id.messageState, "field 'messageState'", ImageView.class);
    target.messageTv = Utils.findRequiredViewAsType(source, R.id.messageTv, "field 'messageTv'", TextView.class);
    target.messageContext = Utils.findRequiredViewAsType(source, R.id.messageContext, "field 'messageContext'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", LinearLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tvDelete, "field 'tvDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageAdapter.ViewHolder target = this.target;
    // Only the first unbind clears the fields; a repeat call throws because target is already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the holder release its views.
    target.imageType = null;
    target.messageState = null;
    target.messageTv = null;
    target.messageContext = null;
    target.tvTime = null;
    target.llView = null;
    target.tvDelete = null;
  }
}
