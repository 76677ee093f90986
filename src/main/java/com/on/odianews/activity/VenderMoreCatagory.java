/*
 * Shows the paged news of one vendor within one category, based on an intent that carries
 * vendor_id, category_id and vendor_name. onCreate reads those extras, titles the toolbar with the
 * vendor name, requests page 1 while the shimmer placeholder runs, and installs a scroll listener
 * that requests later pages with a footer progress bar. loadNews turns each answer into string
 * maps appended to the shared hashMaps list. Page 1 builds a LatestNewsAdapter over that list, and
 * later pages hand the whole list to loadNewData. Failures and non-1 statuses stop the placeholder
 * and the spinner, with a toast for failures and the empty-state layout for page 1.
 */
package com.on.odianews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import com.on.odianews.R;
import com.on.odianews.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenderMoreCatagory extends AppCompatActivity {
    /**
     * Read once from the intent extras in onCreate and sent unchanged with every page request; a
     * missing extra stays null.
     */
    String vender_id,category_id,vendor_name;
    private  ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Always 1; onLoadMore and loadNews use their own page parameter of the same name.
     */
    int current_page = 1;
    RecyclerView recyclerView;
    /**
     * Created on the first successful page; later pages refresh it.
     */
    LatestNewsAdapter latestNewsAdapter;
    LinearLayout emptyLayout;
    ProgressBar progressBar;

    /**
     * Items of every loaded page in arrival order; the adapter is built over this list.
     */
    private ArrayList<HashMap<String, String>> hashMaps = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vender_more_catagory);
        // These extra keys are the same keys VendorMore stores in each category item.
        vender_id=getIntent().getStringExtra("vendor_id");
        category_id=getIntent().getStringExtra("category_id");
        vendor_name=getIntent().getStringExtra("vendor_name");
        progressBar =findViewById(R.id.progressBar);

        // Hidden until a later page is requested, since page 1 uses the shimmer instead.
        progressBar.setVisibility(View.INVISIBLE);
        Toolbar toolbar = findViewById(R.id.activity_vendor_catagory);
        toolbar.setTitle(vendor_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mShimmerViewContainer=findViewById(R.id.shimmer_view_container1);
        emptyLayout=findViewById(R.id.linearr);
        recyclerView = findViewById(R.id.recyclerview);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Only queued here; the answer arrives on the main thread after onCreate returns, so the
        // shimmer started next is running before any callback stops it.
        loadNews(category_id,vender_id,current_page);
        mShimmerViewContainer.startShimmerAnimation();

        // EndlessRecyclerOnScrollListenerLinear decides when onLoadMore runs and which page number
        // it passes.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerLinear(linearLayoutManager) {
            @Override
            public void onLoadMore(final int current_page) {
                // The later-page success branch, the non-1 branch, the JSON catch and the error
                // listener each hide this spinner again.
                progressBar.setVisibility(View.VISIBLE);

                loadNews(category_id,vender_id,current_page);

            }
        });

    }

    /**
     * Fetches one page for the given vendor and category; a current_page of 1 creates the adapter,
     * and any other value refreshes it.
     */
    private void loadNews(final String category_id, final String vender_id, final int current_page) {


        // Example: vender_id "7", category_id "3" and page 2 give ServerLinks.vendor_catagory
        // followed by "7&&category_id=3&&page_no=2"; a null id puts the text "null" in its place.
        String url = ServerLinks.vendor_catagory +vender_id+"&&category_id="+category_id+"&&page_no="+current_page;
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
                                // Each element needs all six string fields; a missing one throws
                                // JSONException, which skips the rest of the page and goes to the
                                // toast in the catch, while items added before it stay in
                                // hashMaps.
                                for (int i = 0; i < newsArray.length(); i++) {
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();

                                    JSONObject newsObject = newsArray.getJSONObject(i);
                                    String news_image= img +newsObject.getString("news_image");
                                    String vendor_name= newsObject.getString("vendor_name");
                                    String vendor_id= newsObject.getString("vendor_id");
                                    String news_title=newsObject.getString("news_title");
                                    String news_adddate= newsObject.getString("news_adddate");
                                    String news_id=newsObject.getString("news_id");
                                    // These four keys go in first; title and image follow once the
                                    // title has been checked for a "#".
                                    stringStringHashMap.put("vendor_name",vendor_name );
                                    stringStringHashMap.put("vendor_id",vendor_id );
                                    stringStringHashMap.put("news_adddate",news_adddate );
                                    stringStringHashMap.put("news_id",news_id );

                                    try {
                                        // a title may carry its own image as "title#image"
                                        if(news_title.contains("#"))
                                        {

                                            // For "Team news#pic.jpg" the title is "Team news" and
                                            // the image "pic.jpg" as given, without the img
                                            // prefix; unlike SportsNews, double quotes stay in the
                                            // title.
                                            String strs[] = news_title.split("#");
                                            stringStringHashMap.put("news_title",strs[0] );
                                            // A title ending in "#" splits into one element, so
                                            // this index throws and the catch stores the unsplit
                                            // title and the prefixed image.
                                            stringStringHashMap.put("news_image",strs[1]);
                                        }
                                        else {
                                            stringStringHashMap.put("news_title",news_title );
                                            stringStringHashMap.put("news_image",news_image );
                                        }}catch (Exception e)
                                    {
                                        // The catch only puts values already read, so it cannot
                                        // throw a JSONException of its own.
                                        e.printStackTrace();
                                        stringStringHashMap.put("news_title",news_title );
                                        stringStringHashMap.put("news_image",news_image );
                                    }


                                    //adding the news item to the list
                                    hashMaps.add(stringStringHashMap);
                                }
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                // Tests the parameter; page 1 builds the adapter over hashMaps and
                                // attaches it.
                                if(current_page == 1) {
                                    latestNewsAdapter = new LatestNewsAdapter(VenderMoreCatagory.this, hashMaps);

                                    recyclerView.setAdapter(latestNewsAdapter);


                                }
                                else {
                                    progressBar.setVisibility(View.INVISIBLE);
                                    // Hands over the whole accumulated list, not only this page.
                                    latestNewsAdapter.loadNewData(hashMaps);

                                }

                            } else {
                                // A status other than 1 ends loading and shows the empty-state
                                // layout.
                                // Past the last page, a later page only hides the spinner, and the
                                // list stays.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                progressBar.setVisibility(View.INVISIBLE);
                                if(current_page == 1) {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(VenderMoreCatagory.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on a network failure, an HTTP error status or no answer within
                        // 30 seconds; items already shown stay.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(VenderMoreCatagory.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("", "");

                return params;
            }

        };
        // A 30000 ms timeout and 0 retries, so the first timeout ends the request and the backoff
        // multiplier has nothing to scale.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is created for each page request.
        Volley.newRequestQueue(VenderMoreCatagory.this).add(stringRequest);
    }
}
