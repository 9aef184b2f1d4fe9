/*
 * Starts GameAppActivity through create, start, resume and visible, then drives the renderer by
 * hand so the engine finishes its setup before anything looks at the screen. GameAppActivityTest
 * uses start() and playGLThread() for this. run() prints the visibility of the four screen rows
 * and the GLES2IF log lines.
 */
package jp.co.veltedor.android.GameAppCommon;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import jp.co.veltedor.android.slotcarracing3d.GameAppActivity;
import jp.co.veltedor.android.slotcarracing3d.R;

// The start (mvn -B test -Dtest=AppStart): Robolectric hosts GameAppActivity; this class plays the GL
// thread, which Robolectric lacks, and prints what the screen shows and the engine's log.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    static public GameAppActivity start() {
        GameAppActivity activity = Robolectric.buildActivity(GameAppActivity.class).create().start().resume().visible().get();
        playGLThread(activity);
        return activity;
    }

    /**
     * Calls the renderer's three steps in the order a GL thread would, on a 1080 by 1920 surface.
     * It then idles the main looper so the callbacks the engine posted there run before this
     * returns.
     */
    static public void playGLThread(GameAppCommonActivity activity) {
        activity.mGLES2IF.onSurfaceCreated(null, null);
        activity.mGLES2IF.onSurfaceChanged(null, 1080, 1920);
        activity.mGLES2IF.onDrawFrame(null);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void run() {
        GameAppActivity activity = start();
        // The four rows include the loading row, which the screen checks in GameAppActivityTest
        // leave out.
        int[] rows = { R.id.game_menu_layout, R.id.game_playing_layout, R.id.game_editing_layout, R.id.game_loading_layout };
        for (int id : rows) {
            System.out.println(activity.getResources().getResourceEntryName(id) + (activity.findViewById(id).isShown() ? ": shown" : ": hidden"));
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GLES2IF")) {
            System.out.println("GLES2IF: " + item.msg);
        }
    }
}
