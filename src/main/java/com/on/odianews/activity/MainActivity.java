/*
 * Launcher screen: hosts the SportsNews fragment in R.id.container under the toolbar and adds one
 * menu item that opens LiveTvActivity.
 */
package com.on.odianews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.on.odianews.R;

/** The launcher: shows the sports news, and its menu opens the live TV channels. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After a recreation the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SportsNews()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Added without an id, so the item's id is Menu.NONE; it shows in the toolbar when there
        // is room.
        menu.add(R.string.live_tv).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selection opens live TV, which holds only because this menu has that single item.
        startActivity(new Intent(this, LiveTvActivity.class));
        return true;
    }
}
