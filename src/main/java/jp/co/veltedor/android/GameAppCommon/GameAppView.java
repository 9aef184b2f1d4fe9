package jp.co.veltedor.android.GameAppCommon;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.gles2App.GLES2IFApp;

// The GL view: GLES2IF draws it, and takes its touches while they are enabled.
public class GameAppView extends GLSurfaceView {

    private boolean mEnabledTouches = false;

    public GameAppView(Context context, GLES2IF renderer) {
        super(context);
        setEGLContextClientVersion((int) GLES2IFApp.getAppOpenGLVersion());
        setRenderer(renderer);
    }

    // Drawing stops while a dialog covers the view.
    public void setDrawStop(boolean stop) {
        setRenderMode(stop ? RENDERMODE_WHEN_DIRTY : RENDERMODE_CONTINUOUSLY);
    }

    public void setEnabledTouches(boolean enabled) {
        mEnabledTouches = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mEnabledTouches) {
            GLES2IF.TouchEvent(event.getActionMasked(), event.getX(), event.getY());
        }
        return mEnabledTouches;
    }
}
