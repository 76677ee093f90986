/*
 * Shows a grid of channel tiles and opens the player screen for whichever tile is tapped. onCreate
 * builds the toolbar, binds the fourteen tiles to this activity as their shared click listener,
 * and starts a remote config fetch. onClick maps the tapped view id to a fixed stream URL and
 * passes it to OdiaLiveTvActivity under the "url" extra. When the config arrives, it decides
 * whether the extra link to LoadMoreTvActivity and seven of the tiles stay visible, while a
 * blocking progress dialog covers the screen until the request ends.
 */
package com.on.odianews.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.on.odianews.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveTvActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tile views, one per channel, all filled in onCreate before loadTvConfig can change their
     * visibility. Seven of them are shown or hidden by the config response, and the other seven
     * keep the visibility set in the layout.
     */
    LinearLayout alankar, dd_odia, kalinga_tv,kanak, news_world, otv, prathna, tarang, tarang_tv, zee_kalinga, zee_sarthak, mvc,Prameya,Sarthak_TV;
    /**
     * Link to the extra channel list. It starts hidden and is only made visible when the config
     * reports tv_status "yes".
     */
    TextView liveTvLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("ଓଡ଼ିଆ ଲାଇଭ ଟିଭି");
        toolbar.setSubtitle("ସବୁ ଓଡ଼ିଆ ଟିଭି ଚାନେଲ ଦେଖନ୍ତୁ ");
        toolbar.setSubtitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setTitleTextColor(Color.WHITE);
        // This second setTitle call overwrites the text set at the top of the method.
        toolbar.setTitle("Live Tv");

        liveTvLink=findViewById(R.id.livet_tv);
        // Hidden up front so the link never appears unless the server turns it on. If the fetch
        // fails or the JSON cannot be parsed, it stays hidden.
        liveTvLink.setVisibility(View.GONE);

        liveTvLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), LoadMoreTvActivity.class)
                );
            }
        });


        alankar = findViewById(R.id.alankar);
        dd_odia = findViewById(R.id.dd_odia);
        kalinga_tv = findViewById(R.id.kalinga_tv);
        kanak=findViewById(R.id.kanak);

        news_world = findViewById(R.id.news_world);
        otv = findViewById(R.id.otv);
        prathna = findViewById(R.id.prathna);
        tarang = findViewById(R.id.tarang);
        tarang_tv = findViewById(R.id.tarang_tv);
        zee_kalinga = findViewById(R.id.zee_kalinga);
        zee_sarthak = findViewById(R.id.zee_sarthak);
        mvc = findViewById(R.id.mvc);
        Prameya=findViewById(R.id.Prameya);
        Sarthak_TV=findViewById(R.id.Sarthak_TV);

        // The activity is the listener for every tile, so any new tile must also get a matching
        // branch in onClick or taps on it will do nothing.
        alankar.setOnClickListener(LiveTvActivity.this);
        dd_odia.setOnClickListener(LiveTvActivity.this);
        kalinga_tv.setOnClickListener(LiveTvActivity.this);
        kanak.setOnClickListener(LiveTvActivity.this);
        news_world.setOnClickListener(LiveTvActivity.this);
        otv.setOnClickListener(LiveTvActivity.this);
        prathna.setOnClickListener(LiveTvActivity.this);
        tarang.setOnClickListener(LiveTvActivity.this);
        tarang_tv.setOnClickListener(LiveTvActivity.this);
        zee_kalinga.setOnClickListener(LiveTvActivity.this);
        zee_sarthak.setOnClickListener(LiveTvActivity.this);
        mvc.setOnClickListener(LiveTvActivity.this);
        Prameya.setOnClickListener(LiveTvActivity.this);
        Sarthak_TV.setOnClickListener(LiveTvActivity.this);

        // Called last, because its callbacks touch the tile fields and liveTvLink, which must
        // already be bound.
        loadTvConfig();

    }


    @Override
    public void onClick(View v) {

        // Tiles are told apart only by resource id. An id with no branch below falls through the
        // chain without effect.
        int id = v.getId();


        if (id == R.id.alankar) {
            // Every branch follows the same pattern: a fresh intent to the player with the stream
            // address under the "url" key, which the player is expected to read.
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "https://ddqrw22m7m37q.cloudfront.net/alankartvmbr/alankartvmbr.smil/playlist.m3u8");

            startActivity(intent1);

        } else if (id == R.id.dd_odia) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "http://jiotv.live.cdn.jio.com/DD_Oriya/DD_Oriya.m3u8");

            startActivity(intent1);


        } else if (id == R.id.kalinga_tv) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "http://jiotv.live.cdn.jio.com/Kalinga_TV/Kalinga_TV.m3u8");

            startActivity(intent1);


        }else if (id == R.id.kanak){
                Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
                intent1.putExtra("url","http://203.0.113.10/live/stream/chunks.m3u8");

                startActivity(intent1);

        }else if (id == R.id.news_world) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "http://jiotv.live.cdn.jio.com/News_World_Odisha/News_World_Odisha.m3u8");


            startActivity(intent1);


        } else if (id == R.id.otv) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "https://ddqrw22m7m37q.cloudfront.net/otvnewmbr/otvnewmbr.smil/playlist.m3u8");

            startActivity(intent1);


        } else if (id == R.id.prathna) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "https://ddqrw22m7m37q.cloudfront.net/prarthanaodiambr/prarthanaodiambr.smil/playlist.m3u8");

            startActivity(intent1);


        } else if (id == R.id.zee_kalinga) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "http://jiotv.live.cdn.jio.com/Zee_Kalinga/Zee_Kalinga.m3u8");

            startActivity(intent1);


        } else if (id == R.id.zee_sarthak) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            // This tile and Sarthak_TV below send the same address, so both open the same stream.
            intent1.putExtra("url", "http://jiotv.live.cdn.jio.com/Sarthak_TV/Sarthak_TV.m3u8" );

            startActivity(intent1);


        } else if (id == R.id.tarang) {


            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url","https://ddqrw22m7m37q.cloudfront.net/tarangmusicmbr/tarangmusicmbr.smil/playlist.m3u8");

            startActivity(intent1);


        } else if (id == R.id.tarang_tv) {
            Intent intent1 = new Intent(getApplicationContext(), OdiaLiveTvActivity.class);
            intent1.putExtra("url", "https://ddqrw22m7m37q.cloudfront.net/tarangtvmbr/tarangtvmbr.smil/playlist.m3u8");

            startActivity(intent1);


        }else if (id == R.id.mvc) {
            Intent  intent1=new Intent(getApplicationContext(),OdiaLiveTvActivity.class);
            intent1.putExtra("url","http://jiotv.live.cdn.jio.com/MBC/MBC.m3u8");

            startActivity(intent1);


         }else if (id == R.id.Prameya) {
        Intent  intent1=new Intent(getApplicationContext(),OdiaLiveTvActivity.class);
        intent1.putExtra("url","http://jiotv.live.cdn.jio.com/Prameya_News_7/Prameya_News_7.m3u8");

        startActivity(intent1);



        }else if (id == R.id.Sarthak_TV) {
        Intent  intent1=new Intent(getApplicationContext(),OdiaLiveTvActivity.class);
        intent1.putExtra("url","http://jiotv.live.cdn.jio.com/Sarthak_TV/Sarthak_TV.m3u8");

        startActivity(intent1);

        }

    }


    // Remote config decides whether the extra TV link and some channels are shown
    private void loadTvConfig() {
        // Non-cancelable, so the user cannot leave the dialog until one of the callbacks below
        // dismisses it.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);


        pDialog.show();

        String url = "http://tv-config.example/tvonline/odia_tv.json";


        // Volley delivers both the response and error callbacks on the main thread, which is why
        // they can change view visibility directly.
        StringRequest req = new StringRequest(Request.Method.GET,url, new Response.Listener< String >() {
            @Override
            public void onResponse(String response) {

                // Dismissed first so the dialog closes even if parsing throws. The later dismiss
                // calls in each branch repeat this and have no further effect.
                pDialog.dismiss();
                try {

                    JSONObject job=new JSONObject(response);

                    // getString throws if either key is missing. That skips all the visibility
                    // changes and lands in the catch block, leaving the screen as onCreate set it.
                    String status=job.getString("status");
                    String live_tv=job.getString("tv_status");

                    // The comparison is case-sensitive. For example, "Yes" or "YES" falls into the
                    // else branch and hides the link.
                    if (live_tv.equals("yes")) {

                        liveTvLink.setVisibility(View.VISIBLE);
                        pDialog.dismiss();

                    } else {

                        liveTvLink.setVisibility(View.GONE);
                        pDialog.dismiss();

                    }



                    // Only an exact "yes" shows the seven tiles. "required" and every other value
                    // hide the same seven, because the two branches below are identical. Example:
                    // {"status":"required","tv_status":"yes"} shows the extra link but hides
                    // alankar, kalinga_tv, tarang, tarang_tv, zee_kalinga, zee_sarthak and
                    // Sarthak_TV.
                    if(status.equals("yes")){

                        alankar.setVisibility(View.VISIBLE);
                        kalinga_tv.setVisibility(View.VISIBLE);
                        tarang.setVisibility(View.VISIBLE);
                        tarang_tv.setVisibility(View.VISIBLE);
                        zee_kalinga.setVisibility(View.VISIBLE);
                        zee_sarthak.setVisibility(View.VISIBLE);
                        Sarthak_TV.setVisibility(View.VISIBLE);
                        pDialog.dismiss();


                    }else if(status.equals("required")){


                        alankar.setVisibility(View.GONE);
                        kalinga_tv.setVisibility(View.GONE);
                        tarang.setVisibility(View.GONE);
                        tarang_tv.setVisibility(View.GONE);
                        zee_kalinga.setVisibility(View.GONE);
                        zee_sarthak.setVisibility(View.GONE);
                        Sarthak_TV.setVisibility(View.GONE);

                        pDialog.dismiss();


                    }else {

                        alankar.setVisibility(View.GONE);
                        kalinga_tv.setVisibility(View.GONE);
                        tarang.setVisibility(View.GONE);
                        tarang_tv.setVisibility(View.GONE);
                        zee_kalinga.setVisibility(View.GONE);
                        zee_sarthak.setVisibility(View.GONE);
                        Sarthak_TV.setVisibility(View.GONE);

                        pDialog.dismiss();

                    }

                } catch (Exception e) {
                    // After a parse failure, the tiles keep their layout visibility and the link
                    // keeps whatever state it had, which is hidden on first load.
                    pDialog.dismiss();
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On any network or HTTP error, the dialog is closed and the link is hidden. The
                // tiles are left untouched.
                pDialog.dismiss();
                liveTvLink.setVisibility(View.GONE);

            }
        }){
            @Override
            protected Map<String,String> getParams() {
                // Returns no form fields, so the request carries no parameters of its own.
                Map<String, String> map = new HashMap<>();

                return map;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                // Sends a form-encoded content type header with each request to the config
                // address.
                params.put("Content-Type","application/x-www-form-urlencoded" );
                return params;
            }

        };

        // A new queue is created on each call to loadTvConfig. Using the application context keeps
        // the queue from holding a reference to this activity.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(req);



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Only the toolbar's up arrow is handled here, and it is treated like the back button.
        // Other items go to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                // Returning true marks the click as consumed, so the superclass does not handle it
                // again.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }





}
