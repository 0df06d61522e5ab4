// Stand-in for the Zebra RFID API3 SDK's Readers (closed vendor SDK, not served): the RFID sleds this
// device can reach are the paired Bluetooth devices named "RFD..."; a sled that is paired or unpaired
// while a context is given is reported to the attached handlers as appeared or disappeared.
package com.zebra.rfid.api3;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Readers {
    public interface RFIDReaderEventHandler {
        void RFIDReaderAppeared(ReaderDevice readerDevice);

        void RFIDReaderDisappeared(ReaderDevice readerDevice);
    }

    private static final String SLED_PREFIX = "RFD";
    private static final List<RFIDReaderEventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, ReaderDevice> devices = new ConcurrentHashMap<>();

    public Readers() {
    }

    /**
     * transport is ignored here and only paired Bluetooth devices are ever found, while the Zebra
     * SDK looks for readers over the transport it is given.
     */
    public Readers(Context context, ENUM_TRANSPORT transport) {
        if (context == null) return;
        context.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device == null || !isSled(device)) return;
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
                if (state == BluetoothDevice.BOND_BONDED) {
                    for (RFIDReaderEventHandler handler : handlers) handler.RFIDReaderAppeared(device(device));
                } else if (state == BluetoothDevice.BOND_NONE) {
                    ReaderDevice gone = devices.remove(device.getAddress());
                    if (gone != null) {
                        for (RFIDReaderEventHandler handler : handlers) handler.RFIDReaderDisappeared(gone);
                    }
                }
            }
        }, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED), Context.RECEIVER_EXPORTED);
    }

    public static void attach(RFIDReaderEventHandler handler) {
        handlers.add(handler);
    }

    public ArrayList<ReaderDevice> GetAvailableRFIDReaderList() {
        ArrayList<ReaderDevice> list = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) return list;
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (isSled(device)) list.add(device(device));
        }
        return list;
    }

    private static boolean isSled(BluetoothDevice device) {
        return device.getName() != null && device.getName().startsWith(SLED_PREFIX);
    }

    private static ReaderDevice device(BluetoothDevice device) {
        return devices.computeIfAbsent(device.getAddress(), a -> new ReaderDevice(device.getName(), a));
    }
}
