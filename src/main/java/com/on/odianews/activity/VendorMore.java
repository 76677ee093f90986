/*
 * Lists the news categories of one vendor, fetched in a single Volley POST request and shown
 * through VendorMoreAdapter with dividers between rows. onCreate reads vendor_id and vendor_name
 * from the intent, sets up the toolbar and the list, queues the request and starts the shimmer
 * placeholder, then checks the network. When offline, it hides the main layout and shows a
 * no-internet panel whose try-again button restarts the activity once a connection appears. A
 * successful answer turns each element of "data" into a map of category_name, category_id,
 * vendor_id and vendor_name, and a new adapter is attached over that list.
 */
package com.on.odianews.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.on.odianews.Adapter.VendorMoreAdapter;
import com.on.odianews.InternetConnection;
import com.on.odianews.R;
import com.on.odianews.ServerLinks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VendorMore extends AppCompatActivity {
    /**
     * Read from the intent; VendorActivity sends it under this key.
     */
    String vendor_id;
    /**
     * Used only as the toolbar title; each category row carries the vendor name the server
     * returns.
     */
    String vendor_name;
    RecyclerView recyclerView;
    /**
     * Main content layout, hidden when there is no connection.
     */
    LinearLayout linearLayout;
    private  ShimmerFrameLayout mShimmerViewContainer;
    /**
     * Category maps in the order the server lists them; each vendorData call appends to it.
     */
    private ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
    private InternetConnection internetConnection;
    private ConstraintLayout activity_no_internet;
    private TextView try_again;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_more);
        vendor_id=getIntent().getStringExtra("vendor_id");
        vendor_name=getIntent().getStringExtra("vendor_name");
        recyclerView=findViewById(R.id.recycler);
        mShimmerViewContainer=findViewById(R.id.shimmer_view_container1);
        linearLayout=findViewById(R.id.linear);

        internetConnection=new InternetConnection(this);
        activity_no_internet=findViewById(R.id.fragment_no_internet);
        try_again=findViewById(R.id.try_again);

        Toolbar toolbar = findViewById(R.id.toolbar1);
        toolbar.setTitle(vendor_name);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Draws a line between rows of the vertical list.
        DividerItemDecoration dividerItemDecoration= new DividerItemDecoration(this,LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Queued before the network check, so the request goes out on both paths; its answer
        // arrives on the main thread after onCreate returns, so the shimmer started next is
        // already running when a callback stops it.
        vendorData();
        mShimmerViewContainer.startShimmerAnimation();


        if(!internetConnection.isNetworkConnected()) {
            linearLayout.setVisibility(View.GONE);
            activity_no_internet.setVisibility(View.VISIBLE);
            try_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    internetConnection=new InternetConnection(getApplicationContext());

                    // The toast shows on each tap; the restart follows only when the new check
                    // finds a connection.
                    Toast.makeText( VendorMore.this,"connect internet",Toast.LENGTH_SHORT).show();
                    if(internetConnection.isNetworkConnected()) {
                        // restart the activity to load the content
                        finish();
                        // Restarts with the same intent, so vendor_id and vendor_name carry over
                        // and vendorData runs again.
                        startActivity(getIntent());
                    }
                }
            });
        }

    }
    /**
     * Fetches every category of vendor_id in one request, with no paging.
     */
    public void vendorData() {



        // The id goes onto the end of ServerLinks.vendor_catagory_details; a missing extra gives
        // the text "null".
        String url = ServerLinks.vendor_catagory_details + vendor_id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            //converting response to json object
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");

                            if (status == 1) {


                                //getting the category list from the response
                                JSONArray categoryArray = jsonObject.getJSONArray("data");
                                // Each element needs its four string fields; a missing one throws
                                // JSONException, which skips the rest and leaves no adapter
                                // attached, and the catch shows the toast.
                                for (int i = 0; i < categoryArray.length(); i++) {

                                    JSONObject categoryObject = categoryArray.getJSONObject(i);

                                    String category_name = categoryObject.getString("category_name");
                                    String category_id = categoryObject.getString("category_id");
                                    String vendor_id = categoryObject.getString("vendor_id");
                                    String vendor_name = categoryObject.getString("vendor_name");


                                    // category_id, vendor_id and vendor_name here are the same
                                    // keys VenderMoreCatagory reads from its intent.
                                    HashMap<String, String> stringStringHashMap = new HashMap<>();

                                    stringStringHashMap.put("category_name", category_name);
                                    stringStringHashMap.put("category_id", category_id);
                                    stringStringHashMap.put("vendor_id", vendor_id);
                                    stringStringHashMap.put("vendor_name", vendor_name);


                                    //adding the category to the list
                                    arrayList.add(stringStringHashMap);

                                }
                                mShimmerViewContainer.stopShimmerAnimation();
                                mShimmerViewContainer.setVisibility(View.GONE);

                                // A new adapter is attached on each success; an empty "data" array
                                // still attaches one, giving an empty list with the shimmer gone.
                                VendorMoreAdapter vendorMoreAdapter = new VendorMoreAdapter(VendorMore.this, arrayList);
                                recyclerView.setAdapter(vendorMoreAdapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            mShimmerViewContainer.stopShimmerAnimation();
                            mShimmerViewContainer.setVisibility(View.GONE);
                            Toast.makeText(VendorMore.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(VendorMore.this, R.string.load_failed, Toast.LENGTH_SHORT).show();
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
        // A 30000 ms timeout and 0 retries, so the first timeout goes straight to the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // A new request queue is built for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(VendorMore.this);
        requestQueue.add(stringRequest);
    }
}
