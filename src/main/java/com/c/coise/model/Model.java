/*
 * Holds one coin record as three strings. The empty constructor and the getters let Firebase's
 * DataSnapshot.getValue rebuild it from stored fields.
 */
package com.c.coise.model;

/**
 * One coin entry under users/<uid>/coin.
 */
public class Model {
    private String desc;
    private String date;
    private String coin;

    public Model() {
    }

    public Model(String desc, String date, String coin) {
        this.desc = desc;
        this.date = date;
        this.coin = coin;
    }

    public String getDesc() {
        return desc;
    }

    public String getDate() {
        return date;
    }

    public String getCoin() {
        return coin;
    }
}
