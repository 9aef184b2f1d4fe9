/*
 * Drives the real GameAppActivity under Robolectric as a user would. Each test starts from
 * AppStart.start(), clicks shown views by text or by id, sends touches to the GL view, and checks
 * the screens, dialogs and files on disk. The engine's effects are read back from log lines under
 * the GLES2IF tag through logged(), so an expected string such as "SetUserControl 1 1.0; " lists
 * the calls in order. Posted work runs only when a helper idles the main looper, and tick() also
 * lets the 100 ms update timer fire.
 */
package jp.co.veltedor.android.GameAppCommon;

import static android.opengl.GLSurfaceView.*;
import static android.os.Looper.getMainLooper;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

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

    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly started
     * activity with the engine's setup done.
     */
    GameAppActivity activity = AppStart.start();

    /**
     * Runs everything already due on the main looper, such as engine callbacks and dialog shows
     * posted there.
     */
    static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    static void tick() {
        // Advances the looper's clock by one second, so the 100 ms update timer runs about ten
        // times.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    View find(int id) {
        return activity.findViewById(id);
    }

    static View dialog() {
        // The decor view of the most recent dialog, used to find its buttons by id.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    // Clicks the shown view with this text, as a user would.
    void click(String text) {
        ArrayList<View> views = new ArrayList<>();
        // Only the activity's window is searched, so buttons in a dialog, which has its own
        // window, are clicked through click(View, int) instead.
        activity.getWindow().getDecorView().findViewsWithText(views, text, FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            // Hidden screens can hold buttons with the same text, so the first one actually shown
            // is clicked.
            if (view.isShown()) {
                view.performClick();
                idle();
                return;
            }
        }
        fail("nothing shown says " + text);
    }

    /**
     * For views with no text, such as icon buttons, and for views inside a dialog.
     */
    static void click(View view, int id) {
        view.findViewById(id).performClick();
        idle();
    }

    static void touch(View view) {
        // A press and a release at (10, 20); on the edit screen this point is what is later saved
        // as the line "10,20".
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 20, 0));
        idle();
    }

    // What was logged under the tag that starts with the word, in order.
    static String logged(String tag, String word) {
        String lines = "";
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An empty word matches every message, so logged(tag, "") returns the tag's whole log.
            lines += item.msg.startsWith(word) ? item.msg + "; " : "";
        }
        return lines;
    }

    /**
     * Exactly one of the three play screens must be visible; the loading row is left out and
     * checked on its own.
     */
    void assertScreen(int shownRowId) {
        for (int id : new int[] { R.id.game_menu_layout, R.id.game_playing_layout, R.id.game_editing_layout }) {
            assertEquals(id == shownRowId, find(id).getVisibility() == VISIBLE);
        }
    }

    static int icon(View view) {
        // The resource id the image's drawable was built from, to tell icon states apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    // ---- Start, screens and controls

    @Test
    public void startShowsTheProgressThenTheMenuScreenWithTheStoredQuality() {
        // Stored before a second activity is built, so that activity starts at level 1 rather than
        // the default 2.
        AppPreferences.setDisplayQuality(activity, 1);
        activity = Robolectric.buildActivity(GameAppActivity.class).setup().get();
        activity.mGLES2IF.onSurfaceCreated(null, null);
        // Only the surface steps run here, so setup stops at its progress stage with no frame
        // drawn yet.
        activity.mGLES2IF.onSurfaceChanged(null, 480, 800);
        idle();
        assertEquals(VISIBLE, find(R.id.game_loading_layout).getVisibility());
        assertEquals("Setting up", text(find(R.id.progressbar_message)));
        assertEquals(50, ((ProgressBar) find(R.id.progressbar_horizontal)).getProgress());
        assertEquals(1, GLES2IF.GetDisplayQuality());

        // The first frame finishes the setup: the loading row hides and the menu screen shows.
        activity.mGLES2IF.onDrawFrame(null);
        idle();
        assertEquals(INVISIBLE, find(R.id.game_loading_layout).getVisibility());
        assertScreen(R.id.game_menu_layout);

        AppPreferences.setDisplayQuality(activity, 3);
        // A new surface size reads the stored level again, so the change to 3 reaches the engine
        // without a restart.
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
        // In the large size class the tablet theme keeps the action bar, and no orientation is
        // forced.
        assertNotNull(activity.getActionBar());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void playEditMenuAndBackMoveBetweenTheScreens() {
        click("Play");
        assertScreen(R.id.game_playing_layout);
        // Entering the play screen sends these engine calls in this order.
        assertTrue(logged("GLES2IF", "").endsWith(
                "StartAllTrain true; SetAutoRotate false; SetEditMode false; SetDefaultViewType 0; GameControl 0 1.0; "));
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
        touch(find(R.id.icon_button_accele_01));
        touch(find(R.id.icon_button_brake_01));
        // Each touch sends 1.0 on press and 0.0 on release; control 1 is the accelerator and
        // control 2 the brake.
        assertEquals("SetUserControl 1 1.0; SetUserControl 1 0.0; SetUserControl 2 1.0; SetUserControl 2 0.0; ",
                logged("GLES2IF", "SetUserControl"));
    }

    @Test
    public void raceControlsWaitForTheSetup() {
        activity = Robolectric.buildActivity(GameAppActivity.class).setup().get();
        // Drops the log of the activity the field started, so only this activity's calls are
        // counted.
        ShadowLog.clear();
        // These calls come before any GL step, while the engine is not set up, and must log no
        // GameControl.
        activity.onGameStart(null);
        activity.onGamePause(null);
        activity.onGameRaing(null);
        assertEquals("", logged("GLES2IF", "GameControl"));

        // After setup the clicks log their GameControl lines in order; Start, Pause and Race give
        // controls 2, 3 and 4.
        AppStart.playGLThread(activity);
        click("Play");
        click("Start");
        click("Pause");
        click("Race");
        assertEquals("GameControl 0 0.0; GameControl 0 1.0; GameControl 2 0.0; GameControl 3 0.0; GameControl 4 0.0; ",
                logged("GLES2IF", "GameControl"));
    }

    @Test
    public void viewNightModeTouchMoveAndTouchesOnTheGLView() {
        // The menu screen's GL view ignores touches, so this pair must not appear in the
        // TouchEvent log.
        touch(activity.mGLView); // the menu screen takes no touches
        click("Play");
        click("View");
        assertEquals("ChangeView 1; ", logged("GLES2IF", "ChangeView"));
        // The night mode and touch-move buttons are icons without text, so they are clicked by id.
        click(activity.mGLView.getRootView(), R.id.night_mode_button);
        assertTrue(GLES2IF.GetNightMode());
        assertEquals(R.drawable.icon_button_light_on_01, icon(find(R.id.night_mode_button)));
        click(activity.mGLView.getRootView(), R.id.night_mode_button);
        assertFalse(GLES2IF.GetNightMode());
        assertEquals(R.drawable.icon_button_light_off_01, icon(find(R.id.night_mode_button)));

        click(activity.mGLView.getRootView(), R.id.touch_move_play_button);
        assertTrue(GLES2IF.GetToucheMove());
        assertEquals(R.drawable.icon_button_hand_01, icon(find(R.id.touch_move_play_button)));
        // One toggle updates the icons on both the play screen and the edit screen.
        assertEquals(R.drawable.icon_button_hand_01, icon(find(R.id.touch_move_edit_button)));

        touch(activity.mGLView);
        // Only the touch on the play screen is logged: 0 and 1 are the masked actions ACTION_DOWN
        // and ACTION_UP.
        assertEquals("TouchEvent 0; TouchEvent 1; ", logged("GLES2IF", "TouchEvent"));
    }

    @Test
    public void backOnTheMenuScreenStopsTheTimerAndFinishes() {
        // While the activity is resumed a task is pending: the repeating update timer.
        assertNotEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(activity.isFinishing());
        // Once Back finishes from the menu nothing is left on the main looper, so the timer chain
        // is gone.
        assertEquals(Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }

    // ---- Menus and dialogs

    String popup() {
        // Opens the Menu button's popup and lists the titles of its visible items, each followed
        // by a space.
        click("Menu");
        Menu menu = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        String titles = "";
        for (int i = 0; i < menu.size(); i++) {
            titles += menu.getItem(i).isVisible() ? menu.getItem(i).getTitle() + " " : "";
        }
        return titles;
    }

    @Test
    public void menusShowTheItemsOfEachScreen() {
        assertEquals("Open Help Settings About ", popup());
        click("Play");
        assertEquals("Settings About ", popup());
        click("Title");
        click("Edit");
        assertEquals("Help Settings About ", popup());
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's own listener with the About item, as a tap on that item would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_about));
        idle();
        assertEquals("Slot Car Track Game ver 1.0", text(dialog().findViewById(R.id.version_text)));
    }

    @Test
    public void aboutShowsTheNameIconAndVersionAndOkResumesDrawing() {
        // Goes through the activity's options menu rather than the popup.
        shadowOf(activity).clickMenuItem(R.id.menu_about);
        idle();
        assertEquals("Slot Car Track Game", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(R.mipmap.ic_launcher, icon(dialog().findViewById(android.R.id.icon)));
        assertEquals("Slot Car Track Game ver 1.0", text(dialog().findViewById(R.id.version_text)));
        // Drawing stops while the dialog is up, and OK restores continuous rendering.
        assertEquals(RENDERMODE_WHEN_DIRTY, activity.mGLView.getRenderMode());
        click(dialog(), R.id.button_ok);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RENDERMODE_CONTINUOUSLY, activity.mGLView.getRenderMode());
    }

    SeekBar settings() {
        // Opens Settings and returns its quality slider.
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        idle();
        return (SeekBar) dialog().findViewById(R.id.seekbar_render_quality);
    }

    @Test
    public void settingsStoreAndApplyTheQualityOnOkOnly() {
        SeekBar bar = settings();
        assertEquals(3, bar.getMax());
        assertEquals(2, bar.getProgress()); // the engine's level
        // The EEA consent row is expected to be shown in the test environment.
        assertEquals(VISIBLE, dialog().findViewById(R.id.eu_gdpr_layout).getVisibility());
        bar.setProgress(0);
        // Cancel drops the slider change, so both the engine and the stored preference keep 2.
        click(dialog(), R.id.button_cancel);
        assertEquals(2, GLES2IF.GetDisplayQuality());
        assertEquals(2, AppPreferences.getDisplayQuality(activity));

        settings().setProgress(3);
        // OK applies the level to the engine and also stores it.
        click(dialog(), R.id.button_ok);
        assertEquals(3, GLES2IF.GetDisplayQuality());
        assertEquals(3, AppPreferences.getDisplayQuality(activity));
    }

    String helpPage() {
        // The URL last loaded into the help dialog's web view.
        return shadowOf((WebView) dialog().findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void helpShowsOnePageAtATimeInJapaneseOrEnglish() {
        click("Help");
        AppWebViewDialogFragment help = AppWebViewDialogFragment.getInstance();
        assertEquals("file:///android_asset/help/en/index.html", helpPage());
        click("Help");
        // A second Help while the page is open keeps the same dialog instance.
        assertSame(help, AppWebViewDialogFragment.getInstance());
        click(dialog(), R.id.button_close);
        // Closing clears the single instance and restarts drawing.
        assertNull(AppWebViewDialogFragment.getInstance());
        assertEquals(RENDERMODE_CONTINUOUSLY, activity.mGLView.getRenderMode());

        // The help page's folder follows the default locale: en before this line, jp after it.
        Locale.setDefault(Locale.JAPAN);
        click("Help");
        assertEquals("file:///android_asset/help/jp/index.html", helpPage());
        click(dialog(), R.id.button_close);
    }

    // ---- Documents and ads

    ListView openDialog() {
        click("Open");
        return (ListView) dialog().findViewById(R.id.list1);
    }

    static View row(ListView list, int position, int id) {
        // Builds a fresh row view for the position, with no view to recycle, and returns its child
        // with the id.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void openListsTheDocumentsToOpenNewOrDelete() throws Exception {
        File directory = activity.getDocumentDirectory();
        // Only the two names with a document extension are listed; c.txt is filtered out.
        for (String name : new String[] { "a.toy", "b.TOY", "c.txt" }) {
            Files.write(new File(directory, name).toPath(), "1,2\n".getBytes());
        }
        ListView list = openDialog();
        assertEquals(2, list.getCount());
        // Rows are sorted by path, so a.toy is row 0 and b.TOY row 1.
        assertEquals("b.TOY", text(row(list, 1, R.id.file_name)));
        // The content "1,2\n" is four bytes, shown as 4 B.
        assertEquals("4 B", text(row(list, 1, R.id.file_size)));
        assertNotEquals("", text(row(list, 1, R.id.create_time))); // the date
        // Choosing row 1 opens b.TOY, which becomes the engine's document path.
        list.performItemClick(null, 1, 0);
        idle();
        assertEquals(new File(directory, "b.TOY").getPath(), GLES2IF.AppFilePath());

        list = openDialog();
        assertEquals(INVISIBLE, row(list, 0, R.id.checkmark_image).getVisibility());
        // Only the open document's row shows the checkmark; the other rows keep its space as
        // INVISIBLE.
        assertEquals(VISIBLE, row(list, 1, R.id.checkmark_image).getVisibility());
        list.performItemClick(null, 1, 0); // the open one again: nothing
        idle();
        // The log holds a single OpenDocument line, with the path opened first.
        assertEquals("OpenDocument " + GLES2IF.AppFilePath() + "; ", logged("GLES2IF", "OpenDocument"));

        list = openDialog();
        // The row's delete button asks for confirmation before anything is removed.
        row(list, 0, R.id.delete_button).performClick();
        idle();
        assertEquals("Delete this file?", text(dialog().findViewById(R.id.message)));
        click(dialog(), R.id.button_ok);
        assertFalse(new File(directory, "a.toy").exists());
        // After the delete the list is read again from the folder, leaving only b.TOY.
        assertEquals(1, list.getCount());
        // New hands over an empty path, so the engine ends up with no file path.
        click(list.getRootView(), R.id.button_new);
        assertEquals("", GLES2IF.AppFilePath());

        // Cancel closes the file dialog without opening anything.
        click(openDialog().getRootView(), R.id.button_cancel);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // Edit, touch the track, Back, then a button of the confirm dialog.
    void editAndBack(int button) {
        click("Edit");
        // The touch makes a change on the edit screen, so Back shows the save confirmation instead
        // of going straight to the menu.
        touch(activity.mGLView);
        click("Back");
        click(dialog(), button);
    }

    @Test
    public void backAfterAnEditAsksToSaveDiscardOrCancel() throws Exception {
        editAndBack(R.id.button_cancel);
        // Cancel keeps the edit screen and the changes.
        assertScreen(R.id.game_editing_layout);
        click("Back");
        click(dialog(), R.id.button_ok); // Save
        assertEquals("The track is saved.", ShadowToast.getTextOfLatestToast());
        assertScreen(R.id.game_menu_layout);
        File saved = new File(GLES2IF.AppFilePath());
        // With no path yet, the track is saved under a new name in the documents folder and holds
        // the touched point (10, 20).
        assertEquals(activity.getDocumentDirectory(), saved.getParentFile());
        assertEquals("10,20\n", new String(Files.readAllBytes(saved.toPath())));

        editAndBack(R.id.button_no); // Discard: the saved track comes back
        assertScreen(R.id.game_menu_layout);
        editAndBack(R.id.button_ok);
        // The second save goes to the same file, and the reloaded point plus the new one give two
        // lines.
        assertEquals("10,20\n10,20\n", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void anInterstitialFollowsSaveOnALaterTick() {
        editAndBack(R.id.button_cancel);
        tick();
        click("Back");
        click(dialog(), R.id.button_no);
        // Cancel and Discard, each followed by a tick, must not bring an interstitial.
        tick();
        editAndBack(R.id.button_ok);
        // Right after the save, no interstitial has been shown yet.
        assertEquals("", logged("InterstitialAd", "show"));
        tick();
        tick();
        // Two more seconds of timer rounds bring exactly one show.
        assertEquals("show; ", logged("InterstitialAd", "show"));
    }

    @Test
    public void theBannerIsRebuiltWhenTheScreenTurns() {
        ViewGroup ads = (ViewGroup) find(R.id.ad_layout);
        View banner = ads.getChildAt(0);
        assertEquals(VISIBLE, ads.getVisibility());
        // A configuration change rebuilds the banner: there is still one child, but it is a new
        // view, and the old one is destroyed.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(1, ads.getChildCount());
        assertNotSame(banner, ads.getChildAt(0));
        assertEquals("destroy; ", logged("AdView", "destroy"));
        ((ViewGroup) ads.getParent()).removeView(ads);
        activity.refreshAdview();
        // With the ad row taken out of the layout, refreshAdview removes the old banner and puts
        // none in its place.
        assertEquals(0, ads.getChildCount());
    }
}
