/*
 * Shows categories as a grid on top of BeeBaseAdapter. createCellView inflates an f0_grid_cell,
 * createCellHolder caches its name, arrow and icon views, and bindData fills them from the
 * CATEGORY at that position in the inherited dataList. The arrow is always hidden, and the icon
 * loads through the shared ImageLoader.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class F0_GridAdapter extends BeeBaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences shared;
    public F0_GridAdapter(Context c, ArrayList m) {
        super(c, m);
        // The "userInfo" file holds the imageType and netType values read in bindData.
        shared = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /**
     * Looks up the three views once per cell, so bindData works only through the holder.
     */
    protected BeeCellHolder createCellHolder(View cellView) {
        CategoryHolder holder = new CategoryHolder();
        holder.categoryName = (TextView) cellView.findViewById(R.id.category_name);
        holder.rightArrow = (ImageView) cellView.findViewById(R.id.right_arrow);
        holder.catImg = (ImageView) cellView.findViewById(R.id.cat_img);
        return holder;
    }

    protected View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h) {
        // dataList must hold CATEGORY objects, or this cast throws.
        CATEGORY categoryItem = (CATEGORY) dataList.get(position);
        CategoryHolder holder = (CategoryHolder) h;
        holder.categoryName.setText(categoryItem.name);
        // Both branches hide the arrow, so it never shows whatever the child count is. children
        // must be non-null, since size() is called on it.
        if (categoryItem.children.size() > 0) {
            holder.rightArrow.setVisibility(View.GONE);
        } else {
            holder.rightArrow.setVisibility(View.GONE);
        }

        // imageType defaults to "mind" and netType to "wifi" when unset. Every branch here,
        // including the nested netType check, makes the same displayImage call with
        // EcmobileApp.options, so neither value changes what loads.
        String imageType = shared.getString("imageType", "mind");
        if (imageType.equals("high")) {
            imageLoader.displayImage(categoryItem.icon, holder.catImg
                    , EcmobileApp.options);
        } else if (imageType.equals("low")) {
            imageLoader.displayImage(categoryItem.icon, holder.catImg
                    , EcmobileApp.options);
        } else {
            String netType = shared.getString("netType", "wifi");
            if (netType.equals("wifi")){
                imageLoader.displayImage(categoryItem.icon, holder.catImg
                        , EcmobileApp.options);
            } else {
                imageLoader.displayImage(categoryItem.icon, holder.catImg
                        , EcmobileApp.options);
            }
        }
        return cellView;
    }

    public View createCellView() {
        // The cell is inflated with no parent. createCellHolder then reads its views from it.
        View cellView = mInflater.inflate(R.layout.f0_grid_cell, null);
        return cellView;
    }

    /**
     * Holds the name, arrow and icon views of one grid cell.
     */
    public class CategoryHolder extends BeeCellHolder {
        TextView categoryName;
        ImageView rightArrow;
        ImageView catImg;
        public CategoryHolder() {
            super();
        }
    }
}
