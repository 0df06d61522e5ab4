// Stand-in for the Zebra RFID API3 SDK's ReaderDevice (closed vendor SDK, not served): a reachable sled,
// named by its Bluetooth name (which carries its serial number) and address.
package com.zebra.rfid.api3;

public class ReaderDevice {
    private final String name;
    private final String address;
    private final RFIDReader rfidReader;

    ReaderDevice(String name, String address) {
        this.name = name;
        this.address = address;
        this.rfidReader = new RFIDReader(this);
    }

    public RFIDReader getRFIDReader() {
        return rfidReader;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getSerialNumber() {
        return name;
    }
}
