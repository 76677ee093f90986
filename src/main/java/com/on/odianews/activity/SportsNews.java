/*
 * Shows a paged list of sports news in a fragment, fetched with Volley POST requests and rendered
 * through LatestNewsAdapter. onCreateView sets up the views, requests page 1 while the shimmer
 * placeholder runs, and installs a scroll listener whose onLoadMore requests later pages with the
 * footer progress bar visible. Each answer's "data" array becomes string maps that are appended to
 * the one shared arrayList. Page 1 creates the adapter over that list, and later pages pass the
 * whole list to loadNewData. Failed answers and errors stop the shimmer, hide the spinner and show
 * a short load_failed toast.
 */
package com.on.odianews.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

public class SportsNews extends Fragment {
    /**
     * Set only when page 1 arrives with status 1; later pages reuse it through loadNewData.
     */
    LatestNewsAdapter latestNewsAdapter;
    /**
     * Starting page; nothing in the class changes it, since onLoadMore and loadNews each take
     * their own page parameter of the same name.
     */
    int current_page=1;
    /**
     * Empty-state layout, made visible only when page 1 answers with a status other than 1.
     */
    LinearLayout emptyLayout;
    /**
     * Footer spinner for pages after the first.
     */
    ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Items of every page loaded so far, in arrival order; the adapter is built over this same
     * list.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
/**
 * Placeholder animation shown until the first answer or error arrives.
 */
private ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Root view kept so the callbacks can take a context for their toasts.
     */
    View v;
    public SportsNews() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.latest, container, false);
        recyclerView = v.findViewById(R.id.recyclerview);
        mShimmerViewContainer=v.findViewById(R.id.shimmer_view_container1);
        progressBar =v.findViewById(R.id.progressBar);

        // Hidden at first because the shimmer covers the page-1 load; INVISIBLE still keeps its
        // space in the layout.
        progressBar.setVisibility(View.INVISIBLE);

        emptyLayout=v.findViewById(R.id.linearr);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        // The list is a field, so it keeps its items when the same fragment instance gets a new
        // view; clearing it makes page 1 start from an empty list.
        arrayList.clear();

        // The request is only queued here; Volley delivers the answer on the main thread after
        // onCreateView returns, so the shimmer started on the next line is running before any
        // callback stops it.
        loadNews(current_page);
        mShimmerViewContainer.startShimmerAnimation();
        // EndlessRecyclerOnScrollListenerLinear, built on the same layout manager, decides when
        // onLoadMore runs and which page number it passes.
        recyclerView.setOnScrollListener(new EndlessRecyclerOnScrollListenerLinear(mLayoutManager) {
            @Override
            public void onLoadMore(final int current_page) {
                // The later-page success branch, the non-1 branch, the JSON catch and the error
                // listener each hide this spinner again.
                progressBar.setVisibility(View.VISIBLE);
                loadNews(current_page);

            }
        });
        return v;
    }

    /**
     * Fetches one page and appends its items to arrayList; a current_page of 1 creates the
     * adapter, and any other value refreshes it.
     */
    private void loadNews(final int current_page) {

        // The page number goes straight onto the end of ServerLinks.sport, so page 3 gives
        // ServerLinks.sport followed by "3".
        String url = ServerLinks.sport  +current_page;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //converting response to json object
                            JSONObject jsonObject = new JSONObject(response);
                            // Only status 1 counts as success. Any other status stops the shimmer
                            // and shows the empty-state layout.
                            // Past the last page, a later page only hides the footer spinner, and
                            // the list stays.
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                // Prefix for image names from the server; titles that carry their
                                // own image skip it.
                                String img = ServerLinks.image ;

                                //getting the news list from the response
                                JSONArray newsArray = jsonObject.getJSONArray("data");
                                // Each element needs all six string fields; a missing one makes
                                // getString throw JSONException, which skips the rest of the page
                                // and goes to the toast in the catch, while items added before it
                                // stay in arrayList.
                                for(int i = 0; i< newsArray.length(); i++){

                                    HashMap<String, String> newsItem = new HashMap<>();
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

                                            // For "Match report#pic.jpg" the title becomes "Match
                                            // report" and the image "pic.jpg" as given, without
                                            // the img prefix; double quotes are stripped from the
                                            // title part, and text after a second "#" is dropped.
                                            String strs[] = news_title.split("#");
                                            news_title=strs[0].replaceAll("\"","");

                                            // A title ending in "#", such as "Match report#",
                                            // splits into one element because split drops trailing
                                            // empty strings, so this index throws and the catch
                                            // restores the raw title and the prefixed image.
                                            news_image=strs[1];
                                        }
                                        else {

                                            // Re-reads values already held, so this branch leaves
                                            // title and image as they were.
                                            news_title=newsObject.getString("news_title");
                                            news_image= img +newsObject.getString("news_image");

                                        }}catch (Exception e)
                                    {
                                        // getString here can still throw JSONException, which
                                        // reaches the outer catch.
                                        e.printStackTrace();
                                        news_title=newsObject.getString("news_title");
                                        news_image= img +newsObject.getString("news_image");
                                    }

                                    // These six keys are the item format handed to
                                    // LatestNewsAdapter; VenderMoreCatagory and VendorActivity
                                    // build the same keys.
                                    newsItem.put("news_image",news_image);
                                    newsItem.put("vendor_name",vendor_name );
                                    newsItem.put("vendor_id",vendor_id );
                                    newsItem.put("news_title",news_title );
                                    newsItem.put("news_adddate",news_adddate );
                                    newsItem.put("news_id",news_id );



                                    //adding the news item to the list
                                    arrayList.add(newsItem);

                                }
                                // Runs for every successful page, though the shimmer is only on
                                // screen until the first answer.
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                                // Tests the parameter, not the field; page 1 creates a new adapter
                                // over arrayList and attaches it.
                                if(current_page==1){

                                    latestNewsAdapter = new LatestNewsAdapter(getContext(),arrayList);

                                    recyclerView.setAdapter(latestNewsAdapter);
                                }
                                else {

                                    progressBar.setVisibility(View.INVISIBLE);

                                    // Passes the whole accumulated list, not only this page's
                                    // items.
                                    latestNewsAdapter.loadNewData(arrayList);
                                }
                            }

                            else {
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);
                                progressBar.setVisibility(View.INVISIBLE);
                                if(current_page==1){
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(v.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Reached on a network failure, an HTTP error status or no answer within
                        // 30 seconds; the items already shown stay.
                        mShimmerViewContainer.stopShimmerAnimation();
                        mShimmerViewContainer.setVisibility(View.GONE);
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(v.getContext(), R.string.load_failed, Toast.LENGTH_SHORT).show();
                    }
                }
        )
        {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("",  "");

                return params;
            }
        };
        // A 30000 ms timeout with 0 retries, so the first timeout goes straight to the error
        // listener; the backoff multiplier only scales timeouts between retries, so it has no
        // effect here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Each call builds a new request queue from the fragment's context.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
