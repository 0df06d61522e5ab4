package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.Command_GetBatteryHealth;
import com.zebra.ASCII_SDK.Command_GetCapabilities;
import com.zebra.ASCII_SDK.Command_GetPowerState;
import com.zebra.ASCII_SDK.Command_GetSupportedLinkprofiles;
import com.zebra.ASCII_SDK.Command_ProtocolConfig;
import com.zebra.ASCII_SDK.Command_SetPowerState;
import com.zebra.ASCII_SDK.Command_UserFeedback;
import com.zebra.ASCII_SDK.ENUM_DEVIDE_RATIO;
import com.zebra.ASCII_SDK.ENUM_FORWARD_LINK_MODULATION;
import com.zebra.ASCII_SDK.ENUM_MODULATION;
import com.zebra.ASCII_SDK.ENUM_SPECTRAL_MASK_INDICATOR;
import com.zebra.ASCII_SDK.Response_ReaderBatteryHealth;
import com.zebra.ASCII_SDK.Response_ReaderPowerState;
import com.zebra.ASCII_SDK.Response_SupportedLinkProfiles;

import java.io.IOException;
import java.util.logging.Level;

/**
 * Carries out reader operations over the ASCII command protocol: each request sends one command
 * and then reads the reply status via GetStatus.
 */
class ProtocolASCII extends ProtocolAbstract {
	static Response_ReaderPowerState responseReaderPowerState;


	@Override
	protected String SetAccess(Object tagAccess)
	{
		// Access operations have no ASCII mapping here and always report unsupported.
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.toString();
	}

	/**
	 * Maps an event type code to the include flag of a ProtocolConfig command and sends it;
	 * unknown codes return PARAM_ERROR.
	 */
	@Override
	protected int RegisterEventNotification(int readerID,RFID_EVENT_TYPE eventType, int eventInfo)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"RegisterEventNotification");
		Command_ProtocolConfig pconfig=new Command_ProtocolConfig();
		pconfig.setEchoOff(true);
		RFIDResults results;
		// event types that need no protocol config on the reader succeed at once
		switch (eventType.getValue())
		{
			case 1:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 4:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 5:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 8:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 9:
				pconfig.setIncDatabaseEventNotify(true);
				break;
			case 11:
				pconfig.setIncRadioerrorEventNotify(true);
				break;
			case 12:
				// Models whose name contains RFD8500, RFD40 or RFD90 get trigger events turned on;
				// every other model gets them turned off instead. A reader with no MODEL_NAME
				// capability takes the else branch.
				if((ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD8500")) || (ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD40")) || (ASCIIHelper.capabilities.containsKey("MODEL_NAME")) && ((ASCIIHelper.capabilities.get("MODEL_NAME")).contains("RFD90"))){
					pconfig.setInctriggereventnotify(true);
					pconfig.setExctriggereventnotify(false);
				}else{
					pconfig.setInctriggereventnotify(false);
					pconfig.setExctriggereventnotify(true);
				}
				break;
			case 14:
				pconfig.setIncTemperatureEventNotify(true);
				break;
			case 15:
				pconfig.setIncOperEndSummaryNotify(true);
				break;
			case 16:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 17:
				pconfig.setIncPowerEventNotify(true);
				break;
			case 18:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 19:
				pconfig.setIncWpaEventNotify(true);
				break;
			case 20:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 21:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 22:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			default: return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		// Only event types that set a flag reach this point; the others returned SUCCESS or
		// PARAM_ERROR above without touching the reader.
		try {
			sendCommand(pconfig);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in protocolconfig command", e);
			logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in protocolconfig command");
			return  RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		// The result is the reader's reply status for ProtocolConfig, not just whether the send
		// succeeded.
		results = GetStatus("ProtocolConfig",null);
		return results.getValue();
	}
	
	/**
	 * Mirror of registration using the exclude flags; echo is not switched off here.
	 */
	@Override
	protected int DeregisterEventNotification(int readerID,RFID_EVENT_TYPE eventType)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"DeregisterEventNotification");
		Command_ProtocolConfig pconfig=new Command_ProtocolConfig();

		RFIDResults results;
		// Unlike registration, type 20 is not listed here, so deregistering it falls to the
		// default and returns PARAM_ERROR.
		switch (eventType.getValue())
		{
			case 1:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 4:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 5:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 8:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 9:
				pconfig.setExcDatabaseEventNotify(true);
				break;
			case 11:
				pconfig.setExcRadioerrorEventNotify(true);
				break;
			case 12:
				// Deregistering the trigger event always sets the exclude flag, whatever the
				// model.
				pconfig.setExctriggereventnotify(true);
				break;
			case 14:
				pconfig.setExcTemperatureEventNotify(true);
				break;
			case 15:
				pconfig.setExcOperEndSummaryNotify(true);
				break;
			case 16:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 17:
				pconfig.setExcPowerEventNotify(true);
				break;
			case 18:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 19:
				pconfig.setExcWpaEventNotify(true);
				break;
			case 21:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			case 22:
				return RFIDResults.RFID_API_SUCCESS.getValue();
			default: return RFIDResults.RFID_API_PARAM_ERROR.getValue();
		}
		try {
			sendCommand(pconfig);
		} catch (IOException e) {
			ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in protocolconfig command", e);
			logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in protocolconfig command");
			return  RFIDResults.RFID_COMM_SEND_ERROR.getValue();
		}
		results = GetStatus("ProtocolConfig",null);
		return results.getValue();
	}

	/**
	 * Fills rdr from the reader's capability and link profile replies; returns COMM_SEND_ERROR if
	 * a send fails, or the first non-success status.
	 */
	private RFIDResults getLinkProfilesCaps(ReaderCapabilities rdr, boolean isCached)
	{
		RFIDResults rev_res;
		ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps");
		// With isCached true nothing is sent; GetStatus then reads whatever response state is
		// already held, and the previously filled ASCIIHelper.capabilities and linkedProfiles maps
		// are reused as they stand.
		if(!isCached)
		{
			try {
				// The shared capabilities map is cleared before the request so keys from an
				// earlier reader or reply cannot survive into this one.
				ASCIIHelper.capabilities.clear();
				sendCommand(new Command_GetCapabilities());
			} catch (IOException e) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetCapabilities command", e);
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}
		}
		// Any non-success status here skips all field copying and the link profile query, and is
		// returned unchanged.
		rev_res= GetStatus("GetCapabilities",null);
		if(rev_res==RFIDResults.RFID_API_SUCCESS)
		{
			if(ASCIIHelper.capabilities.containsKey("SERIAL_NUMBER"))
				rdr.m_sSerialNumber= ASCIIHelper.capabilities.get("SERIAL_NUMBER");

			if(ASCIIHelper.capabilities.containsKey("MODEL_NAME"))
				rdr.m_sModelName= ASCIIHelper.capabilities.get("MODEL_NAME");

			if(ASCIIHelper.capabilities.containsKey("MANUFACTURER_NAME"))
				rdr.m_sManufacturerName= ASCIIHelper.capabilities.get("MANUFACTURER_NAME");

			if(ASCIIHelper.capabilities.containsKey("MANUFACTURING_DATE"))
				rdr.m_sManufacturingDate= ASCIIHelper.capabilities.get("MANUFACTURING_DATE");

			if(ASCIIHelper.capabilities.containsKey("SCANNER_NAME"))
				rdr.m_sScannerName= ASCIIHelper.capabilities.get("SCANNER_NAME");

			if(ASCIIHelper.capabilities.containsKey("ASCII_VERSION"))
				rdr.m_sAsciiVersion= ASCIIHelper.capabilities.get("ASCII_VERSION");

			// Values are taken with Integer.parseInt, so a non-numeric capability value throws
			// NumberFormatException out of this method.
			if(ASCIIHelper.capabilities.containsKey("SELECT_FILTERS"))
				rdr.m_nMaxNumPreFilters= Integer.parseInt(ASCIIHelper.capabilities.get("SELECT_FILTERS"));

			int rev_power_min = 0, rev_power_max = 0, rev_power_steps = 0;
			if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
				rev_power_min= Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));

			if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
				rev_power_max= Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
			if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
				rev_power_steps= Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

			// The table holds max-min+1 slots but each step adds POWER_STEPS, so the values only
			// cover MIN_POWER..MAX_POWER when POWER_STEPS is 1; e.g. min 0, max 300, steps 10
			// gives 301 slots running 0, 10, ... 3000. If no power keys are present, all three
			// stay 0 and the table is the single value {0}.
			rdr.m_TransmitPowerLevelValues =new int[rev_power_max-rev_power_min+1];
			for(int i=0,j=rev_power_min; i<rdr.m_TransmitPowerLevelValues.length; i++,j+=rev_power_steps)
			{
				rdr.m_TransmitPowerLevelValues[i] = j;
			}

			if(ASCIIHelper.capabilities.containsKey("AIR_PROTOCOL_VERSION"))
				rdr.m_sAirProtocolVersion = ASCIIHelper.capabilities.get("AIR_PROTOCOL_VERSION");
			
			if(ASCIIHelper.capabilities.containsKey("MAX_ACCESS_SEQUENCE"))
				rdr.m_nMaxNumOperationsInAccessSequence= Integer.parseInt(ASCIIHelper.capabilities.get("MAX_ACCESS_SEQUENCE"));

			if(ASCIIHelper.capabilities.containsKey("BD_ADDRESS"))
				rdr.m_sBDAddress= ASCIIHelper.capabilities.get("BD_ADDRESS");
			if(!isCached)
			{
				try {
					// Cleared before the request so the mode table is rebuilt only from this
					// reply.
					ASCIIHelper.linkedProfiles.clear();
					sendCommand(new Command_GetSupportedLinkprofiles());
				} catch (IOException e) {
					ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetSupportedLinkprofiles command", e);
					return RFIDResults.RFID_COMM_SEND_ERROR;
				}
			}
			rev_res = GetStatus("GetSupportedLinkprofiles", null);
			if (rev_res == RFIDResults.RFID_API_SUCCESS)
			{
				// All RF mode tables are replaced by exactly one table holding every reported link
				// profile, in the order received.
				rdr.RFModes.m_RFModeTables.clear();
				RFModeTable _idRT = new RFModeTable();
				for (Response_SupportedLinkProfiles lp : ASCIIHelper.linkedProfiles)
				{
					RFModeTableEntry _idRE = new RFModeTableEntry();
					_idRE.bdrValue = lp.BDR;
					_idRE.epcHAGTCConformance = lp.EPCHAGTCConformance;
					_idRE.minTariValue = lp.MinTari;
					_idRE.maxTariValue = lp.MaxTari;
					_idRE.stepTariValue = lp.StepTari;
					_idRE.pieValue = lp.PIE;
					_idRE.modeIdentifer = lp.RFModeIndex;
					// An enum value that matches none of these branches leaves the entry field at
					// its default.
					if (lp.M == ENUM_MODULATION.MV_2)
						_idRE.modulation = MODULATION.MV_2;
					else if (lp.M == ENUM_MODULATION.MV_4)
						_idRE.modulation = MODULATION.MV_4;
					else if (lp.M == ENUM_MODULATION.MV_8)
						_idRE.modulation = MODULATION.MV_8;
					else if (lp.M == ENUM_MODULATION.MV_FM0)
						_idRE.modulation = MODULATION.MV_FM0;
					if (lp.DivideRatio == ENUM_DEVIDE_RATIO.DR_8)
						_idRE.divideRatio = DIVIDE_RATIO.DR_8;
					else if (lp.DivideRatio == ENUM_DEVIDE_RATIO.DR_64_3)
						_idRE.divideRatio = DIVIDE_RATIO.DR_64_3;
					if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.DSB_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_DSB_ASK;
					else if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.PR_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_PR_ASK;
					else if (lp.FLM == ENUM_FORWARD_LINK_MODULATION.SSB_ASK)
						_idRE.forwardLinkModulationType = FORWARD_LINK_MODULATION.FORWARD_LINK_MODULATION_SSB_ASK;
					if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_DI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_DI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_MI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_MI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_SI)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_SI;
					else if (lp.SpectralMaskIndicator == ENUM_SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN)
						_idRE.spectralMaskIndicator = SPECTRAL_MASK_INDICATOR.SMI_UNKNOWN;
					_idRT.m_RFModeTableEntries.add(_idRE);
				}
				rdr.RFModes.m_RFModeTables.add(_idRT);
			}
		}

		ASCIIProcessor.LOGGER.log(Level.INFO,"getLinkProfilesCaps results : " + rev_res);

		return rev_res;
	}

	@Override
	public RFIDResults GetReaderPowerState (int readerID, READER_POWER_STATE[] pPowerState)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState");
		// Each public call below holds the API lock for one send and its status, and always
		// releases it in finally; if the lock cannot be taken, the reader is not contacted at all.
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			// Resets the last logged error to success before the new request.
			logError(result,"");
			try {
				Command_GetPowerState cmd1 = new Command_GetPowerState();
				sendCommand(cmd1);
				result= GetStatus("GetPowerState", cmd1);
				// pPowerState must have at least one element. It is left untouched when the status
				// fails or no power state response was parsed.
				if(result == RFIDResults.RFID_API_SUCCESS  && ASCIIHelper.responseReaderPowerState != null)
				{
					switch (ASCIIHelper.responseReaderPowerState.Power_State)
					{
						case 0:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_OFF;
							break;
						case 1:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_STANDBY;
							break;
						case 2:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_ACTIVE;
							break;
						case 3:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_RF_ACTIVE;
							break;
						case 4:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_BT_OFF;
							break;
						// Any state code outside 0..4 is reported as UNKNOWN rather than treated
						// as an error.
						default:
							pPowerState[0] = READER_POWER_STATE.POWER_STATE_UNKNOWN;
							break;
					}
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending GetReaderPowerState command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending GetReaderPowerState command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in GetReaderPowerState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	@Override
	public RFIDResults SetReaderPowerState(int readerID,READER_POWER_STATE powerState)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetReaderPowerState");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_SetPowerState cmd1 = new Command_SetPowerState();
				// The power state is sent as its enum ordinal, so reordering READER_POWER_STATE
				// changes the value the reader receives.
				cmd1.setstate(powerState.ordinal());
				sendCommand(cmd1);
				result= GetStatus("SetPowerState", null);
				ASCIIProcessor.LOGGER.log(Level.INFO,"SetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending SetReaderPowerState command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending SetReaderPowerState command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetReaderPowerState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	@Override
	public RFIDResults GetBatteryHealth(int readerID , Integer nHealth[])
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"GetBatteryHealth");
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_GetBatteryHealth cmd1 = new Command_GetBatteryHealth();
				sendCommand(cmd1);
				result= GetStatus("GetBatteryHealth", cmd1);
				Response_ReaderBatteryHealth batteryHealth = ASCIIHelper.response_readerBatteryHealth;
				// nHealth must have at least one element; it is written only on success with a
				// parsed response.
				if(result == RFIDResults.RFID_API_SUCCESS  && batteryHealth != null)
				{
					nHealth[0]= batteryHealth.BatteryHealth;
				}
				ASCIIProcessor.LOGGER.log(Level.INFO,"GetReaderPowerState results : " + result);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending  command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending  command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			return result;
		}else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in GetBatteryHealth");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	@Override
	public RFIDResults SetUserFeedback (int readerID,int profile)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"SetUserFeedback "+ readerID);
		if(lockApi())
		{
			RFIDResults result = RFIDResults.RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command_UserFeedback cmd1 = new Command_UserFeedback();
				cmd1.setprofile(profile);
				sendCommand(cmd1);
				result= GetStatus("UserFeedback", null);
			} catch (IOException e1) {
				ASCIIProcessor.LOGGER.log(Level.WARNING,"IO Error occurred in sending Reset command", e1);
				logError(RFIDResults.RFID_COMM_SEND_ERROR,"IO Error occurred in sending SetUserFeedback command");
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}finally{
				unLockApi();
			}
			ASCIIProcessor.LOGGER.log(Level.INFO,"SetUserFeedback result : " + result);
			return result;
		}
		else{
			logError(RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetUserFeedback");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}
	
	@Override
	protected RFIDResults UpdateReaderCaps(int readerID, ReaderCapabilities rdr)
	{
		ASCIIProcessor.LOGGER.log(Level.INFO,"UpdateReaderCaps");
		// Always queries the reader afresh rather than using cached capabilities.
		return getLinkProfilesCaps(rdr, false);
	}

}
