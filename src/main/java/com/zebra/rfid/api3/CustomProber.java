/*
 * Builds a UsbSerialProber whose table maps four product IDs under USB vendor ID 1504 to the CDC
 * ACM serial driver, so that prober matches only those devices.
 */
package com.zebra.rfid.api3;

class CustomProber {

    static UsbSerialProber getCustomProber() {
        ProbeTable customTable = new ProbeTable();
        customTable.addProduct(1504, 5890, CdcAcmSerialDriver.class);
        customTable.addProduct(1504, 5889, CdcAcmSerialDriver.class);
        customTable.addProduct(1504, 6400, CdcAcmSerialDriver.class);
        customTable.addProduct(1504, 4608, CdcAcmSerialDriver.class);
        return new UsbSerialProber(customTable);
    }
}
