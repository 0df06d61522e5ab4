package com.miroro.platform.mobile.push.sumosdk;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceService;
import com.miroro.platform.mobile.push.sumosdk.service.device.SumoDeviceUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessageService;
import com.miroro.platform.mobile.push.sumosdk.service.message.SumoMessagesResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileService;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileUpdateHandler;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoTagsResponseHandler;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * Holds one process-wide instance in a static field. Every charge() overload replaces it with a
 * fresh instance, so the services, options and context held by an earlier instance are dropped.
 */
public class Sumo {

    private static final String PING_TOKEN = "sumoPingToken";
    private static final String IAM_TOKEN = "sumoIamToken";

    private SumoOptions options;
    private SumoDeviceService sumoDeviceService;
    private SumoProfileService sumoProfileService;
    private SumoMessageService sumoMessageService;
    private static Sumo sumo = null;

    private Context context;

    /**
     * If charge() has not run yet, this creates an instance with no options or context. Every
     * request method then reports error -1, "Sumo options aren't set", to its handler until
     * charge() or setOptions() supplies options.
     */
    public static Sumo shared() {
        if (sumo == null) {
            SumoLog.i("Sumo.shared() called before Sumo.charge() was called to create an instance");
            sumo = new Sumo();
        }
        return sumo;
    }

    /**
     * Creates an instance of Sumo using the options Sumo loads from the
     * properties file.
     *
     * @param context  Need the current context to be able to save user preference information.
     */
    public static void charge(Context context) {

        // only one Sumo instance
        sumo = new Sumo();

        // save the context
        sumo.context = context;

        // The order matters here. The log level is applied before services are built, and
        // createServices() must follow the options assignment because each service captures
        // sumo.options when it is constructed. A read failure leaves options null, so later calls
        // fail the optionsAreSet() check.
        try {
            sumo.options = SumoOptions.readProperties(context);
            SumoLog.logLevel = sumo.options.getLogLevel();
            createServices();
            SumoPreferences.checkForNewEnv(sumo.options, context);
            SumoPreferences.saveOptions(sumo.options, context);

        } catch (SumoServiceException ex) {
            SumoLog.e("Error from charge()", ex);
        }
    }


    /**
     * Creates an instance of Sumo using the options Sumo loads from the
     * properties file and uses the supplied handler to return the results of
     * device registration.
     */
    public static void charge(Context context, SumoDeviceUpdateHandler handler) {

        // only one Sumo instance
        sumo = new Sumo();

        // save the context
        sumo.context = context;

        // A failure at any step skips registration and is reported once through handler.onError
        // with the exception's status code. A null handler only gets the log entry.
        try {
            sumo.options = SumoOptions.readProperties(context);
            SumoLog.logLevel = sumo.options.getLogLevel();
            createServices();
            SumoPreferences.checkForNewEnv(sumo.options, context);
            SumoPreferences.saveOptions(sumo.options, context);
            SumoRegistration.register(context, sumo.options, handler);

        } catch (SumoServiceException ex) {
            SumoLog.e("Error from charge()", ex);

            // return an error code
            if ( handler != null) {
                handler.onError(ex.getStatusCode(), ex.getMessage());
            }
        }
    }


    /**
     * Creates an instance of Sumo using the supplied SumoOptions and
     * initiates device registration using the supplied handler.
     *
     * @param context  Need the current context to be able to save user preference information.
     */
    public static void charge(Context context, SumoOptions options, SumoDeviceUpdateHandler handler) {

        // only one Sumo instance
        sumo = new Sumo();

        // save the context
        sumo.context = context;
        // Nothing here catches errors, and options.getLogLevel() dereferences options. A null
        // options therefore throws at this point, after the instance has already replaced the
        // previous one.
        sumo.options = options;
        SumoLog.logLevel = options.getLogLevel();
        createServices();
        SumoPreferences.checkForNewEnv(options, context);
        SumoPreferences.saveOptions(options, context);
        SumoRegistration.register(context, sumo.options, handler);
    }


    /**
     * Reads the static instance rather than this, so it must only run after charge() has assigned
     * sumo and sumo.options.
     */
    private static void createServices() {
        // set options for all the service calls
        sumo.sumoDeviceService = new SumoDeviceService(sumo.options);
        sumo.sumoProfileService = new SumoProfileService(sumo.options);
        sumo.sumoMessageService = new SumoMessageService(sumo.options);
    }
    

    /**
     * Gets the currently configured SumoOptions
     */
    public SumoOptions getOptions() {
        return options;
    }


    /**
     * Sets the IAM token internally.
     */
    public static void setIAMToken(String token) {
        // The second argument tags the token kind. Whichever of setIAMToken or setPingFedToken is
        // called last decides which kind the helper keeps.
        SumoTokenHelper.getInstance().setSumoAuthToken(token, IAM_TOKEN);
        SumoLog.d("Set the sumoAuthToken as an IAM Token in the setIamToken method.");
    }

    /**
     * Sets the ping federation token internally.
     */
    public static void setPingFedToken(String token) {
        SumoTokenHelper.getInstance().setSumoAuthToken(token, PING_TOKEN);
        SumoLog.d("Set the sumoAuthToken as a PingFed Token in the setPingFedToken method.");
    }

    /**
     * Sends the SumoDevice to Sumo through the device service, which reports
     * the result to the handler.
     */
    public void setDevice(SumoDevice device, SumoDeviceUpdateHandler handler) {

        // Each request method starts with this same guard. A missing options object is reported as
        // error -1 to a non-null handler, and the method returns without any network call.
        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        sumoDeviceService.updateDevice(device, handler);
    }


    public SumoDevice getDevice() {
        return SumoPreferences.getDevice(context);
    }

    public void saveDevice(SumoDevice device) {
        SumoPreferences.saveDevice(device, context);
    }

    public void saveProfileId(UUID profileId) {
        SumoPreferences.saveProfileId(profileId, context);
    }

    /**
     * Gets current device.
     */
    public void getDevice(SumoDeviceResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        // A missing stored device or device id is reported as error -1 "Device not set".
        SumoDevice device = getDevice();
        if (device != null && device.getDeviceId() != null) {
            sumoDeviceService.getDevice(device.getDeviceId().toString(), handler);
        } else {
            SumoLog.e("Device not set");
            if ( handler != null ) {
                handler.onError(-1, "Device not set");
            }
        }
    }

    /**
     * Sets the SumoProfile for this device in Sumo.  The result is reported
     * to the handler.
     */
    public void setProfile(SumoProfile profile, SumoProfileUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        // only associate the device if it has an id
        SumoDevice device = getDevice();

        // An empty device id string means registration has not produced an id yet. The profile is
        // still updated, but the association is flagged so SumoRegistration can perform it later.
        if (device.getDeviceIdString().length() > 0) {
            sumoProfileService.updateProfileAndAssociateDevice(profile, device,
                    handler);
        }else {
            SumoLog.e("Can't associate device, device string is empty");
            // Locks on the current Boolean object while replacing the field, so the monitor
            // changes after the assignment. Other code locking on this field may hold a different
            // object.
            synchronized (SumoRegistration.associationNeeded) {
                SumoRegistration.associationNeeded = true;
            }
            sumoProfileService.updateProfile(profile, handler);
        }
    }

    
    /**
     * Gets the tags associated with this profile.
     *
     * @param handler
     *            a handler that is called with the response when the request
     *            returns or when an error occurs
     */
    public void getTags(SumoTagsResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        // The profile id comes from stored preferences (see saveProfileId), not from a network
        // lookup. A null id is reported as error -1 "Profile not set".
        UUID profileId = getProfileId();

        if (profileId != null)
            sumoProfileService.getTags(profileId, handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }

    /**
     * Sets the values for new tags.
     *
     * @param newTags
     *            the tag values to set
     * @param handler
     *            a handler that is called with the response when the request
     *            returns or when an error occurs
     */
    public void setTags(ArrayList<String> newTags, SumoTagsResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();

        if (profileId != null)
            sumoProfileService.updateTags(profileId, newTags, handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }

    /**
     * Adds new tags to a Profile.
     *
     * @param newTags
     *            the new values of tags to add
     * @param handler
     *            a handler that is called with the response when the request
     *            returns or when an error occurs
     */
    public void addTags(ArrayList<String> newTags, SumoProfileUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();

        if (profileId != null)
            sumoProfileService.addTags(profileId, newTags, handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }

    /**
     * Remove tags from the current set of tags of a Profile.
     *
     * @param tagsToDelete
     *            the values of tags to delete
     * @param handler
     *            a handler that is called with the response when the request
     *            returns or when an error occurs
     */
    public void removeTags(ArrayList<String> tagsToDelete, SumoProfileUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();

        if (profileId != null)
            sumoProfileService.removeTags(profileId, tagsToDelete, handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }


    /**
     * Opt a Device in to Sumo messages.
     */
    public void optIn(SumoDeviceUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        // Reads the stored device twice. The second read is the one whose id is actually sent.
        if (getDevice() != null) {
            sumoDeviceService.optIn(getDevice().getDeviceId(), handler);
        } else {
            SumoLog.e("Device not set");
            if ( handler != null ) {
                handler.onError(-1, "Device not set");
            }
        }
    }

    /**
     * Opt a Device out of subscriptions.
     */
    public void optOut(SumoDeviceUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        if (getDevice() != null) {
            sumoDeviceService.optOut(getDevice().getDeviceId(), handler);
        } else {
            SumoLog.e("Device not set");
            if ( handler != null ) {
                handler.onError(-1, "Device not set");
            }
        }
    }

    /**
     * Retrieves all messages related to the stored Profile ID.
     */
    public void getMessages(SumoMessagesResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();
        SumoLog.d("Getting messages for profile ID: " + profileId);

        if (profileId != null)
            sumoMessageService.getMessages(profileId.toString(), handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }


    /**
     * Retrieves all messages related to the stored Profile ID
     * that were created after the start date.
     */
    public void getMessages(Date startDate, SumoMessagesResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();
        SumoLog.d("Getting messages for profile ID: " + profileId);

        if (profileId != null)
            sumoMessageService.getMessages(profileId.toString(), startDate, handler);
        else {
            SumoLog.e("Profile not set");
            if ( handler != null ) {
                handler.onError(-1, "Profile not set");
            }
        }
    }


    /**
     * Gets the profile ID associated with the current profile.
     */
    public UUID getProfileId() {
        return SumoPreferences.getProfileId(context);
    }

    
    /**
     * Gets the current profile.  The result is reported to the handler.
     */
    public void getProfile(SumoProfileResponseHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        UUID profileId = getProfileId();

        if (profileId != null)
            sumoProfileService.getProfile(profileId, handler);
        else {
            SumoLog.e("Profile not set");
            if (handler != null) {
                handler.onError(-1, "Profile not set");
            }
        }
    }
    
    /**
     * Removes a device from its user's profile.
     *
     * @param handler the response handler that will be called with success or
     *                with the appropriate error code
     */
    public void releaseDevice(SumoProfileUpdateHandler handler) {

        if ( !optionsAreSet() ) {
            if ( handler != null ) {
                handler.onError(-1, "Sumo options aren't set");
            }
            return;
        }

        // Builds a profile holding only the stored profile id, which may be null, and passes it
        // without the null check used elsewhere.
        SumoProfile profile = new SumoProfile();
        profile.setProfileId(getProfileId());
        SumoDevice device = getDevice();

        sumoProfileService.disassociateDevice(profile, device, handler);
    }


    /**
     * Replaces options and context, building the services only if none exist yet. Services created
     * by an earlier charge() keep the options they captured at that time.
     */
    @SuppressWarnings("unused")
    public static void setOptions(SumoOptions options, Context context) {
        Sumo.shared().options = options;
        Sumo.shared().context = context;
        if (options != null && sumo.sumoDeviceService == null) {
            createServices();
        }
    }

    private boolean optionsAreSet() {
        if ( options == null ) {
            SumoLog.e("Error, options aren't set.  Sumo can't work without options set");
            return false;
        } else {
            return true;
        }
    }

	public Context getContext() {
		return context;
	}

    /**
     * Clears the app's badge: the notifications it shows.
     */
    public void clearAllBadges() {
        NotificationManagerCompat.from(context).cancelAll();
    }
}
