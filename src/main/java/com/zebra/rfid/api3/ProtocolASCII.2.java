package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_GetDeviceInfo;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.Command_SetQueryParams;
import com.zebra.ASCII_SDK.Command_SetStartTrigger;
import com.zebra.ASCII_SDK.Command_SetStopTrigger;
import com.zebra.ASCII_SDK.ENUM_SESSION;
import com.zebra.ASCII_SDK.ENUM_SL_FLAG;
import com.zebra.ASCII_SDK.ENUM_STATE;
import com.zebra.ASCII_SDK.ENUM_TRIGGER_ID;

import java.io.IOException;

class ProtocolASCII extends ProtocolAbstract {

	/**
	 * Reads the reader's current query parameters into singulationControl. The fields are written
	 * only when the status is success; on an IO or status failure the caller's object is left
	 * untouched. The antenna argument is not sent, so the result is the same for every antenna.
	 */
	public RFIDResults GetSingulationControl(int antenna, short result, Antennas.SingulationControl singulationControl) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				// Asks for the CURRENT configuration. GetStatus then fills cmdRsp from the reply,
				// so the request must be sent before the status is read.
				sendCommand(COMMAND_TYPE.COMMAND_SETQUERYPARAMS, CONFIG_TYPE.CURRENT);
				Command_SetQueryParams cmdRsp = new Command_SetQueryParams();
				rfidResults = GetStatus("SetQueryParams", cmdRsp);
				if (rfidResults == RFIDResults.RFID_API_SUCCESS) {
					singulationControl.setTagPopulation((short) cmdRsp.getPopulation());
					singulationControl.setSession(SESSION.GetSession(cmdRsp.getQuerySession().getEnumValue()));
					singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(cmdRsp.getQueryTarget().getEnumValue()));
					// Device select values 0 and 1 both map to SL_ALL. Any value outside 0..3
					// leaves the caller's SL flag as it was.
					switch(cmdRsp.getQuerySelect().getEnumValue()){
					case 0:
					case 1:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_ALL);
						break;
					case 2:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_DEASSERTED);
						break;
					case 3:
						singulationControl.Action.setSLFlag(SL_FLAG.SL_FLAG_ASSERTED);
						break;
					}
					}
				
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching queryparams settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetSingulationControl");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
    
    /**
     * Builds the outgoing query-parameter command. The SL flag mapping here works on the API
     * enum's value (0 asserted, 1 deasserted, 2 all), not on the device select numbers read back
     * in GetSingulationControl. Any other value leaves the query select unset.
     */
    private Command_SetQueryParams GetCommandSingulationControl(Antennas.SingulationControl singulationControl){
    	Command_SetQueryParams setQueryParams = new Command_SetQueryParams();
    	 setQueryParams.setPopulation(singulationControl.getTagPopulation());
        switch(singulationControl.Action.getSLFlag().getValue()){
        case 0:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_ASSERTED);
        	break;
        case 1:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_FLAG_DEASSERTED);
        	break;
        case 2:
        	setQueryParams.setQuerySelect(ENUM_SL_FLAG.SL_ALL);
        	break;
        }
        
        // Session and target are passed to the ASCII enums as the decimal text of the API value,
        // for example session value 1 becomes "1".
        setQueryParams.setQuerySession(ENUM_SESSION.getEnum(singulationControl.getSession().getValue() + ""));
        setQueryParams.setQueryTarget(ENUM_STATE.getEnum(singulationControl.Action.getInventoryState().getValue() + ""));   
        return setQueryParams;
    }

	/**
	 * Sends the query parameters and returns the status parsed from the reply. The lock is
	 * released in finally on every path, including the return from inside try.
	 */
	public RFIDResults SetSingulationControl(int antenna, short result, Antennas.SingulationControl singulationControl) {

		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try {
				sendCommand(GetCommandSingulationControl(singulationControl));
				return GetStatus("SetQueryParams",null);
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending queryparams");
				return rfidResults;
			}finally{
				unLockApi();
				}
			} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetSingulationControl");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	/**
	 * Decodes the start trigger from the device flags. StartOnHandHeldTrigger is checked first, so
	 * it wins over the ignore flag. If neither flag is set, or ignore is set without repeat or
	 * no-repeat, startTrigger is left unchanged.
	 */
	public RFIDResults GetStartTriggerSettings(int antennaID, StartTrigger startTrigger) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETSTARTTRIGGER, CONFIG_TYPE.CURRENT);
				Command_SetStartTrigger cmdRsp = new Command_SetStartTrigger();
				rfidResults = GetStatus("SetStartTrigger", cmdRsp);
				if(rfidResults == RFIDResults.RFID_API_SUCCESS){
					if(cmdRsp.getStartOnHandHeldTrigger()){
						startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD);
						// Trigger id 0 means press and 1 means release. Any other id keeps the
						// previous handheld event.
						if(cmdRsp.getTriggerType().getEnumValue() == 0){
							startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
						}
						else if(cmdRsp.getTriggerType().getEnumValue() == 1){
							startTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
						}
						// For a handheld start, the device start delay is reported back as the
						// handheld timeout.
						startTrigger.Handheld.setHandheldTriggerTimeout((int)cmdRsp.getStartDelay());
					}
					else if(cmdRsp.getIgnoreHandHeldTrigger()){
						// With the handheld ignored, the repeat flag marks a periodic start. The
						// start delay then carries the period in the same units as setPeriod.
						if(cmdRsp.getRepeat()){
							startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC);
							startTrigger.Periodic.setPeriod((int)cmdRsp.getStartDelay());
						}
						else if(cmdRsp.getNoRepeat()){
							startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
						}
					}
				}
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching starttrigger settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetStartTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
		
	}
    
    /**
     * Encodes the API start trigger as device flags. An unrecognised trigger type returns a
     * default-constructed command with no flags set.
     */
    private Command_SetStartTrigger GetCommandStartTrigger(StartTrigger startTrigger){
    	Command_SetStartTrigger cmdRsp = new Command_SetStartTrigger();
    	if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_HANDHELD){
    		cmdRsp.setNoRepeat(false);
    		cmdRsp.setRepeat(true);
    		cmdRsp.setIgnoreHandHeldTrigger(false);
    		cmdRsp.setStartOnHandHeldTrigger(true);
    		// The handheld start delay is always 5000 here. The caller's handheld timeout is not
    		// sent.
    		cmdRsp.setStartDelay(5000);
    		if(startTrigger.Handheld.getHandheldTriggerEvent()== HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED){
    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
    		}
    		else if(startTrigger.Handheld.getHandheldTriggerEvent() == HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED){
    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
    		}
    	}
    	else if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_PERIODIC){
    		cmdRsp.setNoRepeat(false);
    		cmdRsp.setIgnoreHandHeldTrigger(true);
    		cmdRsp.setStartOnHandHeldTrigger(false);
    		cmdRsp.setRepeat(true);
    		// The period travels in the start delay field; GetStartTriggerSettings reads it back
    		// from there.
    		cmdRsp.setStartDelay(startTrigger.Periodic.getPeriod());
    	}
    	else if(startTrigger.getTriggerType() == START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE){
    		// An immediate start uses no delay and no repeat, and it ignores the handheld trigger.
    		cmdRsp.setStartDelay(0);
    		cmdRsp.setNoRepeat(true);
    		cmdRsp.setRepeat(false);
    		cmdRsp.setIgnoreHandHeldTrigger(true);
    		cmdRsp.setStartOnHandHeldTrigger(false);
    	}
        return cmdRsp;
    }

	public RFIDResults SetStartTriggerSettings(int antennaID, StartTrigger startTrigger) {
		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try{
				sendCommand(GetCommandStartTrigger(startTrigger));
				return GetStatus("SetStartTrigger",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending starttrigger command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetStartTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	public RFIDResults SetKeyLayoutType(int keyType, ENUM_NEW_KEYLAYOUT_TYPE keyLayout, ENUM_NEW_KEYLAYOUT_TYPE keyLayoutType) {			
		// The layout value is computed before the lock is taken, so the lock is held only while
		// the command is sent.
		int keyLayoutval = getKeymapval(keyLayout.getEnumValue(),keyLayoutType.getEnumValue());
		
		if (lockApi()) {
			try{
				// device attribute 2269 holds the key layout mapping
				Command_SetAttr setAttr = new Command_SetAttr();
				// Attribute 2269 is written as type "B" at offset 0, using the decimal text of the
				// computed layout value.
				setAttr.setattnum(2269);
				setAttr.setattvalue(keyLayoutval + "");
				setAttr.setatttype("B");
				setAttr.setoffset(0);
				sendCommand(setAttr);
				return GetStatus("SetAttr",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending keymap command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetKeyLayoutType");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	/**
	 * Decodes the stop trigger. The handheld flag is checked first. Under ignore-handheld the
	 * first enabled condition wins, in this order: inventory count, tag count, access count,
	 * timeout. Having none enabled means an immediate stop. If neither top-level flag is set,
	 * stopTrigger is left unchanged.
	 */
	public RFIDResults GetStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {

		if (lockApi()) {
			RFIDResults rfidResults = RFIDResults.RFID_API_SUCCESS;
			logError(rfidResults, "");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETSTOPTRIGGER, CONFIG_TYPE.CURRENT);
				Command_SetStopTrigger cmdRsp = new Command_SetStopTrigger();
				rfidResults = GetStatus("SetStopTrigger",cmdRsp);
				if(rfidResults == RFIDResults.RFID_API_SUCCESS){
					if(cmdRsp.getStopOnHandHeldTrigger()){
						stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT);
						if(cmdRsp.getTriggerType().getEnumValue() == 0){
							stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED);
						}
						else if(cmdRsp.getTriggerType().getEnumValue() == 1){
							stopTrigger.Handheld.setHandheldTriggerEvent(HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED);
						}
						// For a handheld stop, the stop timeout becomes the handheld timeout.
						stopTrigger.Handheld.setHandheldTriggerTimeout((int)cmdRsp.getStopTimeout());
					}
					else if(cmdRsp.getIgnoreHandHeldTrigger()){
						if(cmdRsp.getEnableStopOnInventoryCount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT);
							// The count is narrowed to short, so any count above 32767 wraps to a
							// negative value.
							stopTrigger.NumAttempts.setN((short)(int)cmdRsp.getStopInventoryCount());
							stopTrigger.NumAttempts.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getEnableStopOntagcount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT);
							stopTrigger.TagObservation.setN((short)(int)cmdRsp.getStopTagCount());
							stopTrigger.TagObservation.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getenableStopOnAccessCount()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT);
							stopTrigger.AccessCount.setN((short)cmdRsp.getStopAccessCount());
							stopTrigger.AccessCount.setTimeout((int)cmdRsp.getStopTimeout());
						}
						else if(cmdRsp.getEnableStopOnTimeout()){
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION);
							// A duration stop keeps its length in the stop timeout field.
							stopTrigger.setDurationMilliSeconds((int)cmdRsp.getStopTimeout());
						}
						else{
							stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
						}
					}
				}
				
			} catch (IOException e) {
				rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in fetching stoptrigger settings");
			}finally {
				unLockApi();
			}
			return rfidResults;
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetStopTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
    
	  /**
	   * Encodes the API stop trigger. Each condition is sent as an enable and disable pair that
	   * must stay opposite, and unused counts are sent as 0. An unrecognised trigger type returns
	   * a default-constructed command.
	   */
	  private Command_SetStopTrigger GetCommandStopTrigger(StopTrigger stopTrigger) {
	    	Command_SetStopTrigger cmdRsp = new Command_SetStopTrigger();
	    	if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_HANDHELD_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(true);
	    		cmdRsp.setIgnoreHandHeldTrigger(false);
	    		if(stopTrigger.Handheld.getHandheldTriggerEvent()==HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_PRESSED){
	    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_PRESS);
	    		}
	    		else if(stopTrigger.Handheld.getHandheldTriggerEvent()==HANDHELD_TRIGGER_EVENT_TYPE.HANDHELD_TRIGGER_RELEASED){
	    			cmdRsp.setTriggerType(ENUM_TRIGGER_ID.TRIGGER_RELEASE);
	    		}
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		// A handheld stop still enables the timeout, so the handheld timeout also ends the
	    		// inventory.
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.Handheld.getHandheldTriggerTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_DURATION){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		// A duration stop reuses the timeout condition with every count disabled. The
	    		// reader maps a timeout with no count back to a duration stop.
	    		cmdRsp.setStopTimeout(stopTrigger.getDurationMilliSeconds());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_N_ATTEMPTS_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.NumAttempts.getTimeout());
	    		// N attempts maps to the inventory-count condition, with the timeout kept as the
	    		// upper bound.
	    		cmdRsp.setEnableStopOnInventoryCount(true);
	    		cmdRsp.setDisableStoponInventoryCount(false);
	    		cmdRsp.setStopInventoryCount(stopTrigger.NumAttempts.getN());
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_ACCESS_N_ATTEMPTS_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		// An access-count stop also enables the timeout, and the other counts are
	    		// disabled.
	    		cmdRsp.setenableStopOnAccessCount(true);
	    		cmdRsp.setDisableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(stopTrigger.AccessCount.getN());
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.AccessCount.getTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setDisableStopOntagcount(true);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_TAG_OBSERVATION_WITH_TIMEOUT){
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		// Tag observation maps to the tag-count condition, together with the timeout.
	    		cmdRsp.setEnableStopOntagcount(true);
	    		cmdRsp.setDisableStopOntagcount(false);
	    		cmdRsp.setStopTagCount(stopTrigger.TagObservation.getN());
	    		cmdRsp.setEnableStopOnTimeout(true);
	    		cmdRsp.setDisableStopOnTimeout(false);
	    		cmdRsp.setStopTimeout(stopTrigger.TagObservation.getTimeout());
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	    	else if(stopTrigger.getTriggerType() == STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE){
	    		// An immediate stop disables every condition, including the timeout. This is the
	    		// all-off state that GetStopTriggerSettings reads back as immediate.
	    		cmdRsp.setIgnoreHandHeldTrigger(true);
	    		cmdRsp.setDisableStoponInventoryCount(true);
	    		cmdRsp.setDisableStopOntagcount(true);
	    		cmdRsp.setEnableStopOnInventoryCount(false);
	    		cmdRsp.setEnableStopOntagcount(false);
	    		cmdRsp.setEnableStopOnTimeout(false);
	    		cmdRsp.setDisableStopOnTimeout(true);
	    		cmdRsp.setStopInventoryCount(0);
	    		cmdRsp.setStopOnHandHeldTrigger(false);
	    		cmdRsp.setStopTagCount(0);
	    		cmdRsp.setStopTimeout(0);
	    		cmdRsp.setDisableStopOnAccessCount(true);
	    		cmdRsp.setenableStopOnAccessCount(false);
	    		cmdRsp.setStopAccessCount(0);
	    	}
	        return cmdRsp;
	    }

	public RFIDResults SetStopTriggerSettings(int antennaID, StopTrigger stopTrigger) {

		if (lockApi()) {
			logError(RFIDResults.RFID_API_SUCCESS, "");
			try{
				sendCommand(GetCommandStopTrigger(stopTrigger));
				return GetStatus("SetStopTrigger",null);				
			}catch(IOException e){
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending stoptrigger command");
				return rfidResults;
			}finally{
				unLockApi();
				}
		 } else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in SetStopTriggerSettings");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		 }
	}

	/**
	 * Only sends a device-info request with the trigger flag set. Success means the request was
	 * sent, and no reply is read here.
	 */
	public RFIDResults GetTriggerStatus() {

		if (lockApi()) {
			try {
				Command_GetDeviceInfo cmd = new Command_GetDeviceInfo();
				cmd.setTrigger(true);
				sendCommand(cmd);
				return RFIDResults.RFID_API_SUCCESS;
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults, "IO Error occurred in sending command GetTriggerStatus");
				return rfidResults;
			}finally {
				unLockApi();
			}
		} else {
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE, "LOCK_ACQUIRE_FAILURE in GetTriggerStatus");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
}
