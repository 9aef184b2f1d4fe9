/*
 * Runs the slot-car game screen on top of GameAppCommonActivity. onCreate picks a phone or tablet
 * theme, embeds a GameAppView built from the inherited mGLES2IF, and wires the accelerate and
 * brake buttons to GLES2IF user controls. The inherited _gameInfoViewState (0 title menu, 1
 * playing, 2 editing) is shared state: updateGameInfoView sets it and switches layouts and engine
 * flags, while onPrepareOptionsMenu and doBack read it. Leaving or entering edit mode goes through
 * GLES2IF.AppEdit with a callback that moves the view to the target level. Interstitial ads are
 * requested by storing a timestamp and are shown on a later control-timer tick.
 */
package jp.co.veltedor.android.slotcarracing3d;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import java.util.Locale;

import jp.co.veltedor.android.GameAppCommon.AppAlertDialogFragment;
import jp.co.veltedor.android.GameAppCommon.AppDialogFragment;
import jp.co.veltedor.android.GameAppCommon.AppWebViewDialogFragment;
import jp.co.veltedor.android.GameAppCommon.GameAppCommonActivity;
import jp.co.veltedor.android.GameAppCommon.GameAppGDPR;
import jp.co.veltedor.android.GameAppCommon.GameAppView;
import jp.co.veltedor.android.GameAppCommon.Misc;
import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.gles2.GLES2IF;

/**
 * Lint's ClickableViewAccessibility check flags touch listeners that never call performClick; the
 * listener below only forwards control values and returns false.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameAppActivity extends GameAppCommonActivity implements AppDialogFragment.NoticeDialogListener {

    static private final String TAG = "GameAppActivity";
    
    // 広告ユニットID（バナー，インタースティシャル）。
    static private final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Both unit IDs are passed unchanged to mGameAppAdmob.initAdmob by initAdview and
     * refreshAdview.
     */
    static private final String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";


    private int __Admob____________________________________________; // dummy code.
    //
    //	GLES2IFコントローラ
    //
    private int __doAction____________________________________________; // dummy code.
    
    /**
     * Any view other than the brake button drives control code 1. DOWN sends 1.0, and UP or
     * CANCEL sends 0.0. Other actions are not forwarded, so the last value sent stays in effect.
     */
    protected View.OnTouchListener mUserControlTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            int buttonId = v.getId();
            int controlKeyCode = 1; // アクセル
            if (buttonId == R.id.icon_button_brake_01) {
                controlKeyCode = 2; // ブレーキ
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                GLES2IF.SetUserControl(controlKeyCode, 1.0f, null, null);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                GLES2IF.SetUserControl(controlKeyCode, 0.0f, null, null);
            }
            // Returning false leaves the event unconsumed, so the button's own onTouchEvent still
            // runs after the control value is sent.
            return false;
        }
    };



    // Callbacks
    
    protected double _requestShowAdMob = 0.0;
    
    /**
     * updateAdviewLayout hands this runnable to the base class; its run body is empty, so that
     * call adds no work from this class.
     */
    protected Runnable mUpdateAdviewLayoutCallback = new Runnable() {
        public void run() {
        }
    };

    // Override Callbacks
    
    // ---------------------------------------------------------------------
	//  Called when the activity is first created.
	//
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The theme is applied after super.onCreate but before setContentView, because a theme
        // only affects views inflated after it is set. Phones are also locked to portrait, while
        // tablets keep free rotation.
        if (Misc.IsPhone(getApplicationContext())) {
            setTheme(R.style.AppCustomThemePhone);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setTheme(R.style.AppCustomThemeTablet);
        }
        
        setContentView(R.layout.gles2_layout);
        
        LinearLayout layout = findViewById(R.id.gles2_base);
        
        // The GL view is built with the application context and the inherited mGLES2IF, then fills
        // the gles2_base container.
        mGLView = new GameAppView(getApplication(), mGLES2IF);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mGLView.setLayoutParams(params);
        layout.addView(mGLView);
        
        // Both buttons share one listener, which tells them apart by view ID; a layout without a
        // button simply leaves it unwired.
        ImageButton acceleButton = findViewById(R.id.icon_button_accele_01);
        if (acceleButton != null) {
            acceleButton.setOnTouchListener(mUserControlTouchListener);
        }

        ImageButton brakeButton = findViewById(R.id.icon_button_brake_01);
        if (brakeButton != null) {
            brakeButton.setOnTouchListener(mUserControlTouchListener);
        }
    }

    @Override
    protected void surfaceCreatedCallback() {
        super.surfaceCreatedCallback();
    }

    @Override
    protected void surfaceChangedCallback() {
        super.surfaceChangedCallback();
        // The saved quality is re-applied on every surface change, so the renderer picks up the
        // value that the settings dialog's OK stored.
        GLES2IF.SetDisplayQuality(AppPreferences.getDisplayQuality(this));
    }
    
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
	    super.onConfigurationChanged(newConfig);
	}
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    public void onDestroy() {
    	
        super.onDestroy();
    }
    
    @Override
    public void onUserLeaveHint() {
    	
    	super.onUserLeaveHint();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed to doBack, which decides between returning to the menu, asking to save,
        // or finishing.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            doBack();

            // Returning true consumes the key so the default Back handling does not also close the
            // activity.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.optionsmenu, menu);

        return true;
    }

    // 画面の状態に応じてメニュー項目の表示を切り替える
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem openItem = menu.findItem(R.id.menu_open);
        MenuItem helpItem = menu.findItem(R.id.menu_help);
        MenuItem settingsItem = menu.findItem(R.id.menu_settings);
        MenuItem aboutItem = menu.findItem(R.id.menu_about);

        // Open is visible only on the title menu or an unknown state, and Help is hidden only
        // while playing. For example, in state 1 the menu shows only Settings and About.
        if (_gameInfoViewState == 1) { // プレイ中
            openItem.setVisible(false);
            helpItem.setVisible(false);
            settingsItem.setVisible(true);
            aboutItem.setVisible(true);
        } else if (_gameInfoViewState == 2) { // 編集中
            openItem.setVisible(false);
            helpItem.setVisible(true);
            settingsItem.setVisible(true);
            aboutItem.setVisible(true);
        } else {
            openItem.setVisible(true);
            helpItem.setVisible(true);
            settingsItem.setVisible(true);
            aboutItem.setVisible(true);
        }

        return true;
    }

    // This method is called once the menu is selected
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown item IDs return false so the event is left for other handlers.
        switch (item.getItemId()) {
            case R.id.menu_open:
                /* Open a new file browser on click of "Open Folder" menu */
                doOpenFile();
                return true;
            case R.id.menu_about:
                doAbout();
                return true;
            case R.id.menu_settings:
                doSettings();
                return true;
            case R.id.menu_help:
                doHelp();
                return true;
        }
        return false;
    }

    public void onClickMenu(View view)
    {
    	// The popup is inflated from the same options menu and run through onPrepareOptionsMenu.
    	// This way it shows the same items for the current state, and its clicks go through
    	// onOptionsItemSelected like the options menu.
    	PopupMenu popupMenu = new PopupMenu(this, view);
    	popupMenu.getMenuInflater().inflate(R.menu.optionsmenu, popupMenu.getMenu());
        this.onPrepareOptionsMenu(popupMenu.getMenu());
    	popupMenu.setOnMenuItemClickListener(
    		new PopupMenu.OnMenuItemClickListener() {
    			public boolean onMenuItemClick(MenuItem item) {
    				return GameAppActivity.this.onOptionsItemSelected(item);
    			}
    		}
    	);
    	popupMenu.show();
    	
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data)
    {
        // ファイル選択ダイアログからの結果
        if ((requestCode == 901) && (resultCode == Activity.RESULT_OK)) {
            // Only an OK result for this request code is handled. The chosen path comes from the
            // "file_path" extra, and a null path is ignored.
            final String path = data.getStringExtra("file_path");
            if(path != null) {
                // The file work is queued on mHandler, so it runs after onActivityResult has
                // returned rather than inside it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Choosing the file that is already open does nothing. An empty path means
                        // new document: "" reaches newFile(), while any other new path reaches
                        // openFile(path).
                        if (GLES2IF.AppFilePath().equals(path) == false) {
                            if (path.length() > 0) {
                                openFile(path);
                            } else {
                                newFile();
                            }
                        }
                    }
                });
            }
        }
    }
    
    
    // -----------------------------------------------------------------------------
    //
    // 	GameApp
    //

    // メニューから呼び出す
    @Override
    protected void doOpenFile() {
    	// Shows the app document file dialog titled with the file-list label; its result comes
    	// back through onActivityResult.
    	doOpenAppDocumentFileDialogFragment(getString(R.string.label_file_list));
    }

    @Override
    protected void doAbout() {
    	
    	// GL drawing is halted before the dialog opens.
    	mGLView.setDrawStop(true);
    	
        ScrollView __layoutView = (ScrollView) getLayoutInflater().inflate(R.layout.about_view, null);

        // The version line is the app name, " ver ", then the version name from getVersionName.
        String __versionText = getString(R.string.app_name) + " ver "+ getVersionName(this);
        TextView v = __layoutView.findViewById(R.id.version_text);
        if (v != null) {
            v.setText(__versionText);
        }
        
        String __appname = getString(R.string.app_name);

        // The about and settings dialogs share the tag "AppAlertDialogFragment".
        // onDialogFragmentEvent therefore only acts on the quality seek bar, which it looks up
        // inside the dialog.
        DialogFragment __f = AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOk, __appname, R.mipmap.ic_launcher, __layoutView, this);
        __f.show(getFragmentManager(), "AppAlertDialogFragment");
    }


    protected void doSettings() { // メニューから呼び出す
    	
    	mGLView.setDrawStop(true);
    	
        View __layoutView = getLayoutInflater().inflate(R.layout.settings_view, null);

        SeekBar bar = __layoutView.findViewById(R.id.seekbar_render_quality);
        if (bar != null) {
            int level = GLES2IF.GetDisplayQuality();
            // The bar allows levels 0 to 3 and starts at the engine's current display quality.
            bar.setMax(3);
            bar.setProgress(level);
        }

        // eu用，gdprフォーム
        LinearLayout __layout = __layoutView.findViewById(R.id.eu_gdpr_layout);
        if (__layout != null) {
            // The GDPR section is shown only when the request location is in the EEA or unknown,
            // and removed from layout otherwise.
            if (GameAppGDPR.isRequestLocationInEeaOrUnknown(this) == true) {
                __layout.setVisibility(View.VISIBLE);
            } else {
                __layout.setVisibility(View.GONE);
            }
        }
        
        String __title = getString(R.string.label_settings);
        // OK and Cancel both produce events; only OK stores the chosen quality in
        // onDialogFragmentEvent.
        DialogFragment __f = AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOkCancel, __title, R.mipmap.ic_launcher, __layoutView, this);
    	__f.show(getFragmentManager(), "AppAlertDialogFragment");
    }

    //---------------------------------------------------------------------
	//	イベントハンドラ(AppDialogFragment)
    //
    @Override
    public void openWebDialogFragment(String urlString) {

        // A new web dialog opens only when none exists, so repeated help requests never stack
        // dialogs; drawing is stopped only when one is actually opened.
        if (AppWebViewDialogFragment.getInstance() == null) {
            mGLView.setDrawStop(true);
            DialogFragment f = AppWebViewDialogFragment.newInstance(urlString, this);
            f.show(getFragmentManager(), "AppWebViewDialogFragment");
        }
    }

    @Override
    public void openWeb(String url) {

        openWebDialogFragment(url);
    }

    
    @Override
    public void onDialogFragmentEvent(DialogFragment fragment, int event, Object item) {
        // The fragment tag is the only way this handler tells which dialog sent the event.
        String __tag = fragment.getTag(); // event のイベント元の情報を判別
        Dialog dialog;
        
        if ("AppAlertDialogFragment".equals(__tag)) { // 設定ダイアログ
            // getDialog can return null, in which case nothing is stored. A dialog without the
            // seek bar, such as the about dialog, is also skipped.
            if ((dialog = fragment.getDialog()) != null) {
                SeekBar bar = dialog.findViewById(R.id.seekbar_render_quality); // dialogから
                if (bar != null) {
                    // On OK, the slider value is both persisted and applied. For example, with the
                    // slider at 2 the code calls setDisplayQuality(this, 2) and then
                    // GLES2IF.SetDisplayQuality(2); Cancel leaves both unchanged.
                    if (event == AppDialogFragment.EventParam.CLICK_OK.ordinal()) {
                        int level = bar.getProgress();
                        AppPreferences.setDisplayQuality(this, level);
                        GLES2IF.SetDisplayQuality(level);
                    }
                }
            }
        }

        // The base class dispatches every event after the quality check, whatever the tag.
        super.onDialogFragmentEvent(fragment, event, item); // ライブラリ側のイベントディスパッチャ
        
        // The view size is refreshed after each dialog event, OK or not.
        updateViewSize();
    }
    
	//　AdMob用コンポーネントからのクライアント側への
    // 	コールバック
    protected void gameAppCallbackShowAd() {
    	
    	// The ad is not shown here; it only records a request that updateControlTimerHandler later
    	// fulfils.
    	requestShowAdMob();
    }

    // doAction からのコールバック。
    protected void gameAppCallbackChangedSelectNode() {
        
    	// A change of selected node only refreshes the touch-move and night-mode button icons.
    	updateControl();
    }

    // doActionからのコールバック。
    protected void gameAppCallbackProgerssMessage(String message, float value) {
        
        // A null or empty message hides the text with INVISIBLE, which keeps its layout space so
        // the bar does not shift.
        TextView v = findViewById(R.id.progressbar_message);
        if (v != null) {
            if ((message == null) || message.isEmpty()) {
            	v.setVisibility(View.INVISIBLE);
            } else {
                v.setText(message);
            	v.setVisibility(View.VISIBLE);
            }
        }
        ProgressBar bar = findViewById(R.id.progressbar_horizontal); // ProgressBar.
        if (bar != null) {
            bar.setMax(100);
            // value is a fraction scaled to 0–100 and truncated by the cast. For example, 0.42
            // gives 42, and 0.999 gives 99.
            bar.setProgress((int)(100.0*value));
        }
    }

    protected void gameAppCallbackGameFinished(int gamePlusLevel) {
    	
    }
    
    protected void gameAppCallbackGameDocumentOpened(String file) {

    }

    protected void gameAppCallbackGameDocumentSaved(String file) {

    }

    protected void gameAppCallbackSetupGLFinished() {
        // Once GL setup finishes, the loading overlay is hidden with INVISIBLE rather than GONE.
        LinearLayout loadingLayout = findViewById(R.id.game_loading_layout);
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    }

    
    // admob外部呼び出し用
    protected void requestShowAdMob() {
        
        // Stores the current clock time in seconds as the pending request; 0.0 means no request is
        // pending.
        _requestShowAdMob = Misc.ClockTimeSecond();
    }

    protected void updateControlTimerHandler() {

        super.updateControlTimerHandler();

        // A pending request is served on the first tick whose clock has moved past the request
        // time. For example, a request at 100.0 and a tick at 100.2 give a difference of 0.2, so
        // the ad is shown and the request cleared. A tick still reading 100.0 gives 0, so the
        // request waits for the next tick.
        double time = Misc.ClockTimeSecond();
        if (_requestShowAdMob != 0.0) {
            if (0.0 < time-_requestShowAdMob) {
                // If no Admob helper exists, the request is still cleared, so it is dropped rather
                // than retried.
                if (mGameAppAdmob != null) { // AdView Interstitial
                    mGameAppAdmob.showAdMobInterstitialAd(this, null, null);
                }
                _requestShowAdMob = 0.0;
            }
        }
    }

    @Override
    protected void updateControl() {
        
    	super.updateControl();
    	
        // Both touch-move buttons, one in the playing layout and one in the editing layout, always
        // get the same icon: the hand while touch move is on, world-rotate otherwise.
        ImageButton touchMovePlayButton = findViewById(R.id.touch_move_play_button);
        ImageButton touchMoveEditButton = findViewById(R.id.touch_move_edit_button);
        if (GLES2IF.GetToucheMove() == true) {
            touchMovePlayButton.setImageResource(R.drawable.icon_button_hand_01);
            touchMoveEditButton.setImageResource(R.drawable.icon_button_hand_01);
        } else {
            touchMovePlayButton.setImageResource(R.drawable.icon_button_world_rotate_01);
            touchMoveEditButton.setImageResource(R.drawable.icon_button_world_rotate_01);
        }

        // The night-mode icon shows light-off when night mode is false and light-on when it is
        // true; onNightMode uses the same mapping.
        ImageButton nightModeButton = findViewById(R.id.night_mode_button);
        if (GLES2IF.GetNightMode() == false) {
            nightModeButton.setImageResource(R.drawable.icon_button_light_off_01);
        } else {
            nightModeButton.setImageResource(R.drawable.icon_button_light_on_01);
        }
    }
    
    
    protected void layoutControl() {
 
        // Control layout only re-runs the ad layout update.
        updateAdviewLayout();
    }

    protected void updateGameInfoView(int level, boolean disableOnCheck, boolean readPreferenes) {

        // The layouts and engine flags are re-applied only when the level changes or
        // disableOnCheck forces it; updateViewSize at the end runs in every case.
        if ((_gameInfoViewState != level) || (disableOnCheck == true)) {
            _gameInfoViewState = level;

            LinearLayout menuLayout = findViewById(R.id.game_menu_layout);
            LinearLayout playingLayout = findViewById(R.id.game_playing_layout);
            LinearLayout editingLayout = findViewById(R.id.game_editing_layout);
            
            boolean touches = false;
            boolean attract = false;
            boolean autorotate = false;
            boolean editMode = false;

            // Each level sets a visible layout and four flags. For example, level 1 shows the
            // playing layout with touches on, attract on, autorotate off and edit mode off. A
            // level outside 0–2 leaves layout visibility as it was and sets only touches on.
            if (level == 0) { // 現在はタイトルメニュー表示中
                menuLayout.setVisibility(View.VISIBLE);
                playingLayout.setVisibility(View.GONE);
                editingLayout.setVisibility(View.GONE);
                
                touches = false;
                attract = true;
                autorotate = true;
                editMode = false;
            } else if (level == 1) { // 現在はゲームをプレイ中
                menuLayout.setVisibility(View.GONE);
                playingLayout.setVisibility(View.VISIBLE);
                editingLayout.setVisibility(View.GONE);
                
                touches = true;
                attract = true;
                autorotate = false;
                editMode = false;
            } else if (level == 2) { // 現在は編集中
                menuLayout.setVisibility(View.GONE);
                playingLayout.setVisibility(View.GONE);
                editingLayout.setVisibility(View.VISIBLE);
                
                touches = true;
                attract = false;
                autorotate = false;
                editMode = true;
            } else {
                
                touches = true;
                attract = false;
                autorotate = false;
                editMode = false;
            }
            // The four flags go to the view and engine in this fixed order, followed by a reset to
            // the default view type.
            mGLView.setEnabledTouches(touches);
            GLES2IF.StartAllTrain(attract);
            GLES2IF.SetAutoRotate(autorotate);
            GLES2IF.SetEditMode(editMode, null, null);
            GLES2IF.SetDefaultViewType();
            // Control code 0 gets 1.0 only at level 1 and 0.0 at every other level.
            GLES2IF.GameControl(0, (level == 1) ? 1.0f : 0.0f, null, null);
            
            // The ad layout is updated only when a change was applied.
            updateAdviewLayout();
        }
        
        updateViewSize();
    }

    @Override
    protected void newFile() {

        super.newFile();
    }

    @Override
    protected void openFile(String file) {

        super.openFile(file);
    }

    @Override
    protected void reloadFile() {

        super.reloadFile();
    }

    @Override
    protected String saveFile(Runnable callback) {

        return super.saveFile(callback);
    }
    
    @Override
    protected void saveFile(String fileName, Runnable callback) {
        
        super.saveFile(fileName, callback);
    }
    
    // lay out
    public void onGameMenu(View view) {
        // Each handler takes the clicked View, the public void (View) signature that Android's
        // android:onClick attribute requires, ignores it, and calls the matching do method.
        doGameMenu();
    }

    public void onGamePlay(View view) {
        doGamePlay();
    }

    public void onOpenFile(View view) {
        doOpenFile();
    }

    public void onEdit(View view) {
        doGameEdit();
    }

    public void onBack(View view) {
        doBack();
    }

    public void onAbout(View view) {

        doAbout();
    }

    public void onChangeView(View view) {

        doChangeView();
    }

    public void onHelp(View view) {

        doHelp();
    }

    
    // ナイトモードの切り替え
    public void onNightMode(View view) {
    	// The toggle does nothing until the engine is set up. The icon follows the old value: if
    	// night mode was on (checked true) it is now off, so light-off is shown.
    	if (GLES2IF.IsSetuped()) {
    		boolean checked = GLES2IF.GetNightMode();	// 現在の状態から反対の状態にする。
            GLES2IF.SetNightMode(!checked, false);
            
            ImageButton v = findViewById(R.id.night_mode_button);
            if (checked == true) {
            	v.setImageResource(R.drawable.icon_button_light_off_01);
            } else {
            	v.setImageResource(R.drawable.icon_button_light_on_01);
            }
    	}
    }


    
    // ---------------------------------------------------------------------
	//
	//	コントローラ層
	//
    
    public void onGameRaing(View view) {
    	// The three controller handlers send fixed GameControl codes 4, 2 and 3 with value 0.0,
    	// and do nothing before the engine is set up.
    	if (GLES2IF.IsSetuped()) {
    		GLES2IF.GameControl(4, 0.0f, null, null);
    	}
    }

    public void onGameStart(View view) {
    	if (GLES2IF.IsSetuped()) {
    		GLES2IF.GameControl(2, 0.0f, null, null);
    	}
    }

    public void onGamePause(View view) {
    	if (GLES2IF.IsSetuped()) {
    		GLES2IF.GameControl(3, 0.0f, null, null);
    	}
    }

    public void doChangeView() {
    	super.doChangeView();
    }

    public void doHelp() {
    	
    	// Locale.JAPAN is ja_JP and equals() needs an exact match, so only ja_JP gets the Japanese
    	// help; a plain "ja" locale gets the English pages.
    	String helpUrl = Locale.getDefault().equals(Locale.JAPAN) ? "file:///android_asset/help/jp/index.html" : "file:///android_asset/help/en/index.html";
    
    	// Help goes through openWeb and openWebDialogFragment, so it shares the single-dialog
    	// check and stops drawing.
    	this.openWeb(helpUrl);
    }

    public void doConfirmSaveFileCallback(int event, String filePath) {

        super.doConfirmSaveFileCallback(event, filePath);

        // Only an OK result from the save confirmation schedules an interstitial, after the base
        // class has handled the event.
        if (event == AppDialogFragment.EventParam.CLICK_OK.ordinal()) {
            requestShowAdMob();
        }
    }

    public void doConfirmSaveFile() { // 編集用

        // All labels and the success message come from resources; in the base dialog, OK means
        // save and the other button means discard.
        String title = getString(R.string.label_save_file);
        String message = getString(R.string.confirm_save_file);
        String cancelLabel = getString(R.string.label_cancel);
        String okLabel = getString(R.string.label_save);
        String otherLabel = getString(R.string.label_discard);
        String successMessage = getString(R.string.message_succeeded_save_file);

        super.doConfirmSaveFile(title, message, cancelLabel, okLabel, otherLabel, successMessage);
    }

    public void doBack() {

        // Back is ignored entirely while mGameAppState is non-null.
        if (mGameAppState == null) {
            boolean canBack = false;
            // From play or edit, Back returns to the menu unless edit mode has unsaved changes. In
            // that case the save dialog is shown instead: for example, state 2 with modifications
            // shows the dialog, and because state is not 0 nothing else happens.
            if (_gameInfoViewState != 0) { // メニュー以外の画面からはメニューへ戻る
                if (GLES2IF.GetEditMode() == true) {
                    if (GLES2IF.IsModified()) {
                        doConfirmSaveFile();
                    } else {
                        canBack = true;
                    }
                } else {
                    canBack = true;
                }
            }

            if (canBack) {
                doGameMenu();
            } else {
                if (_gameInfoViewState == 0) {
                    // On the title menu, the update timer is stopped first so no further ticks
                    // run. finish is posted, so it runs after the current key handling returns.
                    stopUpdateTimer();
                    mHandler.post(new Runnable() {
                        public void run() {
                            GameAppActivity.this.finish();
                        }
                    });
                }
            }
        }
    }

    public void doGameMenu() {

        // Leaving edit mode must go through AppEdit, and the view switch then happens in its
        // callback. Outside edit mode, the menu is shown directly, and nothing happens before
        // setup.
        if (GLES2IF.IsSetuped()) {
            if (GLES2IF.GetEditMode() == true) {

                Runnable callback = new Runnable() {
                    public void run() {
                        GameAppActivity.this.updateGameInfoView(0);
                    }
                };
                GLES2IF.AppEdit(mHandler, callback);
            } else {
                updateGameInfoView(0);
            }
        }
    }

    public void doGamePlay() {

        if (GLES2IF.IsSetuped()) {
            // Same pattern as doGameMenu, with level 1 as the target.
            if (GLES2IF.GetEditMode() == true) {

                Runnable callback = new Runnable() {
                    public void run() {
                        GameAppActivity.this.updateGameInfoView(1);
                    }
                };
                GLES2IF.AppEdit(mHandler, callback);
            } else {
                updateGameInfoView(1);
            }
        }
    }

    public void doGameEdit() {

        if (GLES2IF.IsSetuped()) {
            // Edit mode is entered through AppEdit only when it is not already on; calling this
            // again while editing does nothing.
            if (GLES2IF.GetEditMode() == false) {
                Runnable callback = new Runnable() {
                    public void run() {
                        GameAppActivity.this.updateGameInfoView(2);
                    }
                };
                GLES2IF.AppEdit(mHandler, callback);
            }
        }
    }

    // 広告表示AD
    protected void createAdview() {

        // The AdView is created only once and only if the layout has an ad_layout container. Any
        // existing children are cleared first so the ad is the container's only child.
        if (mAdView == null) {
            LinearLayout ad_layout = findViewById(R.id.ad_layout);
            if (ad_layout != null) {
                if (mAdView == null) {
                    mAdView = new AdView(this);

                    if (ad_layout.getChildCount() > 0) {
                        ad_layout.removeAllViews();
                    }
                    LinearLayout.LayoutParams adviewLayoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    ad_layout.addView(mAdView, adviewLayoutParams);
                }
                // The container is made visible and the layout callback registered even when an
                // AdView already existed inside this branch.
                ad_layout.setVisibility(View.VISIBLE);

                // The Admob helper calls back into updateAdviewLayout whenever the ad's layout
                // needs refreshing.
                mGameAppAdmob.setUpdateAdviewLayoutCallback(new Runnable() {
                    public void run() {
                        GameAppActivity.this.updateAdviewLayout();
                    }}
                );
    	 	}
    	}
    }

    protected void disposeAdview() {

        // Teardown order is pause, detach from the parent, hide the container with GONE, then
        // destroy. Clearing the field lets createAdview build a fresh AdView.
        if (mAdView != null) {
            mAdView.pause();

            // The parent is cast to LinearLayout because createAdview always adds the AdView to a
            // LinearLayout.
            LinearLayout v = (LinearLayout)mAdView.getParent();
            if (v != null) {
                v.removeView(mAdView);
                v.setVisibility(View.GONE);
            }

            mAdView.destroy();
            mAdView = null;
        }
    }

    public void initAdview() {

        // createAdview must run before initAdmob so mAdView is set. If the layout has no
        // ad_layout, mAdView may still be null when it is passed on.
        this.createAdview();

        mGameAppAdmob.initAdmob(this, mAdView, AD_UNIT_ID, INTERSTITIAL_AD_UNIT_ID);
    }

    public void refreshAdview() {

        // Dispose before create, so a new AdView replaces the old one and is initialised with the
        // same unit IDs.
        this.disposeAdview();
        this.createAdview();

        mGameAppAdmob.initAdmob(this, mAdView, AD_UNIT_ID, INTERSTITIAL_AD_UNIT_ID);
    }

    protected void updateAdviewLayout() {

        // The base update is given the member callback, whose run body is empty.
        super.updateAdviewLayout(mUpdateAdviewLayoutCallback);
    }


}
