/*
 * Plain public-field record for one order entry: order and offer ids, product, activation and
 * expiry times (the expiry also as a long), billing cycle, disable flags, smartcards and extension
 * setting.
 */
package com.gallebex.android.model.soldatec;

public class Answer {
    public long orderId;
    public long offerId;
    public String productId;
    public String activationTime;
    public Object subscriberCode;
    public String expiryTime;
    public int cycle;
    public Object nextPayment;
    public String orderTime;
    public boolean disabled;
    public boolean disabledBySystem;
    public boolean disabledByOperator;
    public Object disabledOverwrittenUntil;
    public String[] smartcards;
    public Object cancelDeadline;
    public boolean isFlexibleOrder;
    public long expiryTimeInLong;
    public String autoextend;
}
