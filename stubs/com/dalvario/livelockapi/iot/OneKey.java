// Stand-in for the Dalvario LiveLock SDK's OneKey (the closed lock SDK core, not served): a OneKey session
// over a discovered LiveLock. The session (its observer) lives on the LiveLock, so each OneKey made for
// the same lock shares it. There is no key hardware: operations report to the observer as the key would;
// check-in/out records are built by the SDK's OneKeyCommands.
package com.dalvario.livelockapi.iot;

import android.content.Context;
import java.util.Base64;

public class OneKey {
    private final LiveLock liveLock;
    private final OneKeyCommands commands = new OneKeyCommands();
    private final OneKeyCommandUtility utility = new OneKeyCommandUtility();

    public OneKey(LiveLock liveLock) {
        this.liveLock = liveLock;
    }

    public String getName() { return liveLock.getName(); }
    public String getSerialNumber() { return liveLock.getSerialNumber(); }

    public void connect(Context context, OneKeyObserver observer, String password) {
        liveLock.oneKeyObserver = observer;
        observer.onConnected(this);
    }

    public void disconnect() {
        OneKeyObserver o = liveLock.oneKeyObserver;
        liveLock.oneKeyObserver = null;
        if (o != null) o.onDisconnected(this);
    }

    private OneKeyObserver session() {
        if (liveLock.oneKeyObserver == null) throw new IllegalStateException("OneKey not connected");
        return liveLock.oneKeyObserver;
    }

    public boolean deleteReq() { session(); return true; }
    public boolean identify() { session().onIdentifyComplete(this, true); return true; }
    public boolean getKeyStatus() { session().onGetStatusComplete(this, true); return true; }
    public boolean setDateTime() { session().onSetDateComplete(this, true); return true; }
    public boolean exitWitChirp() { session().onChirpComplete(this, true); return true; }
    public boolean exitWitBuzz() { session().onBuzzComplete(this, true); return true; }
    public boolean sendAuditRecord() { session().onReceivedAuditRecords(this, true); return true; }
    public boolean sendAuthorizedMsg() { session().onAuthorized(this, true); return true; }
    public boolean uploadDevList() { session().onSendingDevList(this, true); return true; }
    public boolean uploadPermList() { session().onSendingPermList(this, true); return true; }

    public byte[] getCheckInCmd(String iid) {
        return utility.hexToByte(commands.checkInRecord(iid));
    }

    public byte[] getCheckOutCmd(String iid) {
        return utility.hexToByte(commands.checkoutRecord(iid));
    }

    public void parsePacket(String base64Packet) {
        byte[] packet = Base64.getDecoder().decode(base64Packet);
        session().getAuditRecord(this, utility.unsignedToSigned(packet), packet.length);
    }
}
