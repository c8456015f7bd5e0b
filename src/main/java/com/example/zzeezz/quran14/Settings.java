/*
 * Edits the playback mode, the slide bar and the tafsir text size kept in the "settings"
 * preferences that MainActivity reads on resume, and starts the download of the recitation file.
 * The radio buttons and the checkbox are stored only when saveSettings runs. The size buttons
 * change the static MainActivity.tFntSize at once and then save every setting through
 * saveSettings.
 */
package com.example.zzeezz.quran14;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class Settings extends AppCompatActivity {
    DownloadManager downloadManager;
    public boolean isAudioFile1Exist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        String FilePath =  getExternalFilesDir(null).toString() +"/quran_32bps.mp3"; //path to check
        File check = new File(FilePath);
        // Existence is checked only when this screen opens.
        isAudioFile1Exist = check.exists(); // return true if file exists
        RadioButton rb1 = (RadioButton) findViewById(R.id.radioButton1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.radioButton2);
        TextView tFntSet = (TextView) findViewById(R.id.txtFontSize);
        CheckBox chkSlide = (CheckBox) findViewById(R.id.chkSlideBar);
        SharedPreferences set = getSharedPreferences("settings", MODE_PRIVATE);
        // Only radioButton2 is read back and rb1 is set to its opposite, so with nothing saved
        // continuous play shows as chosen.
        rb2.setChecked(set.getBoolean("radioButton2",false));
        rb1.setChecked(!rb2.isChecked());
        chkSlide.setChecked(set.getBoolean("chkSlideBar",false));
        // Copies the saved values into MainActivity's statics so fntSize steps from the stored
        // size.
        MainActivity.slideBarOn = set.getBoolean("chkSlideBar",false);
        MainActivity.tFntSize = set.getFloat("tFntSize",16);
        tFntSet.setText(Float.toString(MainActivity.tFntSize));

    }

    /**
     * Skips the download when the file is present. Otherwise it queues the download with the
     * system DownloadManager into this app's external files directory, under the name MainActivity
     * checks, and shows a notification during and after the download.
     */
    public void downloadGeniwa(View view) {
        if(isAudioFile1Exist == true){
            Toast.makeText(getApplicationContext(), "الملف موجود مسبقاً", Toast.LENGTH_SHORT).show();
        }else {
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse("https://downloads.example/telawat/quran_32bps.mp3");
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setDestinationInExternalFilesDir(getApplicationContext(), "", "quran_32bps.mp3");
            downloadManager.enqueue(request);
            Toast.makeText(getApplicationContext(), "يجب إعادة تشغيل البرنامج بعد الانتهاء من التحميل", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears the file first, so every key is rewritten from the current controls; it also sets the
     * statics so MainActivity has the mode even before it reloads. fntSize calls it with null for
     * view.
     */
    public void saveSettings(View view) {
        RadioButton rb1 = (RadioButton) findViewById(R.id.radioButton1);
        RadioButton rb2 = (RadioButton) findViewById(R.id.radioButton2);
        CheckBox chkSlide = (CheckBox) findViewById(R.id.chkSlideBar);
        SharedPreferences settings = getSharedPreferences("settings", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.putBoolean("radioButton1", rb1.isChecked());
        editor.putBoolean("radioButton2", rb2.isChecked());
        editor.putBoolean("chkSlideBar", chkSlide.isChecked());
        editor.putFloat("tFntSize", MainActivity.tFntSize);
        editor.commit();
        MainActivity.continousPlay = rb1.isChecked();
        MainActivity.play1tomn = rb2.isChecked();

    }

    /**
     * Steps of 2 within 10 to 26: smaller works only above 10 and bigger only below 26, so from 16
     * the reachable sizes are 10, 12 … 26. Each tap saves at once, including the current radio and
     * checkbox states.
     */
    public void fntSize(View view) {
        switch (view.getId()) {
            case R.id.btnFntSm:
                if (MainActivity.tFntSize > 10) {
                    MainActivity.tFntSize -= 2;
                }
                break;
            case R.id.btnFntBg:
                if (MainActivity.tFntSize < 26) {
                    MainActivity.tFntSize += 2;
                }
                break;
        }
        TextView tFntSet = (TextView) findViewById(R.id.txtFontSize);
        tFntSet.setText(Float.toString(MainActivity.tFntSize));
        saveSettings(null);
    }
}
