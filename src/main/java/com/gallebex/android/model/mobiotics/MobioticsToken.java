package com.gallebex.android.model.mobiotics;

/**
 * The payment gateway's access token with its expiry, as decrypted from the register response.
 */
public class MobioticsToken {
    /**
     * Getters only. The expiry stays a string and is not parsed here.
     */
    private String token;
    private String expiry;

    public String getToken() {
        return token;
    }

    public String getExpiry() {
        return expiry;
    }
}
