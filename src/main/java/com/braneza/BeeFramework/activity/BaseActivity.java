/*
 * Gives every screen a layout setter that builds aq only after setContentView, so that aq queries
 * the new views. It also gives every screen a centered short toast.
 */
package com.braneza.BeeFramework.activity;

import android.support.v4.app.FragmentActivity;
import android.view.Gravity;

import com.androidquery.AQuery;
import com.braneza.BeeFramework.view.ToastView;

/**
 * Base of the screens. setC/setCA set the layout and make aq ready for it.
 */
public class BaseActivity extends FragmentActivity {
    protected AQuery aq;

    public void setC(int layoutResID) {
        setContentView(layoutResID);
        // AQuery works on this activity's views, so it is created after the layout exists; aq
        // stays null until setC or setCA runs.
        aq = new AQuery(this);
    }

    public void setCA(int layoutResID) {
        setC(layoutResID);
    }

    public void toast(String msg) {
        ToastView toast = new ToastView(this, msg);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
