/*
 * Covers the screens around the reader: the sura index (sIndex), the tafsir panel and the Settings
 * activity. The index and settings tests rebuild the real activity round trip. The reader launches
 * the other screen and is paused and stopped, the other activity is built from the captured
 * intent, and the reader is then restarted and resumed. For the index, the test also delivers the
 * result by hand. Settings pass between screens through the shared "settings" preferences and
 * MainActivity's static fields.
 */
package com.example.zzeezz.quran14;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static com.example.zzeezz.quran14.ReaderTest.click;
import static com.example.zzeezz.quran14.ReaderTest.giveMp3;
import static com.example.zzeezz.quran14.ReaderTest.open;
import static com.example.zzeezz.quran14.ReaderTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tafsir panel, sura index and settings. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Mode 0 is MODE_PRIVATE. This is the same preferences file the reader and Settings read, so
     * values committed here take effect on the next create or resume.
     */
    private final SharedPreferences settings =
            RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0);

    @Test
    public void indexJumpKeepsPlayingAndStaysAfterResume() throws Exception {
        giveMp3();
        ActivityController<MainActivity> controller = start();
        MainActivity reader = controller.get();
        click(reader, R.id.btnPlay);
        click(reader, R.id.btnIdx);
        Intent toIndex = shadowOf(reader).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        // The index screen is built from the exact intent the reader sent. Tapping the view tagged
        // "2" must pick sura 2 and finish the screen.
        sIndex index = Robolectric.buildActivity(sIndex.class, toIndex).setup().get();
        index.getWindow().getDecorView().findViewWithTag("2").performClick();
        assertTrue(index.isFinishing());
        controller.restart();
        // The result is delivered between restart and resume, as Android would. The reader should
        // then jump to sura 2's first page and first thomn, set its audio to sura 2's start, and
        // keep playing through the trip.
        shadowOf(reader).receiveResult(toIndex, shadowOf(index).getResultCode(), shadowOf(index).getResultIntent());
        controller.resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(reader.suraFirstPage[2] + 1, reader.viewPager.getCurrentItem());
        assertEquals(reader.suraFirstTomn[2], reader.tNumber);
        assertEquals(2, reader.currentSura);
        assertTrue(reader.isPlaying);
        assertEquals(reader.suraStartPosition[2], reader.mPlayer.getCurrentPosition());
    }

    @Test
    public void tafsirShowsThomnLinesAndFollowsThomnButtons() {
        settings.edit().putFloat("tFntSize", 20).commit();
        MainActivity reader = open();
        TextView tafsir = reader.findViewById(R.id.textTafseer);
        click(reader, R.id.btnTfsir);
        // Each line of the thomn's tafsir is shown preceded by a newline, and the text size comes
        // from the saved tFntSize.
        assertEquals("\nنص تجريبي لتفسير الثمن 1، الجزء الأول.\nنص تجريبي لتفسير الثمن 1، الجزء الثاني.",
                tafsir.getText().toString());
        assertEquals(20f, tafsir.getTextSize(), 0);
        click(reader, R.id.btnNxt8);
        assertEquals("\nنص تجريبي لتفسير الثمن 2.", tafsir.getText().toString());
        // A second press of the tafsir button hides the panel (GONE).
        click(reader, R.id.btnTfsir);
        assertEquals(TextView.GONE, tafsir.getVisibility());
    }

    @Test
    public void settingsShowSavedValuesAndReaderUsesSavedOnResume() {
        settings.edit().putBoolean("radioButton1", false).putBoolean("radioButton2", true)
                .putBoolean("chkSlideBar", true).putFloat("tFntSize", 20).commit();
        ActivityController<MainActivity> controller = start();
        click(controller.get(), R.id.btnSettings);
        Intent toSettings = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop();
        Settings screen = Robolectric.buildActivity(Settings.class, toSettings).setup().get();
        CompoundButton continuous = screen.findViewById(R.id.radioButton1);
        CompoundButton slideBar = screen.findViewById(R.id.chkSlideBar);
        assertFalse(continuous.isChecked());
        assertTrue(((CompoundButton) screen.findViewById(R.id.radioButton2)).isChecked());
        assertTrue(slideBar.isChecked());
        // The font size is shown as a float, so a saved 20 reads "20.0".
        assertEquals("20.0", ((TextView) screen.findViewById(R.id.txtFontSize)).getText().toString());
        // Clicking selects continuous play and unchecks the slide bar. Save writes both, and the
        // reader's resume applies them to its static modes and the slider.
        continuous.performClick();
        slideBar.performClick();
        click(screen, R.id.btnSave);
        controller.restart().resume();
        assertTrue(settings.getBoolean("radioButton1", false));
        assertEquals(TextView.INVISIBLE, controller.get().findViewById(R.id.imgSlider).getVisibility());
        assertTrue(MainActivity.continousPlay);
        assertFalse(MainActivity.play1tomn);
    }

    @Test
    public void fontButtonsStepByTwoWithinTenTo26AndSave() {
        Settings screen = Robolectric.setupActivity(Settings.class);
        TextView size = screen.findViewById(R.id.txtFontSize);
        // Each press changes the size by 2, updates the label and saves at once: one press of the
        // bigger button shows 18. Sizes are bounded at 26 and 10, and a press at either bound
        // changes nothing.
        click(screen, R.id.btnFntBg);
        assertEquals("18.0", size.getText().toString());
        assertEquals(18f, settings.getFloat("tFntSize", 0), 0);
        MainActivity.tFntSize = 26;
        click(screen, R.id.btnFntBg);
        assertEquals(26f, MainActivity.tFntSize, 0);
        MainActivity.tFntSize = 10;
        click(screen, R.id.btnFntSm);
        assertEquals("10.0", size.getText().toString());
    }
}
