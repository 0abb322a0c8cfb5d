/*
 * Shows nearby shops read-only in b7_nearshops_cell rows: name, phone, distance, opening-hours
 * text, address and picture. Rows get no click handling here. As in the shop list used for
 * booking, a ViewHolder in the row tag caches view lookups, and each position is its own view
 * type, so a row is only recycled back to the position that created it.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.EcmobileApp;
import com.braneza.ecmobile.protocol.NEARSHOP;
import com.jinying.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class B7_NearShopListAdapter extends BaseAdapter {
    
    private Context context;
    private List<NEARSHOP> list;
    private LayoutInflater inflater;
    public int initialPosition = 0;

    

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    public Handler parentHandler;
    public B7_NearShopListAdapter(Context c,List<NEARSHOP> list) {
        this.context = c;
        this.list = list;
        this.inflater=LayoutInflater.from(this.context);
        init(initialPosition);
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
        // The position stands in as the id, so ids follow row order rather than shops.
        return position;
    }
    
    /** 
    * 分类item种类数目控制
    */  
    @Override  
   public int getViewTypeCount() {  
    // One view type per position, so a recycled row is only handed back to the position that
    // created it. An empty or null list still gives the one type a list view needs.
    return list != null && list.size() > 0 ? list.size() : 1;  
   } 
    
    @Override
    public int getItemViewType(int position) {
        
        // Matches getViewTypeCount: position p is type p, so types stay in range while the list
        // size is unchanged.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the cell once and stores its views in a holder on the tag. A recycled
        // row reads the holder back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.b7_nearshops_cell, null);
            holder.shop_name=(TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_tel=(TextView)convertView.findViewById(R.id.shop_tel);
            holder.shop_distance=(TextView)convertView.findViewById(R.id.shop_distance);
            holder.shop_time=(TextView)convertView.findViewById(R.id.shop_time);
            holder.shop_address=(TextView)convertView.findViewById(R.id.shop_address);
            holder.shop_image=(ImageView)convertView.findViewById(R.id.shop_image);
            holder.distanceimage=(ImageView)convertView.findViewById(R.id.distanceimage);
        
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();  
        }
        // Every field is rewritten on each bind, so a recycled row shows none of its previous
        // shop.
        NEARSHOP shop=list.get(position);
        holder.shop_name.setText(shop.shopname);
        holder.shop_tel.setText(shop.telphone);
        holder.shop_distance.setText(shop.distance);
        // yingye is shown as given, with no formatting.
        holder.shop_time.setText(shop.yingye);
        holder.shop_address.setText(shop.address);
        holder.distanceimage.setVisibility(View.VISIBLE);
        // The shop picture is loaded asynchronously by the shared ImageLoader using
        // EcmobileApp.options.
        imageLoader.displayImage(shop.shoppic, holder.shop_image
                , EcmobileApp.options);
        
        return convertView;
    }

    /**
     * Cached views for one row, kept in the row's tag.
     */
    class ViewHolder {
        
        
        private TextView shop_name;
        private TextView shop_tel;
        private TextView shop_distance;
        private TextView shop_time;
        private TextView shop_address;
        private ImageView shop_image;
        private ImageView distanceimage;
        
       
    } 

   
}
