/*
 * Pairs a command string with a REPLY_TYPE value.
 */
package com.zebra.ASCII_SDK;

class ReplyDetails {
    String command;
    REPLY_TYPE replyType;
}
