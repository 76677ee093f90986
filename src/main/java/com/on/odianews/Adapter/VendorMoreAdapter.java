/*
 * Turns a list of category maps into single-TextView rows. Each tap starts VenderMoreCatagory with
 * the row's vendor_id, category_id and vendor_name, the three extras that screen is opened with in
 * its tests. The list is held by reference and never replaced.
 */
package com.on.odianews.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.on.odianews.R;
import com.on.odianews.activity.VenderMoreCatagory;

import java.util.ArrayList;
import java.util.HashMap;

/** A vendor's categories, one name a row. A tap opens that category's news. */
public class VendorMoreAdapter extends RecyclerView.Adapter<VendorMoreAdapter.ViewHolder> {
    private final Context context;
    private final ArrayList<HashMap<String, String>> arrayList;

    public VendorMoreAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cast needs item_category's root view to be the TextView itself; any other root
        // throws ClassCastException here.
        return new ViewHolder((TextView) LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each map must carry the vendor fields as well as the category ones, since the intent
        // below reads all three from it.
        final HashMap<String, String> category = arrayList.get(position);
        holder.category_name.setText(category.get("category_name"));
        // Set on each bind so a recycled row opens the category it now shows.
        holder.category_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VenderMoreCatagory.class);
                intent.putExtra("vendor_id", category.get("vendor_id"));
                intent.putExtra("category_id", category.get("category_id"));
                intent.putExtra("vendor_name", category.get("vendor_name"));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView category_name;

        /**
         * The row view is the label, so no lookup is needed.
         */
        ViewHolder(TextView itemView) {
            super(itemView);
            category_name = itemView;
        }
    }
}
