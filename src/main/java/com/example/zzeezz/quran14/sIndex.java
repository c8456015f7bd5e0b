/*
 * Shows an index screen and, on a tapped view, returns that view's tag text as the "Data" extra to
 * the caller, then closes.
 */
package com.example.zzeezz.quran14;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class sIndex extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_s_index);
    }
    public void btnIndex(View view){
        // The tapped view must carry a non-null tag, or toString throws here.
        String Data = view.getTag().toString();
        Intent intent = new Intent();
        intent.putExtra("Data" , Data);
        setResult(RESULT_OK,intent);
        finish();

    }
}
