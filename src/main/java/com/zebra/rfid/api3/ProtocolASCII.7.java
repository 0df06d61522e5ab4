package com.zebra.rfid.api3;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_BluetoothConfig;
import com.zebra.ASCII_SDK.Command_Log;
import com.zebra.ASCII_SDK.Command_WifiConfig;
import com.zebra.ASCII_SDK.Command_Wpaconfig;
import com.zebra.ASCII_SDK.Command_abort;
import com.zebra.ASCII_SDK.Command_crypto;
import com.zebra.ASCII_SDK.Command_untraceable;
import com.zebra.ASCII_SDK.Param_UntraceableConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Level;

class ProtocolASCII extends ProtocolAbstract {
	private enum Logstates {
		REALTIMELOGGER_STATE,
		DEBUGLOGGER_STATE,
		BUFFEREDLOGS_STATE,
		NGEERRORLOGSTATE,
		NGEEVENTLOGSTATE,
		NGEPACKETLOGSTATE,
		INTERNALRAMLOGSTATE,
		INTERNALFLASHLOGSTATE,
	}

	@Override
	protected RFIDResults G2V2UntraceableOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData targetTag, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				logError(results, "");
				// The access filter is sent first and is referred to below as criteria index 1; if
				// sending it fails, the untraceable command is skipped and that failure is
				// returned.
				if(accessFilter!=null)
					results = sendAccessFilter(accessFilter);
				if (results == RFIDResults.RFID_API_SUCCESS) {
					Param_UntraceableConfig param_UntraceableConfig = new Param_UntraceableConfig();
					// Only one TID setting can match, so at most one of the three TID flags is
					// set; any other value leaves all three false.
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.SHOW_TID)
						param_UntraceableConfig.setshowtid(true);
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.HIDE_SOME_TID)
						param_UntraceableConfig.sethidesometid(true);
					if (gen2v2Params.m_untraceableParams.getTid() == UNTRACEABLE_TID.HIDE_ALL_TID)
						param_UntraceableConfig.sethidealltid(true);
					// Likewise at most one range flag is set; any other range value sends neither.
					if (gen2v2Params.m_untraceableParams.getRange() == UNTRACEABLE_RANGE.TOGGLE_RANGE)
						param_UntraceableConfig.settogglerange(true);
					if (gen2v2Params.m_untraceableParams.getRange() == UNTRACEABLE_RANGE.REDUCE_RANGE)
						param_UntraceableConfig.setreducerange(true);
					param_UntraceableConfig.setassertu(gen2v2Params.m_untraceableParams.getAssertu());
					param_UntraceableConfig.setshowepc(gen2v2Params.m_untraceableParams.getShowEpc());
					param_UntraceableConfig.sethideepc(gen2v2Params.m_untraceableParams.getHideEpc());
					param_UntraceableConfig.setshowuser(gen2v2Params.m_untraceableParams.getShowUser());
					param_UntraceableConfig.sethideuser(gen2v2Params.m_untraceableParams.getHideUser());
					param_UntraceableConfig.setepcLen(gen2v2Params.m_untraceableParams.getEpcLen());
					Command_untraceable command_untraceable = new Command_untraceable();
					command_untraceable.setPassword(gen2v2Params.m_untraceableParams.getPassword());
					command_untraceable.UntraceableConfig = param_UntraceableConfig;
					if (accessFilter != null) {
						command_untraceable.setCriteriaIndex((short)1);
					}
					sendCommand(command_untraceable);
					// The result is the reader's status reply for the untraceable command, not
					// just whether the send succeeded.
					results = GetStatus("untraceable",null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2UntraceableOperation result : " + results);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending untraceable command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in G2V2UntraceableOperation");
			return results;
		}
	}

	@Override
	protected RFIDResults G2V2CryptoOperation(int readerID, Gen2v2Params gen2v2Params, AccessFilter accessFilter, TagData targetTag, AntennaInfo antennaInfo) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				logError(results, "");
				// As with untraceable, criteria index 1 refers to the filter sent here, and a
				// filter failure skips the crypto command.
				if(accessFilter!=null)
					results = sendAccessFilter(accessFilter);
				if (results == RFIDResults.RFID_API_SUCCESS) {
				    Command_crypto cryptoobj=new Command_crypto();
				    cryptoobj.setPassword(gen2v2Params.m_cryptoParams.getPassword());
				    cryptoobj.setbc(gen2v2Params.m_cryptoParams.getBlockCount());
				    cryptoobj.setChallenge(gen2v2Params.m_cryptoParams.getChallenge());
				    cryptoobj.setKeyId(gen2v2Params.m_cryptoParams.getKeyId());
				    cryptoobj.setProfile(gen2v2Params.m_cryptoParams.getProfile());
				    cryptoobj.setProtMode(gen2v2Params.m_cryptoParams.getProtMode());
				    cryptoobj.setOffset(gen2v2Params.m_cryptoParams.getOffset());
				    cryptoobj.setExcCustom(gen2v2Params.m_cryptoParams.getExcCustom());
				    cryptoobj.setIncCustom(gen2v2Params.m_cryptoParams.getIncCustom());
				    if (accessFilter != null) {
				    	cryptoobj.setCriteriaIndex((short)1);
					}
					sendCommand(cryptoobj);
					results = GetStatus("crypto",null);
				}
				ASCIIProcessor.LOGGER.log(Level.INFO, "G2V2CryptoOperation result : " + results);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending crypto command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in G2V2CryptoOperation");
			return results;
		}
	}

	@Override
	protected RFIDResults InitializeAccessSequence(int readerID) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults StopAccessSequence(int readerID) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "StopAccessSequence");
		if (lockApi()) {
			RFIDResults results = RFIDResults.RFID_API_SUCCESS;
			logError(results, "");
			try {
				// Queued sequence operations are dropped before the abort, so nothing queued runs
				// once the reader stops.
				clearSequenceOpList();
				sendCommand(new Command_abort());
				results = GetStatus("abort",null);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in sending abort(stopaccess) command", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
			return results;
		} else {
			RFIDResults results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in StopAccessSequence");
			return results;
		}
	}

	@Override
	protected RFIDResults DeinitializeAccessSequence(int readerID) {
		return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
	}

	@Override
	protected RFIDResults GetLastAccessResult(int readerID, int[] opResult, int[] suppErrNo) {
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults SetTraceLevel(int level, int writeToLog) {
		return RFIDResults.RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults SetReaderLog(String logMode, boolean enable) {
		// valueOf throws IllegalArgumentException for a name that is not a Logstates constant;
		// that exception is not an IOException, so it is not caught here.
		Logstates state = Logstates.valueOf(logMode);
		try {
			Command_Log log=new Command_Log();
			String shellCommand = null;

			// States with no case here, such as DEBUGLOGGER_STATE, send a Command_Log with no
			// option set.
			switch (state) {
			
			case REALTIMELOGGER_STATE:

				log.setOption((short)1);
				log.setChoice((short)2);
				// Target 0 turns the log off; enabling uses target 2 for the realtime and error
				// logs and 3 for the event log.
				log.setTarget(enable?(short)2:(short)0);

				break;
            case NGEERRORLOGSTATE:
				
				log.setOption((short)3);
				log.setChoice((short)2);	
				log.setTarget(enable?(short)2:(short)0);
				break;				
			case NGEEVENTLOGSTATE:

				log.setOption((short)3);
				log.setChoice((short)2);
				log.setTarget(enable?(short)3:(short)0);

				break;
			case NGEPACKETLOGSTATE:
				// packet logging is switched through a raw shell command instead of Command_Log
				if(enable)
				shellCommand="tm .w DEVICE_PASSWORD .df 3\n";
				else
				shellCommand="tm .w DEVICE_PASSWORD .df 1\n";
				break;
		
			}
			
			// A non-null shell command means packet logging, which is sent as raw text in place of
			// the Log command; both paths are confirmed with the same "Log" status.
			if(shellCommand!=null)
			{    
				sendCommand(shellCommand);
			}
			else
			{       
				sendCommand(log);
            }			 
			RFIDResults results = GetStatus("Log",null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + results);
			return results;
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred while trying to set reader log", ex);
			ASCIIProcessor.LOGGER.log(Level.INFO, ex.getMessage());
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
	}

	@Override
	public RFIDResults GetReaderLog(String logMode, boolean fileName) {
		Logstates state = Logstates.valueOf(logMode);
		try {
			Command_Log log=new Command_Log();
			// Only the RAM and flash states set an option; any other valid state sends an empty
			// Log command.
			switch (state) {
			case INTERNALRAMLOGSTATE:
				log.setOption((short)2);
				log.setChoice((short)3);
				break;
			case INTERNALFLASHLOGSTATE:
				log.setOption((short)2);	
				log.setChoice((short)5);
				break;
				
			}
			
			sendCommand(log);
			RFIDResults results = GetStatus("Log",null);
			ASCIIProcessor.LOGGER.log(Level.INFO, "GetReaderLog result : " + results);
			return results;
		} catch (IOException ex) {
			ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in get reader log", ex);
			ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
			return RFIDResults.RFID_COMM_SEND_ERROR;
		}
	}

	public RFIDResults SetBluetoothMode(com.zebra.ASCII_SDK.ENUM_BLUETOOTH_MODE mode) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "SetBluetoothMode");
		RFIDResults results;
		if (lockApi()) {
			try {
				Command_BluetoothConfig btobj=new Command_BluetoothConfig();
				// Modes other than CDC and HID leave the mode unset, and the command is still
				// sent.
				switch (mode) {
					case BLUETOOTH_CDCMODE:
						btobj.setmode("spp_server");break;
					case BLUETOOTH_HIDMODE:
						btobj.setmode("hid_server");break;
					default: break;
				}
				sendCommand(btobj);
				results=GetStatus("btconfig",null);
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in setting the bluetooth mode ");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
			return results;
		}
		return results;
	}

	@Override
	public RFIDResults getwifi_config(String filetowritelatestconfig) {
		RFIDResults getwifi_config = RFIDResults.RFID_API_SUCCESS;
		if (lockApi()) {
			try {
			    sendCommand(COMMAND_TYPE.COMMAND_WIFICONFIG, CONFIG_TYPE.CURRENT);
			    getwifi_config=GetStatus("wificonfig",null);
                // The module status is read only after a successful reply, so it reflects this
                // request; the value is not used yet.
                if(getwifi_config==RFIDResults.RFID_API_SUCCESS)
                {
					String infostatus=ASCIIHelper.wifiConfigResponse.NxpModuleStatus;  
                }
				// Returning from inside the try still runs the finally, so the lock is released.
				return getwifi_config;				
			} catch (IOException ex){
				getwifi_config = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(getwifi_config, "IO Error occurred in fetching antennaconfiguration");
			} finally {
				unLockApi();
			}
		} else {
			getwifi_config = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(getwifi_config, "LOCK_ACQUIRE_FAILURE in SetBluetoothMode");
		}
		return getwifi_config;
	}

	@Override
	public RFIDResults wifi_power(boolean enable) {
		ASCIIProcessor.LOGGER.log(Level.INFO, "wifi_power");
		RFIDResults results;
		if (lockApi()) {
			try {
				Command_WifiConfig wifiobj=new Command_WifiConfig();
				if(enable)
				{
						wifiobj.setwifion();
				}
				else
				{
						wifiobj.setwifioff();
				}
				sendCommand(wifiobj);
                results=GetStatus("wificonfig",null);
				return results;
			} catch (IOException ex) {
				ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in wifi_power", ex);
				ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults result = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(result, "LOCK_ACQUIRE_FAILURE in wifi_power");
			return result;
		}
	}

	@Override
    public RFIDResults WpaGetListBss(ENUM_WIFI_COMMAND_TYPE cmdtype,ArrayList<WifiProfile> wifiProfiles)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    // The shared response list is cleared before sending, so only entries from this
			    // reply are copied to the caller; clearing under the API lock keeps concurrent
			    // calls from mixing results.
			    ASCIIHelper.wpaListProfileResponse.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_lISTBSS);
                sendCommand(_wpaConfig);
				// The status key comes from the caller's cmdtype, while the command sent is always
				// the list-BSS command; the two need to match for the response to be found.
				results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					// Entries are appended, not replaced, so anything already in the caller's list
					// stays there.
					wifiProfiles.addAll(ASCIIHelper.wpaListProfileResponse);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetListBss");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetListBss");
			return results;
		}
	}

	@Override
    public RFIDResults WpaGetStatus(ENUM_WIFI_COMMAND_TYPE cmdtype,HashMap<String, String> WifiStatusMap)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    // The shared status map is cleared first so that keys from an earlier reply cannot
			    // leak into this one.
			    ASCIIHelper.wifistatusmap.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GETSTATUS);
                sendCommand(_wpaConfig);
				results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					// putAll overwrites caller keys that the reply also contains and leaves all
					// other keys unchanged.
					WifiStatusMap.putAll(ASCIIHelper.wifistatusmap);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetStatus");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetStatus");
			return results;
		}
	}

	@Override
    public RFIDResults WpaGetCertificates(ENUM_WIFI_COMMAND_TYPE cmdtype,ArrayList<String> certlist)
	{
		RFIDResults results;
		if (lockApi()) {
			try {
			    ASCIIHelper.wpaCertificates.clear();
				Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
				_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_GET_CERTIFICATES);
                sendCommand(_wpaConfig);
				// The certificate listing is confirmed under the "upload" status key rather than
				// through the command map.
				results=GetStatus("upload",null);
				if(results==RFIDResults.RFID_API_SUCCESS)
				{
					certlist.addAll(ASCIIHelper.wpaCertificates);
				}
				return results;
			} catch (IOException ex){
				results = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(results, "IO Error occurred in fetching WpaGetCertificates");
				return results;
			} finally {
				unLockApi();
			}
		} else {
			results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(results, "LOCK_ACQUIRE_FAILURE in WpaGetCertificates");
			return results;
		}
	}

	@Override
    public RFIDResults WpaSet(ENUM_WIFI_COMMAND_TYPE cmdtype,WifiProfile wifiProfile)
	{
	   RFIDResults results;
		ASCIIProcessor.LOGGER.log(Level.INFO, "WpaSet");
		Command_Wpaconfig _wpaConfig=new Command_Wpaconfig();
		com.zebra.ASCII_SDK.Param_WifiConfig paramwifiConfig=new com.zebra.ASCII_SDK.Param_WifiConfig();
		
		if(wifiProfile!=null)
		{
				if(wifiProfile.getssid()!=null)
				{
					// The SSID is wrapped in double quotes before it is sent, so a name with
					// spaces stays one value.
					_wpaConfig.set_wifissid("\""+wifiProfile.getssid()+"\"");
				}
				if(wifiProfile.getpassword()!=null)
				{
					// A plain password is set here only when there is no enterprise config, so
					// enterprise credentials never travel as the top-level password.
					if(wifiProfile.getconfig()==null)
					{		
						_wpaConfig.set_wifipassword(wifiProfile.getpassword());
					}
				}
		        if(wifiProfile.getprotocol()!=null)
				{
                    switch (wifiProfile.getprotocol()) {
						case UNSUPPORTED: 
						case WPA2_Enterprise_CCMP: 
						case WPA3_Enterprise_CCMP: 
						case WPA3_Enterprise_CCMP_256: 
						case WPA3_Enterprise_GCMP_128: 
						case WPA3_Enterprise_GCMP_256_SHA256: 
						case WPA3_Enterprise_GCMP_256_SUITEB_192: 
						{
							// Enterprise protocols attach parameters only when a config object is
							// present; without one no protocol is set and only the SSID and any
							// plain password are sent.
							if(wifiProfile.getconfig()!=null)
							{
								paramwifiConfig.setProtocol(wifiProfile.getprotocol());
								paramwifiConfig.setEap(wifiProfile.getconfig().geteap());
								paramwifiConfig.setCaCert(wifiProfile.getconfig().getcacert());
								paramwifiConfig.setIdentity(wifiProfile.getconfig().getidentity());
								// The TLS branch sends a client certificate, a private key and its
								// password, while every other EAP method sends an anonymous
								// identity and a password instead. geteap() must be non-null here
								// or this comparison throws.
								if(wifiProfile.getconfig().geteap().equals("TLS"))
								{
									paramwifiConfig.setClientCert(wifiProfile.getconfig().getclientcert());
									paramwifiConfig.setPrivateKey(wifiProfile.getconfig().getPrivateKey());
									paramwifiConfig.setPrivatePassword(wifiProfile.getconfig().getPrivatePassword());
								}
								else
								{
									paramwifiConfig.setAnonymousIdentity(wifiProfile.getconfig().getAnonymousIdentity());
									paramwifiConfig.setPassword(wifiProfile.getconfig().getPassword());
								}
								_wpaConfig.set_paramwificonfig(paramwifiConfig);
							}
							break;
						}
						case WPA_Personal_TKIP: 
						case WPA2_Personal_CCMP:
						case WPA3_Personal_SAE: {
							paramwifiConfig.setProtocol(wifiProfile.getprotocol());
							// The personal protocols always take the top-level password, even if
							// it is null, and ignore any enterprise config.
							_wpaConfig.set_wifipassword(wifiProfile.getpassword());
							_wpaConfig.set_paramwificonfig(paramwifiConfig);
							 break;
						}
					}
				}
		}

				// The API lock is taken only after the profile is mapped, so building the command
				// never holds the lock; an unsupported command type returns from inside the try
				// and the finally still releases the lock.
				if (lockApi()) {
					try {
						switch (cmdtype) {
							case WIFI_SETCONFIG:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SETCONFIG);break;
							}							
							
							case WIFI_ENABLE: 
							{
								return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
							}
							case WIFI_DISABLE: 
							{
								return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
							}
							case WIFI_ADDBSS: 
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_ADDBSS);
								break;
							}
							case WIFI_DELETEBSS:
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DELETEBSS);
								break;
							}
							case WIFI_SAVEBSS:
							{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SAVEBSS);
								break;
							}
							case WIFI_CONNECT:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_CONNECT);
								break;
							}
							case WIFI_DISCONNECT:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_DISCONNECT);
								break;
							}
							
							case WIFI_SCAN:{
								_wpaConfig.set_wpaconfigCommand(ENUM_WIFI_COMMAND_TYPE.WIFI_SCAN);
								break;
							}
							default: {
								
							}
						}
						sendCommand(_wpaConfig);
						results=GetStatus(_wpaConfig.wifi_cmdmap.get(cmdtype),null);
					} catch (IOException ex) {
						ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
						results = RFIDResults.RFID_COMM_SEND_ERROR;
						logError(results, "IO Error occurred in WpaSet");
						return results;
					} finally {
						unLockApi();
					}
				} else {
					results = RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
					logError(results, "LOCK_ACQUIRE_FAILURE in WpaSet");
					return results;
				}
				return results;
	}
}
