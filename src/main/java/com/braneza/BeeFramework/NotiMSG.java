/*
 * Wraps one int code, what, which receivers read to pick their reaction.
 */
package com.braneza.BeeFramework;

/**
 * EventBus message: what 1 = profile changed, 2 = password changed (signed out).
 */
public class NotiMSG {
    public int what;

    public NotiMSG(int what) {
        this.what = what;
    }
}
