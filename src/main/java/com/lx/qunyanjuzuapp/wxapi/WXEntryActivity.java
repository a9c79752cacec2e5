/*
 * Declares an activity that adds nothing to Umeng's inherited WeChat callback handling.
 */
package com.lx.qunyanjuzuapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
	
}
