/*
 * Binds a list of nearby shops to b2_shops_cell rows, showing each shop's name, phone, distance
 * and picture, and gives each row two click targets. The book button opens the booking screen for
 * that shop, with the product id given at construction. A tap on the row opens the shop detail
 * screen, with the coordinates given at construction. A ViewHolder kept in each row's tag caches
 * the view lookups. Each position is its own view type, so a row is reused only for the position
 * that built it.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.activity.B7_BookingViewActivity;
import com.braneza.ecmobile.activity.B7_NearShopDetailActivity;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B2_ShopListAdapter extends BaseAdapter {
    private Context context;
    private List<NEARSHOP> list;
    private LayoutInflater inflater;
    public int initialPosition = 0;
    /**
     * Product id sent with every booking started from this list. It is the same for all shops.
     */
    private int productId;
    /**
     * Coordinates handed unchanged to the detail screen for every row. The distance shown in a row
     * comes from the shop itself, not from these.
     */
    private Double latidue,longitude;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public B2_ShopListAdapter(Context c, List<NEARSHOP> list, int id, Double latitude, Double longitude) {
        this.context = c;
        this.list = list;
        this.productId = id;
        this.latidue=latitude;
        this.longitude=longitude;
        this.inflater = LayoutInflater.from(this.context);
        this.init(initialPosition);
    }

    private void init(int position) {

    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so an id names a position, not a shop.
        return position;
    }

    /**
     * 分类item种类数目控制
     */
    @Override
    public int getViewTypeCount() {
        // Each position is its own view type, so a recycled convertView only comes back to the
        // position that built it. An empty or null list still gives the one type a list view needs.
        return list != null && list.size() > 0 ? list.size() : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Pairs with getViewTypeCount: position p has type p, which stays below the count as long
        // as the list size has not changed since the count was read.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a row inflates the cell and caches its views in a ViewHolder on the
        // tag. A reused row takes that holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.b2_shops_cell, null);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_tel = (TextView) convertView.findViewById(R.id.shop_tel);
            holder.shop_distance = (TextView) convertView.findViewById(R.id.shop_distance);
            holder.shop_image = (ImageView) convertView.findViewById(R.id.shop_image);
            holder.book = (Button) convertView.findViewById(R.id.book);
            holder.distanceimage = (ImageView) convertView.findViewById(R.id.distanceimage);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NEARSHOP shop = list.get(position);
        holder.shop_name.setText(shop.shopname);
        // The phone number is shown after a fixed "服务电话:" label.
        holder.shop_tel.setText("服务电话:"+shop.telphone);
        holder.shop_distance.setText(shop.distance);
        holder.distanceimage.setVisibility(View.VISIBLE);
        // The picture loads through the shared ImageLoader with the app-wide EcmobileApp.options.
        imageLoader.displayImage(shop.shoppic, holder.shop_image
                , EcmobileApp.options);
        // Both listeners are set on every bind, not only when the row is created, so a reused row
        // acts on the shop now at this position.
        holder.book.setOnClickListener(new MyOnclickListener(shop.shop_id));
        convertView.setOnClickListener(new MyOnclickListener2(shop,latidue,longitude));
        return convertView;
    }
    /**
     * Opens the booking screen for one shop. The shop id is fixed when the listener is made, and
     * the product id is read from the adapter when clicked.
     */
    public class MyOnclickListener implements View.OnClickListener
    {
        private int shopId;
        public MyOnclickListener(int id)
        {
            shopId=id;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent=new Intent(context, B7_BookingViewActivity.class);
            // The extras go under the keys bookingName (a fixed title), productId and shop_id.
            intent.putExtra("bookingName", "门店体验预约");
            intent.putExtra("productId", productId);
            intent.putExtra("shop_id", shopId);
            context.startActivity(intent);

        }

    }

    /**
     * Opens the shop detail screen with the whole NEARSHOP object plus the adapter's coordinates.
     */
    public class MyOnclickListener2 implements View.OnClickListener
    {
        private NEARSHOP shop;
        private Double latitude,longitude;

        private int shopId;
        public MyOnclickListener2(NEARSHOP shop,Double latitude,Double longitude)
        {
            this.shop=shop;
            this.latitude=latitude;
            this.longitude=longitude;
        }

        @Override
        public void onClick(View v)
        {
            Intent intent=new Intent(context, B7_NearShopDetailActivity.class);
            intent.putExtra("shop",shop);
            intent.putExtra("latitude",latitude);
            // Longitude is stored under the key "longtitude", so the reading side must use that
            // exact spelling.
            intent.putExtra("longtitude",longitude);
            context.startActivity(intent);

        }

    }

    /**
     * Per-row cache of the cell's views, stored in the row's tag so findViewById runs once per
     * inflated row.
     */
    class ViewHolder {
        private TextView shop_name;
        public TextView shop_tel;
        public TextView shop_distance;
        public ImageView shop_image;
        public Button book;
        public ImageView distanceimage;

    }


}
