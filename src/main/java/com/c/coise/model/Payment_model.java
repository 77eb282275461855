/*
 * Holds one payout request as four strings. The no-argument constructor and the getters let
 * Firebase rebuild it; PaymentTest reads the amount "400 $" and the name back this way.
 */
package com.c.coise.model;

/**
 * One payout request under users/<uid>/payment.
 */
public class Payment_model {
    private String amount;
    private String method;
    private String name;
    private String date;

    public Payment_model() {
    }

    public Payment_model(String amount, String method, String name, String date) {
        this.amount = amount;
        this.method = method;
        this.name = name;
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
