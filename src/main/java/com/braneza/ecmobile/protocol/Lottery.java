/*
 * A plain holder of fourteen String fields with no persistence or JSON code. Because it is
 * Serializable and holds only String fields, it can be written whole by Java serialization.
 */
package com.braneza.ecmobile.protocol;

import java.io.Serializable;

public class Lottery implements Serializable{
    public String addtime;
    public String company;
    public String id;
    public String linkurl;
    public String lqtime;
    
    public String pwd;
    public String prizeid;
    public String prizename;
    public String remark;
    public String status;
    
    public String user_id;
    public String yxtime;
    
    public String thumb;
    
    public String color;
}
