// Stand-in for Facebook Audience Network's load error (ad services are not rebuilt here).
package com.facebook.ads;

public class AdError {

    private final String message;

    /**
     * Takes a message only; Facebook's AdError also carries an error code.
     */
    public AdError(String message) {
        this.message = message;
    }

    /** The error message. */
    public String getErrorMessage() {
        return message;
    }
}
