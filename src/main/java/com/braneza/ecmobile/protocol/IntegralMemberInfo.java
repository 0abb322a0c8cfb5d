/*
 * Stores two strings, membernumber and memberphone, in an ActiveAndroid table. Unlike its
 * neighbours it has no JSON conversion methods.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

@Table(name = "INTEGRALMEMBERINFO")
public class IntegralMemberInfo  extends Model {
    @Column(name = "membernumber")
 public String membernumber;

    @Column(name = "memberphone")
    public String memberphone;

    public IntegralMemberInfo()
    {
        super();
    }


}
