/*
 * Keeps one process-wide instance and the most recent Context. Reader availability and USB or NGE
 * attach and detach notifications are passed on to the delegate set through setreaderinterface.
 */
package com.zebra.rfid.api3;

import android.content.Context;

public class IReaders {
    private IReaders mReader;
    private static IReaders mIreader;
    private static Context mContext;

    /**
     * Each call replaces the stored Context, even when the instance already exists.
     */
    static IReaders getInstance(Context context){
        mContext=context;
        if(mIreader==null)
            mIreader=new IReaders();

        return mIreader;
    }

    static IReaders getInstance(){
        if(mIreader==null)
            mIreader=new IReaders();

        return mIreader;
    }

    public void setreaderinterface(IReaders mInterface ) {
        this.mReader= mInterface;
    }

    static Context getContext(){
        return mContext;
    }



    /**
     * The forwarding methods need setreaderinterface to have been called first; with no delegate
     * they throw NullPointerException.
     */
    public void readerAvailable(String name) {
        mReader.readerAvailable(name);

    }

    public void readerDisappeared(String GUID) {
        mReader.readerDisappeared(GUID);

    }


    public void USBDeviceAttached(String s) {
        mReader.USBDeviceAttached(s);
    }

    public void USBDeviceDeAttached(String s) {
        mReader.USBDeviceDeAttached(s);
    }

    public void NGEDeviceAttached(String s) {
        mReader.NGEDeviceAttached(s);
    }

    public void NGEDeviceDeAttached(String s) {
        mReader.NGEDeviceDeAttached(s);
    }

}
