/*
 * Checks the reader's recitation against Robolectric's shadow MediaPlayer: play and pause, stop,
 * seek bar, continuous and one-thomn modes, pausing on calls, and the download queued from
 * Settings. Player time follows the main looper's clock, so idleFor advances playback, while
 * conditions set by the reader's real-time Timer are awaited with waitFor. The helpers giveMp3,
 * open, click and waitFor come from ReaderTest. Play modes are set through the "settings"
 * preferences before the activity is built.
 */
package com.example.zzeezz.quran14;

import android.app.DownloadManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static com.example.zzeezz.quran14.ReaderTest.click;
import static com.example.zzeezz.quran14.ReaderTest.giveMp3;
import static com.example.zzeezz.quran14.ReaderTest.open;
import static com.example.zzeezz.quran14.ReaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The recitation: play, stop, seek bar, play modes, phone calls and download. */
@RunWith(RobolectricTestRunner.class)
public class RecitationTest {
    /** Plays thomn 2 from its start for the given time. */
    private static MainActivity playThomn2For(Duration time) throws Exception {
        // The next-thomn press comes before play, so playback should start from thomn 2's start
        // position. Idling for the given time then advances the player by that much.
        giveMp3();
        MainActivity reader = open();
        click(reader, R.id.btnNxt8);
        click(reader, R.id.btnPlay);
        shadowOf(getMainLooper()).idleFor(time);
        return reader;
    }

    @Test
    public void playStartsAtThomnAndSecondPressPauses() throws Exception {
        MainActivity reader = playThomn2For(Duration.ZERO);
        View play = reader.findViewById(R.id.btnPlay);
        assertEquals(reader.audioStartPosition[2], reader.mPlayer.getCurrentPosition());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(reader.mPlayer).getState());
        // The play button's background switches to the pause drawable while playing and back to
        // the play drawable once paused.
        assertEquals(R.drawable.pauseblue, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(reader.mPlayer).getState());
        assertEquals(R.drawable.playblue, shadowOf(play.getBackground()).getCreatedFromResId());
    }

    @Test
    public void playWithoutMp3SaysSoAndHidesSeekBar() {
        MainActivity reader = open();
        click(reader, R.id.btnPlay);
        // With no recitation file, pressing play shows the missing-file toast and hides the seek
        // bar entirely.
        assertEquals("الملف الصوتي غير موجود", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, reader.findViewById(R.id.seekBar).getVisibility());
    }

    @Test
    public void stopPausesAtThomnStart() throws Exception {
        MainActivity reader = playThomn2For(Duration.ofSeconds(30));
        // After 30 seconds of play, stop must pause, not stop, the player and rewind it to thomn
        // 2's start. The idle lets the posted seek complete.
        click(reader, R.id.btnStop);
        shadowOf(getMainLooper()).idle();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(reader.mPlayer).getState());
        assertEquals(reader.audioStartPosition[2], reader.mPlayer.getCurrentPosition());
        assertFalse(reader.isPlaying);
    }

    @Test
    public void seekBarFollowsThomnAndReleaseSeeks() throws Exception {
        MainActivity reader = playThomn2For(Duration.ofSeconds(10));
        SeekBar seekBar = reader.findViewById(R.id.seekBar);
        // Progress counts milliseconds from the thomn's start and the max is the thomn's length,
        // so after 10 s of play the Timer should set progress to 10000.
        waitFor(() -> seekBar.getProgress() == 10000);
        assertEquals(reader.audioStartPosition[3] - reader.audioStartPosition[2], seekBar.getMax());
        // setProgress alone doesn't seek. Calling the listener's onStopTrackingTouch does, so
        // progress 5000 should move the player to thomn 2's start plus 5000 ms.
        seekBar.setProgress(5000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        shadowOf(getMainLooper()).idle();
        assertEquals(reader.audioStartPosition[2] + 5000, reader.mPlayer.getCurrentPosition());
    }

    @Test
    public void continuousPlayAdvancesOnAFreshInstall() throws Exception {
        giveMp3();
        MainActivity reader = open();
        click(reader, R.id.btnPlay);
        // With no saved settings, play is continuous. Running a second past thomn 2's start should
        // make the Timer advance tNumber from 1 to 2.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(reader.audioStartPosition[2] + 1000));
        waitFor(() -> reader.tNumber == 2);
    }

    @Test
    public void oneThomnModeRepeatsTheThomn() throws Exception {
        giveMp3();
        // radioButton2 selects one-thomn mode. Past the end of thomn 1, the player should jump
        // back before thomn 2's start, and tNumber stays 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit()
                .putBoolean("radioButton1", false).putBoolean("radioButton2", true).commit();
        MainActivity reader = open();
        click(reader, R.id.btnPlay);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(reader.audioStartPosition[2] + 1000));
        waitFor(() -> reader.mPlayer.getCurrentPosition() < reader.audioStartPosition[2]);
        assertEquals(1, reader.tNumber);
    }

    @Test
    public void ringingOrOffHookPausesPlayback() throws Exception {
        giveMp3();
        MainActivity reader = open();
        TelephonyManager phone = reader.getSystemService(TelephonyManager.class);
        waitFor(() -> shadowOf(phone).getListener() != null); // registered by the Timer
        for (int call : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
            // The state is reset to idle before each call so the listener sees a change. Play
            // toggles, so the click after a call-paused pause starts playback again.
            shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
            click(reader, R.id.btnPlay);
            assertTrue(reader.isPlaying);
            shadowOf(phone).setCallState(call);
            assertFalse(reader.isPlaying);
        }
    }

    @Test
    public void downloadQueuesMp3OnlyWhenAbsent() throws Exception {
        // Without the file, pressing download queues one DownloadManager request. Its URI ends in
        // the file name, and its destination is that name in the app's external files directory.
        Settings settings = Robolectric.setupActivity(Settings.class);
        click(settings, R.id.btnDownload);
        DownloadManager.Request request = shadowOf(settings.getSystemService(DownloadManager.class)).getRequest(0);
        assertEquals("quran_32bps.mp3", shadowOf(request).getUri().getLastPathSegment());
        File mp3 = new File(settings.getExternalFilesDir(null), "quran_32bps.mp3");
        assertEquals(mp3.getPath(), shadowOf(request).getDestination().getPath());
        // Once the file exists, a second press only shows the already-present toast. The single
        // request counted shows that no second one was queued.
        giveMp3();
        Settings again = Robolectric.setupActivity(Settings.class);
        click(again, R.id.btnDownload);
        assertEquals("الملف موجود مسبقاً", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(again.getSystemService(DownloadManager.class)).getRequestCount());
    }
}
