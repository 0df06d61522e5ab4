package com.zebra.rfid.api3;

import static com.zebra.rfid.api3.RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
import static com.zebra.rfid.api3.RFIDResults.RFID_API_SUCCESS;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command;
import com.zebra.ASCII_SDK.Command_ChangeConfig;
import com.zebra.ASCII_SDK.Command_GetAttrInfo;
import com.zebra.ASCII_SDK.Command_GetRegion;
import com.zebra.ASCII_SDK.Command_GetVersion;
import com.zebra.ASCII_SDK.Command_SetAntennaConfiguration;
import com.zebra.ASCII_SDK.Command_SetAttr;
import com.zebra.ASCII_SDK.Command_SetDynamicPower;
import com.zebra.ASCII_SDK.Command_SetRegulatory;
import com.zebra.ASCII_SDK.Command_SetSelectRecords;
import com.zebra.ASCII_SDK.ENUM_CHANGE_CONFIG_MODE;
import com.zebra.ASCII_SDK.Param_SelectRecord;
import com.zebra.ASCII_SDK.Response_AttributeInfo;
import com.zebra.ASCII_SDK.Response_RegulatoryConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class ProtocolASCII extends ProtocolAbstract {

	@Override
	public RFIDResults SetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION dynamicPowerOptimization) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command_SetDynamicPower setDynamicPower = new Command_SetDynamicPower();
				// If the value is neither ENABLE nor DISABLE, the command is sent without either
				// flag set.
				if(dynamicPowerOptimization.equals(DYNAMIC_POWER_OPTIMIZATION.ENABLE)){
					setDynamicPower.setEnable();
				}
				else if(dynamicPowerOptimization.equals(DYNAMIC_POWER_OPTIMIZATION.DISABLE))
				{
					setDynamicPower.setDisable();
				}
				sendCommand(setDynamicPower);
				return GetStatus("setdynamicpower", null);
			} catch (IOException e) {
				return RFIDResults.RFID_COMM_SEND_ERROR;
			} finally {
				unLockApi();
			}
		} else {
			logError(RFID_API_LOCK_ACQUIRE_FAILURE,"LOCK_ACQUIRE_FAILURE in SetDPOState");
			return RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	@Override
	public RFIDResults GetDPOState(int readerID, DYNAMIC_POWER_OPTIMIZATION[] dynamicPowerOptimization) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				// This requests the CURRENT configuration. The reply is parsed into
				// setDynamicPower, and only status 1 or 0 changes the output; any other value
				// leaves dynamicPowerOptimization[0] untouched.
				sendCommand(COMMAND_TYPE.COMMAND_SETDYNAMICPOWER,CONFIG_TYPE.CURRENT);
				Command_SetDynamicPower setDynamicPower = new Command_SetDynamicPower();
				result = GetStatus("setdynamicpower", setDynamicPower);
				if (result == RFID_API_SUCCESS) {
					if (setDynamicPower.getStatus() == 1) {
						dynamicPowerOptimization[0] = DYNAMIC_POWER_OPTIMIZATION.ENABLE;
					} else if (setDynamicPower.getStatus() == 0) {
						dynamicPowerOptimization[0] = DYNAMIC_POWER_OPTIMIZATION.DISABLE;
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching dynamic power settings");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetDPOState");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults GetDeviceVersionInfo(int readerID, HashMap<String, String> versionInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetVersion();
				// The version response is collected in a shared static map, so it is cleared
				// before sending. Otherwise entries from an earlier reply would be merged into
				// this one.
				ASCIIHelper.deviceVersionResponse.clear();
				sendCommand(cmd);
				result = GetStatus("GetVersion", null);
				if (result == RFID_API_SUCCESS) {
					// Entries are copied in sorted key order. Any key already present in
					// versionInfo is replaced, and keys that are not in the reply are left as they
					// are.
					Map<String, String>treeMap = new TreeMap<>(ASCIIHelper.deviceVersionResponse);
					Set<Map.Entry<String, String>>entrys = treeMap.entrySet();
					for (Map.Entry<String , String> entry: entrys) {
						if(versionInfo.containsKey(entry.getKey()))
							versionInfo.remove(entry.getKey());
						versionInfo.put(entry.getKey(), entry.getValue());
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending getVersion command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetDeviceVersionInfo");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults GetDllVersionInfo(VERSION_INFO version_info) {
		// This reports the SDK's own version and never contacts the reader, so it needs no lock.
		version_info.dllVersion = SdkVersion.sdk_version;
		return RFID_API_SUCCESS;
	}

	@Override
	public RFIDResults GetAttribute(int readerID,int id,AttributeInfo attributeInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetAttrInfo();
				((Command_GetAttrInfo) cmd).setattnum(id);
				sendCommand(cmd);
				result = GetStatus("GetAttrInfo", null);
				if(result == RFID_API_SUCCESS){
					// ASCIIHelper.attrInfo is shared static state that holds the last GetAttrInfo
					// reply. It is read while the API lock is still held.
					Response_AttributeInfo attrInfo =  ASCIIHelper.attrInfo;
					attributeInfo.setAttNum(attrInfo.AttNum);
					attributeInfo.setLength(attrInfo.Length);
					attributeInfo.setOffset(attrInfo.Offset);
					attributeInfo.setPropertyVal(attrInfo.propertyVal);
					attributeInfo.setType(attrInfo.Type);
					attributeInfo.setValue(attrInfo.Value);
				}

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending getAttrInfo command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetAttribute");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults SetAttribute(int readerID, SetAttribute setAttribute) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command cmd = new Command_SetAttr();
				((Command_SetAttr) cmd).setattnum(setAttribute.getAttnum());
				((Command_SetAttr) cmd).setattvalue(setAttribute.getAttvalue());
				((Command_SetAttr) cmd).setatttype(setAttribute.getAtttype());
				((Command_SetAttr) cmd).setoffset(setAttribute.getOffset());
				sendCommand(cmd);
				return GetStatus("SetAttr", null);
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending setAttrInfo command");
				return rfidResults;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SetAttribute");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults SaveConfig(int readerID, CONFIG_MODE configMode) {
		if (lockApi()) {
			logError(RFID_API_SUCCESS,"");
			try {
				Command cmd = new Command_ChangeConfig();
				// Any other CONFIG_MODE sends the command without setting a mode.
				switch (configMode){
					case SAVE_CONFIG:
						((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.SAVE_CONFIG);
						break;
					case FACTORY_RESET:
						((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
						break;
				}
				sendCommand(cmd);
				return GetStatus("ChangeConfig", null);

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending changeConfig command");
				return rfidResults;
			} finally {
				unLockApi();
			}
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SaveConfig");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults ResetConfigToFactoryDefaults(int readerID) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_ChangeConfig();
				((Command_ChangeConfig) cmd).setMode(ENUM_CHANGE_CONFIG_MODE.RESTORE_FACTORY_DEFAULTS);
				// Unlike SaveConfig, this does not read the reply status. It returns success as
				// soon as the send completes.
				sendCommand(cmd);
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending changeConfig RESTORE_FACTORY_DEFAULTS command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in ResetConfigToFactoryDefaults");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults SetDefaultConfigurations(int readerID, final Antennas.AntennaRfConfig antennaRfConfig,
	                                            final Antennas.SingulationControl singulationControl, final TagStorageSettings tagStorageSettings,
	                                            final boolean setSelectRecord, final boolean bDPOEnabled, final SetAttribute[] posSetAttribute) {
		RFIDResults result =RFID_API_SUCCESS;
		RFIDResults resultTemp =RFID_API_SUCCESS;
		if (lockApi()) {
			Command_SetAntennaConfiguration configuration = new Command_SetAntennaConfiguration();
			if (antennaRfConfig != null) {
				// The caller's transmit power index is converted into an absolute power level
				// before it is placed in the command.
				short powerIndex = GetAntennaConfigurationPowerIndex(antennaRfConfig.getTransmitPowerIndex());
				configuration.setPower(powerIndex);
				configuration.setTari((int) antennaRfConfig.getTari());
				configuration.setLinkProfileIndex((short) antennaRfConfig.getrfModeTableIndex());
			}

			final Command_SetSelectRecords selectRecords = new Command_SetSelectRecords();
			// This is a one-element array whose element is left null. It is only sent when
			// setSelectRecord is true.
			selectRecords.SelectRecord = new Param_SelectRecord[1];

			final Command_SetDynamicPower dynamicPower = new Command_SetDynamicPower();
			if (bDPOEnabled) {
				dynamicPower.setEnable();
			} else {
				dynamicPower.setDisable();
			}
			final StartTrigger startTrigger = new StartTrigger();
			startTrigger.setTriggerType(START_TRIGGER_TYPE.START_TRIGGER_TYPE_IMMEDIATE);
			final StopTrigger stopTrigger = new StopTrigger();
			stopTrigger.setTriggerType(STOP_TRIGGER_TYPE.STOP_TRIGGER_TYPE_IMMEDIATE);
			// Every command is sent before any status is read, so the GetStatus calls below must
			// stay in the same order and under the same conditions as the sends. Adding, removing
			// or reordering a send without doing the same to its status read makes each later
			// status be matched to the wrong command.
			try {
				// send all commands first, then collect their responses in the same order
				if (antennaRfConfig != null) {
					sendCommand(configuration);
					ASCIIProcessor.getCommandString(configuration);
				}
				if (singulationControl != null) {
					sendCommand(GetCommandSingulationControl(singulationControl));
					ASCIIProcessor.getCommandString(GetCommandSingulationControl(singulationControl));
				}
				if (tagStorageSettings != null) {
					sendCommand(GetCommandTagStorageSettings(tagStorageSettings));
					ASCIIProcessor.getCommandString(GetCommandTagStorageSettings(tagStorageSettings));
				}
				if (setSelectRecord) {
					sendCommand(selectRecords);
					ASCIIProcessor.getCommandString(selectRecords);
				}
				sendCommand(dynamicPower);
				ASCIIProcessor.getCommandString(dynamicPower);
				sendCommand(GetCommandStartTrigger(startTrigger));
				ASCIIProcessor.getCommandString(GetCommandStartTrigger(startTrigger));
				sendCommand(GetCommandStopTrigger(stopTrigger));
				ASCIIProcessor.getCommandString(GetCommandStopTrigger(stopTrigger));
				if(posSetAttribute != null) {
					for (SetAttribute setAttribute : posSetAttribute) {
						Command cmd = new Command_SetAttr();
						((Command_SetAttr) cmd).setattnum(setAttribute.getAttnum());
						((Command_SetAttr) cmd).setattvalue(setAttribute.getAttvalue());
						((Command_SetAttr) cmd).setatttype(setAttribute.getAtttype());
						((Command_SetAttr) cmd).setoffset(setAttribute.getOffset());
						sendCommand(cmd);
						ASCIIProcessor.getCommandString(cmd);
					}
				}
				// Only the first failing status is kept in result and later failures are ignored.
				// Every remaining status is still read, so no queued response is left unconsumed
				// for the next caller.
				if(antennaRfConfig != null) {
					resultTemp = GetStatus("SetAntennaConfiguration", null);
					if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
						result = resultTemp;
					}
				}
				if(singulationControl != null) {
					resultTemp = GetStatus("SetQueryParams", null);
				}
				// resultTemp still holds the previous status when the block above is skipped. That
				// value is already reflected in result, so re-checking it here does not change the
				// outcome.
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(tagStorageSettings != null) {
					resultTemp = GetStatus("SetReportConfig", null);
				}
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(setSelectRecord) {
					resultTemp = GetStatus("SetSelectRecords", null);
				}
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("setdynamicpower", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("SetStartTrigger", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				resultTemp = GetStatus("SetStopTrigger", null);
				if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
					result = resultTemp;
				}
				if(posSetAttribute != null) {
					// One status is read per attribute sent, matching the loop that sent them. The
					// loop variable is only a counter.
					for (SetAttribute setAttribute : posSetAttribute) {
						resultTemp = GetStatus("SetAttr", null);
						if(resultTemp != RFID_API_SUCCESS && result == RFID_API_SUCCESS) {
							result = resultTemp;
						}
					}
				}
			} catch (IOException e) {
				unLockApi();
				return RFIDResults.RFID_COMM_SEND_ERROR;
			}
			unLockApi();
			return result;
		} else {
			return RFID_API_LOCK_ACQUIRE_FAILURE;
		}
	}

	@Override
	public RFIDResults GetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETREGULATORY,CONFIG_TYPE.CURRENT);
				Command_SetRegulatory setRegulatory = new Command_SetRegulatory();
				result = GetStatus("SetRegulatory", setRegulatory);
				if (result == RFID_API_SUCCESS) {
					regulatoryConfig.setRegion(setRegulatory.getregion());
					// For region "NA" (case-insensitive), only the region is copied and the
					// hopping and channel fields are left unchanged. Channels arrive
					// space-separated.
					if (!setRegulatory.getregion().equalsIgnoreCase("NA")) {
						regulatoryConfig.setIsHoppingOn(setRegulatory.gethoppingon());
						regulatoryConfig.setEnabledChannels(setRegulatory.getenabledchannels().trim().split(" "));
					}
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching regulatory settings");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetRegulatoryConfig");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults SetRegulatoryConfig(int readerID, RegulatoryConfig regulatoryConfig) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			String enabledChannles = "";
			logError(result,"");
			try {
				Command_SetRegulatory cmdRegulatory = new Command_SetRegulatory();
				cmdRegulatory.setregion(regulatoryConfig.getRegion());

				// GetRegion is queried first so that the reader's HoppingConfigurable flag decides
				// whether hopping and channels are sent. If that flag is false, only the region is
				// set.
				Command_GetRegion cmdRegion = new Command_GetRegion();
				cmdRegion.setregion(regulatoryConfig.getRegion());
				sendCommand(cmdRegion);

				result = GetStatus("GetRegion", null);
				if(result == RFID_API_SUCCESS)
				{
					if(ASCIIHelper.regulatoryConfigResponse.HoppingConfigurable)
					{
						if(regulatoryConfig.isHoppingon())
						{
							cmdRegulatory.sethoppingon(true);
							cmdRegulatory.sethoppingoff(false);
						}
						else
						{
							cmdRegulatory.sethoppingon(false);
							cmdRegulatory.sethoppingoff(true);
						}

						// Channels are joined with spaces, then trimmed, then the spaces are
						// turned into commas. For example, {"1","5"} becomes "1,5".
						for (int i = 0; i < regulatoryConfig.getEnabledchannels().length; i++)
							enabledChannles = enabledChannles + regulatoryConfig.getEnabledchannels()[i] + " ";
						cmdRegulatory.setenabledchannels(enabledChannles.trim().replaceAll(" ", ","));
					}
					sendCommand(cmdRegulatory);

					result = GetStatus("SetRegulatory", null);
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending commands");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in SetRegulatoryConfig");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults GetRegionInfo(int readerID, RegionInfo regionInfo) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				Command cmd = new Command_GetRegion();
				((Command_GetRegion) cmd).setregion(regionInfo.m_sRegionCode);
				sendCommand(cmd);
				result = GetStatus("GetRegion", null);
				if (result == RFID_API_SUCCESS) {
					Response_RegulatoryConfig response_regulatoryConfig = ASCIIHelper.regulatoryConfigResponse;
					regionInfo.m_bHoppingConfigurable = response_regulatoryConfig.HoppingConfigurable;
					// Supported channels arrive space-separated and are split after trimming, so
					// "1 2 3" becomes three entries.
					regionInfo.m_SupportedChannels = response_regulatoryConfig.SupportedChannels.trim().split(" ");
				}
			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in sending GetRegion command");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetRegionInfo");
			return rfidResults;
		}
	}

	@Override
	public RFIDResults GetAntennaConfig(int readerID, short antennaID, Antennas.Config antennaPowerConfig, Antennas.AntennaRfConfig antennaRfConfig, Antennas.RFMode rfMode) {
		if (lockApi()) {
			RFIDResults result = RFID_API_SUCCESS;
			logError(result,"");
			try {
				sendCommand(COMMAND_TYPE.COMMAND_SETANTENNACONFIGURATION,CONFIG_TYPE.CURRENT);
				Command_SetAntennaConfiguration setAntennaConfiguration = new Command_SetAntennaConfiguration();
				result = GetStatus("SetAntennaConfiguration", setAntennaConfiguration);
				if (result == RFID_API_SUCCESS) {
					int currentPower = 0, index = 0;
					short power = 0;
					int MIN_POWER = 0, MAX_POWER = 0, POWER_STEPS = 0 ;
					if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
						MIN_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
					if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
						MAX_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
					if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
						POWER_STEPS = Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

					// find the power index that matches the reader's current power level
					currentPower = MIN_POWER;
					// This walks the same index-to-power table that
					// GetAntennaConfigurationPowerIndex builds and looks for the reader's current
					// power. With MIN_POWER 0, MAX_POWER 300 and POWER_STEPS 10, a reported power
					// of 120 gives index 12. If nothing matches, power stays 0.
					for(index = 0 ; index < (MAX_POWER - MIN_POWER) + 1 ; index++)
					{
						if(currentPower == setAntennaConfiguration.getPower())
						{
							power =(short) index;
							break;
						}
						currentPower += POWER_STEPS;
					}

					// Only the first non-null output object is filled. Passing several objects
					// does not fill the others.
					if (antennaPowerConfig != null)
					{
						antennaPowerConfig.setTransmitPowerIndex(power);
					}
					else if (antennaRfConfig != null)
					{
						antennaRfConfig.setTransmitPowerIndex(power);
						antennaRfConfig.setTari(setAntennaConfiguration.getTari());
						antennaRfConfig.setrfModeTableIndex(setAntennaConfiguration.getLinkProfileIndex());
					}
					else if(rfMode != null)
					{
						rfMode.setTableIndex(setAntennaConfiguration.getLinkProfileIndex());
						rfMode.setTari(setAntennaConfiguration.getTari());
					}
				}

			} catch (IOException e) {
				RFIDResults rfidResults = RFIDResults.RFID_COMM_SEND_ERROR;
				logError(rfidResults,"IO Error occurred in fetching antennaconfiguration");
				return rfidResults;
			} finally {
				unLockApi();
			}
			return result;
		} else {
			RFIDResults rfidResults = RFID_API_LOCK_ACQUIRE_FAILURE;
			logError(rfidResults,"LOCK_ACQUIRE_FAILURE in GetAntennaConfig");
			return rfidResults;
		}
	}

	//****** PRIVATE METHODS ****** //
	private synchronized short GetAntennaConfigurationPowerIndex(int txPowerIdx) {
		// maps a power index to its power level using the reader's MIN_POWER, MAX_POWER and POWER_STEPS capabilities
		int currentPower = 0, index = 0;
		int MIN_POWER = 0, MAX_POWER = 0, POWER_STEPS = 0 ;
		if(ASCIIHelper.capabilities.containsKey("MIN_POWER"))
			MIN_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MIN_POWER"));
		if(ASCIIHelper.capabilities.containsKey("MAX_POWER"))
			MAX_POWER = Integer.parseInt(ASCIIHelper.capabilities.get("MAX_POWER"));
		if(ASCIIHelper.capabilities.containsKey("POWER_STEPS"))
			POWER_STEPS = Integer.parseInt(ASCIIHelper.capabilities.get("POWER_STEPS"));

		int powerArray[] = new int[(MAX_POWER - MIN_POWER) + 1];
		currentPower = MIN_POWER;
		for(index = 0 ;index < (MAX_POWER - MIN_POWER) + 1 ;index++) {
			powerArray[index] = currentPower;
			currentPower += POWER_STEPS;
		}
		if(txPowerIdx > MAX_POWER) {
			txPowerIdx = MAX_POWER;
		}

		return (short)powerArray[txPowerIdx];
	}

}
