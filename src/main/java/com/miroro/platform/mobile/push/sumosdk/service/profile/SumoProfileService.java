/*
 * Wraps the profile endpoints. Each blocking method first checks that options is non-null, then
 * builds a request against the options' base URL with BaseWebRequest.Builder and runs it through
 * BaseWebService.execute. It then either uses SumoProfilePayload to read the payload or throws
 * SumoServiceException with the response's status and error message. Each handler-taking overload
 * wraps a blocking call in a private SumoServiceTask subclass. The task's doInBackground records
 * the outcome in the inherited success, errorCode and errorMessage fields, and onPostExecute reads
 * them to call the handler if one was given. Successful profile updates write the id returned by
 * the server into the profile and save it through Sumo.shared().
 */
package com.miroro.platform.mobile.push.sumosdk.service.profile;

import com.miroro.platform.mobile.push.sumosdk.Sumo;
import com.miroro.platform.mobile.push.sumosdk.SumoOptions;
import com.miroro.platform.mobile.push.sumosdk.model.SumoDevice;
import com.miroro.platform.mobile.push.sumosdk.model.SumoProfile;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebRequest;
import com.miroro.platform.mobile.push.sumosdk.service.base.BaseWebService;
import com.miroro.platform.mobile.push.sumosdk.service.base.ResponseWrapper;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceException;
import com.miroro.platform.mobile.push.sumosdk.service.base.SumoServiceTask;
import com.miroro.platform.mobile.push.sumosdk.utils.SumoLog;

import java.util.ArrayList;
import java.util.UUID;

public class SumoProfileService {
	/**
	 * Selects the call TagsTask makes: ADD runs addTags, and every other value falls through to
	 * removeTags.
	 */
	private enum TAGSACTION {
		ADD, REMOVE
	};

	/**
	 * Selects the call ProfileDeviceTask makes: ASSOCIATE runs associateDevice, and every other
	 * value runs disassociateDevice.
	 */
	private enum ACTION {
		ASSOCIATE, DISASSOCIATE
	}

	/**
	 * Shared by every request, both for the base URL and through sumoOptions(options); when it is
	 * null, each blocking call throws with status -1 before building a request.
	 */
	private SumoOptions options;

	public SumoProfileService(SumoOptions options) {
		this.options = options;
	}

	/**
	 * Sends GET <baseUrl>/profiles?profile_id=<id>; profileId must be non-null because toString()
	 * is called on it while the URL is built.
	 */
	public SumoProfile getProfile(UUID profileId) throws SumoServiceException {
		if(optionsAreNull()) {
			// -1 is the status every method here uses when options is missing.
			throw new SumoServiceException(-1, "Sumo options aren't set");
		}
		
		//construct the request
		BaseWebRequest request = new BaseWebRequest.Builder().method("GET").url(options.getBaseUrl() + "/profiles" + 
                "?profile_id=" + profileId.toString()).sumoOptions(options).build();

		
		// The wrapper is inspected right after this returns, so the request has completed by the
		// time the next line runs.
		ResponseWrapper wrapper = BaseWebService.execute(request);

		SumoProfile profile = null;

		//decompose the response
		if(wrapper.isSuccess() && wrapper.isOK()) {
	    	profile = SumoProfilePayload.parseProfileResponse(wrapper.getPayload());
		} else {
			throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
		}

		return profile;
	}
	
	/**
	 * Costs one GET through getProfile, so it throws the same exceptions, and it returns the
	 * profile's tag list as the parser produced it.
	 */
	public ArrayList<String> getTags(UUID profileId) throws SumoServiceException
	{
		SumoProfile profile = getProfile(profileId);

		return profile.getTags();
	}
	
	/**
	 * GetTagsTask reuses the doInBackground of GetProfileTask, so the same GET runs and only the
	 * callback that receives the result differs.
	 */
	public void getTags(UUID profileId, SumoTagsResponseHandler sumoTagsResponseHandler)
	{
		GetTagsTask getTags = new GetTagsTask(profileId, this, sumoTagsResponseHandler);
		getTags.execute();
	}
	
	/**
	 * Sends a fresh profile holding only the id and tags, so any other field goes out with the
	 * value a new SumoProfile has; updateProfile then overwrites that id with the server's and
	 * saves it.
	 */
	public void updateTags(UUID profileId, ArrayList<String> tags) throws SumoServiceException {
		SumoProfile profile = new SumoProfile();
		profile.setProfileId(profileId);
		profile.setTags(tags);

		updateProfile(profile);
	}
	
	public void updateTags(UUID profileId, ArrayList<String> tags, SumoTagsResponseHandler sumoTagsResponseHandler) {
		SumoProfile profile = new SumoProfile();
		profile.setProfileId(profileId);
		profile.setTags(tags);

		// On success the handler receives the tags of this locally built profile, that is the list
		// the caller passed in, not a list read back from the server.
		UpdateTagsTask updateTags = new UpdateTagsTask(profile, this, sumoTagsResponseHandler);
		updateTags.execute();
	}

	public void getProfile(UUID profileId, SumoProfileResponseHandler sumoProfileResponseHandler) {
		GetProfileTask getProfile = new GetProfileTask(profileId, this, sumoProfileResponseHandler);
		getProfile.execute();
	}
	
	/**
	 * Posts the whole profile to /profiles and mutates the caller's object: on success its id is
	 * replaced with the one parsed from the response.
	 */
	public void updateProfile(SumoProfile profile) throws SumoServiceException	{
		if (optionsAreNull()) {
			throw new SumoServiceException(-1, "Sumo options aren't set");
		}

		// construct the request
		BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles").data(SumoProfilePayload.buildProfilePayload(profile, true).toString().getBytes()).sumoOptions(options).build();
		ResponseWrapper wrapper = BaseWebService.execute(request);

		// decompose the response
		if (wrapper.isSuccess() && wrapper.isOK()) {
			profile.setProfileId(SumoProfilePayload.parseProfileUpdateResponse(wrapper.getPayload()));
			// Saving comes after setProfileId, so the id that is stored is the one the server
			// returned.
			Sumo.shared().saveProfileId(profile.getProfileId());
		} else {
			throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
		}
	}

	/**
	 * Posts the id and tags to /profiles/tags/add; success is only logged and nothing is returned,
	 * and removeTags differs only in posting to /tags/remove.
	 */
	public void addTags(UUID profileId, ArrayList<String> tags) throws SumoServiceException
	{
		if (optionsAreNull()) {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }

        // construct the request
        BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles" + "/tags/add").data(SumoProfilePayload.buildTagsPayload(profileId, tags).toString().getBytes()).sumoOptions(options).build();
        ResponseWrapper wrapper = BaseWebService.execute(request);

        // decompose the response
        if (wrapper.isSuccess() && wrapper.isOK()) {
        	SumoLog.d("addTags request was successful");
        } else {
            throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
        }
	}

	/**
	 * The handler's onSuccess receives the same profileId that was passed in, because addTags
	 * returns nothing.
	 */
	public void addTags(UUID profileId, ArrayList<String> tags, SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		TagsTask task = new TagsTask(profileId, tags, this, TAGSACTION.ADD, sumoProfileUpdateHandler);
		task.execute();
	}

	public void removeTags(UUID profileId, ArrayList<String> tags, SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		TagsTask task = new TagsTask(profileId, tags, this, TAGSACTION.REMOVE, sumoProfileUpdateHandler);
		task.execute();
	}

	public void removeTags(UUID profileId, ArrayList<String> tags) throws SumoServiceException
	{
		if (optionsAreNull()) {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }

        // construct the request
        BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles" + "/tags/remove").data(SumoProfilePayload.buildTagsPayload(profileId, tags).toString().getBytes()).sumoOptions(options).build();
        ResponseWrapper wrapper = BaseWebService.execute(request);

        // decompose the response
        if (wrapper.isSuccess() && wrapper.isOK()) {
              SumoLog.d("removeTags request was successful");
        } else {
            throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
        }
	}

	/**
	 * Runs the blocking updateProfile in an UpdateProfileTask; on success the handler gets the id
	 * the server assigned.
	 */
	public void updateProfile(SumoProfile profile, SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		UpdateProfileTask task = new UpdateProfileTask(profile, this, sumoProfileUpdateHandler);
		task.execute();
	}

    /**
     * Its only caller is UpdateProfileAndAssociateDeviceTask; it sends the profile and the device
     * in one payload to /profiles.
     */
    private void updateProfile(SumoProfile profile, SumoDevice device) throws SumoServiceException {
        if(optionsAreNull()) {
            throw new SumoServiceException(-1, "Sumo options aren't set");
        }

        // construct the request
        BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles").data(
                             SumoProfilePayload.buildProfilePayload(profile, device, true).toString().getBytes())
                             .sumoOptions(options).build();
        ResponseWrapper wrapper = BaseWebService.execute(request);

        // decompose the response; a non-OK response that still carries a profile id is accepted
        if(wrapper.isSuccess() && (wrapper.isOK() || SumoProfilePayload.hasProfileId(wrapper.getPayload())))	{
			// In the accepted case the server's warning is logged at info level rather than
			// raised.
			if (wrapper.getWarningMessage() != null)	{
				SumoLog.i(wrapper.getWarningMessage());
			}

			profile.setProfileId(SumoProfilePayload.parseProfileUpdateResponse(wrapper.getPayload()));
			Sumo.shared().saveProfileId(profile.getProfileId());
        } else {
            throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
        }
    }

	/**
	 * Posts to /profiles/associate; disassociateDevice builds the same payload with
	 * buildAssociateDevicePayload, so the two calls differ only in URL and log text.
	 */
	public void associateDevice(SumoProfile profile, SumoDevice device) throws SumoServiceException {
		if(optionsAreNull()) {
			throw new SumoServiceException(-1, "Sumo options aren't set");
		}

		//construct the request
		BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles" + "/associate").data(
				             SumoProfilePayload.buildAssociateDevicePayload(profile, device).toString().getBytes())
        					 .sumoOptions(options).build();
        ResponseWrapper wrapper = BaseWebService.execute(request);

		//decompose the response
		if(wrapper.isSuccess() && wrapper.isOK()) {
			SumoLog.d("Successfully associated the device with the profile");
		} else {
			throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
		}
	}

	public void associateDevice(SumoProfile profile, SumoDevice currentDevice,
			SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		ProfileDeviceTask associate = new ProfileDeviceTask(profile, currentDevice, this, ACTION.ASSOCIATE, sumoProfileUpdateHandler);
		associate.execute();
	}

	/**
	 * Makes a single request through the private updateProfile(profile, device) rather than an
	 * update followed by a separate associate call.
	 */
	public void updateProfileAndAssociateDevice(SumoProfile profile, SumoDevice currentDevice,
			SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		UpdateProfileAndAssociateDeviceTask updateAndAssociate = 
			new UpdateProfileAndAssociateDeviceTask(profile, currentDevice, this, sumoProfileUpdateHandler);
		updateAndAssociate.execute();
	}

	public void disassociateDevice(SumoProfile profile, SumoDevice currentDevice, SumoProfileUpdateHandler sumoProfileUpdateHandler) {
		ProfileDeviceTask disassociate = new ProfileDeviceTask(profile, currentDevice, this, ACTION.DISASSOCIATE, sumoProfileUpdateHandler);
		disassociate.execute();
	}
	
	/**
	 * Any response that is not both successful and OK becomes a SumoServiceException carrying the
	 * wrapper's status.
	 */
	public void disassociateDevice(SumoProfile profile, SumoDevice currentDevice) throws SumoServiceException {
		if(optionsAreNull()) {
			throw new SumoServiceException(-1, "Sumo options aren't set");
		}
		
		//construct the request
		BaseWebRequest request = new BaseWebRequest.Builder().method("POST").url(options.getBaseUrl() + "/profiles" + "/disassociate").data(
	             SumoProfilePayload.buildAssociateDevicePayload(profile, currentDevice).toString().getBytes())
				 .sumoOptions(options).build();
		
		ResponseWrapper wrapper = BaseWebService.execute(request);
		
		//decompose the response
		if(wrapper.isSuccess() && wrapper.isOK()) {
			SumoLog.d("Successfully disassociated the device from the profile");
		} else {
			throw new SumoServiceException(wrapper.getStatus(), wrapper.getErrorMessage());
		}
	}


	/**
	 * Returns true only when options is null, and logs an error each time, so every call rejected
	 * for missing options leaves a log line before it throws.
	 */
	private boolean optionsAreNull() {
		boolean result = false;

		if(options == null) {
			result = true;
		}

		if(result) {
			SumoLog.e("Options aren't set, can't call API");
		}

		return result;
	}
	
	/**
	 * Runs the combined update and device call; on success the handler gets the id that
	 * updateProfile wrote into the profile.
	 */
	private class UpdateProfileAndAssociateDeviceTask extends SumoServiceTask {

		private SumoProfile profile;
		private SumoDevice device;
		private SumoProfileService profileService;
		private SumoProfileUpdateHandler handler;

		protected UpdateProfileAndAssociateDeviceTask(SumoProfile profile,
				SumoDevice device, SumoProfileService profileService,
				SumoProfileUpdateHandler handler) {
			super();
			this.profile = profile;
			this.device = device;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On success the profile now holds the server's id, which both the log line and
				// onPostExecute read.
				profileService.updateProfile(profile, device);
				SumoLog.d("Updated Profile Successfully!" + profile.getProfileIdString());
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error updating profile and device: " + e);
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				}
				else {
					handler.onSuccess(profile.getProfileId());
				}
			}
		}
	}
	
	/**
	 * Built with the no-argument GetProfileTask constructor, so it sets the inherited protected
	 * fields itself; the parent's private handler stays null and is never used, because
	 * onPostExecute is overridden here.
	 */
	private class GetTagsTask extends GetProfileTask
	{
		protected SumoTagsResponseHandler handler;

		protected GetTagsTask(UUID profileId, SumoProfileService profileService, SumoTagsResponseHandler handler) {
			super();
			this.profileId = profileId;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				}
				else {
					// profile was set by the inherited doInBackground; success is true only after
					// that assignment.
					handler.onSuccess(profile.getTags());
				}
			}
		}
	}

	private class GetProfileTask extends SumoServiceTask {

		/**
		 * For subclasses such as GetTagsTask that fill profileId and profileService themselves.
		 */
		protected GetProfileTask() { }

		protected UUID profileId;
		protected SumoProfile profile;
		protected SumoProfileService profileService;
		private SumoProfileResponseHandler handler;

		protected GetProfileTask(UUID profileId, SumoProfileService profileService, SumoProfileResponseHandler handler) {
			super();
			this.profileId = profileId;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// On failure profile stays null, and onPostExecute reads it only when success is
				// true.
				profile = profileService.getProfile(profileId);
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from GetProfile {" + e.getStatusCode() + "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				}
				else {
					handler.onSuccess(profile);
				}
			}
		}
	}

	/**
	 * Carries the id, the tags and the action to doInBackground, which calls addTags or
	 * removeTags.
	 */
	private class TagsTask extends SumoServiceTask {
		private UUID profileId;
		private ArrayList<String> tags;
		private SumoProfileService profileService;
		private SumoProfileUpdateHandler handler;
		private TAGSACTION action;

		protected TagsTask(UUID profileId, ArrayList<String> tags, SumoProfileService profileService, TAGSACTION action, SumoProfileUpdateHandler handler) {
			super();
			this.action = action;
			this.profileId = profileId;
			this.tags = tags;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				if (action == TAGSACTION.ADD) {
					profileService.addTags(profileId, tags);
				}
				else {
					profileService.removeTags(profileId, tags);
				}

				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from TagsTask {" + e.getStatusCode() + "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				} else {
					handler.onSuccess(profileId);
				}
			}
		}
	}

	private class ProfileDeviceTask extends SumoServiceTask {
		private SumoProfile profile;
		private SumoDevice device;
		private SumoProfileService profileService;
		private SumoProfileUpdateHandler handler;
		private ACTION action;
		
		protected ProfileDeviceTask(SumoProfile profile, SumoDevice device, SumoProfileService profileService, ACTION action, SumoProfileUpdateHandler handler) {
			super();
			this.action = action;
			this.profile = profile;
			this.device = device;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Set false before the call, so an exception from either branch leaves
				// onPostExecute on the error path.
				success = false;
				if(action==ACTION.ASSOCIATE) {
					profileService.associateDevice(profile, device);
				} else {
					profileService.disassociateDevice(profile, device);
				}
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from ProfileDeviceTask {" + e.getStatusCode() + "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				} else {
					// Reports the id the profile already holds, since neither association call
					// sets one on it.
					handler.onSuccess(profile.getProfileId());
				}
			}
		}
	}

	/**
	 * Inherits doInBackground from UpdateProfileTask; this handler field hides the parent's field
	 * of a different type, which stays null, and the onPostExecute below uses this one.
	 */
	private class UpdateTagsTask extends UpdateProfileTask
	{

		protected SumoTagsResponseHandler handler;

		protected UpdateTagsTask(SumoProfile profile, SumoProfileService profileService, SumoTagsResponseHandler handler) {
			super();
			this.profile = profile;
			this.profileService = profileService;
			this.handler = handler;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				}
				else {
					// These are the tags updateTags put into the profile, so the handler receives
					// back the list it sent.
					handler.onSuccess(profile.getTags());
				}
			}
		}
	}

	private class UpdateProfileTask extends SumoServiceTask {
		/**
		 * Used by UpdateTagsTask, which assigns profile and profileService itself.
		 */
		protected UpdateProfileTask() { }

		protected SumoProfile profile;
		protected SumoProfileService profileService;
		protected SumoProfileUpdateHandler handler;

		protected UpdateProfileTask(SumoProfile profile, SumoProfileService profileService, SumoProfileUpdateHandler handler) {
			super();
			this.handler = handler;
			this.profile = profile;
			this.profileService = profileService;
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// On success updateProfile has already replaced the profile's id, so onPostExecute
				// reports the server's id.
				profileService.updateProfile(profile);
				success = true;
			} catch (SumoServiceException e) {
				SumoLog.e("Error from UpdateProfile {" + e.getStatusCode() + "} {" + e.getMessage() + "}");
				errorCode = e.getStatusCode();
				errorMessage = e.getMessage();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (handler != null) {
				if (!success) {
					handler.onError(errorCode, errorMessage);
				} else {
					handler.onSuccess(profile.getProfileId());
				}
			}
		}
	}
}
