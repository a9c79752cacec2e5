package com.youth.banner.listener;

/** Replacement for Banner 1.x's click listener (see Banner). */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
