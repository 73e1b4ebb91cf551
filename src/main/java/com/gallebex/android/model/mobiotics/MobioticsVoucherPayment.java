/*
 * Mutable holder for the outcome of a voucher payment: an error flag, a reason text, the
 * subscriber id and the trial start and end, all kept as raw strings. VoucherService returns it as
 * the parsed body of a voucher redemption.
 */
package com.gallebex.android.model.mobiotics;

public class MobioticsVoucherPayment {

    private String error;

    private String reason;

    private String subscriberid;

    private String trialend;

    private String trialstart;

    public String getError() {
        return error;
    }

    public String getReason() {
        return reason;
    }

    public String getSubscriberid() {
        return subscriberid;
    }

    public String getTrialend() {
        return trialend;
    }

    public String getTrialstart() {
        return trialstart;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSubscriberid(String subscriberid) {
        this.subscriberid = subscriberid;
    }

    public void setTrialend(String trialend) {
        this.trialend = trialend;
    }

    public void setTrialstart(String trialstart) {
        this.trialstart = trialstart;
    }

    @Override
    public String toString() {
        // Only the subscriber id and the two trial values are printed; error and reason are left
        // out of the text.
        return "ClassPojo [subscriberid = " + subscriberid + ", trialstart = " + trialstart + ", trialend = " + trialend + "]";
    }


}
