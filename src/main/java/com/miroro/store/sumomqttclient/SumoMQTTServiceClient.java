package com.miroro.store.sumomqttclient;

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

import com.miroro.store.sumomqtt.SumoMQTT;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Clients may use this helper class to make calls to the SuMoMQTTService. This should be instantiated using the constructor whenever
 * your code wants to make a call to the service. Once instantiated, call the startService() method if needed, and then call a method such
 * as subscribeToTopic() or unsubscribeFromTopic(). Once done, you should call disconnect() if you started the service the first time.
 * To verify if the service is available, call isServiceAvailable(). This method does not check to see if the service is active or connected.
 * You should only call methods that require the service to be running when you know it is running within your code.
 * To directly start the service, you can call startService()
 */

public class SumoMQTTServiceClient {
	private static final String TAG = "SumoMQTTSrvcClient";

	/**
	 * All binding and service starts go through this context, which is held for the life of the
	 * client.
	 */
	private Context context;
	private SumoMQTTServiceClientCallback callback;
	private Messenger requestMessenger;
	/**
	 * True only between a connection and a disconnect or binder death; while false, the next
	 * request triggers a new bind.
	 */
	private boolean bound = false;
	private boolean bindRequested = false;

	private Object obj;
	private int whichFunction;

	/**
	 * Pending requests, sent in FIFO order once bound; a request made while unbound waits here
	 * until onServiceConnected drains it.
	 */
	private final Queue<ClientRequest> requests = new LinkedList<>();

    /**
     * @param context The context from your app
     */
	public SumoMQTTServiceClient(Context context) {
		this.context = context;
	}

    /**
     * Start the service if needed
     */
	public void startService() {
		Intent intent = new Intent();
		// Explicit component so the intent reaches only the service in that package.
		intent.setClassName("com.miroro.store.sumomqtt", "com.miroro.store.sumomqtt.SumoMQTTService");
		intent.putExtra("com.miroro.store.sumomqtt.EXTRA_ORIGIN", context.getPackageName());
		context.startService(intent);
	}

    /**
     * Check to see if the SuMoMQTT service is available, though not necessarily currently running or bound
     * @return ...true if the service is available
     */
	public boolean isServiceAvailable() {
		PackageManager pm = context.getPackageManager();
		try {
			// Only checks that the package is installed; it does not start the service or confirm
			// that it is running.
			pm.getPackageInfo("com.miroro.store.sumomqtt", PackageManager.GET_SERVICES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			Log.d(TAG, "SumoMQTTService connected");
			requestMessenger = new Messenger(service);
			bound = true;
			try {
				// The death callback clears only the bound flag and keeps requestMessenger, so the
				// next request binds again instead of sending on a dead binder.
				service.linkToDeath(new IBinder.DeathRecipient() {
					@Override
					public void binderDied() {
						Log.d(TAG, "Service died");
						bound = false;
					}
				}, 0);
			} catch (RemoteException e) {
				Log.e(TAG, "Unable to register to receive death notifications for service binder");
			}
			Log.d(TAG, "service bound; invoking");
			// Sends everything that was queued before the bind finished.
			invokeService();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			Log.d(TAG, "SumoMQTTService disconnected");
			requestMessenger = null;
			bound = false;
		}
	};

    /**
     * Disconnect from the service. This should be called when you are done with the service, to ensure any resources it is using are freed.
     */
	public void disconnect() {
		// Unbinds only while a bind is held, even after the service died, so a second call does
		// not make unbindService throw IllegalArgumentException.
		if (bindRequested) {
			Log.d(TAG, "disconnecting from service");
			context.unbindService(connection);
			bindRequested = false;
			bound = false;
		}
	}

	public void getDeviceToken(SumoMQTTServiceClientCallback callback) {
		Log.d(TAG, "requesting device token");
        // Response-expecting requests carry no input; the service's reply Bundle reaches the
        // callback.
        queueRequest(SumoMQTT.ServiceRequests.GetDeviceToken.getVal(), true, callback);

		bindToService();
	}

	public void getSubscribedTopics(SumoMQTTServiceClientCallback callback) {
        queueRequest(SumoMQTT.ServiceRequests.GetTopics.getVal(), true, callback);

		bindToService();
	}

	public void subscribeToTopic(final String topic) {
		Bundle b = new Bundle();
		b.putString("input", topic);
        // Fire-and-forget requests: no callback, and failures are only logged.
        queueRequest(SumoMQTT.ServiceRequests.SubscribeToTopics.getVal(), b, false);

		bindToService();
	}

	public void subscribeToTopics(final String topics[]) {
		Bundle b = new Bundle();
		b.putStringArray("input", topics);
        queueRequest(SumoMQTT.ServiceRequests.SubscribeToTopics.getVal(), b, false);

		bindToService();
	}

	public void unsubscribeFromTopic(final String topic) {
		Bundle b = new Bundle();
		b.putString("input", topic);
        queueRequest(SumoMQTT.ServiceRequests.UnsubscribeFromTopics.getVal(), b, false);

		bindToService();
	}

	public void unsubscribeFromTopics(final String topics[]) {
		Bundle b = new Bundle();
		b.putStringArray("input", topics);
        queueRequest(SumoMQTT.ServiceRequests.UnsubscribeFromTopics.getVal(), b, false);

		bindToService();
	}

	public void debugChangeEndpoint(final String endpoint) {
		Bundle b = new Bundle();
		b.putString("input", endpoint);
		Log.d(TAG, "requesting endpoint change to <" + endpoint + ">");
        queueRequest(SumoMQTT.ServiceRequests.DebugChangeEndpoint.getVal(), b, false);

		bindToService();
	}

	public void setMissedMessageEnv(final String env) {
		Bundle b = new Bundle();
		b.putString("input", env);
		Log.d(TAG, "requesting environment change to <" + env + ">");
        queueRequest(SumoMQTT.ServiceRequests.ChangeMissedMessageEnv.getVal(), b, false);

		bindToService();
	}

    /**
     * Three overloads cover requests without input, without a callback, and with both; input may
     * be null.
     */
    private void queueRequest(int whichFunction, boolean expectsResponse, SumoMQTTServiceClientCallback callback) {
        requests.add(new ClientRequest(whichFunction, null, expectsResponse, callback));
    }

    private void queueRequest(int whichFunction, Bundle input, boolean expectsResponse) {
        requests.add(new ClientRequest(whichFunction, input, expectsResponse, null));
    }

    private void queueRequest(int whichFunction, Bundle input, boolean expectsResponse, SumoMQTTServiceClientCallback callback) {
        requests.add(new ClientRequest(whichFunction, input, expectsResponse, callback));
    }

    private class ClientRequest {
        public int whichFunction;
        public Bundle input;
        public SumoMQTTServiceClientCallback callback;
        public boolean expectsResponse;

        public ClientRequest(int whichFunction, Bundle input, boolean expectsResponse, SumoMQTTServiceClientCallback callback) {
            this.whichFunction = whichFunction;
            this.input = input;
            this.expectsResponse = expectsResponse;
            this.callback = callback;
        }
    }

	/**
	 * If already bound, the queue is sent right away; otherwise sending waits for
	 * onServiceConnected.
	 */
	private void bindToService() {
		if (!bound) {
			Intent intent = new Intent();
			intent.setClassName("com.miroro.store.sumomqtt", "com.miroro.store.sumomqtt.SumoMQTTService");
			context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
			bindRequested = true;
		} else {
			invokeService();
		}
	}

	/**
	 * Drains the whole queue; each message gets its own reply Messenger so a response is matched
	 * to its request.
	 */
	private void invokeService() {
        while (!requests.isEmpty()) {
            final ClientRequest request = requests.poll();
            Message msg = Message.obtain();

            // This Handler is created on the calling thread and needs a Looper there, and replies
            // run on that thread.
            msg.replyTo = new Messenger(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    Log.d(TAG, "received response for request whichFunction " + request.whichFunction);

                    if (request.callback != null) {
                        request.callback.onSuccess((Bundle)msg.obj);
                    }
                }
            });

            try {
                msg.what = request.whichFunction;

                // With no input, msg.obj stays unset and the service gets only the request code in
                // what.
                if (request.input != null) {
                    msg.obj = request.input;
                }

                requestMessenger.send(msg);
            } catch (RemoteException e) {
                Log.e(TAG, "Error sending message to service", e);

                if (request.callback != null) {
                    request.callback.onFailure(e);
                }

                // After a send failure, draining stops; later requests stay queued until the next
                // bind.
                disconnect();
                break;
            }
        }
	}
}
