/*
 * Base activity for the game screens. It creates the engine in onCreate, re-posts each engine
 * callback to the main thread and dispatches the event to an overridable hook. While resumed, it
 * repeats updateControlTimerHandler every 100 ms. mGLView is used by onResume, onPause and the
 * dialogs but is not created here, so it must exist before the first onResume. Documents go
 * through newFile, openFile and saveFile, which set mGameAppState until the engine reports the
 * open or save. Each dialog opened here stops drawing, and onDialogFragmentEvent restarts it and
 * routes the answer by the fragment's tag.
 */
package jp.co.veltedor.android.GameAppCommon;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.File;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFApp;

// The game's base activity: it owns the engine and its view, hands the engine's callbacks to the hooks
// on the main thread, runs the update timer and keeps the documents.
public abstract class GameAppCommonActivity extends Activity implements AppDialogFragment.NoticeDialogListener {

    /**
     * At 100 ms the update hook runs about ten times a second while the activity is resumed.
     */
    static private final long UPDATE_TIMER_INTERVAL = 100; // ms
    static private final String FILE_DIALOG_TAG = "AppFileDialogFragment";
    static private final String CONFIRM_SAVE_FILE_TAG = "ConfirmSaveFile";

    /**
     * Bound to the main looper, so engine callbacks, the update timer and save callbacks all run
     * on the UI thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    protected GLES2IF mGLES2IF;
    protected GameAppView mGLView;
    // The path of the document that the engine opens or saves; null while it works on none.
    protected String mGameAppState = null;
    protected GameAppAdmob mGameAppAdmob;
    protected AdView mAdView;
    // 0: title menu, 1: play, 2: edit.
    protected int _gameInfoViewState = 0;

    /**
     * Set by doConfirmSaveFile and shown in a toast once the confirmed save has finished.
     */
    private String mSuccessSaveMessage;

    /**
     * Reposts itself after each run, so it keeps repeating until stopUpdateTimer removes it.
     */
    private final Runnable mUpdateTimer = new Runnable() {
        public void run() {
            updateControlTimerHandler();
            mHandler.postDelayed(this, UPDATE_TIMER_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGameAppAdmob = new GameAppAdmob();
        // The engine calls back from the GL thread.
        mGLES2IF = new GLES2IF(new GLES2IF.Callback() {
            // The arguments are final so the posted Runnable can carry them to the main thread.
            public void gameAppCallback(final int event, final String text, final float value) {
                mHandler.post(new Runnable() {
                    public void run() {
                        dispatchGameAppCallback(event, text, value);
                    }
                });
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView(int) call also sets up the ad view, after the layout that holds it
        // is in place.
        initAdview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mGLView.onResume();
        // Removing first keeps a second onResume from starting a second timer chain.
        stopUpdateTimer();
        mHandler.postDelayed(mUpdateTimer, UPDATE_TIMER_INTERVAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGLView.onPause();
        // The timer stops while paused, so the hook never runs in the background.
        stopUpdateTimer();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is rebuilt for the new width.
        refreshAdview();
    }

    protected void stopUpdateTimer() {
        mHandler.removeCallbacks(mUpdateTimer);
    }

    protected void updateControlTimerHandler() {}

    private void dispatchGameAppCallback(int event, String text, float value) {
        // Events not listed here are ignored.
        switch (event) {
            case GLES2IF.EVENT_PROGRESS_MESSAGE:
                gameAppCallbackProgerssMessage(text, value);
                break;
            case GLES2IF.EVENT_SETUP_GL_FINISHED:
                gameAppCallbackSetupGLFinished();
                // After the setup hook, the title menu (level 0) is laid out with disableOnCheck
                // and readPreferenes both true, and then the controls are updated.
                updateGameInfoView(0, true, true);
                updateControl();
                break;
            case GLES2IF.EVENT_SURFACE_CREATED:
                surfaceCreatedCallback();
                break;
            case GLES2IF.EVENT_SURFACE_CHANGED:
                surfaceChangedCallback();
                break;
            case GLES2IF.EVENT_CHANGED_SELECT_NODE:
                gameAppCallbackChangedSelectNode();
                break;
            case GLES2IF.EVENT_DOCUMENT_OPENED:
                // Cleared before the hook runs, so the hook sees no document work pending; the
                // saved case below does the same.
                mGameAppState = null;
                gameAppCallbackGameDocumentOpened(text);
                break;
            case GLES2IF.EVENT_DOCUMENT_SAVED:
                mGameAppState = null;
                gameAppCallbackGameDocumentSaved(text);
                break;
        }
    }

    protected void surfaceCreatedCallback() {}
    protected void surfaceChangedCallback() {}
    protected void gameAppCallbackProgerssMessage(String message, float value) {}
    protected void gameAppCallbackSetupGLFinished() {}
    protected void gameAppCallbackChangedSelectNode() {}
    protected void gameAppCallbackGameDocumentOpened(String file) {}
    protected void gameAppCallbackGameDocumentSaved(String file) {}

    // The subclass lays out each screen (0: title menu, 1: play, 2: edit).
    protected abstract void updateGameInfoView(int level, boolean disableOnCheck, boolean readPreferenes);

    /**
     * Lays out the screen with both flags false.
     */
    protected void updateGameInfoView(int level) {
        updateGameInfoView(level, false, false);
    }

    protected void updateControl() {}

    protected void updateViewSize() {
        mGLView.requestLayout();
    }

    /**
     * The callback must not be null. It runs right away, after the layout request is made, not
     * after the layout pass.
     */
    protected void updateAdviewLayout(Runnable callback) {
        if (mAdView != null) {
            mAdView.requestLayout();
        }
        callback.run();
    }

    public abstract void initAdview();
    public abstract void refreshAdview();
    protected abstract void doOpenFile();
    protected abstract void doAbout();
    public abstract void doGameMenu();
    public abstract void openWebDialogFragment(String urlString);
    public abstract void openWeb(String url);

    protected void doChangeView() {
        GLES2IF.ChangeView();
    }

    // The touch-move buttons.
    public void onTouchMove(View view) {
        // Flips the engine's touch-move setting, then refreshes the controls so their icons
        // follow.
        GLES2IF.SetToucheMove(!GLES2IF.GetToucheMove());
        updateControl();
    }

    /**
     * Returns an empty string if the package manager does not know this package.
     */
    static public String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    protected File getDocumentDirectory() {
        return getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    }

    protected void doOpenAppDocumentFileDialogFragment(String title) {
        // Drawing stops before the dialog shows; onDialogFragmentEvent restarts it when the dialog
        // answers.
        mGLView.setDrawStop(true);
        AppFileDialogFragment.newInstance(title, this).show(getFragmentManager(), FILE_DIALOG_TAG);
    }

    public void onDialogFragmentEvent(DialogFragment fragment, int event, Object item) {
        // Drawing restarts on every answer from a dialog that has this activity as its listener,
        // whatever the button.
        mGLView.setDrawStop(false);

        String tag = fragment.getTag();
        if (CONFIRM_SAVE_FILE_TAG.equals(tag)) {
            // The confirm-save answer is passed on with the engine's current document path.
            doConfirmSaveFileCallback(event, GLES2IF.AppFilePath());
        } else if (FILE_DIALOG_TAG.equals(tag) && (event == AppDialogFragment.EventParam.CLICK_OK.ordinal())) {
            // The chosen path goes to onActivityResult as request code 901 with RESULT_OK and the
            // extra file_path; New arrives as an empty path. Cancel reaches neither branch.
            onActivityResult(901, RESULT_OK, new Intent().putExtra("file_path", (String) item));
        }
    }

    // Documents: mGameAppState holds the path until the engine reports back.
    protected void newFile() {
        // An empty path marks a new document, distinct from null, which means no document work is
        // pending.
        mGameAppState = "";
        GLES2IF.NewDocument();
    }

    protected void openFile(String file) {
        mGameAppState = file;
        GLES2IF.OpenDocument(file);
    }

    protected void reloadFile() {
        String path = GLES2IF.AppFilePath();
        // An empty path means the document was never saved, so reloading starts a new one instead.
        if (path.isEmpty()) {
            newFile();
        } else {
            openFile(path);
        }
    }

    // Saves to the document's path, or to a new name in the documents folder; returns the path.
    protected String saveFile(Runnable callback) {
        String path = GLES2IF.AppFilePath();
        if (path.isEmpty()) {
            // The new name is "track", then the current time in milliseconds, then the first
            // FILE_FILTER extension, inside the documents folder.
            path = new File(getDocumentDirectory(), "track" + System.currentTimeMillis() + GLES2IFApp.FILE_FILTER[0]).getPath();
        }
        saveFile(path, callback);
        return path;
    }

    protected void saveFile(String fileName, Runnable callback) {
        // Stays set until the engine reports EVENT_DOCUMENT_SAVED.
        mGameAppState = fileName;
        GLES2IF.SaveDocument(fileName, mHandler, callback);
    }

    // Save (OK), Discard (No) or Cancel.
    protected void doConfirmSaveFile(String title, String message, String cancelLabel, String okLabel, String otherLabel, String successMessage) {
        mSuccessSaveMessage = successMessage;
        mGLView.setDrawStop(true);
        // The labels arrive as cancel, ok, other and are handed on as ok, no, cancel, so other
        // becomes the No button.
        AppAlertDialogFragment.newInstance(AppAlertDialogFragment.AlertDialogType.alertOkNoCancel, title, message,
                okLabel, otherLabel, cancelLabel, this).show(getFragmentManager(), CONFIRM_SAVE_FILE_TAG);
    }

    /**
     * On OK it saves, and the save callback shows the toast and the game menu. On No it reloads
     * the document from disk to drop the edits, then shows the menu. On Cancel or back it does
     * nothing, so the edit screen stays.
     */
    public void doConfirmSaveFileCallback(int event, String filePath) {
        if (event == AppDialogFragment.EventParam.CLICK_OK.ordinal()) {
            saveFile(new Runnable() {
                public void run() {
                    // Runs after the save, through the Runnable given to SaveDocument together
                    // with mHandler.
                    Toast.makeText(GameAppCommonActivity.this, mSuccessSaveMessage, Toast.LENGTH_SHORT).show();
                    doGameMenu();
                }
            });
        } else if (event == AppDialogFragment.EventParam.CLICK_NO.ordinal()) {
            reloadFile();
            doGameMenu();
        }
    }
}
