/*
 * Talks to a separately installed Azure MQTT service through Android binding and Messenger IPC.
 * getDeviceToken queues a ClientRequest and calls bindToService. bindToService either binds, which
 * leads to onServiceConnected and invokeService, or flushes the queue at once when already bound.
 * invokeService drains the queue in order and gives each message its own reply Messenger, which
 * hands the returned Bundle to that request's callback. The bound and bindRequested flags and
 * requestMessenger are shared by the connection callbacks, disconnect and the senders, and
 * disconnect clears them.
 */
package com.miroro.ssae.sms.sumo.azureserviceclient.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.miroro.ssae.sms.sumo.azuremqttconstants.android.SumoMQTT;

import java.util.LinkedList;
import java.util.Queue;

public class AzureMQTTServiceClient {
	private static final String TAG = "AzureMQTTServiceClient";
	
	private Context context;
	private boolean bound = false;
	private boolean bindRequested = false;
	private Messenger requestMessenger;
	/**
	 * FIFO of requests waiting for a bound messenger; queueRequest fills it and invokeService
	 * empties it.
	 */
	private final Queue<ClientRequest> requests = new LinkedList<ClientRequest>();
	private int whichFunction;
	private Object pendingObject;
    private AzureMQTTServiceClientCallback callback;

	private ServiceConnection connection = new ServiceConnection(){
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "AzureMQTTService connected");
			// The messenger is set and bound is raised before flushing, so invokeService has a
			// target.
			requestMessenger = new Messenger(service);
			bound = true;
			
			try{
				// If the service process dies, bound is cleared so the next bindToService binds
				// again instead of sending on a dead binder; a failed registration is only logged.
				service.linkToDeath(new IBinder.DeathRecipient(){

					@Override
					public void binderDied() {
						Log.d(TAG, "Service died");
						bound = false;
					}	
				}, 0);
			}catch (RemoteException re){
				Log.e(TAG, "Unable to register to receive death notifications for service binder");
			}
			
			Log.d(TAG, "service bound; invoking");
			invokeService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			Log.d(TAG, "AzureMQTTService disconnected");
			// bindRequested stays true here, so disconnect still calls unbindService.
			requestMessenger = null;
			bound = false;
		}
	};
		
	public AzureMQTTServiceClient(Context context){
		this.context = context;
	}
	

	private void invokeService(){
	    while(!requests.isEmpty()){
	        // Each request is removed before it is sent, so one whose send fails is dropped rather
	        // than retried.
	        ClientRequest request = requests.poll();
	        Message request_msg = Message.obtain();
            // A fresh Handler per request captures that request, so each reply reaches its own
            // callback. The Handler uses the looper of the thread running invokeService, and
            // msg.obj is expected to be a Bundle.
            request_msg.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d(TAG, "received response for request whichFunction " + request.whichFunction);
                    if (request.callback != null) {
                        request.callback.onSuccess((Bundle) msg.obj);
                    }
                }
            });
			try {
				request_msg.what = request.whichFunction;
				if (request.input != null) {
					request_msg.obj = request.input;
				}
				requestMessenger.send(request_msg);
			} catch (RemoteException e) {
				Log.e(TAG, "Error sending message to service", e);
				// Send failures go to the client-level callback field, not to request.callback.
				if (callback != null) {
                    callback.onFailure(e);
                }
				// Any remaining queued requests stay queued until the next bind flushes them.
				disconnect();
				return;
			}

	    }
	}
	
	/**
	 * Starts the service by explicit package and class name without binding, so the queue and the
	 * flags are untouched.
	 */
	public void startService(){
		Intent serviceIntent = new Intent();
		serviceIntent.setClassName(SumoMQTT.PackageName, SumoMQTT.ServiceClassName);
		
		//tell the service who our origin is, so we can send replies
		serviceIntent.putExtra("com.miroro.ssae.sms.sumo.azureclient.android.services.EXTRA_ORIGIN", context.getPackageName());
		
		context.startService(serviceIntent);
	}
	
	/**
	 * Determines if the Azure MQTT service is available on the device or not.
	 * @return true/false on whether or not the service is available
	 */
	public boolean isServiceAvailable(){
		// Only checks that the service package is installed; NameNotFoundException leaves the
		// result false.
		PackageManager pm = context.getPackageManager();
		boolean svcAvail = false;
		
		try{			
			pm.getPackageInfo(SumoMQTT.PackageName, PackageManager.GET_SERVICES);
			svcAvail = true;
		}catch(PackageManager.NameNotFoundException e){
		}
		
		return  svcAvail;
	}
	
	/**
	 * disconnect is for convenience, to allow disconnection before the object scope is destroyed.
	 */
	public void disconnect(){
		// Unbinds only while a bind is held, even after the service died; unbindService throws
		// IllegalArgumentException if the service is not bound.
		if (bindRequested){
			Log.d(TAG, "disconnecting from service");
			context.unbindService(connection);
			bindRequested = false;
			bound = false;
			requestMessenger = null;
		}
	}


	/**
	 * Queueing before binding matters: invokeService sends only what is already queued, either
	 * right away when bound or later from onServiceConnected.
	 */
	public void getDeviceToken(AzureMQTTServiceClientCallback callback){
		Log.d(TAG, "requesting device token");
		queueRequest(SumoMQTT.ServiceRequests.GetDeviceToken.getVal(), true, callback);
		bindToService();
	}
	
	private class ClientRequest{
		public int whichFunction;
		public AzureMQTTServiceClientCallback callback;
		public Bundle input;
		public boolean expectsResponse;
		
		public ClientRequest(int whichFunction, Bundle input, boolean expectsResponse, AzureMQTTServiceClientCallback callback){
			this.whichFunction = whichFunction;
			this.input = input;
			this.expectsResponse = expectsResponse;
			this.callback = callback;
		}
	}

	/**
	 * The three overloads differ only in whether an input Bundle or a callback is supplied; a
	 * missing one is stored as null.
	 */
	private void queueRequest(int whichFunction, boolean expectsResponse, AzureMQTTServiceClientCallback callback){
		requests.add(new ClientRequest(whichFunction, null, expectsResponse, callback));
	}

	private void queueRequest(int whichFunction, Bundle input, boolean expectsResponse){
		requests.add(new ClientRequest(whichFunction, input, expectsResponse, null));
	}

	private void queueRequest(int whichFunction, Bundle input, boolean expectsResponse, AzureMQTTServiceClientCallback callback){
		requests.add(new ClientRequest(whichFunction, input, expectsResponse, callback));
	}

	/**
	 * BIND_AUTO_CREATE lets the system create the service if it is not running; sending then waits
	 * for onServiceConnected.
	 */
	private void bindToService(){
		if (!bound){
			Intent serviceIntent = new Intent();
			serviceIntent.setClassName(SumoMQTT.PackageName, SumoMQTT.ServiceClassName);
			context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
			bindRequested = true;
		}else{
			invokeService();
		}
	}
}
