/*
 * Connects the RFID API layer to the platform's RFID system service and turns that service's
 * callbacks into API events. Calls that need the service bind lazily through bindtoService, which
 * fetches the service manager once and registers this object as its data listener; later calls
 * reuse the cached mIRemoteService. Data strings from the service go straight to the handler set
 * by setgeneric. Status changes become reader-available or reader-lost reports, and L1/R1 hardware
 * button broadcasts are turned into trigger notification strings fed into that same handler. The
 * connection flag, last reader name and service reference are shared across these paths and are
 * reset by Disconnect, ReaderLost and unbindService.
 */
package com.zebra.rfid.api3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.view.KeyEvent;

import com.zebra.rfid.RfidServiceMgr;

import java.util.ArrayList;
import java.util.logging.Level;

class API3SystemService extends IRFIDDeviceDataCallBack.Stub implements IService {

    private static final String TAG = "RFIDAPI3";
    /**
     * Static, so it is shared by all instances; the constructor reloads it from IReaders so each
     * new instance uses the current context.
     */
    protected static Context m_scontext = IReaders.getContext();
    public static final IRFIDLogger LOGGER = IRFIDLogger.getLogger("API3SystemService");
    /**
     * Null until bindtoService obtains the service manager. unbindService and a failing Disconnect
     * set it back to null, so the next service call binds again.
     */
    RfidServiceMgr mIRemoteService;
    private Boolean readyObject = null;
    private Monitor monitorObj = new Monitor();
    /**
     * Set by Connect from the service's answer and cleared on any disconnect; the button receiver
     * drops trigger events while it is false.
     */
    private boolean m_bConnected = false;
    private API3Service.SerialDataHandler generic;
    private IReaders mReaders = null;
    /**
     * Name of the reader last reported connected or returned by GetAvailableReaders. ReaderLost
     * clears it, and Disconnect uses it to report a loss when the service call fails.
     */
    String m_ConnectedReaderName;
    private static final String ACTION_BUTTON_L1 = "com.symbol.button.L1";
    private static final String ACTION_BUTTON_R1 = "com.symbol.button.R1";

    // Forwards hardware trigger button presses as trigger event notifications
    public BroadcastReceiver API3ServiceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case ACTION_BUTTON_L1:
                case ACTION_BUTTON_R1:
                    LOGGER.log(Level.INFO, "API3SystemService: broadcast: TRIGGERS" + action);
                    // Button presses that arrive before setgeneric or outside a connection are
                    // ignored rather than queued.
                    if (generic == null || !m_bConnected)
                        return;

                    // The handler call runs in the AsyncTask's background method, off the thread
                    // that delivers the broadcast.
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            String str = "";
                            String strTriggerEvent = "Notification:TriggerEvent,TriggerValue:";
                            KeyEvent pressEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                            // A key-down maps to TriggerValue 0 and any other key action to 1.
                            // Pressing and releasing L1 therefore sends
                            // "Notification:TriggerEvent,TriggerValue:0" and then
                            // "...TriggerValue:1".
                            if (pressEvent.getAction() == KeyEvent.ACTION_DOWN) {
                                str += strTriggerEvent + "0";
                            } else {
                                str += strTriggerEvent + "1";
                            }
                            generic.dataReceivedFromPort(str);
                            return null;
                        }
                    }.execute();
                    break;
                default:
                    LOGGER.log(Level.INFO, "API3SystemService: default broadcast: " + action);
                    break;
            }
        }
    };

    public API3SystemService() {
        // Refreshes the shared static context and registers the button receiver at once, so
        // trigger broadcasts are listened for before any reader is bound.
        m_scontext = IReaders.getContext();
        registerReceiver();
    }


    private void connectService() {
        LOGGER.log(Level.INFO, "API3SystemService: connectservice");
        if (mIRemoteService != null) {
            try {
                mIRemoteService.addDataListener(this);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
            m_bConnected = true;
        }
    }

    @Override
    public void write(final byte[] buffer) {
        if (mIRemoteService != null) {
            // new String(byte[]) decodes with the platform default charset before the text is
            // handed to the service.
            String str2 = new String(buffer);
            try {
                mIRemoteService.Write(str2);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    private boolean m_bReceiverRegistered = false;

    @Override
    public void onData(String Data) throws RemoteException {
        // Passes each service data string unchanged to the handler; setgeneric must have supplied
        // a non-null handler before data arrives.
        generic.dataReceivedFromPort(Data);
    }

    @Override
    public void onStatusChanged(int status, String ReaderName) throws RemoteException {
        LOGGER.log(Level.INFO, ("API3SystemService: onStatusChanged:" + status + " Reader: " + ReaderName));
        // 0: reader disconnected, 1: reader connected
        if (status == 0) {
            // A disconnect report goes through ReaderLost first, and only then is the connection
            // flag cleared. Status values other than 0 and 1 are ignored.
            ReaderLost(ReaderName);
            m_bConnected = false;
        }
        else if(status == 1) {
            // Storing the name lets a later failing Disconnect still report this reader as lost.
            m_ConnectedReaderName = ReaderName;
            mReaders.readerAvailable(ReaderName);
        }
    }

    @Override
    public void Disconnect() {
        LOGGER.log(Level.INFO, "API3SystemService: Disconnect");
        if (mIRemoteService != null)
        {
            try
            {
                mIRemoteService.Disconnect();
            }
            catch (Throwable e)
            {
                // Any failure, not only RemoteException, is treated as a service that is no longer
                // bound. The reference is dropped so the next call binds again, and the last known
                // reader is reported lost.
                LOGGER.log(Level.WARNING, "Disconnect error trying to disconnect on a unbound service ");
                mIRemoteService = null;
                m_bConnected = false;
                readyObject = false;
                if(m_ConnectedReaderName!=null)
                {
                    ReaderLost(m_ConnectedReaderName);
                }
            }
        }
        // Both the success and the failure paths end with the ready and connected flags cleared.
        readyObject = false;
        m_bConnected = false;
    }

    private void ReaderLost(String ReaderName)
    {
        // The order is fixed: the disconnected notification goes through API3ProtocolWrapper
        // first, then comes a 100 ms pause, then the stored name is cleared and IReaders is told
        // the reader disappeared. An interrupted pause is logged and the removal still runs.
        sendNotification("disconnected", ReaderName);
        try {
            Thread.sleep(100);
        } catch (InterruptedException ignored) {
            LOGGER.log(Level.INFO, ignored.getMessage());
        }

        LOGGER.log(Level.INFO, ("API3SystemService: ReaderLost: " + ReaderName));
        m_ConnectedReaderName = null;
        mReaders.readerDisappeared(ReaderName);
    }

    @Override
    public void SetLedBlinkEnable(boolean blinkEnable) {
        if (mIRemoteService != null) {
            try {
                mIRemoteService.SetLedBlinkEnable(blinkEnable);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public void ledblink() {
        if (mIRemoteService != null) {
            try {
                mIRemoteService.ledBlink();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public boolean Connect(String deviceName) {
        LOGGER.log(Level.INFO, "API3Service: Connect");
        // Cleared first, so a failed bind or a RemoteException from the service makes Connect
        // return false.
        m_bConnected = false;
        if (bindtoService()) {
            try {
                m_bConnected = mIRemoteService.Connect(deviceName);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return m_bConnected;
    }

    private boolean bindtoService() {
        LOGGER.log(Level.INFO, "API3Service: bindtoService");
        // The manager is fetched and the listener added only when no reference is cached, so
        // repeated binds do not register this object again.
        if (mIRemoteService == null) {
            // Above Android 9 (P) the manager comes from RfidServiceMgr.getInstance, and an
            // IllegalStateException there leaves the reference null. Older releases look it up as
            // the "rfid" system service.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                try {
                    mIRemoteService = RfidServiceMgr.getInstance();
                } catch (IllegalStateException e) {
                    LOGGER.log(Level.INFO, "API3Service: rfid service null");
                    mIRemoteService = null;
                }
            }
            else {
                mIRemoteService = (RfidServiceMgr) m_scontext.getSystemService("rfid");
            }
            try {
                // When no manager was found, this call throws NullPointerException, which is
                // caught and logged, so bindtoService returns false instead of failing.
                mIRemoteService.addDataListener(this);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }catch (NullPointerException e){
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        // Runs on every bind; the registered flag makes it do nothing after the first time, and it
        // registers again after DeInit.
        registerReceiver();
        return mIRemoteService != null;
    }

    private void unbindService() {
        LOGGER.log(Level.INFO, "API3SystemService: unbindService");
        if (mIRemoteService != null) {
            try {
                // Disconnect is sent before Unbind, and the reference is cleared even if either
                // remote call throws.
                mIRemoteService.Disconnect();
                mIRemoteService.Unbind();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
            mIRemoteService = null;
        }
    }

    @Override
    public void setgeneric(API3Service.SerialDataHandler generic) {
        this.generic = generic;
    }

    @Override
    public void setgeneric(API3UsbService.SerialDataHandler generic) {

    }

    private class Monitor {
        protected Monitor() {
        }
    }

    private void doWait() {
        synchronized (this.monitorObj) {
            while (this.readyObject == null) {
                try {
                    this.monitorObj.wait(3000);
                } catch (InterruptedException e) {
                    LOGGER.log(Level.INFO, e.getMessage());
                    return;
                }
            }
        }
    }

    private void doNotify() {
        synchronized (this.monitorObj) {
            this.monitorObj.notify();
        }
    }

    @Override
    public ArrayList<String> GetAvailableReaders() {
        ArrayList<String> availableRFIDReaderList = new ArrayList<>();
        // Returns at most one name, the one the service reports. The list is empty when binding
        // fails, the remote call throws or no reader is reported.
        if (bindtoService()) {
            if (mIRemoteService != null) {

                String devName = null;
                try {
                    devName = mIRemoteService.GetAvailableReader();
                } catch (RemoteException e) {
                    LOGGER.log(Level.INFO, e.getMessage());
                }

                if (devName != null) {
                    availableRFIDReaderList.add(devName);
                    // The reported reader is remembered as the connected one even before Connect
                    // is called, so a later failing Disconnect reports it as lost.
                    m_ConnectedReaderName = devName;
                }

            }
        }
        return availableRFIDReaderList;
    }

    @Override
    public void DeInit() {
        // Unbinding happens before the receiver is removed. Unregister errors are swallowed and
        // the flag is reset either way, so a later bind registers the receiver again.
        unbindService();
        if (m_bReceiverRegistered) {
            try {
                m_scontext.unregisterReceiver(API3ServiceBroadcastReceiver);
            } catch (Exception ignored) {
            }
            m_bReceiverRegistered = false;
        }
    }

    private void registerReceiver() {
        if (!m_bReceiverRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_BUTTON_R1);
            filter.addAction(ACTION_BUTTON_L1);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            // From Android 13 (TIRAMISU), registerReceiver takes an export flag; RECEIVER_EXPORTED
            // lets button broadcasts sent by other apps reach this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                m_scontext.registerReceiver(API3ServiceBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                m_scontext.registerReceiver(API3ServiceBroadcastReceiver, filter);
            }
            m_bReceiverRegistered = true;
        }
    }

    @Override
    public boolean doFirmwareUpdate(String FileName, boolean forcefulUpdate){

        // Binds on demand; if the service is still unavailable or the update call throws, the
        // result is false.
        if(mIRemoteService == null){
            bindtoService();
        }
        if(mIRemoteService !=null){
            try {
                return mIRemoteService.doFirmwareUpdate(FileName, forcefulUpdate);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return false;
    }

    @Override
    public int getRfidPowerEnable(){
        // Defaults to 1, which is returned unchanged when the service cannot be bound or the
        // remote read throws.
        int state = 1;
        if(mIRemoteService == null){
            bindtoService();
        }
        if(mIRemoteService !=null){
            try {
                state = mIRemoteService.getRfidPowerEnable();
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
        return state;
    }

    @Override
    public void setRfidPowerEnable(int state){
        // Binds on demand; with no service, the requested state is dropped without any error
        // reaching the caller.
        if(mIRemoteService == null){
            bindtoService();
        }
        if(mIRemoteService !=null){
            try {
                mIRemoteService.setRfidPowerEnable(state);
            } catch (RemoteException e) {
                LOGGER.log(Level.INFO, e.getMessage());
            }
        }
    }

    @Override
    public boolean setServiceConfig(String config, String value) {
        // Returns true only when the service was bound and setServiceConfig did not throw; the
        // stored value is not read back.
        if(mIRemoteService == null){
            bindtoService();
        }
        if(mIRemoteService == null){
            return false;
        }
        try {
            mIRemoteService.setServiceConfig(config, value);
            return true;
        } catch (RemoteException e) {
            LOGGER.log(Level.WARNING, "Exception setting service config: ", e);
            return false;
        }
    }
    @Override
    public String getServiceConfig(String config) {
        // Returns null when no service could be bound or the remote call throws; otherwise the
        // service's answer is passed through.
        if(mIRemoteService == null){
            bindtoService();
        }
        if(mIRemoteService == null){
            return null;
        }
        try {
            return mIRemoteService.getServiceConfig(config);
        } catch (RemoteException e) {
            LOGGER.log(Level.WARNING, "Exception setting service config: ", e);
        }
        return null;
    }

    private void sendNotification(String status,String deviceName){
        // Status and reader name go to API3ProtocolWrapper's static entry point; ReaderLost is the
        // only caller here, always with "disconnected".
        API3ProtocolWrapper.NotificationsFromTransport(status, deviceName);
    }
}
