package com.miroro.platform.mobile.push.sumosdk.service.device;

import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoOptions;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebRequest;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebService;
import com.miroro.platform.mobile.push.sumosdk.service.base.ResponseWrapper;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceTask;
import com.miroro.platform.mobile.push.sumosdk.service.profile.SumoProfileService;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Class for managing device operations.  Primarily used within Sumo.
 *
 */
public class SumoDeviceService {
    private SumoOptions options;

    /**
     * Constructs a new SumoDeviceService object.
     *
     * @param options Sumo options used for the service calls.
     */
    public SumoDeviceService(SumoOptions options){
        this.options = options;
    }

    /**
     * Gets the Device from the server, specified by uuid.
     * Synchronous request.
     *
     * @param uuid Device ID.
     * @return SumoDevice object.
     *
     * @throws SumoServiceException - If an error occurs with the service.
     */
    public SumoDevice getDevice(String uuid) throws SumoServiceException {
        SumoDevice device = null;

        // optionsAreNull() also logs the error, so every public call checks it once and then
        // throws with status -1.
        if (!this.optionsAreNull()) {
            BaseWebRequest.Builder builder = new BaseWebRequest.Builder();

            builder
                    .method("GET")
                    .url(this.options.getBaseUrl() + "/devices?device_id=" + uuid)
                    .sumoOptions(this.options);

            ResponseWrapper response = BaseWebService.execute(builder.build());

            // Both flags must hold. A transport success with a non-OK status still throws, and
            // that status is what the caller sees.
            if (response.isSuccess() && response.isOK()) {
                device = SumoDevicePayload.parseDeviceResponse(response.getPayload());
            } else {
                throw new SumoServiceException(response.getStatus(), response.getErrorMessage());
            }
        } else {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }

        return device;
    }

    /**
     * Asynchronous request to return the specified device from the server.
     *
     * @param uuid Device ID.
     * @param handler Event handler for device get callbacks
     */
    public void getDevice(String uuid, SumoDeviceResponseHandler handler) {
        new GetDeviceTask(uuid, this, handler).execute();
    }

    /**
     * Helper method to set opt-in.
     */
    private void setOptIn(UUID uuid, boolean value, SumoDeviceUpdateHandler handler){
    	// Only the ID and opt-in are set. The payload builder writes only fields that are set, so
    	// device type and push address are left unchanged on the server.
    	SumoDevice dev = new SumoDevice();
        dev.setDeviceId(uuid);
        dev.setOptedIn(value);
        this.updateDevice(dev,handler);
    }

    /**
     * Opts in a device.
     *
     * @param uuid Device ID.
     * @param handler Event handler for device update callbacks.
     */
    public void optIn(UUID uuid, SumoDeviceUpdateHandler handler){
        this.setOptIn(uuid, true, handler);
    }

    /**
     * Opts out a device.
     *
     * @param uuid Device ID.
     * @param handler Event handler for device update callbacks.
     */
    public void optOut(UUID uuid, SumoDeviceUpdateHandler handler){
        this.setOptIn(uuid,false, handler);
    }

    /**
     * Synchronous request to update the specified device on the server.
     *
     * @param device SumoDevice object.
     *
     * @throws SumoServiceException - If an error occurs with the service.
     */
    public void updateDevice(SumoDevice device) throws SumoServiceException {
        if (!this.optionsAreNull()) {
            BaseWebRequest.Builder builder = new BaseWebRequest.Builder();

            JSONObject payload = SumoDevicePayload.buildDevicePayload(device);
            SumoLog.d("Update device payload: " + payload.toString());
            builder
                    .method("POST")
                    .url(this.options.getBaseUrl() + "/devices")
                    .data(payload.toString().getBytes())
                    .sumoOptions(this.options);

            ResponseWrapper response = BaseWebService.execute(builder.build());

            // The returned ID overwrites the device's ID, and can be null if the response lacks
            // one. The device is then saved, so the stored copy matches what the server assigned.
            if (response.isSuccess() && response.isOK()) {
                // Parse the device ID and set it on the device object for storage.
                device.setDeviceId(SumoDevicePayload.parseDeviceUpdateResponse(response.getPayload()));

                // Runs only after a successful update. A failed update leaves the saved device as
                // it was.
                Sumo.shared().saveDevice(device);
            } else {
                SumoLog.e("Error updating device info: {" + response.getErrorMessage() + "}");
                throw new SumoServiceException(response.getStatus(), response.getErrorMessage());
            }
        } else {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }
    }

    /**
     * Asynchronous request to update the specified device.
     *
     * @param device SumoDevice object.
     * @param handler Event handler for device update callbacks.
     */
    public void updateDevice(SumoDevice device, SumoDeviceUpdateHandler handler) {
        new UpdateDeviceTask(device, this, handler).execute();
    }

    /**
     * Asynchronous request to associate the specified profile and device.
     *
     * @param profile SumoProfile object.
     * @param device SumoDevice object.
     * @param handler Event handler for device update callbacks.
     */
    public void updateDeviceAndAssociateProfile(SumoProfile profile, SumoDevice device, SumoDeviceUpdateHandler handler) {
        new UpdateDeviceAndAssociateProfileTask(profile, device, this, handler).execute();
    }

    /**
     * Synchronous request to delete the specified device.
     *
     * @param device - SumoDevice object.
     *
     * @throws SumoServiceException - If an error occurs with the service.
     */
    public void deleteDevice(SumoDevice device) throws SumoServiceException {
        if (!this.optionsAreNull()) {
            BaseWebRequest.Builder builder = new BaseWebRequest.Builder();

            // getDeviceId() must be non-null here, or building the URL throws a
            // NullPointerException. That exception is not a SumoServiceException, so the async
            // task does not catch it.
            builder
                    .method("DELETE")
                    .url(this.options.getBaseUrl() + "/devices/"
                            + device.getDeviceId().toString())
                    .sumoOptions(this.options);

            ResponseWrapper response = BaseWebService.execute(builder.build());

            // Unlike get and update, only isSuccess() is checked, so a non-OK status counts as a
            // successful delete.
            if (response.isSuccess()) {
               SumoLog.d("Good response from delete device");
            } else {
                SumoLog.e("Error deleting device info: {" + response.getErrorMessage() +"}");
                throw new SumoServiceException(response.getStatus(), response.getErrorMessage());
            }
        } else {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }
    }

    /**
     * Asynchronous request to delete the specified device.
     *
     * @param device - SumoDevice object.
     * @param handler Event handler for device update callbacks.
     */
    public void deleteDevice(SumoDevice device, SumoDeviceUpdateHandler handler) {
        new DeleteDeviceTask(device, this, handler).execute();
    }

    /**
     * Internal helper method; logs an error when options aren't set.
     *
     * @return true if options aren't set, false otherwise.
     */
    private boolean optionsAreNull() {
        // Options are set only by the constructor, so the result never changes for one instance.
        // It is still logged on every call.
        boolean optionsAreNull = this.options == null;

        if (optionsAreNull) {
            SumoLog.e("Options aren't set, can't call API");
        }

        return optionsAreNull;
    }

    /**
     * Internal Task for getting a device.
     */
    private class GetDeviceTask extends SumoServiceTask {
        private SumoDeviceService deviceService;
        private SumoDeviceResponseHandler handler;
        private SumoDevice device;
        private String deviceId;

        public GetDeviceTask(String uuid, SumoDeviceService deviceService, SumoDeviceResponseHandler handler){
            super();
            this.deviceId=uuid;
            this.deviceService=deviceService;
            this.handler=handler;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                device = this.deviceService.getDevice(deviceId);
                success = true;
            } catch (SumoServiceException exception){
                SumoLog.e("Error from GetDevice {"
                        + exception.getStatusCode()
                        + "} {"
                        + exception.getMessage() + "}");
                errorCode = exception.getStatusCode();
                errorMessage = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
        	// A null handler makes the call fire-and-forget. The request still runs, and only the
        	// callback is skipped.
        	if (handler != null)
	            if (!success){
	                handler.onError(errorCode,errorMessage);
	            } else {
	                // device may be null here even on success, when the response held no "device"
	                // object.
	                handler.onSuccess(device);
	            }
        }
    }

    /**
     * Internal Task for updating a device.
     */
    private class UpdateDeviceTask extends SumoServiceTask {
        private SumoDeviceService deviceService;
        private SumoDeviceUpdateHandler handler;
        private SumoDevice device;


        public UpdateDeviceTask(SumoDevice device,SumoDeviceService deviceService, SumoDeviceUpdateHandler handler){
            this.device=device;
            this.deviceService=deviceService;
            this.handler=handler;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                this.deviceService.updateDevice(device);
                success = true;
            } catch (SumoServiceException exception){
                SumoLog.e("Error from UpdateDevice {"
                        + exception.getStatusCode()
                        + "} {"
                        + exception.getMessage() + "}");
                errorCode = exception.getStatusCode();
                errorMessage = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
        	if (handler != null)
	            if (!success){
	                handler.onError(errorCode,errorMessage);
	            } else {
	                // This is the ID written back by updateDevice from the server's response, not
	                // necessarily the ID the caller passed in.
	                handler.onSuccess(device.getDeviceId());
	            }
        }
    }

    /**
     * Internal Task for deleting a device.
     */
    private class DeleteDeviceTask extends SumoServiceTask {
        private SumoDeviceService deviceService;
        private SumoDeviceUpdateHandler handler;
        private SumoDevice device;

        protected DeleteDeviceTask(SumoDevice device, SumoDeviceService deviceService, SumoDeviceUpdateHandler handler){
            this.device=device;
            this.deviceService=deviceService;
            this.handler=handler;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                this.deviceService.deleteDevice(device);
                success = true;
            } catch (SumoServiceException exception){
                SumoLog.e("Error from DeleteDevice {"
                        +exception.getStatusCode()
                        + "} {"
                        + exception.getMessage() + "}");
                errorCode = exception.getStatusCode();
                errorMessage = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
        	if (handler != null)
	            if (!success){
	                handler.onError(errorCode,errorMessage);
	            } else {
	                handler.onSuccess(device.getDeviceId());
	            }
        }
    }

    /**
     * Internal Task for updating a profile and device.
     */
    private class UpdateDeviceAndAssociateProfileTask extends SumoServiceTask {
        private SumoProfile profile;
        private SumoDevice device;
        private SumoDeviceService deviceService;
        private SumoDeviceUpdateHandler handler;

        protected UpdateDeviceAndAssociateProfileTask(SumoProfile profile, SumoDevice device, SumoDeviceService deviceService, SumoDeviceUpdateHandler handler) {
            this.profile = profile;
            this.device = device;
            this.deviceService = deviceService;
            this.handler = handler;

        }
        
        @Override
        protected Void doInBackground(Void... params) {
            // Order matters: the profile is associated using the device ID the server just
            // returned. A failed update throws before association, so it is never attempted with a
            // stale or missing ID.
            try {
                // Update the device first.
                deviceService.updateDevice(device);
                SumoLog.d("Updated Device Successfully!" + device.getDeviceIdString());

                // Now associate the device with the profile.
                SumoProfileService profileService = new SumoProfileService(options);
                profileService.associateDevice(profile, device);
                SumoLog.d("Associated Profile Successfully!" + profile.getProfileIdString());

                success = true;
            } catch (SumoServiceException exception) {
                // Whichever of the two steps failed, the handler gets only that step's code and
                // message. If association fails, the device update has already been applied and
                // saved.
                SumoLog.e("Error updating device and profile: " + exception);
                errorCode = exception.getStatusCode();
                errorMessage = exception.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result){
        	if (handler != null)
	            if (!success) {
	                handler.onError(errorCode, errorMessage);
	            } else {
	                //return the Device Id
	                handler.onSuccess(device.getDeviceId());
	            }
        }
    }
}
