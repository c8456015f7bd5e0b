/*
 * Drives MainActivity, the reader, through Robolectric and checks its page, thomn and bookmark
 * state, its buttons, slide bar, zoom, back handling and clean-up. Tests build the activity with
 * start or open, press views through click, and read the activity's package-visible fields
 * directly. The recitation file exists only in tests that call giveMp3, which must run before the
 * activity is built. Because the reader's Timer runs on a real thread, waitFor polls in real time
 * and idles the main looper between polls.
 */
package com.example.zzeezz.quran14;

import android.app.Activity;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reader screen: pages, bookmark, thomn buttons, slide bar, bars, zoom, exit and clean-up. */
@RunWith(RobolectricTestRunner.class)
public class ReaderTest {
    /** Puts the recitation where the app looks for it, with media info for Robolectric's player. */
    static void giveMp3() throws IOException {
        // The file is created empty, and addMediaInfo gives the player a 72000000 ms duration and
        // zero preparation delay. Without that, the player would have no media info for this path.
        File mp3 = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "quran_32bps.mp3");
        mp3.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()),
                new ShadowMediaPlayer.MediaInfo(72000000, 0));
    }

    /**
     * setup() runs create, start, postCreate, resume and visible, so the returned controller is
     * already on screen and can be paused, stopped or destroyed later.
     */
    static ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static MainActivity open() {
        return start().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Waits for MainActivity's Timer, which runs in real time. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The loop polls at most 100 times, 50 ms apart, so it gives up after about five seconds.
        // The assert then fails the test with the condition still false.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle(); // the player completes its seeks there
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void opensOnPageOneWithDataLoaded() {
        MainActivity reader = open();
        // Adapter items are page number plus one, so page 1 is item 2. The same offset appears in
        // every page check below.
        assertEquals(1 + 1, reader.viewPager.getCurrentItem());
        // A Y rotation of 180 degrees mirrors the pager horizontally.
        assertEquals(180f, reader.viewPager.getRotationY(), 0);
        assertEquals(2, reader.firstPage[2]);
        assertEquals(9, reader.suraFirstTomn[2]);
        // Start-up must have asked for write access to external storage.
        assertTrue(Arrays.asList(shadowOf(reader).getLastRequestedPermission().requestedPermissions)
                .contains(WRITE_EXTERNAL_STORAGE));
    }

    @Test
    public void swipeSetsThomnAndSeeksOnlyWhenIdle() throws IOException {
        giveMp3();
        MainActivity reader = open();
        // Moving the pager sets tNumber from the page. Page 6 is the first page of thomn 5, and
        // page 5 falls back to the thomn it lies in, which is 4.
        reader.viewPager.setCurrentItem(6 + 1, false); // thomn 5 starts on page 6
        assertEquals(5, reader.tNumber);
        reader.viewPager.setCurrentItem(5 + 1, false); // page 5 lies inside thomn 4
        assertEquals(4, reader.tNumber);
        // Idling runs the seek posted to the main looper. While idle, the player should then stand
        // at thomn 4's start.
        shadowOf(getMainLooper()).idle();
        assertEquals(reader.audioStartPosition[4], reader.mPlayer.getCurrentPosition());
        click(reader, R.id.btnPlay);
        // Once playing, turning to page 8 still updates tNumber to 7, but the position stays at
        // thomn 4's start, so swipes don't interrupt the recitation.
        reader.viewPager.setCurrentItem(8 + 1, false);
        assertEquals(7, reader.tNumber);
        shadowOf(getMainLooper()).idle();
        assertEquals(reader.audioStartPosition[4], reader.mPlayer.getCurrentPosition());
    }

    @Test
    public void bookmarkSavedOnStopIsRestored() {
        ActivityController<MainActivity> first = start();
        first.get().viewPager.setCurrentItem(6 + 1, false);
        first.get().currentSura = 3;
        // Pausing and stopping saves the bookmark. A fresh activity then restores the page and
        // currentSura, and derives tNumber 5 from page 6.
        first.pause().stop();
        MainActivity again = open();
        assertEquals(6 + 1, again.viewPager.getCurrentItem());
        assertEquals(5, again.tNumber);
        assertEquals(3, again.currentSura);
    }

    @Test
    public void thomnButtonsTurnPagesWithinOneTo480() {
        MainActivity reader = open();
        // From thomn 1, the next button goes to thomn 2 and its first page (page 2, item 3). Two
        // previous presses stop at thomn 1 and don't go below it.
        click(reader, R.id.btnNxt8);
        assertEquals(2, reader.tNumber);
        assertEquals(2 + 1, reader.viewPager.getCurrentItem());
        click(reader, R.id.btnPrv8);
        click(reader, R.id.btnPrv8);
        assertEquals(1, reader.tNumber);
        assertEquals(1 + 1, reader.viewPager.getCurrentItem());
        // At the last thomn, 480, the next button leaves tNumber unchanged.
        reader.tNumber = 480;
        click(reader, R.id.btnNxt8);
        assertEquals(480, reader.tNumber);
    }

    @Test
    public void slideBarShowsAndDragsWhenSet() {
        ActivityController<MainActivity> controller = start();
        View slider = controller.get().findViewById(R.id.imgSlider);
        assertEquals(View.INVISIBLE, slider.getVisibility());
        // The slide bar's visibility follows the chkSlideBar setting and is read again on resume,
        // which is why the controller is paused and resumed after the commit.
        controller.get().getSharedPreferences("settings", 0).edit().putBoolean("chkSlideBar", true).commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, slider.getVisibility());
        // A move event at y places the slider so its bottom edge sits at y. For y 300 the expected
        // top is 300 minus the slider height, within half a pixel.
        for (float y : new float[] {300, 120}) {
            slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
            shadowOf(getMainLooper()).idle();
            assertEquals(y - slider.getHeight(), slider.getY(), 0.5);
        }
    }

    @Test
    public void barsButtonTogglesBarsAndClosesTafsir() {
        MainActivity reader = open();
        // The tafsir panel is opened first to show that hiding the bars also closes it (GONE). The
        // second press brings back only the top and bottom bars.
        click(reader, R.id.btnTfsir);
        click(reader, R.id.btnBars);
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.topLayout).getVisibility());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.bottomLayout).getVisibility());
        assertEquals(View.INVISIBLE, reader.findViewById(R.id.seekBar).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.textTafseer).getVisibility());
        click(reader, R.id.btnBars);
        assertEquals(View.VISIBLE, reader.findViewById(R.id.topLayout).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void tapZoomsPageInAndOut() {
        View page = open().findViewById(R.id.image_view);
        // Each tap toggles the page's scale between 2 and 1.
        page.performClick();
        assertEquals(2f, page.getScaleX(), 0);
        page.performClick();
        assertEquals(1f, page.getScaleY(), 0);
    }

    @Test
    public void firstBackShowsToast() {
        MainActivity reader = open();
        // A single back press only shows the exit toast and leaves the activity running.
        reader.onBackPressed();
        assertEquals("اضغط مرة أخرى للخروج", ShadowToast.getTextOfLatestToast());
        assertFalse(reader.isFinishing());
    }

    @Test
    public void destroyReleasesPlayerAndDropsCallListener() throws Exception {
        giveMp3();
        ActivityController<MainActivity> controller = start();
        MainActivity reader = controller.get();
        MediaPlayer player = reader.mPlayer;
        TelephonyManager phone = reader.getSystemService(TelephonyManager.class);
        // The phone-state listener is registered from the Timer, so the test waits for it before
        // playing.
        waitFor(() -> shadowOf(phone).getListener() != null); // registered by the Timer
        click(reader, R.id.btnPlay);
        // Destroying the activity must release the player, putting the shadow player in its END
        // state.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The pause gives a still-running Timer time to register its listener again. A ringing
        // call that leaves isPlaying true shows the destroyed reader no longer reacts to calls.
        Thread.sleep(1500); // a Timer still running would register the listener again
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(reader.isPlaying); // the listener of a destroyed reader no longer pauses
    }
}
