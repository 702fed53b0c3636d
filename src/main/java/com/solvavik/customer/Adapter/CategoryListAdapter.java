/*
 * Lists categories as expandable cards, each with a name, description, image and a hidden
 * three-column grid of its sub categories. On bind, the row's packed sub category string is split
 * into SubCatList objects, sorted by name and handed to a new SubCategoryListAdapter. At most one
 * card is open at a time: openPosition holds the open row or -1, and a click first collapses every
 * card through closeRecyclerSub before toggling the clicked one. The grid, arrow and card views of
 * bound rows are gathered in three parallel lists so closeRecyclerSub can reach them.
 */
package com.solvavik.customer.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvavik.R;
import com.solvavik.customer.model.CatList;
import com.solvavik.customer.model.SubCatList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> {

    private List<CatList> categoryData;
    private Activity act;
    int flag = 0;
    /**
     * -1 means no card is open; onBindViewHolder uses it to restore each row's open or closed
     * look.
     */
    int openPosition = -1;
    /**
     * Three parallel lists with matching indexes. Each bind appends all three views, so a recycled
     * holder's views can appear several times, and closeRecyclerSub then repeats the same collapse
     * on them.
     */
    private List<RecyclerView> listRecycler = new ArrayList<>();
    private List<TextView> listTextView = new ArrayList<>();
    private List<LinearLayout> listLinearLayout = new ArrayList<>();



    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtCatName, txt_cat_description, text_Arrow;
        public ImageView imgLink;
        private LinearLayout linearLayoutCardView;
        private RecyclerView rec_sub_cat;
        private List<SubCatList> subCatList = null;
        private int isExpanded = 0;

        public MyViewHolder(View view) {
            super(view);
            txtCatName = (TextView) view.findViewById(R.id.txt_cat_name);
            txt_cat_description = (TextView) view.findViewById(R.id.txt_cat_description);
            text_Arrow = (TextView) view.findViewById(R.id.text_Arrow);
            linearLayoutCardView = (LinearLayout) view.findViewById(R.id.linearLayoutCardView);
            imgLink = (ImageView) view.findViewById(R.id.imgLink);
            rec_sub_cat = (RecyclerView) view.findViewById(R.id.rec_sub_cat);
            // Rows start collapsed; onBindViewHolder sets the visibility again from openPosition.
            rec_sub_cat.setVisibility(View.GONE);
            subCatList = new ArrayList<>();

        }
    }


    public CategoryListAdapter(List<CatList> categoryData, Activity act) {
        this.categoryData = categoryData;
        this.act = act;
    }

    @Override
    public CategoryListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_categories, parent, false);
        return new CategoryListAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CategoryListAdapter.MyViewHolder holder, final int position) {
        holder.txtCatName.setText(categoryData.get(position).getCatName());
        holder.txt_cat_description.setText(categoryData.get(position).getcategory_description());
        // sub categories come as "name@image,name@image,...", "" when there are none; an entry
        // without "@" has no image, which the sub category list marks as "null"
        String subCatString = categoryData.get(position).getList();
        String[] parts = subCatString.split(",");
        List<SubCatList> subCategories = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) //traversing each element of array
        {
            // Skips empty pieces, so "" yields no sub categories and "a,,b" yields two.
            if (parts[i].isEmpty()) continue;
            String[] partsNew = parts[i].split("@");
            SubCatList subCat = new SubCatList();
            subCat.setSub_cat_name(partsNew[0]);
            subCat.setImageUrl(partsNew.length > 1 ? partsNew[1] : "null");
            subCategories.add(subCat);
        }
        String catId = categoryData.get(position).getCatID();
        String catName = categoryData.get(position).getCatName();
        // String.compareTo orders by character code, so the sort is case-sensitive: "Zucchini"
        // comes before "apple".
        Collections.sort(subCategories, new Comparator<SubCatList>() {
            @Override
            public int compare(SubCatList lhs, SubCatList rhs) {
                return lhs.getSub_cat_name().compareTo(rhs.getSub_cat_name());
            }
        });
        // The field is overwritten on each bind and holds the adapter of the row bound last.
        subCategoryListAdapter = new SubCategoryListAdapter(subCategories, catId, catName, act);
        RecyclerView.LayoutManager mLayoutManager;
        // Sub categories are laid out three per row.
        mLayoutManager = new GridLayoutManager(act, 3);
        holder.rec_sub_cat.setLayoutManager(mLayoutManager);
        holder.rec_sub_cat.setAdapter(subCategoryListAdapter);
        listRecycler.add(holder.rec_sub_cat);
        listTextView.add(holder.text_Arrow);
        listLinearLayout.add(holder.linearLayoutCardView);
        // A recycled holder shows this row's own state: open only when it is the open row.
        holder.rec_sub_cat.setVisibility(openPosition == position ? View.VISIBLE : View.GONE);
        holder.text_Arrow.setBackgroundResource(openPosition == position ? R.drawable.ic_keyboard_arrow_up_black_24dp : R.drawable.ic_keyboard_arrow_down_black_24dp);
        holder.linearLayoutCardView.setBackgroundColor(act.getResources().getColor(openPosition == position ? R.color.colorSelectedBackground : R.color.white));
        String imgUrl = categoryData.get(position).getCat_url();
        // The placeholder background is cleared only for paths longer than 3 characters; the load
        // below runs either way.
        if(imgUrl != null && imgUrl.length() > 3){
            holder.imgLink.setBackgroundResource(0);
        }
        String urlLink = "https://www.shop.example/app/store/" + imgUrl;
        Picasso.with(act).load(urlLink).into(holder.imgLink);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing every tracked card first means opening one closes any other. It also
                // resets the clicked card's colour to white, so the closing branch needs no colour
                // change.
                closeRecyclerSub();
                // A click on the open card closes it; a click on any other card opens that card
                // and makes it the open one.
                if (openPosition == position) {

                    holder.rec_sub_cat.setVisibility(View.GONE);
                    openPosition = -1;
                    holder.text_Arrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
                } else {
                    holder.rec_sub_cat.setVisibility(View.VISIBLE);
                    openPosition = position;
                    holder.text_Arrow.setBackgroundResource(R.drawable.ic_keyboard_arrow_up_black_24dp);
                    holder.linearLayoutCardView.setBackgroundColor(act.getResources().getColor(R.color.colorSelectedBackground));
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return categoryData.size();
    }

    /**
     * Hides every tracked grid, turns its arrow down and sets its card background to white;
     * openPosition is left for the caller to change.
     */
    public void closeRecyclerSub(){
        for(int i = 0; i < listRecycler.size();i++){
            listRecycler.get(i).setVisibility(View.GONE);
            listTextView.get(i).setBackgroundResource(R.drawable.ic_keyboard_arrow_down_black_24dp);
            listLinearLayout.get(i).setBackgroundColor(act.getResources().getColor(R.color.white));
        }
    }

    public SubCategoryListAdapter subCategoryListAdapter;

}
