/*
 * Holds one shop record: an integer shop_id plus thirteen string fields such as shopname, address,
 * telphone, map_x, map_y, link, distance and vrlink. It is both an ActiveAndroid Model and
 * Serializable. fromJson and toJson copy each field under a JSON key equal to its column name, so
 * a record read from JSON writes back the same keys.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "NEARSHOP")
public class NEARSHOP extends Model implements Serializable{


    /**
     * Declared unique in the table. A JSON object with no shop_id, or with a non-numeric one,
     * yields 0 here.
     */
    @Column(name = "shop_id",unique = true)
    public int shop_id;

    @Column(name = "shopname")
    public String shopname;

    @Column(name = "shoppic")
    public String shoppic;

    @Column(name = "louceng")
    public String louceng;

    @Column(name = "yingye")
    public String yingye;

    @Column(name = "telphone")
    public String telphone;
    
    @Column(name = "address")
    public String address;
    
    @Column(name = "gongjiao")
    public String gongjiao;

    @Column(name = "parking")
    public String parking;

    /**
     * The coordinates are kept as the raw text from the JSON; nothing here parses or checks them
     * as numbers.
     */
    @Column(name = "map_x")
    public String map_x;
    
    @Column(name = "map_y")
    public String map_y;
    
    @Column(name = "link")
    public String link;
    
    /**
     * distance is copied as received, so any unit or formatting is whatever the source sent; this
     * class does not compute it.
     */
    @Column(name = "distance")
    public String distance;

    @Column(name = "vrlink")
    public String vrlink;


    public NEARSHOP()
    {
        super();
    }

    /**
     * Returns early on null, leaving every field as it was. Fields are read in a different order
     * from the one toJson writes them in, which has no effect because JSONObject is keyed by name.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null)
        {
            return;
        }
        
        {
            this.shop_id = json.optInt("shop_id");
        }

        {

            this.shopname = json.optString("shopname");
        }

        {

            this.shoppic = json.optString("shoppic");
        }

        {

            this.louceng = json.optString("louceng");
        }

        {

            this.yingye = json.optString("yingye");
        }

        {

            this.address = json.optString("address");
        }
        
        {

            this.telphone = json.optString("telphone");
        }
        {

            this.gongjiao = json.optString("gongjiao");
        }
        
        {

            this.parking = json.optString("parking");
        }
        
        {

            this.map_x = json.optString("map_x");
        }
        {

            this.map_y = json.optString("map_y");
        }
        
         {

            this.link = json.optString("link");
        }
        
          {

            this.distance= json.optString("distance");
        }

        {

            this.vrlink  = json.optString("vrlink");
        }
    }

    /**
     * shop_id is always written, even as 0. A string field that is still null is dropped by put,
     * so a fresh NEARSHOP outputs just {"shop_id":0}.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
         {
            data.put("shop_id",this.shop_id);
        }

        {
            data.put("shopname",this.shopname);
        }

        {
            data.put("shoppic",this.shoppic);
        }

        {
            data.put("louceng",this.louceng);
        }

        {
             data.put("yingye",this.yingye);
        }

        {
            data.put("telphone",this.telphone);
        }

       
        {
            data.put("address",this.address);
        }
        {
            data.put("gongjiao",this.gongjiao);
        }
        {
            data.put("parking",this.parking);
        }
        {
            data.put("map_x",this.map_x);
        }
        {
            data.put("map_y",this.map_y);
        }
        {
            data.put("link",this.link);
        }
         {
            data.put("distance",this.distance);
        }
         {
            data.put("vrlink",this.vrlink);
        }


        return data;
    }
}
