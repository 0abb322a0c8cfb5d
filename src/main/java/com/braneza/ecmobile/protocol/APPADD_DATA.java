/*
 * Holds the settings for several pop-up slots, each a nested object under a "position_N" key, and
 * converts them to and from JSON. fromJson builds a fresh child for every slot and passes it that
 * slot's sub-object. toJson writes back only the slots that are non-null, so after a fromJson call
 * every slot key appears again in the output. As an ActiveAndroid Model, the class also declares
 * each slot as a column.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "APPADD_DATA")
public class APPADD_DATA extends Model {

    @Column(name = "position_1")//Web首页首页宣传弹窗
    public APPADD1_DATA position_1; 
    @Column(name = "position_2")//公告弹窗
    public APPADD2_DATA position_2; 
    @Column(name = "position_4")//公告弹窗
    public APPADD4_DATA position_4;
    
    @Column(name = "position_7")//客户购物送积分提示
    public APPADD7_DATA position_7;     
    
    @Column(name = "position_5")//广场弹窗
    public APPADD5_DATA position_5;
    @Column(name = "position_6")//抽奖弹窗
    public APPADD6_DATA position_6;
    
    public APPADD_DATA()
    {
        super();
    }

    /**
     * Returns with every slot untouched when data is null. Otherwise each block replaces its slot
     * with a new child even when the key is missing, because optJSONObject then yields null and
     * that null is passed to the child's own fromJson.
     */
    public void fromJson(JSONObject data) throws JSONException {

        if(data == null)
        {
            return;
        }
        {
            APPADD1_DATA d = new APPADD1_DATA();
            d.fromJson(data.optJSONObject("position_1"));
            this.position_1 = d;
        }
        {
            APPADD2_DATA d = new APPADD2_DATA();
            d.fromJson(data.optJSONObject("position_2"));
            this.position_2 = d;
        }   
        {
            APPADD4_DATA d = new APPADD4_DATA();
            d.fromJson(data.optJSONObject("position_4"));
            this.position_4 = d;
        }   
        {
            APPADD7_DATA d = new APPADD7_DATA();
            d.fromJson(data.optJSONObject("position_7"));
            this.position_7 = d;
        }           
        {
            APPADD5_DATA d = new APPADD5_DATA();
            d.fromJson(data.optJSONObject("position_5"));
            this.position_5 = d;
        }
        
        {
            APPADD6_DATA d = new APPADD6_DATA();
            d.fromJson(data.optJSONObject("position_6"));
            this.position_6 = d;
        }
    }

    /**
     * Slots left null are skipped rather than written as JSON null. For example, with only
     * position_2 set, the result holds a single key.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject data = new JSONObject();
        if(this.position_1 != null)
        {
            data.put("position_1", this.position_1.toJson());
        }

        if(this.position_2 != null)
        {
            data.put("position_2", this.position_2.toJson());
        }  
        
        if(this.position_4 != null)
        {
            data.put("position_4", this.position_4.toJson());
        }  
        if(this.position_7 != null)
        {
            data.put("position_7", this.position_7.toJson());
        }          
        if(this.position_5!= null)
        {
            data.put("position_5", this.position_5.toJson());
        }  
        
        if(this.position_6!= null)
        {
            data.put("position_6", this.position_6.toJson());
        }  
        return data;
    }
}
