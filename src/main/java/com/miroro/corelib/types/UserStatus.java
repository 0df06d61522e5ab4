/*
 * Source-retained string annotation limiting annotated values to four presence states; lint checks
 * its use, and nothing of it remains at runtime.
 */
package com.miroro.corelib.types;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({UserStatus.ONLINE, UserStatus.BUSY, UserStatus.DND, UserStatus.OFFLINE})
public @interface UserStatus {
    String ONLINE = "online";
    String BUSY = "busy";
    String DND = "dnd";
    String OFFLINE = "offline";
}
