/*
 * User-info request holding a SESSION plus two raw JSON objects, userinfo and pwdinfo, which are
 * put into the output as they are.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息接口请求
 */
@Table(name = "userinfoRequest")
public class userinfoRequest extends Model {

    @Column(name = "session")
    public SESSION session;

    /**
     * 只接受JSONObject封装的各种类型数据
     */
    @Column(name = "userinfo")
    public JSONObject userinfo;

    /**
     * Like userinfo, set only by direct assignment, since fromJson reads nothing but session.
     */
    @Column(name = "pwdinfo")
    public JSONObject pwdinfo;

    public void fromJson(JSONObject json) throws JSONException {
        // Only session is parsed; userinfo and pwdinfo keep their previous values.
        if (json != null) {


            SESSION session = new SESSION();
            session.fromJson(json.optJSONObject("session"));
            this.session = session;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();



        if (session != null) {
            localItemObject.put("session", session.toJson());
        }

        // The JSONObject itself is put in, so its keys appear nested under userinfo exactly as
        // they were built.
        if (userinfo != null) {
            localItemObject.put("userinfo", userinfo);
        }

        if (pwdinfo != null) {
            localItemObject.put("pwdinfo", pwdinfo);
        }


        return localItemObject;
    }
}
