/*
 * Plain holder of seven user profile strings, with no table or column annotations and no JSON
 * conversion of its own.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;

public class UserInfo extends Model{
    public String user_name;
    public String mobile_phone;
    public String headimg;
    public String email;
    public String sex;
    public String birthday;
    public String user_id;
}
