/*
 * Feeds a slider of image pages from two parallel lists, image URLs and descriptions, matched by
 * index. The page count comes from the URL list alone, so the description list must hold at least
 * as many entries or a bind throws. Each bind sets the description, logs the URL and loads it with
 * Glide into the page's image view.
 */
package com.solvavik.customer.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solvavik.R;

import java.util.ArrayList;

public class ViewPagerAdapter extends RecyclerView.Adapter<ViewPagerAdapter.ViewHolder> {
    private Context context;
    private ArrayList<String> listdataImageUrl;
    private ArrayList<String> listdataProductDescription;

    /**
     * Both lists are kept as passed; entries added later appear only after a notify call.
     */
    public ViewPagerAdapter(Context context, ArrayList<String> listdataImageUrl, ArrayList<String> listdataProductDescription) {
        this.context = context;
        this.listdataImageUrl = listdataImageUrl;
        this.listdataProductDescription = listdataProductDescription;
    }

    @NonNull
    @Override
    public ViewPagerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, and leaves attaching to
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.image_slider_layout_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewPagerAdapter.ViewHolder holder, int position) {
        holder.textViewDescription.setText(listdataProductDescription.get(position));
        String url = listdataImageUrl.get(position);

        Log.d("GlideImageURL", "Loading URL: " + url);
        // The same drawable serves as placeholder while loading and as the error image, so a
        // failed URL leaves it on screen; Glide also replaces the image left by a recycled page.
        Glide.with(context).load(listdataImageUrl.get(position)).placeholder(R.drawable.view).error(R.drawable.view).into(holder.imageViewBackground);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewBackground;
        TextView textViewDescription;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
            textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
        }
    }

    @Override
    public int getItemCount() {
        // Only the URL list sets the count, so extra descriptions are never shown.
        return listdataImageUrl.size();
    }
}
