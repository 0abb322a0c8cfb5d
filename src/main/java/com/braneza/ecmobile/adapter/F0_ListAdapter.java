/*
 * Shows categories as a vertical list on BeeBaseAdapter, with the first row drawn as selected.
 * createCellView inflates f0_list_cell, createCellHolder caches the name, arrow and icon views,
 * and bindData fills them from the CATEGORY at the position in dataList. bindData also sets row
 * 0's highlight and resets it on other rows. The highlight colours are resolved once in the
 * constructor, and the row count comes straight from dataList.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.CATEGORY;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class F0_ListAdapter extends BeeBaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private SharedPreferences shared;
    private int textRed;
    private int bg_line;
    public F0_ListAdapter(Context c, ArrayList m) {
        super(c, m);
        // The "userInfo" preferences supply the imageType and netType values read in bindData.
        shared = c.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // orange_normal and white are resolved once here and reused on every bind of row 0.
        textRed = c.getResources().getColor(R.color.orange_normal);
        bg_line = c.getResources().getColor(R.color.white);
    }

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
        // Row 0 gets the selected state, orange_normal text and a white background. Other rows get
        // the cell's unselected look back, so a reused row 0 cell keeps none of that.
        if (position == 0) {
            // Row 0 finds the layout and name views by id rather than through the holder. The name
            // view has the same id as holder.categoryName.
            RelativeLayout listLayout = (RelativeLayout) cellView.findViewById(R.id.listLayout);
            listLayout.setSelected(true);
            TextView tv = (TextView) cellView.findViewById(R.id.category_name);
            tv.setTextColor(textRed);
            cellView.setBackgroundColor(bg_line);
        } else {
            cellView.findViewById(R.id.listLayout).setSelected(false);
            // TextColorBlack is resolved on each bind, unlike the two colours cached in the
            // constructor.
            holder.categoryName.setTextColor(cellView.getResources().getColor(R.color.TextColorBlack));
            cellView.setBackgroundDrawable(null);
        }
        // With imageType unset it defaults to "mind", and netType defaults to "wifi". All four
        // branches make the same displayImage call, so neither value changes the result.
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
        // Inflated without a parent. createCellHolder then reads its views from this cell.
        View cellView = mInflater.inflate(R.layout.f0_list_cell, null);
        return cellView;
    }

    /**
     * Holds the name, arrow and icon views of one list row.
     */
    public class CategoryHolder extends BeeCellHolder {
        TextView categoryName;
        ImageView rightArrow;
        ImageView catImg;
        public CategoryHolder() {
            super();
        }
    }

    @Override
    public int getCount() {
        // The count is the size of the inherited dataList, so dataList must be non-null when the
        // list asks.
        return dataList.size();
    }
}
