package com.umeng;

public final class R {
	private R() {}

	public static final class style {
		public static final int Theme_UMDefault = 0x7f100181;
		public static final int umeng_socialize_popup_dialog = 0x7f100227;

		private style() {}
	}

	public static final class string {
		public static final int app_name = 0x7f0f001c;
		public static final int umeng_socialize_sharetodouban = 0x7f0f00b6;
		public static final int umeng_socialize_sharetolinkin = 0x7f0f00b7;
		public static final int umeng_socialize_sharetorenren = 0x7f0f00b8;
		public static final int umeng_socialize_sharetosina = 0x7f0f00b9;
		public static final int umeng_socialize_sharetotencent = 0x7f0f00ba;
		public static final int umeng_socialize_sharetotwitter = 0x7f0f00bb;

		private string() {}
	}

	public static final class layout {
		public static final int socialize_share_menu_item = 0x7f0b00bd;
		public static final int umeng_socialize_oauth_dialog = 0x7f0b00d1;
		public static final int umeng_socialize_share = 0x7f0b00d2;

		private layout() {}
	}

	public static final class id {
		public static final int progress_bar_parent = 0x7f0801bd;
		public static final int root = 0x7f0801dd;
		public static final int socialize_image_view = 0x7f08020d;
		public static final int socialize_text_view = 0x7f08020e;
		public static final int umeng_back = 0x7f080299;
		public static final int umeng_del = 0x7f08029a;
		public static final int umeng_image_edge = 0x7f08029b;
		public static final int umeng_share_btn = 0x7f08029c;
		public static final int umeng_share_icon = 0x7f08029d;
		public static final int umeng_socialize_follow = 0x7f08029e;
		public static final int umeng_socialize_follow_check = 0x7f08029f;
		public static final int umeng_socialize_share_bottom_area = 0x7f0802a0;
		public static final int umeng_socialize_share_edittext = 0x7f0802a1;
		public static final int umeng_socialize_share_titlebar = 0x7f0802a2;
		public static final int umeng_socialize_share_word_num = 0x7f0802a3;
		public static final int umeng_socialize_titlebar = 0x7f0802a4;
		public static final int umeng_title = 0x7f0802a5;
		public static final int umeng_web_title = 0x7f0802a6;
		public static final int webView = 0x7f0802c5;

		private id() {}
	}

	public static final class drawable {
		public static final int umeng_socialize_back_icon = 0x7f0701eb;
		public static final int umeng_socialize_btn_bg = 0x7f0701ec;
		public static final int umeng_socialize_copy = 0x7f0701ed;
		public static final int umeng_socialize_copyurl = 0x7f0701ee;
		public static final int umeng_socialize_delete = 0x7f0701ef;
		public static final int umeng_socialize_edit_bg = 0x7f0701f0;
		public static final int umeng_socialize_menu_default = 0x7f0701f2;
		public static final int umeng_socialize_more = 0x7f0701f3;
		public static final int umeng_socialize_share_music = 0x7f0701f4;
		public static final int umeng_socialize_share_video = 0x7f0701f5;
		public static final int umeng_socialize_share_web = 0x7f0701f6;

		private drawable() {}
	}
}
