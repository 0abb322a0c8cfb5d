/*
 * Holds a record of nine string fields stored in the INTEGRAL table. The fields are copied to and
 * from JSON under the same keys, except that the key "id" is kept in the column integral_id.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "INTEGRAL")
public class INTEGRAL extends Model {

	@Column(name = "integral_id")
    public String id;

    @Column(name = "bianhao")
    public String bianhao;

    @Column(name = "xingming")
    public String xingming;

    @Column(name = "phone")
    public String phone;

    @Column(name = "total")
    public String total;

    @Column(name = "xiaofei")
    public String xiaofei;

    @Column(name = "shengyu")
    public String shengyu;

    /**
     * updatetime and addtime keep whatever text the JSON holds; no date parsing happens here.
     */
    @Column(name = "updatetime")
    public String updatetime;

    @Column(name = "addtime")
    public String addtime;

    public INTEGRAL()
    {
    	super();
    }
    
    /**
     * Does nothing for null input. Every field is read with optString, so numeric values arrive as
     * text: a total of 120 in the JSON becomes "120". Missing keys become empty strings.
     */
    public void fromJson(JSONObject json) throws JSONException {
        if(json == null)
        {
        	return;
        }
        {
            this.id = json.optString("id");
        }	
        {
            this.bianhao = json.optString("bianhao");
        }
        {
            this.xingming = json.optString("xingming");
        }
        {
              this.phone = json.optString("phone");
        }
        {
         this.total = json.optString("total");
        }
        {
            this.xiaofei = json.optString("xiaofei");
        }
        {
            this.shengyu = json.optString("shengyu");
        }
        {
            this.updatetime = json.optString("updatetime");
        }
        {
            this.addtime = json.optString("addtime");
        }
        
    }

    /**
     * Values go back out as strings, so a total read as "120" is written as "120", not the number
     * 120. A field that is still null is omitted by put.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        {
            data.put("id",this.id);
        }
        {
            data.put("bianhao",this.bianhao);
        }
        {
            data.put("xingming",this.xingming);
        }
        {
            data.put("phone",this.phone);
        }
        {
            data.put("total",this.total);
        }
        {
            data.put("xiaofei",this.xiaofei);
        }
        {
            data.put("shengyu",this.shengyu);
        }
        {
            data.put("updatetime",this.updatetime);
        }
        {
            data.put("addtime",this.addtime);
        }
        return data;
    }
}
