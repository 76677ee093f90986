/*
 * Shows the latest news of one vendor as a paged list, after checking for a network connection.
 * When connected, onCreate requests page 1 while the shimmer placeholder runs and installs a
 * scroll listener that requests later pages. When offline, it shows a no-internet panel whose
 * try-again button restarts the activity once a connection is found. Each answer becomes string
 * maps appended to the shared hashMaps list, which backs a LatestNewsAdapter created on page 1 and
 * refreshed on later pages. The app bar menu opens VendorMore with this vendor's id and name.
 */
package com.on.odianews.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.on.odianews.Adapter.LatestNewsAdapter;
import com.on.odianews.InternetConnection;
import com.on.odianews.R;
import com.on.odianews.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorActivity extends AppCompatActivity {
    /**
     * vname comes from the "text" extra and titles the toolbar; both values are passed on to
     * VendorMore.
     */
    String vname, vendor_id;
    LatestNewsAdapter latestNewsAdapter;
    /**
     * Replaced with one built on the application context each time try-again is tapped.
     */
    private InternetConnection internetConnection;
    /**
     * No-internet panel, shown only when the check in onCreate finds no connection.
     */
    private  ConstraintLayout activity_no_internet;
    RecyclerView recycler;
    /**
     * Always 1; onLoadMore and loadNews take their own page parameter of the same name.
     */
    int current_page = 1;
    /**
     * Items of every page loaded, in arrival order; the adapter reads this same list.
     */
    private ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();
    private ShimmerFrameLayout mShimmerViewContainer;
    private TextView try_again;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        internetConnection=new InternetConnection(this);
        activity_no_internet=findViewById(R.id.fragment_no_internet);
        try_again=findViewById(R.id.try_again);

        // Read before the network check, so the toolbar title and the menu have the vendor's name
        // and id on both paths.
        vname = getIntent().getStringExtra("text");
        vendor_id = getIntent().getStringExtra("vendor_id");
        mShimmerViewContainer = findViewById(R.id.shimmer_view_container);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(vname);
        setSupportActionBar(toolbar);


        recycler = findViewById(R.id.recycler);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        // Checked once here; after this, only the try-again button checks the connection again.
        if(internetConnection.isNetworkConnected()) {

            loadNews(vendor_id, current_page);
            mShimmerViewContainer.startShimmerAnimation();
            // EndlessRecyclerOnScrollListenerLinear decides when onLoadMore runs and which page it
            // passes; no spinner is shown for later pages on this screen.
            recycler.setOnScrollListener(new EndlessRecyclerOnScrollListenerLinear(linearLayoutManager) {
                @Override
                public void onLoadMore(final int current_page) {
                    loadNews(vendor_id, current_page);

                }
            });

            // The back arrow gets a handler only on the connected path.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        else {
            activity_no_internet.setVisibility(View.VISIBLE);
            // Each tap shows the toast and then checks again; the activity restarts only if a
            // connection is found, and otherwise the panel stays.
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    internetConnection=new InternetConnection(getApplicationContext());

                    Toast.makeText( VendorActivity.this,"connect internet",Toast.LENGTH_SHORT).show();
                    if(internetConnection.isNetworkConnected()) {
                        // restart the activity to load the content
                        finish();
                        // Restarts with the same intent, so the new instance gets the same "text"
                        // and "vendor_id" extras and runs the network check again.
                        startActivity(getIntent());
                    }
                }
            });
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates main_inner, which supplies the pluss item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.main_inner, menu);

        return true;
    }

    // Every item added to the app bar should respond here
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.pluss) {
            Intent intent = new Intent(this,VendorMore.class);
            // VendorMore reads these two extras by these names; the name leaves as "vendor_name"
            // although it arrived here as "text".
            intent.putExtra("vendor_id",vendor_id);
            intent.putExtra("vendor_name",vname);
            startActivity(intent);

            // Returning true marks the click as handled, so the superclass does not see it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    /**
     * Fetches one page of the vendor's latest news; a current_page of 1 creates the adapter, and
     * any other value refreshes it.
     */
    private void loadNews(final String vendor_id, final int current_page) {


        // Example: vendor_id "7" and page 3 give ServerLinks.vendor_latest followed by
        // "7&&page_no=3".
        String url = ServerLinks.vendor_latest +vendor_id+"&&page_no="+current_page;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //converting response to json object
                            JSONObject jsonObject = new JSONObject(response);


                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                String img = ServerLinks.image ;

                                //getting the news list from the response
                                JSONArray newsArray = jsonObject.getJSONArray("data");
                                // Each element needs six string fields; a missing one throws
                                // JSONException, which skips the rest of the page and shows the
                                // toast, while earlier items stay in hashMaps.
                                for (int i = 0; i < newsArray.length(); i++) {
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                                    JSONObject newsObject = newsArray.getJSONObject(i);
                                    String news_image= img +newsObject.getString("news_image");
                                    String vendor_name= newsObject.getString("vendor_name");
                                    String vendor_id= newsObject.getString("vendor_id");
                                    String news_title=newsObject.getString("news_title");
                                    String news_adddate= newsObject.getString("news_adddate");
                                    String news_id=newsObject.getString("news_id");

                                    try {
                                        // a title may carry its own image as "title#image"
                                        if(news_title.contains("#"))
                                        {

                                            // For "Flood update#pic.jpg" the title is "Flood
                                            // update" and the image "pic.jpg" as given, without
                                            // the img prefix; double quotes stay in the title.
                                            String strs[] = news_title.split("#");
                                            news_title=strs[0];

                                            // A title ending in "#" splits into one element, so
                                            // this throws and the catch restores the raw title and
                                            // the prefixed image.
                                            news_image=strs[1];
                                        }
                                        else {

                                            // Re-reads values already held, leaving title and
                                            // image unchanged.
                                            news_title=newsObject.getString("news_title");
                                            news_image= img +newsObject.getString("news_image");

                                        }}catch (Exception e)
                                    {
                                        // getString here can still throw JSONException, which goes
                                        // to the outer catch.
                                        e.printStackTrace();
                                        news_title=newsObject.getString("news_title");
                                        news_image= img +newsObject.getString("news_image");
                                    }

                                    // The same six keys that SportsNews and VenderMoreCatagory put
                                    // into their items for LatestNewsAdapter.
                                    stringStringHashMap.put("news_image",news_image);
                                    stringStringHashMap.put("vendor_name",vendor_name );
                                    stringStringHashMap.put("vendor_id",vendor_id );
                                    stringStringHashMap.put("news_title",news_title );
                                    stringStringHashMap.put("news_adddate",news_adddate );
                                    stringStringHashMap.put("news_id",news_id );


                                    //adding the news item to the list
                                    hashMaps.add(stringStringHashMap);
                                }
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // Tests the parameter; page 1 builds the adapter over hashMaps and
                                // attaches it.
                                if(current_page == 1) {
                                    latestNewsAdapter = new LatestNewsAdapter(VendorActivity.this, hashMaps);
                                    recycler.setAdapter(latestNewsAdapter);

                                }

                                else {
                                    // Passes the whole accumulated list, not only this page.
                                    latestNewsAdapter.loadNewData(hashMaps);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Toast.makeText(VendorActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on a network failure, an HTTP error status or no answer within
                        // 30 seconds.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        Toast.makeText(VendorActivity.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike the other screens, this map gets no entries, so no form parameters are
                // added to the POST.
                Map<String, String> params = new HashMap<>();

                return params;
            }

        };
        // A 30000 ms timeout and 0 retries, so the first timeout goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is built for each page request.
        Volley.newRequestQueue(VendorActivity.this).add(stringRequest);
    }
}
