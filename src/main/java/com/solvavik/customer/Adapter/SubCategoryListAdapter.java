/*
 * Lists the sub categories of one category as image-and-name tiles from item_sub_categories. Each
 * bind sets the tile's background, loads the image with Picasso from a fixed base address plus the
 * item's path, and sets the name. Tapping a tile opens ProductList with the category id and name
 * given to the constructor, plus the tile's position and sub category name, so every tile in one
 * adapter carries the same category.
 */
package com.solvavik.customer.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.Activities.ProductList;
import com.solvavik.customer.model.SubCatList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubCategoryListAdapter extends RecyclerView.Adapter<SubCategoryListAdapter.MyViewHolder> {

    int flag = 0;
    private List<SubCatList> subCategoryData;
    private Activity act;
    /**
     * Category shared by all tiles and passed unchanged to ProductList on each tap.
     */
    private String catId;
    private String catName;

    public SubCategoryListAdapter(List<SubCatList> subCategoryData, String catId, String catName,
                                  Activity act) {
        this.subCategoryData = subCategoryData;
        this.act = act;
        this.catId = catId;
        this.catName = catName;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sub_categories, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // A relative path that is appended to the base address below.
        String imgUrl = subCategoryData.get(position).getImageUrl();

        // The literal text "null" marks a missing image. Only a real path clears the layout's
        // background; items without an image get it back, also in a recycled row.
        if (!imgUrl.equalsIgnoreCase("null")) {
            holder.imgLink.setBackgroundResource(0);
        } else {
            holder.imgLink.setBackgroundResource(R.drawable.view);
        }

        String urlLive = "https://www.catalog.example/app/store/";
        // A path "img/a.png" gives the base address followed by img/a.png; the "null" marker is
        // appended the same way and still requested.
        String url = urlLive + imgUrl;


        // Picasso sets the loaded image as the view's content, so it draws over the background
        // chosen above.
        Picasso.with(act)
                .load(url)
                .into(holder.imgLink);
        holder.txtSubCatName.setText(subCategoryData.get(position).getSub_cat_name());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(act, ProductList.class);
                intent.putExtra("CategoryId", catId);
                intent.putExtra("CategoryName", catName);
                // The position is sent as a String, so the third tile sends "2"; ProductList must
                // read it as a String extra.
                intent.putExtra("SubCatPosition", String.valueOf(position));
                intent.putExtra("SubCatName", subCategoryData.get(position).getSub_cat_name());
                act.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return subCategoryData.size();
    }

    /**
     * Returns the list itself, not a copy, so changes made through it alter what the adapter shows
     * once it is notified.
     */
    public List<SubCatList> getCategoryData() {
        return subCategoryData;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView txtSubCatName;
        private ImageView imgLink;

        /**
         * Finds the name and image views once, when the tile is created.
         */
        public MyViewHolder(View view) {
            super(view);
            txtSubCatName = (TextView) view.findViewById(R.id.txt_sub_cat_name);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
        }
    }


}
