/*
 * Single-screen player: parses the "url" extra into a Uri, hands it to a VideoView and starts
 * playback as soon as the screen is created.
 */
package com.on.odianews.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.on.odianews.R;

/** Plays the stream whose address comes in the "url" extra. */
public class OdiaLiveTvActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_odia_live_tv);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        // VideoView plays once the stream is prepared.
        videoView.start();
    }
}
