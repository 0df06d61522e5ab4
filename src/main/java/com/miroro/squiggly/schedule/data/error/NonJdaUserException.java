package com.miroro.squiggly.schedule.data.error;

/**
 * The user is a non-jda user, no schedule available.
 */
public class NonJdaUserException extends Exception {
}
