// Stand-in for the native GLES2 engine and its JNI face, which are not rebuilt here. It draws nothing,
// keeps only the state that Java reads back, logs every command under the tag "GLES2IF", keeps a
// document as a small text file (the track's nodes, one "x,y" line each) and calls the activity back.
package jp.co.veltedor.android.gles2;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLES2IF implements GLSurfaceView.Renderer {

    // Callback events; OPENED and SAVED carry the path ("" for a new document, null on failure).
    static public final int EVENT_PROGRESS_MESSAGE = 0, EVENT_SETUP_GL_FINISHED = 1, EVENT_SURFACE_CREATED = 2,
            EVENT_SURFACE_CHANGED = 3, EVENT_CHANGED_SELECT_NODE = 4, EVENT_DOCUMENT_OPENED = 5, EVENT_DOCUMENT_SAVED = 6;

    public interface Callback {
        void gameAppCallback(int event, String text, float value);
    }

    // The newest instance holds the state.
    static private GLES2IF sIF;

    private final Callback mCallback;
    private boolean mSetuped, mEditMode, mModified, mNightMode, mToucheMove;
    private int mDisplayQuality, mViewType;
    private String mFilePath = "", mTrack = "";

    public GLES2IF(Callback callback) {
        mCallback = callback;
        sIF = this;
    }

    static private void log(String command) {
        Log.i("GLES2IF", command);
    }

    static private void callback(int event, String text) {
        sIF.mCallback.gameAppCallback(event, text, 1.0f);
    }

    // GLSurfaceView.Renderer: the setup ends on the first frame.
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        log("onSurfaceCreated");
        callback(EVENT_SURFACE_CREATED, null);
        mCallback.gameAppCallback(EVENT_PROGRESS_MESSAGE, "Setting up", 0.5f);
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        log("onSurfaceChanged " + width + "x" + height);
        callback(EVENT_SURFACE_CHANGED, null);
    }

    public void onDrawFrame(GL10 gl) {
        if (!mSetuped) {
            mSetuped = true;
            log("setup finished");
            callback(EVENT_PROGRESS_MESSAGE, null);
            callback(EVENT_SETUP_GL_FINISHED, null);
        }
    }

    static public boolean IsSetuped() { return sIF.mSetuped; }
    static public boolean GetEditMode() { return sIF.mEditMode; }
    static public boolean IsModified() { return sIF.mModified; }
    static public String AppFilePath() { return sIF.mFilePath; }
    static public boolean GetNightMode() { return sIF.mNightMode; }
    static public boolean GetToucheMove() { return sIF.mToucheMove; }
    static public int GetDisplayQuality() { return sIF.mDisplayQuality; }

    static public void SetUserControl(int controlKeyCode, float value, Handler handler, Runnable callback) {
        log("SetUserControl " + controlKeyCode + " " + value);
    }

    static public void GameControl(int command, float value, Handler handler, Runnable callback) {
        log("GameControl " + command + " " + value);
    }

    static public void SetEditMode(boolean editMode, Handler handler, Runnable callback) {
        log("SetEditMode " + (sIF.mEditMode = editMode));
    }

    // Readies the track to enter or leave edit mode.
    static public void AppEdit(Handler handler, Runnable callback) {
        log("AppEdit");
        handler.post(callback);
    }

    static public void StartAllTrain(boolean start) { log("StartAllTrain " + start); }
    static public void SetAutoRotate(boolean autoRotate) { log("SetAutoRotate " + autoRotate); }
    static public void SetDefaultViewType() { log("SetDefaultViewType " + (sIF.mViewType = 0)); }
    static public void ChangeView() { log("ChangeView " + (sIF.mViewType = (sIF.mViewType + 1) % 4)); }
    static public void SetNightMode(boolean nightMode, boolean animated) { log("SetNightMode " + (sIF.mNightMode = nightMode)); }
    static public void SetToucheMove(boolean toucheMove) { log("SetToucheMove " + (sIF.mToucheMove = toucheMove)); }
    static public void SetDisplayQuality(int level) { log("SetDisplayQuality " + (sIF.mDisplayQuality = level)); }

    // In edit mode a touch that ends adds a node to the track and selects it.
    static public void TouchEvent(int action, float x, float y) {
        log("TouchEvent " + action);
        if (sIF.mEditMode && (action == MotionEvent.ACTION_UP)) {
            sIF.mTrack += (int) x + "," + (int) y + "\n";
            sIF.mModified = true;
            callback(EVENT_CHANGED_SELECT_NODE, null);
        }
    }

    static public void NewDocument() {
        log("NewDocument");
        sIF.mTrack = sIF.mFilePath = "";
        sIF.mModified = false;
        callback(EVENT_DOCUMENT_OPENED, "");
    }

    static public void OpenDocument(String path) {
        log("OpenDocument " + path);
        try {
            sIF.mTrack = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
            sIF.mFilePath = path;
            sIF.mModified = false;
        } catch (IOException e) {
            Log.e("GLES2IF", "OpenDocument", e);
            path = null;
        }
        callback(EVENT_DOCUMENT_OPENED, path);
    }

    static public void SaveDocument(String path, Handler handler, Runnable callback) {
        log("SaveDocument " + path);
        try {
            Files.write(new File(path).toPath(), sIF.mTrack.getBytes("UTF-8"));
            sIF.mFilePath = path;
            sIF.mModified = false;
            handler.post(callback);
        } catch (IOException e) {
            Log.e("GLES2IF", "SaveDocument", e);
            path = null;
        }
        callback(EVENT_DOCUMENT_SAVED, path);
    }
}
