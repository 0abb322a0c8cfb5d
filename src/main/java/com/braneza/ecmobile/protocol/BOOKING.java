/*
 * Maps a booking record between JSON and an ActiveAndroid table. fromJson fills each column field
 * from the key of the same name, except that "type" feeds bookingType, and toJson writes the same
 * keys back.
 */
package com.braneza.ecmobile.protocol;

import android.graphics.drawable.Drawable;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "BOOKING")
public class BOOKING extends Model {


	public String bookingTitle;
	public Drawable imgId;

	/**
	 * The JSON key "id" lands here but is stored under the column name bookingId.
	 */
	@Column(name = "bookingId")
	public int id;

    @Column(name = "type")
    public int bookingType;

    @Column(name = "user_id")
    public String user_id;

    @Column(name = "name")
    public String name;

   
    @Column(name = "phone")
    public String phone;

    @Column(name = "yuyuetime")
    public String yuyuetime;

    @Column(name = "remark")
    public String remark;

    @Column(name = "shop_id")
    public int shop_id;

    @Column(name = "goods_id")
    public int goods_id;

    @Column(name = "shopname")
    public String shopname;

    @Column(name = "goods_name")
    public String goods_name;

    public BOOKING()
    {
        super();
    }

    /**
     * On null input nothing changes. For missing keys the opt calls return defaults instead of
     * throwing: text fields become the empty string, and type, shop_id, goods_id and id become 0.
     */
    public void fromJson(JSONObject data) throws JSONException {
        if(data == null)
        {
            return;
        }


        {

            this.bookingType = data.optInt("type");
        }

        {

            this.user_id = data.optString("user_id");
        }

        {

            this.name = data.optString("name");
        }

        {

            this.phone = data.optString("phone");
        }
         {

            this.yuyuetime = data.optString("yuyuetime");
        }
        {

            this.remark = data.optString("remark");
        }
        {

            this.shop_id = data.optInt("shop_id");
        }
         {

            this.goods_id = data.optInt("goods_id");
        }
        {

            this.shopname = data.optString("shopname");
        }

        {

            this.goods_name = data.optString("goods_name");
        }

         {

            this.id = data.optInt("id");
        }

    }

    /**
     * Every key is written each time. Int fields always appear, even as 0. A text field that is
     * still null, such as name when fromJson was never called, is dropped, because JSONObject.put
     * removes the key for a null value.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();

        {

            data.put("type", this.bookingType);
        }
        {

            data.put("user_id", this.user_id);
        }

        {

            data.put("name", this.name);
        }

        {

            data.put("phone", this.phone);
        }

        {

            data.put("yuyuetime", this.yuyuetime);
        }
        {

            data.put("remark", this.remark);
        }
         {

            data.put("shop_id", this.shop_id);
        }
        {

            data.put("goods_id", this.goods_id);
        }

        {

            data.put("shopname", this.shopname);
        }
         {

            data.put("goods_name", this.goods_name);
        }

         {

            data.put("id", this.id);
        }

        return data;
    }
}
