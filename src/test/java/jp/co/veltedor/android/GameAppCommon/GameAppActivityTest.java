package jp.co.veltedor.android.GameAppCommon;

import static android.opengl.GLSurfaceView.*;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import jp.co.veltedor.android.common.AppPreferences;
import jp.co.veltedor.android.gles2.GLES2IF;
import jp.co.veltedor.android.slotcarracing3d.GameAppActivity;
import jp.co.veltedor.android.slotcarracing3d.R;

@RunWith(RobolectricTestRunner.class)
public class GameAppActivityTest {

    GameAppActivity activity = AppStart.start();

    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void tick() {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // Clicks the shown view with this text, as a user would.
    void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        fail("nothing shown says " + text);
    }

    static Dialog click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void touch(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        idle();
    }

    // What was logged under the tag, starting with the word, in order.
    static List<String> logged(String tag, String word) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(word)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    void assertScreen(int shownRowId) {
        for (int id : new int[] { R.id.game_menu_layout, R.id.game_playing_layout, R.id.game_editing_layout }) {
            assertEquals(id == shownRowId, activity.findViewById(id).getVisibility() == View.VISIBLE);
        }
    }

    int icon(int id) {
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    // ---- Start, screens and controls

    @Test
    public void startShowsTheProgressThenTheMenuScreenWithTheStoredQuality() {
        AppPreferences.setDisplayQuality(activity, 1);
        activity = Robolectric.buildActivity(GameAppActivity.class).setup().get();
        activity.mGLES2IF.onSurfaceCreated(null, null);
        activity.mGLES2IF.onSurfaceChanged(null, 480, 800);
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.game_loading_layout).getVisibility());
        assertEquals("Setting up", text(activity.getWindow().getDecorView(), R.id.progressbar_message));
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.progressbar_horizontal)).getProgress());
        assertEquals(1, GLES2IF.GetDisplayQuality());

        activity.mGLES2IF.onDrawFrame(null);
        idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.game_loading_layout).getVisibility());
        assertScreen(R.id.game_menu_layout);

        AppPreferences.setDisplayQuality(activity, 3);
        activity.mGLES2IF.onSurfaceChanged(null, 800, 480);
        idle();
        assertEquals(3, GLES2IF.GetDisplayQuality());

        // A phone: the phone theme, without the action bar, in portrait.
        assertNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @Config(qualifiers = "large")
    public void aLargeScreenGetsTheTabletTheme() {
        assertNotNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void playEditMenuAndBackMoveBetweenTheScreens() {
        click("Play");
        assertScreen(R.id.game_playing_layout);
        List<String> play = logged("GLES2IF", "");
        assertEquals(asList("StartAllTrain true", "SetAutoRotate false", "SetEditMode false", "SetDefaultViewType 0", "GameControl 0 1.0"),
                play.subList(play.size() - 5, play.size()));
        click("Title");
        assertScreen(R.id.game_menu_layout);
        click("Edit");
        assertScreen(R.id.game_editing_layout);
        assertTrue(GLES2IF.GetEditMode());
        click("Back"); // nothing changed: straight back to the menu
        assertScreen(R.id.game_menu_layout);
        assertFalse(GLES2IF.GetEditMode());
    }

    @Test
    public void acceleratorAndBrakeSendControlsOneAndTwo() {
        click("Play");
        touch(activity.findViewById(R.id.icon_button_accele_01));
        touch(activity.findViewById(R.id.icon_button_brake_01));
        assertEquals(asList("SetUserControl 1 1.0", "SetUserControl 1 0.0", "SetUserControl 2 1.0", "SetUserControl 2 0.0"),
                logged("GLES2IF", "SetUserControl"));
    }

    @Test
    public void raceControlsWaitForTheSetup() {
        activity = Robolectric.buildActivity(GameAppActivity.class).setup().get();
        ShadowLog.clear();
        activity.onGameStart(null);
        activity.onGamePause(null);
        activity.onGameRaing(null);
        assertTrue(logged("GLES2IF", "GameControl").isEmpty());

        AppStart.playGLThread(activity);
        click("Play");
        click("Start");
        click("Pause");
        click("Race");
        assertEquals(asList("GameControl 0 0.0", "GameControl 0 1.0", "GameControl 2 0.0", "GameControl 3 0.0", "GameControl 4 0.0"),
                logged("GLES2IF", "GameControl"));
    }

    @Test
    public void viewNightModeTouchMoveAndTouchesOnTheGLView() {
        touch(activity.mGLView); // the menu screen takes no touches
        assertTrue(logged("GLES2IF", "TouchEvent").isEmpty());

        click("Play");
        click("View");
        assertEquals(1, GLES2IF.GetViewType());
        activity.findViewById(R.id.night_mode_button).performClick();
        assertTrue(GLES2IF.GetNightMode());
        assertEquals(R.drawable.icon_button_light_on_01, icon(R.id.night_mode_button));
        activity.findViewById(R.id.night_mode_button).performClick();
        assertFalse(GLES2IF.GetNightMode());
        assertEquals(R.drawable.icon_button_light_off_01, icon(R.id.night_mode_button));

        activity.findViewById(R.id.touch_move_play_button).performClick();
        assertTrue(GLES2IF.GetToucheMove());
        assertEquals(R.drawable.icon_button_hand_01, icon(R.id.touch_move_play_button));
        assertEquals(R.drawable.icon_button_hand_01, icon(R.id.touch_move_edit_button));

        touch(activity.mGLView);
        assertEquals(2, logged("GLES2IF", "TouchEvent").size());
    }

    @Test
    public void backOnTheMenuScreenStopsTheTimerAndFinishes() {
        assertNotEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
