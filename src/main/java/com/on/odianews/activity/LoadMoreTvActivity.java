/*
 * Fetches a JSON channel list with Volley and shows each channel's name in a plain ListView; a tap
 * sends that channel's url to OdiaLiveTvActivity. The names and urls lists are parallel and filled
 * in the same loop, so index i of one matches index i of the other. The click handler relies on
 * that by reading urls at the tapped position.
 */
package com.on.odianews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.on.odianews.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The extra TV list: channels from the remote config, each opening the player. */
public class LoadMoreTvActivity extends AppCompatActivity {
    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> urls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_more_tv);
        ListView listView = findViewById(R.id.tv_list);
        // The adapter wraps names itself, so adding to names and notifying is all it takes to show
        // new rows.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent1 = new Intent(LoadMoreTvActivity.this, OdiaLiveTvActivity.class);
                intent1.putExtra("url", urls.get(position));
                startActivity(intent1);
            }
        });

        // Same config host and folder as odia_tv.json.
        String url = "http://tv-config.example/tvonline/more_tv.json";
        // Volley delivers the response on the main thread, so the lists and adapter are changed
        // here without any handoff.
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects an object whose "data" array holds objects with "name" and "url"
                    // strings; a missing key throws JSONException and ends the parse there.
                    JSONArray channels = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < channels.length(); i++) {
                        JSONObject channel = channels.getJSONObject(i);
                        names.add(channel.getString("name"));
                        urls.add(channel.getString("url"));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // A new request queue is built each time the screen is created.
        Volley.newRequestQueue(getApplicationContext()).add(req);
    }
}
