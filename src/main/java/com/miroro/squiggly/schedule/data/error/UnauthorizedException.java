package com.miroro.squiggly.schedule.data.error;

import java.io.IOException;

/**
 * Thrown when the user is unauthorised to perform an operation.
 */
public class UnauthorizedException extends IOException {

    public UnauthorizedException() {

    }

    /**
     * Subclasses IOException so it can travel through I/O call paths while keeping the original
     * cause.
     */
    public UnauthorizedException(Exception e) {
        super(e);
    }
}
