/*
 * Binds the three view fields of XianChangBottom1VideoAdapter.ViewHolder to views in an inflated
 * row by id, and clears them again in unbind. ButterKnife.bind in the holder's constructor finds
 * and runs this class. A missing id or a wrong view type makes the lookup throw, and a second
 * unbind throws because the target is already null.
 */
package com.lx.qunyanjuzuapp.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lx.qunyanjuzuapp.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class XianChangBottom1VideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  private XianChangBottom1VideoAdapter.ViewHolder target;

  @UiThread
  public XianChangBottom1VideoAdapter$ViewHolder_ViewBinding(XianChangBottom1VideoAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.roundedImageView = Utils.findRequiredViewAsType(source, R.id.roundedImageView, "field 'roundedImageView'", RoundedImageView.class);
    target.isVideo = Utils.findRequiredViewAsType(source, R.id.isVideo, "field 'isVideo'", LinearLayout.class);
    target.llView = Utils.findRequiredViewAsType(source, R.id.llView, "field 'llView'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    XianChangBottom1VideoAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roundedImageView = null;
    target.isVideo = null;
    target.llView = null;
  }
}
