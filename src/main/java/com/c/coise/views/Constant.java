package com.c.coise.views;

public class Constant {
    /**
     * The move pending behind the interstitial ad; "" when none.
     */
    public static String adint = "";
    /**
     * The reward pending behind the rewarded video; "" when none.
     */
    public static String adreard = "";
    public static final String PREF_SPIN_KEY = "pref_spin";
}
