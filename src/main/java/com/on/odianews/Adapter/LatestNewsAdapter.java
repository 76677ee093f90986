/*
 * Binds news rows from a list of string maps, one map a row keyed by field name, into item_news
 * views, and loads each row's image with Picasso. The list reference is held, not copied. A screen
 * that appends to it and then calls loadNewData sees the new rows, because getItemCount and
 * onBindViewHolder both read that same reference. A tap on a row's vendor name starts
 * VendorActivity for that vendor.
 */
package com.on.odianews.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.on.odianews.R;
import com.on.odianews.activity.VendorActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News rows: title, vendor name, date and image. The screens own the list and grow it page by
 * page, so the adapter only ever reads it.
 */
public class LatestNewsAdapter extends RecyclerView.Adapter<LatestNewsAdapter.ViewHolder> {
    private final Context context;
    /**
     * Not final because loadNewData may swap in a different list object; every read goes through
     * this field.
     */
    private ArrayList<HashMap<String, String>> arrayList;

    public LatestNewsAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /** Shows the given list, which the screens pass back after growing it. It is not cleared. */
    public void loadNewData(ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
        // Rebinds every visible row, since the method cannot tell which positions changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_news, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // news is final so the click listener below keeps this position's map; the listener is
        // replaced on each bind, so a recycled holder never opens an earlier row's vendor.
        final HashMap<String, String> news = arrayList.get(position);
        holder.news_title.setText(news.get("news_title"));
        holder.vendor_name.setText(news.get("vendor_name"));
        holder.news_adddate.setText(news.get("news_adddate"));
        // The image value is passed to Picasso as is, so it must already be a full URL, such as
        // ServerLinks.image plus a file name.
        Picasso.with(context).load(news.get("news_image")).into(holder.news_image);
        // The vendor's name opens that vendor's news, under the extras VendorActivity reads.
        holder.vendor_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VendorActivity.class);
                intent.putExtra("text", news.get("vendor_name"));
                intent.putExtra("vendor_id", news.get("vendor_id"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView news_image;
        final TextView news_title, vendor_name, news_adddate;

        ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here rather than on every bind.
            news_image = itemView.findViewById(R.id.news_image);
            news_title = itemView.findViewById(R.id.news_title);
            vendor_name = itemView.findViewById(R.id.vendor_name);
            news_adddate = itemView.findViewById(R.id.news_adddate);
        }
    }
}
