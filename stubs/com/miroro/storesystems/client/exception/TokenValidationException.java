// Stand-in for the closed store-systems token library: its checked exception for invalid input.
package com.miroro.storesystems.client.exception;

public class TokenValidationException extends Exception {
    public TokenValidationException(String message) {
        super(message);
    }
}
