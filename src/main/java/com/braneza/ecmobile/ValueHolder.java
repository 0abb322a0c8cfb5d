/*
 * A lazily built singleton holding one int. The synchronized getter guarantees a single instance,
 * while reads and writes of the value itself are not synchronized.
 */
package com.braneza.ecmobile;

/**
 * Process-wide request for the home tab to show: 1..5 picks a tab, 0 = none.
 */
public class ValueHolder {
    private static ValueHolder instance;
    private int homeTabs;

    public static synchronized ValueHolder getSingletonObject() {
        if (instance == null) {
            instance = new ValueHolder();
        }
        return instance;
    }

    public int getHomeTabs() {
        return homeTabs;
    }

    public void setHomeTabs(int homeTabs) {
        this.homeTabs = homeTabs;
    }
}
