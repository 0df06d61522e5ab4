package com.miroro.amp.streamsplitterlogger

internal class LogBodyUtil {
    companion object {
        internal const val TAG = "tag"
        const val LOGLEVEL = "logLevel"
        const val MESSAGE = "message"

        /**
         * Create a Log object body from log information.
         * Throws IllegalArgumentException if minimum requirements are not met, which are:
         *      1. neither level nor tag is blank
         *      2. msg or optional has to be filled
         * @param tag tag of the log
         * @param msg messsage of the log
         * @param optional optional field to pass in more information to MLS
         * @return Map representation of the log object body
         */
        fun createLogBody(tag: String, msg: String, logLevel: String, optional: Map<String, Any> = emptyMap()): LinkedHashMap<String, Any> =
                when {
                    (logLevel.isBlank() || tag.isBlank()) -> {
                        // The tag and level are checked first, so a blank tag is reported even
                        // when the message is also empty.
                        throw IllegalArgumentException("loglevel and tag cannot be blank. loglevel=$logLevel tag=$tag")
                    }

                    (msg.isBlank() && optional.isEmpty()) -> {
                        // A blank message is accepted when optional has at least one entry.
                        throw IllegalArgumentException("At least message or optional cannot be blank. msg=$msg, optional=$optional")
                    }

                    else -> {
                        linkedMapOf<String, Any>(
                            TAG to tag,
                            LOGLEVEL to logLevel,
                            MESSAGE to msg
                        ).apply {
                            // Optional entries are added last, so an optional key named "tag",
                            // "logLevel" or "message" replaces the value set above.
                            putAll(optional)
                        }
                    }
                }
    }
}
