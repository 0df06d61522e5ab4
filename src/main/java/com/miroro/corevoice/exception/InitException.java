/*
 * Unchecked exception carrying a message; profile validation throws it listing missing fields.
 */
package com.miroro.corevoice.exception;

public class InitException extends RuntimeException{
    public InitException(String  message)
    {
        super(message);
    }
}
