/*
 * Shows the book's pages in a mirrored pager and plays one long recitation file in step with them.
 * Position data per thomn and per sura is read from two CSV resources into parallel arrays indexed
 * from 1. tNumber, the current thomn, is the shared cursor that page changes, the next and
 * previous buttons, the sura index, the seek bar and a once-per-second timer all read or move. The
 * bookmark (page, thomn, sura) is written to the "bookmarks" preferences on stop, on exit and
 * after a sura pick, and loadData reads it back on create and on every resume. Playback options
 * and text size come from the "settings" preferences that Settings writes.
 */
package com.example.zzeezz.quran14;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends AppCompatActivity {
    /**
     * Row index into the quran.csv arrays: audioStartPosition[tNumber] is where this thomn's audio
     * starts and audioStartPosition[tNumber + 1] is where it ends.
     */
    public int tNumber = 1; //Thomn number
    /**
     * Kept one less than the pager position: chPage shows item pNumber + 1, and saveLastSetting
     * stores the current item minus 1.
     */
    public static int pNumber = 1; // Page number
    /**
     * Both flags false means stopped; the call listener and btnTomn use them to decide which
     * buttons to click.
     */
    public boolean isPlaying = false;
    public boolean isPaused = false;
    CustomSwipeAdapter adapter;
    public MediaPlayer mPlayer;
    Timer timer; // made with the player, cancelled in onDestroy
    PhoneStateListener phoneStateListener; // registered by the Timer, dropped in onDestroy
    ViewPager viewPager;
    public boolean showLayout = true; //show/hide layout
    /**
     * These rows are filled from index 1, one per line of quran.csv, so row 0 stays 0 and at most
     * 491 lines fit; a line past that throws and ends the read.
     */
    public int[] tomnNumber = new int[492]; //Thomn numbers from quran.csv
    public int[] audioStartPosition= new int[492]; //Audio start positions from quran.csv
    public int[] firstPage= new int[492]; //First pages from quran.csv
    public int[] lastPage= new int[492]; //Last pages from quran.csv
    /**
     * Same layout for suraindex.csv: row y holds line y, so up to 114 lines fit.
     */
    public int[] suraNumber= new int[115]; //Array to hold the suraIndex.csv
    public String[] suraName= new String[115]; //Array to hold the suraIndex.csv
    public int[] suraFirstPage= new int[115]; //Array to hold the suraIndex.csv
    public int[] suraFirstTomn= new int[115]; //Array to hold the suraIndex.csv
    public int[] suraStartPosition= new int[115]; //Array to hold the suraIndex.csv
    /**
     * Static so Settings can set them directly; onResume reloads them from the preferences anyway.
     */
    public static boolean continousPlay = true;
    public static boolean play1tomn;
    public static boolean slideBarOn;
    public static float tFntSize;
    /**
     * When true, the next play starts at the sura's start position instead of the thomn's; a sura
     * pick sets it, and a play, a thomn change or a resume clears it.
     */
    public boolean playStartOfSura = true;
    public int currentSura = 1;
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    public boolean isAudioFile1Exist = false;
    private long mBackPressed;
    private static final int TIME_INTERVAL = 2000; // # milliseconds, desired time passed between two back presses.
    private long backPressedTime = 0;
    private static Toast extoast;
    Boolean zoomedIn = false;
    /**
     * Scale applied to the tapped view when zooming in; the next tap restores scale 1.
     */
    float zoomFactor = 2.00f;

    /**
     * The first press only records the time and shows a toast; a second press within 2000 ms of it
     * saves the bookmark and ends the process. Presses 1.5 s apart exit, while presses 2.5 s apart
     * just show the toast again.
     */
    @Override
    public void onBackPressed() {

            long t = System.currentTimeMillis();
            if (t - backPressedTime > TIME_INTERVAL) {    // 2 secs
                backPressedTime = t;
                extoast = Toast.makeText(MainActivity.this, "اضغط مرة أخرى للخروج", Toast.LENGTH_SHORT);
                extoast.show();
            } else {    // second press within the interval
                // clean up. System.exit skips onStop, so the bookmark is saved here.
                extoast.cancel();
                saveLastSetting();
                System.exit(0);
                super.onBackPressed();
            }
        }




    /**
     * Collects each of the three permissions not yet granted and asks for them all in one request
     * with code REQUEST_ID_MULTIPLE_PERMISSIONS. It returns true only when none was missing; the
     * request is asynchronous, so false does not tell whether the user later grants them.
     */
    private  boolean checkAndRequestPermissions() {
        int wim = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int flp = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
        int clp = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        List<String> listPermissionsNeeded = new ArrayList<>();

        if (wim != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (flp != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (clp != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }

        return true;
    }

    /**
     * Runs after onCreate and on every return from Settings or the sura index, so preference
     * changes and a new bookmark take effect here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // After any resume, a play starts from audioStartPosition[tNumber] rather than from the
        // sura start.
        playStartOfSura = false;
        // Reloads the bookmark too, so tNumber and pNumber take the values onStop, or a sura jump,
        // saved.
        loadData();
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        // With nothing saved, continuous play is on, as Settings shows it.
        continousPlay = settings.getBoolean("radioButton1",true);
        play1tomn = settings.getBoolean("radioButton2",false);
        slideBarOn = settings.getBoolean("chkSlideBar",false);
        // Tafsir text size in sp, 16 when nothing is saved.
        tFntSize = settings.getFloat("tFntSize",16);
        final ImageView imgSlider = (ImageView) findViewById(R.id.imgSlider);
// The slider image can only be dragged vertically: each move pins it to x = 0 and places its top
// one image height above the finger's screen y.
if(slideBarOn) {
    imgSlider.setVisibility(View.VISIBLE);
//override onTouch event
    imgSlider.setOnTouchListener(new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Consuming ACTION_DOWN is what lets the view receive the following MOVE
                    // events.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    view.animate()
                            .x(0)
                            .y(event.getRawY() - imgSlider.getHeight())
                            .setDuration(0)
                            .start();
                    return true;
                default:
                    return false;
            }
        }
    });
}else {
    imgSlider.setVisibility(View.INVISIBLE);
}


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.view_pager);
        viewPager.setRotationY(180); // Alternative to RTL
        adapter = new CustomSwipeAdapter(this);
        viewPager.setAdapter(adapter);
        /***********************Permissions and media player start***************/
        checkAndRequestPermissions(); // Check all permissions and grant them if necessary
        // MediaPlayer.create returns null when the file is absent or cannot be opened; the seek
        // bar listener and the timer are set up only when it exists, and the other uses of mPlayer
        // check for null.
        mPlayer = MediaPlayer.create(this, Uri.parse(getExternalFilesDir(null) + "/quran_32bps.mp3"));
        /***********************Permissions and media player end***************/
        TextView txtSher = (TextView) findViewById(R.id.textTafseer);
        txtSher.setVisibility(View.GONE);
        String FilePath =  getExternalFilesDir(null) +"/quran_32bps.mp3"; //path to check
        File check = new File(FilePath);
        // Checked only here, so a file downloaded later is noticed only when the activity is
        // created again.
        isAudioFile1Exist = check.exists(); // return true if file exists
        // loadData must run before chPage, which jumps to the pNumber read from the bookmark.
        loadData();
        chPage();
        final Button btnPlay = (Button) findViewById(R.id.btnPlay);
        final TelephonyManager mgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        // Pauses playback when a call rings or is answered, by clicking the play button, which
        // acts as pause while isPlaying is true. The idle state does nothing, so playback does not
        // resume by itself after the call.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) { //the phone is ringing
                    if (isPlaying == true){ btnPlay.performClick();}
                } else if(state == TelephonyManager.CALL_STATE_IDLE) { //call is finished
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) { //call is in progress
                    if (isPlaying == true){ btnPlay.performClick();}
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Maps pager position i to the thomn shown on it: page i - 1 is compared with each
                // row's firstPage in order. An exact match takes that row; otherwise the first row
                // starting after the page means the row before it is in progress. For example,
                // with firstPage 10 and 12 in rows 5 and 6, i = 12 gives page 11, row 6 is the
                // first beyond it, and tNumber becomes tomnNumber[5].
                for (int j = 0; j < 482; j++) {
                    if ((i - 1) == firstPage[j]) {
                        tNumber = tomnNumber[j];
                        break;
                    } else if (firstPage[j] > (i - 1)) {
                        // If row 0 is already past the page, j is raised to 1 so that index j - 1
                        // stays at 0.
                        if(j < 1) {j = 1;};
                        tNumber = tomnNumber[j - 1];
                        break;
                    }
                }
                // While stopped or paused, the player moves to the new thomn's start so the next
                // play begins there; during playback the audio is left alone.
                if (mPlayer != null && !isPlaying){
                    mPlayer.seekTo(audioStartPosition[tNumber]);
                }
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        if (mPlayer != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekbar, int i, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress is relative to the current thomn's start, so progress p means
                    // absolute position audioStartPosition[tNumber] + p.
                    mPlayer.seekTo(audioStartPosition[tNumber] + seekBar.getProgress());
                }
            });
            timer = new Timer();
            // Runs on the timer's own thread every 1000 ms, starting at once.
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    try {
                        // Scales the bar to the length of the current thomn and shows the offset
                        // into it: starts of 60000 and 90000 give a max of 30000, and a player at
                        // 75000 shows 15000.
                        int durFinish = audioStartPosition[(tNumber + 1)];
                        int durStart = audioStartPosition[tNumber];
                        int duration = durFinish - durStart;
                        seekBar.setMax(duration);
                        int pos = mPlayer.getCurrentPosition() - durStart;
                        seekBar.setProgress(pos);
                        if (mgr != null) {
                            // The call listener is registered here on each tick rather than once
                            // in onCreate; onDestroy removes it.
                            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
                        }
                       // Once the player passes the current thomn's end, continuous play advances
                       // the cursor by one so the bar follows the audio, and repeat-one jumps back
                       // to the thomn's start. With neither option set nothing changes, and the
                       // page shown is never turned here.
                       if (mPlayer.getCurrentPosition() > audioStartPosition[(tNumber + 1)]) {
                            if (continousPlay) {
                                tNumber += 1;
                            } else {
                                if (play1tomn) {
                                    mPlayer.seekTo(audioStartPosition[tNumber]);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // An exception, such as an index past the end of the arrays, only ends
                        // this tick; the next tick still runs.
                        e.printStackTrace();
                    }
                }
            }, 0, 1000);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("OnDestroy", "Yes");
        if(mPlayer != null) {
            // The timer exists only when mPlayer was created, so both are torn down under the same
            // check; the timer is cancelled first so no later tick runs against the released
            // player.
            timer.cancel();
            mPlayer.stop();
            mPlayer.release();
        }
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null) {
            // LISTEN_NONE stops the call-state callbacks for this listener.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        this.saveLastSetting();
    }

    /**
     * Parses both CSV files line by line into the arrays, then reads the bookmark; it runs again
     * on every resume and rewrites the same rows. In quran.csv, columns 1, 2, 7 and 6 give thomn
     * number, audio start, first page and last page, and suraindex.csv uses columns 1 to 5 in
     * order. A line that fails to parse, or has too few columns, ends the reading of that file and
     * keeps the rows read so far.
     */
    public void loadData() {
        InputStream is = getResources().openRawResource(R.raw.quran); // to open the quran.csv file
        InputStream suraStream = getResources().openRawResource(R.raw.suraindex); // to open the suraindex.csv file
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        BufferedReader sureader = new BufferedReader(new InputStreamReader(suraStream));
        String line = "";
        int x = 1; // Array of reference cels starts from 1
        try {
            while ((line = reader.readLine()) != null) {
                String[] tokens = line.split(",");
                tomnNumber[x] = Integer.parseInt(tokens[1]); //Thomn#
                audioStartPosition[x] = Integer.parseInt(tokens[2]); //audio start position
                firstPage[x] = Integer.parseInt(tokens[7]); //first page
                lastPage[x] = Integer.parseInt(tokens[6]); //last page
                x = x + 1;
            }
            reader.close();
        } catch (Exception e) {
        }
        int y = 1;
        String suraLine = "";
        try {
            while ((suraLine = sureader.readLine()) != null) {
                String[] tokens = suraLine.split(",");
                suraNumber[y] = Integer.parseInt(tokens[1]); //sura#
                suraName[y] = tokens[2]; //sura names
                suraFirstPage[y] = Integer.parseInt(tokens[3]); //first page of sura
                suraFirstTomn[y] = Integer.parseInt(tokens[4]); //first thomn of sura
                suraStartPosition[y] = Integer.parseInt(tokens[5]); //audio start position of sura
                y = y + 1;
            }
            sureader.close();
        } catch (Exception e) {
        }
        // Defaults of 1 apply on first run; these values overwrite any pNumber, tNumber and
        // currentSura already in memory.
        SharedPreferences bookm = getSharedPreferences("bookmarks", MODE_PRIVATE);
        pNumber = bookm.getInt("currentPage", 1);
        tNumber = bookm.getInt("currentThomn", 1);
        currentSura = bookm.getInt("currentSura", 1);

    }

    public void chPage() {
        // Setting the adapter again rebuilds the pages before the jump, which happens without
        // animation to item pNumber + 1.
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pNumber+1,false);
    }

    public void callSettings(View view) {
        // Its choices reach this activity through the preferences read in onResume.
        Intent intent = new Intent(getApplicationContext(), Settings.class);
        startActivity(intent);
    }

    public void saveLastSetting() {
        // Clears the bookmark file and writes page, thomn and sura, with commit writing
        // synchronously so the values are stored before System.exit in onBackPressed. The page is
        // the pager item minus 1, the inverse of chPage: item 50 is stored as 49 and shown again
        // as item 50.
        SharedPreferences bookm = getSharedPreferences("bookmarks", MODE_PRIVATE);
        SharedPreferences.Editor bookedit = bookm.edit();
        bookedit.clear();
        bookedit.putInt("currentPage", viewPager.getCurrentItem()-1);
        bookedit.putInt("currentThomn", tNumber);
        bookedit.putInt("currentSura", currentSura);
        bookedit.commit();
    }

    /**
     * Toggles the top bar, the bottom bar and the seek bar together, with showLayout holding the
     * state before the tap. The seek bar reappears only when a player exists, and an open tafsir
     * panel is closed in either case.
     */
    public void showLayoutBars(View view) {
        final LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        final LinearLayout topLayout = (LinearLayout) findViewById(R.id.topLayout);
        final SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
        final TextView txtSher = (TextView) findViewById(R.id.textTafseer);
        if (showLayout) {
            bottomLayout.setVisibility(View.INVISIBLE);
            topLayout.setVisibility(View.INVISIBLE);
            seekBar.setVisibility(View.INVISIBLE);
        } else { // Show
            bottomLayout.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            if (mPlayer != null) {
                seekBar.setVisibility(View.VISIBLE);
            }
        }
        if (txtSher.getVisibility() == View.VISIBLE) {
            txtSher.setVisibility(View.GONE);
        }
        showLayout = !showLayout;
    }

    /**
     * Play/pause toggle used by the button, the call listener and the thomn and sura handlers,
     * which drive it through performClick. Playing always seeks first, so play after a pause
     * restarts at the current thomn's start instead of where it stopped, or at the sura's start
     * right after a sura pick.
     */
    public void playAudio(View view) {
        try {
            if (!isAudioFile1Exist) {
                Toast.makeText(getApplicationContext(), "الملف الصوتي غير موجود", Toast.LENGTH_SHORT).show();
                SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar);
                seekBar.setVisibility(View.GONE);
            } else {
                final Button btnPlay = (Button) findViewById(R.id.btnPlay);
                if (isPlaying) {
                    mPlayer.pause();
                    isPlaying = false;
                    isPaused = true;
                    btnPlay.setBackgroundResource(R.drawable.playblue);

                } else {
                    if (playStartOfSura) { //Start of Sura
                        mPlayer.seekTo(suraStartPosition[currentSura]);
                        playStartOfSura = false;
                    } else {
                        mPlayer.seekTo(audioStartPosition[tNumber]);
                    }
                    mPlayer.start();
                    isPlaying = true;
                    isPaused = false;
                    btnPlay.setBackgroundResource(R.drawable.pauseblue);
                }
            }
        }catch (Exception e){
            // Play fails, for example, when the file exists but mPlayer could not be created.
            Toast.makeText(getApplicationContext(), "تعذر تشغيل الملف الصوتي", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stops by pausing and rewinding to the current thomn's start. It does no file check; without
     * a player it only resets the button and the flags.
     */
    public void stopAudio(View view) {
        final Button btnPlay = (Button) findViewById(R.id.btnPlay);
        if (mPlayer != null) {
            mPlayer.pause();
            mPlayer.seekTo(audioStartPosition[tNumber]);
        }
        btnPlay.setBackgroundResource(R.drawable.playblue);
        isPlaying = false;
        isPaused = false;
    }

    /**
     * Moves tNumber one step for the next and previous buttons, within 1 to 480, then sets pNumber
     * from the row's first page and moves the player there. Next turns the page only when the new
     * thomn starts on another page, while previous always re-renders: with firstPage 20 in rows 7
     * and 8, next from 7 to 8 keeps the page.
     */
    public void btnTomn(View view) {
        Boolean flag = false; //Page Change flag
        switch (view.getId()) {
            case R.id.btnNxt8:
                if (tNumber < 480){
                tNumber += 1;
                if (firstPage[tNumber] != firstPage[tNumber - 1]) {
                    flag = true;
                }
                }
                break;
            case R.id.btnPrv8:
                if (tNumber > 1) {
                    tNumber -= 1;
                    flag = true;
                }
                break;
        }

        playStartOfSura = false;
        pNumber = firstPage[tNumber];
        if (mPlayer != null) {
            mPlayer.seekTo(audioStartPosition[tNumber]);
        }
        if (flag) {chPage();}
        final Button btnPlay = (Button) findViewById(R.id.btnPlay);
        final Button btnStop = (Button) findViewById(R.id.btnStop);
        // When paused, stop resets the flags so the button shows play; when playing, stop then
        // play restarts the audio at the new thomn's start.
        if (isPaused) {
            btnStop.performClick();
        }

        if (isPlaying) {
            btnStop.performClick();
            btnPlay.performClick();
        }
        TextView txtSher = (TextView) findViewById(R.id.textTafseer);
        // Closing and reopening the tafsir reloads its text for the new thomn.
        if (txtSher.getVisibility() == View.VISIBLE) {
            showTfsir();
            showTfsir();
        }
    }

    public void sIdx(View view) {
        TextView txtSher = (TextView) findViewById(R.id.textTafseer);
        if (txtSher.getVisibility() == View.VISIBLE) {
            txtSher.setVisibility(View.GONE);
        }
        Intent i = new Intent(getApplicationContext(), sIndex.class);
        // Request code 1 is the one onActivityResult waits for.
        startActivityForResult(i,1);
    }

    /**
     * Toggles the tafsir panel. Opening it scans the whole tafsir_s3di resource, splits each line
     * on '#', and joins column 3 of every line whose column 2 equals tNumber, each part preceded
     * by a line separator. A line whose columns 1 or 2 do not parse ends the scan, and the text
     * gathered so far is shown.
     */
    public void showTfsir() {
        String line = "";
        TextView txtSher = (TextView) findViewById(R.id.textTafseer);
        if (txtSher.getVisibility() == View.VISIBLE) {
            txtSher.setVisibility(View.GONE);
        } else {
            txtSher.setVisibility(View.VISIBLE);
            String dataTxt = "";
            InputStream tafsirStream = getResources().openRawResource(R.raw.tafsir_s3di);
            BufferedReader tfReader = new BufferedReader(new InputStreamReader(tafsirStream));
            try {
                while ((line = tfReader.readLine()) != null) {
                    String[] tokens = line.split("#");
                    int num = Integer.parseInt(tokens[1]);
                    int thomn = Integer.parseInt(tokens[2]);
                    if(thomn == tNumber) {
                        dataTxt = dataTxt + System.getProperty("line.separator") + tokens[3];
                    }
                }
                tfReader.close();
            } catch (Exception e) {}
            // The scroll is reset so a reopened panel starts at the top.
            txtSher.scrollTo(0,0);
            txtSher.setText(dataTxt);
            txtSher.setMovementMethod(new ScrollingMovementMethod()); //to get the text scrollable
            txtSher.setTextSize(TypedValue.COMPLEX_UNIT_SP,tFntSize);
        }
    }

    public void sTfsir(View view) {
        showTfsir();
    }

    //SURA INDEX return
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick arrives as a sura number string in the "Data" extra and selects the row of the
        // sura arrays that gives page, first thomn and current sura.
        if (requestCode == 1) {
            if(resultCode == RESULT_OK){
                String indSurah = data.getStringExtra("Data");
                pNumber = suraFirstPage[Integer.parseInt(indSurah)];
                tNumber = suraFirstTomn[Integer.parseInt(indSurah)];
                currentSura = Integer.parseInt(indSurah);
                playStartOfSura = true;
                chPage();
                final Button btnPlay = (Button) findViewById(R.id.btnPlay);
                // With the audio file present, two clicks act as follows: when stopped, the first
                // plays from the sura start and the second pauses there; when playing, the first
                // pauses and the second plays from the sura start.
                btnPlay.performClick();
                btnPlay.performClick();
                // onResume's loadData reloads the bookmark, so it must hold the new place.
                saveLastSetting();
            }
        }
    }

   /**
    * Toggles between scale 1 and zoomFactor around the view's pivot; a single flag serves every
    * view this handler is attached to.
    */
   public void onImgClick(View view){
            if(zoomedIn){
                view.setScaleX(1);
                view.setScaleY(1);
                zoomedIn = false;
            }
            else {
                view.setScaleX(zoomFactor);
                view.setScaleY(zoomFactor);
                zoomedIn = true;
            }
    }
}
