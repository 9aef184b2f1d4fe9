/*
 * Holds the integer resource IDs that the shared library code looks up. They are grouped into
 * nested classes named after Android's generated R classes: layout, id, drawable and string. The
 * fields are public static but not final, so they are not compile-time constants. Callers read
 * whatever value the field holds at run time, and any code can reassign one.
 */
package jp.co.veltedor.android.common;

// 共通ライブラリが参照するリソースIDの定義。
public class AppR {
	public static class layout {	
		static public int alert_dialog_fragment_layout_horizontal = 2131361822;
		static public int alert_dialog_fragment_layout_vertical = 2131361823;
		static public int file_dialog_fragment_layout = 2131361827;
		static public int file_dialog_header_row = 2131361828;
		static public int file_dialog_row = 2131361830;
		static public int file_dialog_toolbar_layout = 2131361831;
		static public int webview_dialog_layout = 2131361858;
	}
	public static class id {	
		static public int button_cancel = 2131230797;
		static public int button_close = 2131230798;
		static public int button_documents = 2131230799;
		static public int button_new = 2131230802;
		static public int button_no = 2131230803;
		static public int button_ok = 2131230804;
		static public int button_sample = 2131230806;
		static public int checkmark_image = 2131230811;
		static public int create_time = 2131230819;
		static public int custom_layout = 2131230822;
		static public int delete_button = 2131230826;
		static public int dir_path = 2131230828;
		/**
		 * The name file_dialog_toolbar_layout appears both here and under layout with different
		 * values, so the nested class used to qualify it decides which ID a caller gets.
		 */
		static public int file_dialog_toolbar_layout = 2131230835;
		static public int file_name = 2131230836;
		static public int file_size = 2131230837;
		static public int list1 = 2131230882;
		static public int list2 = 2131230883;
		static public int message = 2131230891;
		static public int thumbnail_image = 2131230963;
		static public int webview = 2131230982;
	}
	public static class drawable {	
		static public int icon_button_folder_01 = 2131165309;
		static public int no_thumbnail = 2131165337;
	}
	public static class string {	
		/**
		 * Only this string has no label comment; the dialog label IDs below carry their display
		 * words in the existing comments.
		 */
		static public int confirm_delete_file = 2131558461;
		// ダイアログ用ラベル 「キャンセル」
		static public int label_cancel = 2131558472;
		// ダイアログ用ラベル 「閉じる」
		static public int label_close = 2131558473;
		// ダイアログ用ラベル 「いいえ」
		static public int label_no = 2131558491;
		// ダイアログ用ラベル 「OK」
		static public int label_ok = 2131558493;
		// ダイアログ用ラベル 「開く」
		static public int label_open = 2131558494;
	}
}
