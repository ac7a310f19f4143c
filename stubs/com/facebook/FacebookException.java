/*
 * Facebook sign-in stand-in (the real SDK is a sign-in service that is not rebuilt here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
