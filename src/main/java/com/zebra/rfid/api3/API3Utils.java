/*
 * Shared helpers for the API3 layer: a package logger, a static Context, a check for whether the
 * device offers an RFID service, and a reader for Android system properties.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.os.Build;

import com.zebra.rfid.RfidServiceMgr;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;

class API3Utils {

    protected static Context m_scontext = null;
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3");


    /**
     * On API levels above 28 the answer comes from RfidServiceMgr.getInstance(), and an
     * IllegalStateException there logs a warning and gives false. On 28 and below it asks
     * m_scontext for the "rfid" system service, so m_scontext must be assigned beforehand. A null
     * service also gives false.
     */
    public static Boolean isDeviceRFID() throws InvalidUsageException {

        boolean isrfid = true;

        Object objRfidService;
        if (Build.VERSION.SDK_INT > 28) {
            try {
                objRfidService = RfidServiceMgr.getInstance();
            } catch (IllegalStateException e) {
                LOGGER.log(Level.WARNING, "API3Utils: rfid service null" , e);
                return false;
            }
        } else {
            objRfidService = m_scontext.getSystemService("rfid");
        }

        if (objRfidService == null)
            isrfid =  false;

        return isrfid;
    }

    /**
     * Runs getprop with the property name and returns the first line of its output. It returns
     * null on IOException or when there is no output, and the reader is closed in every case.
     */
    private static String readSystemProperty(String propName) {
        String line;
        BufferedReader input = null;

        try {
            java.lang.Process p = Runtime.getRuntime().exec(new String[]{"/system/bin/getprop", propName});
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = input.readLine();
        } catch (IOException ex) {
            return null;
        } finally {
            closeQuietly(input);
        }
        return line;
    }

    /**
     * closes a closeable object without exceptions.
     *
     * @param closeable The closeable
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
            // Ignore
        }
    }


}
