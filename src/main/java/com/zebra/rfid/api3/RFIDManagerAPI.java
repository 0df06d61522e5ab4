/*
 * Keeps one shared manager that turns text management commands into reader configuration calls and
 * answers them with text lines on a queue. Write() picks a handler by substring match, parses
 * option/value pairs into fields, and calls SetAntennaConfig or SetQueryParams. Those handlers and
 * the device queries add a status or notification string to the static MgmtData queue, which
 * ReadData() takes from in order. initialize() must run first, because every other method uses the
 * reader it creates. Region changes go through configureActiveRegionAndFrequencies, which maps the
 * region code and then sets the region and, optionally, the channel list.
 */
package com.zebra.rfid.api3;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

public class RFIDManagerAPI
{
	
	/**
	 * Created on the first call to getRFIDManagerAPI and returned by every later call.
	 */
	private static RFIDManagerAPI mRfidManagerAPI = null;
	private static final String TAG = "RFIDManagerAPI";
	
	String region = "";
	boolean isHoppingEnabled = true;
	String []enabledChannels;
	/**
	 * These values persist between commands, so a setantennaconfiguration command that omits .p
	 * reapplies the power from the previous command, or 0 if none was given.
	 */
	int transitPower = 0;
	int linkProfileIndex = 0;
	long tari = 0;

	/**
	 * Persist between setqueryparams commands in the same way as the antenna values above.
	 */
	int querySelect = 0;
	int session = 0;
	int invState = 0;

	boolean isTemp=false;
	boolean isBattery=false;
	boolean isPower=false;
	
	
			/**
			 * Overwritten with the reader's available antennas each time SetAntennaConfig or
			 * SetQueryParams runs.
			 */
			protected short[] antennaList = new short[] { 1 };

	/**
	 * Multiplied by ten and compared against the reader's transmit power table inside
	 * SetAntennaConfig, using powerAnt1 for antenna 1 and powerAnt2 for every other antenna.
	 */
	int powerAnt1 = 240;
	int powerAnt2 = 240;

	private RFIDReader rfidReader;
	/**
	 * Return codes for the int methods; ResetReader and ResetReaderToFactoryDefaults also return
	 * 1, the same value as EXCEPTION, when the reader call throws.
	 */
	public static final int SUCCESS=0;
	public static final int ERROR = -1;
	public static final int EXCEPTION = 1;

	/**
	 * Queue of management responses, read through ReadData()
	 */
	protected static BlockingQueue<String> MgmtData = new LinkedBlockingDeque<String>();

	public static RFIDManagerAPI getRFIDManagerAPI()
	{
		if (mRfidManagerAPI == null)
		{
			mRfidManagerAPI = new RFIDManagerAPI();
		}
		return mRfidManagerAPI;
	}



	/**
	 * The Readers object is not stored; it is only constructed here.
	 */
	public void initialize(Context context,ENUM_TRANSPORT ack)throws InvalidUsageException
	{
		new Readers(context,ack);
		
		Log.d(TAG, "Fetching Readers");
			// Every other method dereferences rfidReader, so calling any of them before initialize
			// throws NullPointerException.
			rfidReader=new RFIDReader("rfid", 921600, "RE_SERIAL");
	}

	 /**
	  * Returns true only if the reader reports connected after cspConnect, and false if the call
	  * returns without connecting. Only the exception path broadcasts, sending the failure status
	  * before rethrowing.
	  */
	 public boolean connect() throws InvalidUsageException, OperationFailureException
	 {
		try {
			Log.d(TAG, "Connecting to reader");
			rfidReader.cspConnect();
			if (rfidReader.isConnected()) {
				Log.d(TAG, "connected to reader");
				return true;
			}
		} catch (InvalidUsageException | OperationFailureException e) {
			sendBroadCast(false);
			e.printStackTrace();
			throw e;
		}
		return false;
	 }

	 /**
	  * The intent starts with the connected action, and false replaces it with the failure action.
	  * It goes through LocalBroadcastManager, so only receivers inside this app get it.
	  */
	 private void sendBroadCast(boolean f)
	 {
		 Log.i(TAG,"Connect Status = "+f);
		 Intent intent = new Intent("status_ReaderConnected");
		 
		 if(!f)
		 	intent.setAction("status_ReaderConnectFail");
		 intent.putExtra(Constants.EXTRA_DEVICE, "RFD2000");
		 
		 LocalBroadcastManager.getInstance(Readers.m_scontext).sendBroadcast(intent);
	 }
	/**
	 * Branches are tested in order by substring, so the first match wins: any command containing
	 * "gr" is only logged. The regulatory and reset branches, and commands matching nothing, add
	 * nothing to MgmtData, so a ReadData issued for them waits for a later response.
	 */
	public void Write(String content)
	{
		Log.d(TAG,content);
		String command = content;
		
		//Device Commands
		 if (command.contains("gr")){
			 Log.d(TAG,command);
		 }
		 else if(command.contains(".gd ")||command.contains("getdevicestatus")){
			 Log.d(TAG,"get device status requested");
			 GetDeviceInfo();
		 }
		 else if(command.contains(".gv ")||command.contains("getversion")){
			 Log.d(TAG,"get version requested");
			 GetVersion();
			 
		 }
		 else if(command.contains(".gc ")||command.contains("getcapabilities")){
				Log.d(TAG,"geting capabilites requested");
				GetCapabilities();
		 }
		else if(command.contains("restorefactorydefaults")){
			Log.d(TAG,"resetting reader");
			ResetReaderToFactoryDefaults();
		 }
		 else if(command.contains("reset")){
			ResetReader();
		 }
		 //Region Commands
		 else if(command.contains("sg")||command.contains("setregulatory"))
		 {
			 // no action is taken for regulatory commands here
		 }
		 //RFID Commands
		 else if(command.contains("setantennaconfiguration"))
		 {
			 Log.d(TAG, "setting antenna config");
			 // Splits on single spaces, so each option must be followed by its value as the next
			 // token. For example, "setantennaconfiguration .p 270 .ta 25" sets transitPower 270
			 // and tari 25, while linkProfileIndex keeps its old value.
			 String sstr[] = command.split(" ");
			 if(command.contains(".p")||command.contains(".power"))
			 {
				 String power="";
				 // The loop does not stop at a match, so if an option appears twice, the last
				 // value wins.
				 for (int j = 0; j < sstr.length; j++) {
					 String string = sstr[j];
					 if (".p".equals(string.trim())||".power".equals(string.trim())||string.trim().contains("power")) {
						 power = sstr[j + 1].trim();
					 }
				 }
				 // A non-numeric value makes parseInt throw NumberFormatException, which is not
				 // caught here and leaves Write.
				 transitPower = Integer.parseInt(power);
			 }
			 if(command.contains(".lx")||command.contains(".linkprofileindex"))
			 {
				 String lx="";
				 for (int j = 0; j < sstr.length; j++) {
					 if (".lx".equals(sstr[j].trim())||".linkprofileindex".equals(sstr[j].trim())||sstr[j].trim().contains("linkprofileindex")) {
						 lx = sstr[j + 1].trim();
					 }
				 }
				 linkProfileIndex = Integer.parseInt(lx);
			 }
			 if(command.contains(".ta ")||command.contains(".tari "))
			 {
				 String ta="";
				 for (int j = 0; j < sstr.length; j++) {
					 if (".ta".equals(sstr[j].trim())||".tari".equals(sstr[j].trim())||sstr[j].trim().contains("tari")) {
						 ta = sstr[j + 1].trim();
					 }
				 }
				 tari = Long.parseLong(ta);
			 }
			 Log.d(TAG, "API call to set antenna config");
			 // Runs even when no option was parsed, in which case the stored field values are
			 // applied again.
			 SetAntennaConfig(transitPower,tari,linkProfileIndex);
		 }
		 else if(command.contains("qp ")||command.contains("setqueryparams"))
		 {
			 Log.d(TAG, "setting query params-3.0.0.5");
			 String qp[]=command.split(" ");
			 Log.d(TAG, "setting query params-New-2");
			 if(command.contains(".e")||command.contains(".queryselect"))
			 {
				 String querysel="";
				 Log.d(TAG, "setting query params-New-3");
				 Log.d(TAG,"length->"+qp.length);
				 for (int j = 0; j < qp.length; j++) {
					 Log.d("parseQueryString: ", qp[j]);
					 // Stops at the first match. For example, "setqueryparams .i 1 .j 0 .e 2"
					 // gives querySelect 2, session 1 and invState 0.
					 if (".e".equals(qp[j].trim()) || ".queryselect".equals(qp[j].trim())||qp[j].trim().contains("queryselect")) {
                         Log.d("queryselect: ", qp[j + 1]);
						 querysel = qp[j + 1];
						 break;
					 }
				 }
				 querySelect = Integer.parseInt(querysel);
			 }
			 Log.d(TAG, "setting query params-New-4");
			 if(command.contains(".i")||command.contains(".querysession"))
			 {
				 String qs="";
				 for (int j = 0; j < qp.length; j++) {
					 Log.d("parseQueryString: ", qp[j]);
					 if (".i".equals(qp[j]) || ".querysession".equals(qp[j].trim())||qp[j].trim().contains("querysession")) {
						 Log.d("querysession: ", qp[j + 1]);
						 qs = qp[j + 1];
						 break;
					 }
				 }
				 session = Integer.parseInt(qs);
			 }
			 Log.d(TAG, "setting query params-New-5");
			 if(command.contains(".j")||command.contains(".querytarget"))
			 {
				 String qt="";
				 for (int j = 0; j < qp.length; j++) {
					 Log.d("parseQueryString: ", qp[j]);
					 if (".j".equals(qp[j].trim()) || ".querytarget".equals(qp[j].trim())||qp[j].trim().contains("querytarget")) {
						 qt = qp[j + 1];
						 Log.d("querytarget: ", qt);
						 break;
					 }
					 Log.d("querytarget: ", "1");
				 }
				 Log.d("querytarget: ", qt);
				 // Only the target value is trimmed before parsing; the select and session values
				 // are parsed as split.
				 invState ="0".equals(qt.trim())?0:Integer.parseInt(qt.trim());
				 Log.d("querytarget: ", "3");
			 }
			 Log.d(TAG, "API call to set query params");
			 SetQueryParams(session,invState,querySelect);
		 }

	}

	/**
	 * For each available antenna, reads the current RF config, overwrites the transmit power
	 * index, RF mode table index and tari, and writes it back. One OK is queued after all antennas
	 * are done. An exception stops the loop at that antenna and queues ERROR, and antennas already
	 * written keep their new settings.
	 */
	public void SetAntennaConfig(int transitPowerIndex, long tariValue, int rfModeIndex) {
		try {			
			Log.d(TAG, "setting antenna config method");
				antennaList = rfidReader.Config.Antennas.getAvailableAntennas();
				// Apply the RF configuration to all the available antennas (ports)
				for (short antennaId : antennaList)
				{
						// verify that it's a valid antenna id
						short[] availableAntennas = rfidReader.Config.Antennas
								.getAvailableAntennas();
						for (short tempId : availableAntennas) {
							if (tempId == antennaId) {

								// look for the power level matching the configured antenna power
								for (int i = 0; i < rfidReader.ReaderCapabilities
										.getTransmitPowerLevelValues().length; i++) {
									if (rfidReader.ReaderCapabilities
											.getTransmitPowerLevelValues()[i] == ((antennaId==1?powerAnt1:powerAnt2)) * 10) {
										break;
									}
								}

								Antennas.AntennaRfConfig antennaRfConfig = rfidReader.Config.Antennas
										.getAntennaRfConfig(antennaId);
								// The first argument is applied as an index into the reader's
								// power table, not as a power value.
								antennaRfConfig.setTransmitPowerIndex(transitPowerIndex);
								antennaRfConfig.setrfModeTableIndex(rfModeIndex);
								antennaRfConfig.setTari(tariValue);
								Log.d(TAG, "set antenna config API called");
								rfidReader.Config.Antennas.setAntennaRfConfig(antennaId,
										antennaRfConfig);
								Log.d(TAG, "setting antenna config successfully completed");
								break;
							}
						}
				}
			MgmtData.add("Command: setantennaconfiguration,Status:OK");

		} catch (InvalidUsageException e) {
			Log.d(TAG, "Error in setting antenna config");
			e.printStackTrace();
			MgmtData.add("Command: setantennaconfiguration,Status:ERROR");
		} catch (OperationFailureException e) {
			Log.d(TAG, "Error in setting antenna config");
			e.printStackTrace();
			MgmtData.add("Command: setantennaconfiguration,Status:ERROR");
		}
	}

	/**
	 * Applies the same session, inventory state and SL flag to every available antenna, queuing
	 * one OK or ERROR line as SetAntennaConfig does.
	 */
	public void SetQueryParams(int session, int invState, int sl) {
		try {
			Log.d(TAG, "setting query params entered");
			int sl_flag = 0;
			// Configure singulation for all the available antennas (ports)
			antennaList = rfidReader.Config.Antennas.getAvailableAntennas();

			Log.d(TAG,Integer.toString(antennaList.length));
			for (short antennaId : antennaList) {
				Log.d(TAG,":AntID-"+Integer.toString(antennaId));
				Antennas.SingulationControl singulationControl = null;
				Log.d(TAG, "get singulation control");
				singulationControl = rfidReader.Config.Antennas
						.getSingulationControl(antennaId);
				Log.d(TAG,"SS "+singulationControl.getSession().getValue());
				Log.d(TAG,"invs "+singulationControl.Action.getInventoryState().getValue());
				Log.d(TAG,"Slt"+singulationControl.Action.getSLFlag().getValue());
				Log.d(TAG,"pop"+Integer.toString(singulationControl.getTagPopulation()));

				singulationControl.setSession(SESSION.GetSession(session));
				singulationControl.Action.setInventoryState(INVENTORY_STATE.GetInventoryState(invState));
				// map the query select value to the SL flag
				switch (sl){
					case 0:
						sl_flag = 2;
						break;
					case 1:sl_flag = 2;
						break;
					case 2:sl_flag = 1;
						break;
					case 3:sl_flag = 0;
						break;
					default:sl_flag = sl;
						break;
				}
				singulationControl.Action.setSLFlag(SL_FLAG.GetSLFlag(sl_flag));
				// Writes back the population just read, leaving it unchanged.
				singulationControl.setTagPopulation(singulationControl.getTagPopulation());
				rfidReader.Config.Antennas.setSingulationControl(antennaId,
						singulationControl);
			}
			MgmtData.add("Command: setqueryparams,Status:OK");
		} catch (InvalidUsageException e) {
			Log.d(TAG, "Error in setting singulation control - query params");
			e.printStackTrace();
			MgmtData.add("Command: setqueryparams,Status:ERROR");
		} catch (OperationFailureException e) {
			Log.d(TAG, "Error in setting singulation control - query params");
			e.printStackTrace();
			MgmtData.add("Command: setqueryparams,Status:ERROR");
		}
	}
	//Device Methods

	public int ResetReaderToFactoryDefaults()
	{
		// Checks the transport wrapper's connection, not rfidReader.isConnected. Returns ERROR
		// (-1) when disconnected, 0 on success, or 1 if the reset call throws.
		if (!API3TransportWrapper.isConnected())
		{
			return ERROR;
		}
		else{
			int retVal = 0;
			try {
				Log.d(TAG,"ResetReader - reset factory defaults");
				rfidReader.Config.resetFactoryDefaults();
				Log.d(TAG,"ResetReader call completed - reset factory defaults completed");
			} catch (InvalidUsageException | OperationFailureException e) {
				retVal = 1;
				e.printStackTrace();
			}
			return retVal;
		}
	}

	public int ResetReader()
	{
		// Same result codes as ResetReaderToFactoryDefaults, but only resets the reader.
		if (!API3TransportWrapper.isConnected())
		{
			return ERROR;
		}
		else{
		int retVal = 0;
		try {
			rfidReader.Actions.reset();
		} catch (InvalidUsageException | OperationFailureException e) {
			retVal = 1;
			e.printStackTrace();
		}
		return retVal;}
	}

	/**
	 * Blocks until a response is queued and removes it, so responses must be read in the order
	 * their commands ran. Returns null if the thread is interrupted while waiting.
	 */
	public String ReadData()
	{
		String data = null;
		try {
			data = MgmtData.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Queues Status:0 when FirmwareUpdate reports success, or Status:1 on failure or an exception,
	 * and returns true only in the success case.
	 */
	public boolean doFirmwareUpdate(String path, Boolean flag, Boolean resetFactoryDflt) 
	{	
		String result="";
		boolean updated=false;
		try {
			Log.e(TAG, "Call to firmware update api");
			if (FirmwareUpdate(path, flag, resetFactoryDflt)) {
				result = "Command:updatefirmware,Status:0";
				updated=true;
			}
			else result = "Command:updatefirmware,Status:1";
				Log.e(TAG, "firmware update done");
				MgmtData.add(result);
		} catch (Exception e) {
			MgmtData.add("Command:updatefirmware,Status:1");
			Log.e(TAG, "Firmware Update failed due to the following error: " + e);	
		}
		return updated;
	}  	

	/**
	 * Returns false without trying when the reader is not connected. Any exception from the update
	 * is logged and also gives false; otherwise the update status decides the result.
	 */
	public boolean FirmwareUpdate(String fileName, boolean fSetFactoryDefaults, boolean resetFactoryDefaults)
	{
		boolean fRetVal = false;
		Log.e(TAG, "fw update path-"+fileName +", resetFactoryDefaults="+resetFactoryDefaults);
		if (rfidReader.isConnected())
		{
			try {
				SoftwareUpdateInfo softwareUpdateInfo = new SoftwareUpdateInfo(fileName, null, null, resetFactoryDefaults);

				Log.e(TAG, "begin fw update");
				SoftwareUpdate softwareUpdate = new SoftwareUpdate();
				softwareUpdate.Update(softwareUpdateInfo);
				fRetVal = softwareUpdate.getUpdateStatus();
			} catch (Exception e) {
				Log.d(TAG,"Update failed "+e.getMessage());
			}
		}
		return fRetVal;
	}


/**
 * Returns ERROR when the reader is not connected. A NullPointerException, such as one raised when
 * initialize has not run, yields EXCEPTION. Other failures are handled inside SetRegulatory.
 */
public int configureActiveRegionAndFrequencies( String activeRegionCode, boolean autoHopEnabled, String[] _selectedFrequencyChannels)	
	{
		try
		{	
			int retstatus = ERROR;
			Log.e(TAG, "Setting regulatory call with rfidreader connection check");
			if(rfidReader.isConnected()){
				Log.e(TAG, "Set frequency");
				retstatus = SetRegulatory(activeRegionCode, autoHopEnabled, _selectedFrequencyChannels);
			}
			else{
					Log.e(TAG, "failed to connect with reader");
					return retstatus;
			}
			return retstatus;
		}
		catch(NullPointerException e)
		{
			Log.e(TAG, "Failed to set region! "+e.getMessage());
			return EXCEPTION;
		}
	}


		/**
		 * The code is looked up in RegionMapping.regionMap, and the first comma-separated entry
		 * must match a supported region code. An unknown code makes the lookup null, and the split
		 * then throws, which the outer catch turns into EXCEPTION. A code with no supported region
		 * returns ERROR.
		 */
		private int SetRegulatory( String sEnabledRegionCode, boolean fIsHoppingEnabled,String[] strEnabledFreqChannelList )
	{
		Log.e("GTM","SetFrequency method");
		int statusRegulatory,statusChannel;
		try {
			String[] regionList = ((String) RegionMapping.regionMap.get(sEnabledRegionCode)).split(",");
			statusRegulatory = ERROR;
			boolean fIsHoppingConfigurable = false; 
			RegionInfo activeRegionInfo = null;
			for (RegionInfo regionInfo : rfidReader.ReaderCapabilities.SupportedRegions.m_SupportedRegions)
			{
				if (regionInfo.getRegionCode().equals(regionList[0]))
				{
					activeRegionInfo = regionInfo;
					break;
				}
			}
			if(activeRegionInfo == null)
				return statusRegulatory;
			
			// The requested hopping setting is honoured only if the region allows it; otherwise
			// the region is set without touching the channels.
			if (activeRegionInfo.isHoppingConfigurable())
			{               
				fIsHoppingConfigurable = fIsHoppingEnabled;
			}
	
			int FreqChannelArrayLength = 0;
			int[] FreqChannelArray;        
			if(fIsHoppingConfigurable && strEnabledFreqChannelList != null)
			{
				Log.d(TAG, "Index Channel");
				for (int i = 0; i < activeRegionInfo.getSupportedChannels().length; i++)
				{
					// Prints the supported channels for diagnostics only; nothing is read back
					// from this output.
					System.out.println((i+1) + " "+activeRegionInfo.getSupportedChannels()[i]);                
				}     
					
				FreqChannelArrayLength = strEnabledFreqChannelList.length;
				FreqChannelArray = new int[FreqChannelArrayLength];
				// An empty list, or any non-numeric item below, returns ERROR before the region is
				// changed.
				if (strEnabledFreqChannelList.length == 0)
				{
					Log.d(TAG, "Channels Not Available to set");
					return statusRegulatory;
				}
				int i = 0;
				for(String item : strEnabledFreqChannelList)
				{ 
					if (i == 0)
					{
						Log.d(TAG,"Selected Channel index(s)"+item);
					}
					else
					{
						Log.d(TAG, ","+item);
					}
					try{
						FreqChannelArray[i++] = Integer.parseInt(item);						
					}
					catch(Exception o)
					{
						Log.d(TAG, "Channels list from Stage now is Invalid - "+o.getMessage());
						return statusRegulatory;
					}					
				}			
				statusRegulatory = setActiveRegion(regionList[0], activeRegionInfo.getName());
					if (statusRegulatory == SUCCESS)
					{
						Log.d(TAG, "Region activated successful.Setting Channel(s).");
						// The length is at least 1 here, because an empty list returned earlier,
						// so setFrequencySetting always receives true on this path.
						statusChannel = setFrequencySetting( (FreqChannelArrayLength>0), FreqChannelArray);
						if (statusChannel == 0)
						{
							statusRegulatory = 0;
						}
						else{
							statusRegulatory = statusChannel;
						}					   
					}
				}
				else
				{
						statusRegulatory = setActiveRegion(regionList[0], activeRegionInfo.getName());
						Log.d(TAG, "Region activated successful.Setting Channel(s).");
				}
			} catch (Exception e) {
				System.out.println("Failed to set region!");
				statusRegulatory = EXCEPTION;
		}
			Log.e("GTM","Regulatory Config Update via CSP -> " + statusRegulatory);
		return statusRegulatory;
	}

	/**
	 * Uses rfidReader.connect rather than cspConnect. Exceptions are printed but not thrown, and
	 * the result is always broadcast.
	 */
	public void Connect(String address)
	{
		boolean status=false;
		try {
			Log.e(TAG, "Connect to reader");
			rfidReader.connect();
			status=true;
		} catch (InvalidUsageException e) {
			e.printStackTrace();
		} catch (OperationFailureException e) {
			e.printStackTrace();
		}
		sendBroadCast(status);
	}

	public void Disconnect()
	{
		try {
			Log.e(TAG, "reader disconnect");
			rfidReader.disconnect();
		} catch (InvalidUsageException e) {
			e.printStackTrace();
		} catch (OperationFailureException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Closes only the reader connection; deInitTransportLayer closes the transport separately.
	 */
	public void deInit()
	{
		Disconnect();
	}
	public void deInitTransportLayer()
	{
		API3TransportWrapper.Disconnect();
	}


	public int setActiveRegion(String regionCode, String regionName) throws InvalidUsageException, OperationFailureException
	{
		RFIDResults result = RFIDResults.RFID_API_SUCCESS;
		
		// TextUtils.isEmpty treats null as empty, so a null or empty code or name returns ERROR
		// without calling the wrapper.
		if (TextUtils.isEmpty(regionCode))
		{
			return ERROR;
		}

		if (TextUtils.isEmpty(regionName))
		{
			return ERROR;
		}
		
		Log.e("GTM","Selected Region -> " + regionCode +", " + regionName);
		result = API3Wrapper.SetActiveRegion(regionCode, regionName);
		if (RFIDResults.RFID_API_SUCCESS != result)
		{
			return ERROR;
		}
		return SUCCESS;
	}
	
	public int setFrequencySetting(boolean b, int[] freqTableInt) throws InvalidUsageException, OperationFailureException
	{
		// A false flag returns ERROR without contacting the reader; any non-success result from
		// the wrapper also maps to ERROR.
		if (!b)
		{
			return ERROR;
		}
		else
		{
			RFIDResults result = API3Wrapper.SetFrequencySetting(m_hReaderManagementHandle, b, freqTableInt);
			if (RFIDResults.RFID_API_SUCCESS != result)
			{
				return ERROR;
			}
		}
		return SUCCESS;
	}
	
	/**
	 * Passed to SetFrequencySetting; it starts at 0, and no method in this class assigns it.
	 */
	int m_hReaderManagementHandle = 0;

	/**
	 * Queues one entry holding three newline-separated notifications. Charging is true only when
	 * the battery state equals "charging", ignoring case. If the reader call throws, nothing is
	 * queued.
	 */
	public void GetDeviceInfo()
	{
		String event = "";
		try {
			BatteryStatistics bat=rfidReader.Config.getBatteryStats();
			boolean power=false;
			if((!TextUtils.isEmpty(bat.getCurrentState())) && "charging".equalsIgnoreCase(bat.getCurrentState()))power=true;
			event="Notification:BatteryEvent,Cause:User Request,Level:"+bat.getPercentage()+"% ,Charging:"+power+"\n"+"Notification:PowerEvent,Cause:User Request,Voltage:"+bat.getVoltage()+",Current:NA,Power:NA"+"\n"+"Notification:TemperatureEvent,Cause:User Request,STM32 Temp:-1,Radio PA Temp:"+bat.getTemperature()+"\u00b0C";
			MgmtData.add(event);
		} catch (OperationFailureException | InvalidUsageException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Queues a single multi-line version entry; if reading the version throws, nothing is queued.
	 */
	public void GetVersion()
	{
		String data="";
		try {
			data = "Command:getversion ,Status:OK,"
					+ "Device:,Version:"+rfidReader.versionInfo().getVersion()+"\n"
					+ ",,CRIMAN_DEVICE,NA\n"
					+ ",,BLUETOOTH,NA\n"
					+ ",,NGE,NA\n"
					+ ",,HARDWARE,"+rfidReader.ReaderCapabilities.getModelName()+",PRE+\n"
					+ ",,WIFI,SD9098---NA\n";
			MgmtData.add(data);
		} catch (InvalidUsageException | OperationFailureException e) {
			e.printStackTrace();
			
		}
	}
	
	/**
	 * There is no catch here, so a reader exception leaves the method and nothing is queued.
	 * MAX_POWER is the last entry of the transmit power table, and an empty table would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public void GetCapabilities()
	{
		Log.d(TAG, "Getting reader capabilities");
		String data = "Command:getcapabilities ,Status:OK,"+
		"Name:,"+
		"Value:\n"+
		",,SERIAL_NUMBER,"+rfidReader.ReaderCapabilities.getSerialNumber()+"\n" +
		",,MODEL_NAME,"+rfidReader.ReaderCapabilities.getModelName()+"\n"+
		",,MANUFACTURER_NAME,Zebra Tech Inc\n"+
		",,MANUFACTURING_DATE,NA\n"+
		",,SCANNER_NAME,NA\n"+
		",,ASCII_VERSION,NA\n"+
		",,SELECT_FILTERS,"+rfidReader.ReaderCapabilities.getMaxNumPreFilters()+"\n"+
		",,MIN_POWER,0\n"+
		",,MAX_POWER,"+rfidReader.ReaderCapabilities.getTransmitPowerLevelValues()[rfidReader.ReaderCapabilities.getTransmitPowerLevelValues().length - 1]+"\n"+
		",,POWER_STEPS,NA\n"+
		",,AIR_PROTOCOL_VERSION,NA\n"+
		",,MAX_ACCESS_SEQUENCE,"+rfidReader.ReaderCapabilities.getMaxNumOperationsInAccessSequence()+"\n"+
		",,BD_ADDRESS,NA\n";
		MgmtData.add(data);
	}
}
