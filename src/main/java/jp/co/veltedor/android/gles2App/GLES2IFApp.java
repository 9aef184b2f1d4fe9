/*
 * Supplies two per-app settings: the OpenGL version 3.0, and the data-file extension filter listed
 * in both letter cases.
 */
package jp.co.veltedor.android.gles2App;

public class GLES2IFApp {
	//
	//	アプリケーション毎のカスタマイズ部分
	//
	static public double getAppOpenGLVersion(){
	  return 	3.0;
	}
	
	//
	// FILE_FILTER： ファイルダイアログ等で使用するファイル選択フィルター。
	// 大文字小文字も考慮に入れること。
	static public final String[] FILE_FILTER = new String[] { ".toy" ,".TOY"}; // データファイルのファイルフィルタ用拡張子。
	
}
