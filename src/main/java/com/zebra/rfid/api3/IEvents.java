/*
 * Holds the payload objects that events carry. ReadEventData wraps one TagData, and
 * StatusEventData pre-allocates holders for GPI, antenna, disconnection, temperature, battery,
 * firmware and other payloads, plus a type that says which holder is current. Every holder except
 * HandheldTriggerEventData is an inner class, so it can only be created through an IEvents
 * instance. Package-level setters fill the holders and public getters read them. Nothing is
 * cleared between events, so a holder keeps its last values until its setter runs again. EventInfo
 * separately tracks a native event handle, whether it is registered, and whether to notify.
 */
package com.zebra.rfid.api3;

public class IEvents {

	/**
	 * Tracks one native event handle, whether it is registered, and whether the application and
	 * the library should be notified; all three flags start false.
	 */
	class EventInfo {
		RFID_EVENT_TYPE m_eEventType;
		int m_hEventHandle;
		boolean m_bIsRegistered;
		boolean m_bNotifyApp;
		boolean m_bNotifyDll;

		public EventInfo(int eventHandle) {
			this.m_hEventHandle = eventHandle;
			m_bIsRegistered = false;
			m_bNotifyApp = false;
			m_bNotifyDll = false;
		}

		/**
		 * Zeroes the handle and clears the three flags, so a disposed object reads the same as a
		 * new one built with handle 0.
		 */
		public void dispose() {
			if (m_hEventHandle != 0) {
				m_hEventHandle = 0;
			}
			m_bIsRegistered = false;
			m_bNotifyApp = false;
			m_bNotifyDll = false;
		}
	}

	/**
	 * Payload of a read event; tagData is created with the holder, so listeners never get a null
	 * reference from it.
	 */
	public class ReadEventData {
		public TagData tagData = new TagData();

		ReadEventData() {

		}
	}

	/**
	 * Payload of a status event: the type set through setStatusEventType says which holder below
	 * carries the current data, while the others keep whatever an earlier event left in them.
	 */
	public class StatusEventData {
		/**
		 * Null until setStatusEventType is called.
		 */
		private STATUS_EVENT_TYPE m_StatusEventType;
		/**
		 * Each holder is created once with this object and then reused; the inner holder classes
		 * are built from the same enclosing IEvents instance.
		 */
		public GPIEventData GPIEventData = new GPIEventData();
		public BufferFullWarningEventData BufferFullWarningEventData = new BufferFullWarningEventData();
		public AntennaEventData AntennaEventData = new AntennaEventData();
		public InventoryStartEventData InventoryStartEventData = new InventoryStartEventData();
		public InventoryStopEventData InventoryStopEventData = new InventoryStopEventData();
		public AccessStartEventData AccessStartEventData = new AccessStartEventData();
		public AccessStopEventData AccessStopEventData = new AccessStopEventData();
		public DisconnectionEventData DisconnectionEventData = new DisconnectionEventData();
		public NXPEASAlarmEventData NXPEASAlarmEventData = new NXPEASAlarmEventData();
		public ReaderExceptionEventData ReaderExceptionEventData = new ReaderExceptionEventData();
		public HandheldTriggerEventData HandheldTriggerEventData = new HandheldTriggerEventData();
		public TemperatureAlarmData TemperatureAlarmData = new TemperatureAlarmData();
		public OperationEndSummaryData OperationEndSummaryData = new OperationEndSummaryData();
		public BatchModeEventData BatchModeEventData = new BatchModeEventData();
		public PowerData PowerData = new PowerData();
		public BatteryData BatteryData = new BatteryData();
		public WPAEventData WPAEventData = new WPAEventData();
		public InfoData InfoData = new InfoData();
		public CradleData cradleData = new CradleData();
		public FirmwareUpdateEvent FWEventData = new FirmwareUpdateEvent();

		StatusEventData() {
		}

		public STATUS_EVENT_TYPE getStatusEventType() {
			return m_StatusEventType;
		}

		public void setStatusEventType(STATUS_EVENT_TYPE type) {
			this.m_StatusEventType = type;
		}
	}

	public class GPIEventData {
		int m_GPIPort;
		boolean m_bGPIEvent;

		GPIEventData() {

		}

		/**
		 * Port and state are always set together; before the first call the getters return 0 and
		 * false.
		 */
		void setGPIEventData(int Port, boolean GPIEvent) {
			this.m_GPIPort = Port;
			this.m_bGPIEvent = GPIEvent;
		}

		public int getGPIPort() {
			return m_GPIPort;
		}

		public boolean getGPIEventState() {
			return m_bGPIEvent;
		}
	}

	public class BufferFullWarningEventData {
		BufferFullWarningEventData() {

		}
	}

	/**
	 * Has no declared constructor, so the ID starts at 0 and the event type starts null until
	 * SetAntennaEventData runs.
	 */
	class AntennaEventData {
		int m_AntennaID;
		ANTENNA_EVENT_TYPE m_AntennaEvent;

		void SetAntennaEventData(int AntennaID, ANTENNA_EVENT_TYPE Event) {
			this.m_AntennaID = AntennaID;
			this.m_AntennaEvent = Event;
		}

		public ANTENNA_EVENT_TYPE getAntennaEvent() {
			return m_AntennaEvent;
		}

		public int getAntennaID() {
			return m_AntennaID;
		}
	}

	public class InventoryStartEventData {
		InventoryStartEventData() {

		}
	}

	public class InventoryStopEventData {
		InventoryStopEventData() {

		}
	}

	private class AccessStartEventData {
		AccessStartEventData() {

		}
	}

	private class AccessStopEventData {
		AccessStopEventData() {

		}
	}

	public class DisconnectionEventData {
		DisconnectionEventData() {

		}

		/**
		 * Reads through m_DisconnectionEvent, so setDisconnectionEvent must run first; until then
		 * the field is null and this call throws NullPointerException.
		 */
		public DISCONNECTION_EVENT_TYPE getDisconnectionEvent() {
			return m_DisconnectionEvent.eventInfo;
		}

		/**
		 * Stores the reference it is given rather than copying it, so later changes to that object
		 * are visible through the getter.
		 */
		void setDisconnectionEvent(DISCONNECTION_EVENT_DATA m_DisconnectionEvent) {
			this.m_DisconnectionEvent = m_DisconnectionEvent;
		}

		public DISCONNECTION_EVENT_DATA m_DisconnectionEvent;
	}

	class NXPEASAlarmEventData {
		String m_EASAlarmCode;
		short m_antennaID;

		NXPEASAlarmEventData() {

		}

		/**
		 * Code and antenna ID are always set together; the antenna ID is a short, while
		 * AntennaEventData uses an int.
		 */
		void setEASAlarmData(String EASAlarmCode, short antennaID) {
			this.m_EASAlarmCode = EASAlarmCode;
			this.m_antennaID = antennaID;
		}

		public String getEASAlarmCode() {
			return m_EASAlarmCode;
		}

		public short getantennaID() {
			return m_antennaID;
		}
	}

	public class ReaderExceptionEventData {

		ReaderExceptionEventData() {

		}

		/**
		 * Both getters read m_ReaderExceptionEventData, which is created with this object, so
		 * they return null values until it is set.
		 */
		public String getReaderExceptionEventInfo() {
			return m_ReaderExceptionEventData.exceptionInfo;
		}

		public READER_EXCEPTION_EVENT_TYPE getReaderExceptionEventType() {
			return m_ReaderExceptionEventData.exceptionType;
		}

		/**
		 * Copies the two fields into the existing holder instead of replacing the reference.
		 */
		void setReaderExceptionEventData(READER_EXCEPTION_EVENT_DATA ReaderExceptionEventData) {
			m_ReaderExceptionEventData.exceptionType = ReaderExceptionEventData.exceptionType;
			m_ReaderExceptionEventData.exceptionInfo = ReaderExceptionEventData.exceptionInfo;
		}

		READER_EXCEPTION_EVENT_DATA m_ReaderExceptionEventData = new READER_EXCEPTION_EVENT_DATA();
	}

	/**
	 * Declared static, so unlike the other holders it can be created without an IEvents instance;
	 * the event and trigger-type fields have separate setters and both start null.
	 */
	public static class HandheldTriggerEventData {

		void SetHandheldTriggerEventData(HANDHELD_TRIGGER_EVENT_TYPE HandheldTriggerEvent) {
			this.m_eHandheldEvent = HandheldTriggerEvent;
		}

		public HANDHELD_TRIGGER_EVENT_TYPE getHandheldEvent() {
			return m_eHandheldEvent;
		}

		void SetHandheldTriggerTypeData(HANDHELD_TRIGGER_TYPE HandheldTriggerType) {
			this.m_eHandheldTriggerType = HandheldTriggerType;
		}

		public HANDHELD_TRIGGER_TYPE getHandheldTriggerType() {
			return m_eHandheldTriggerType;
		}

		HANDHELD_TRIGGER_EVENT_TYPE m_eHandheldEvent;
		HANDHELD_TRIGGER_TYPE m_eHandheldTriggerType;
	}

	public class TemperatureAlarmData {
		TEMPERATURE_SOURCE m_sourceName;
		ALARM_LEVEL m_alarmLevel;
		short m_currentTemperature;
		String m_cause;
		int m_ambientTemp;
		int m_PATemp;

		TemperatureAlarmData() {

		}

		/**
		 * The two overloads fill separate fields: this one sets source, level and current
		 * temperature, the other sets cause, ambient and PA temperatures. Neither clears the
		 * other's fields, so the getters can return values from different events.
		 */
		void setTemperatureAlarmData(TEMPERATURE_SOURCE sourceName, ALARM_LEVEL alarmLevel, short currentTemperature) {
			this.m_sourceName = sourceName;
			this.m_alarmLevel = alarmLevel;
			this.m_currentTemperature = currentTemperature;
		}

		void setTemperatureAlarmData(String cause, int ambientTemp, int PIATemp) {
			this.m_cause = cause;
			this.m_ambientTemp = ambientTemp;
			this.m_PATemp = PIATemp;
		}

		public TEMPERATURE_SOURCE getTemperatureSource() {
			return m_sourceName;
		}

		public ALARM_LEVEL getAlarmLevel() {
			return m_alarmLevel;
		}

		/**
		 * Widens the stored short to int.
		 */
		public int getCurrentTemperature() {
			return m_currentTemperature;
		}

		public String getCause() {
			return m_cause;
		}

		public int getAmbientTemp() {
			return m_ambientTemp;
		}

		public int getPATemp() {
			return m_PATemp;
		}
	}

	public class OperationEndSummaryData {
		long m_totalTimeuS;
		int m_totalTags;
		int m_totalRounds;

		OperationEndSummaryData() {

		}

		/**
		 * The three values are overwritten together; the time is a long, while the tag and round
		 * counts are ints.
		 */
		void setOperationEndSummaryData(long totalTimeuS, int totalTags, int totalRounds) {
			this.m_totalTimeuS = totalTimeuS;
			this.m_totalTags = totalTags;
			this.m_totalRounds = totalRounds;
		}

		public long getTotalTimeuS() {
			return m_totalTimeuS;
		}

		public int getTotalTags() {
			return m_totalTags;
		}

		public int getTotalRounds() {
			return m_totalRounds;
		}

	}

	public class BatchModeEventData {

		BatchModeEventData() {

		}

		/**
		 * Takes a boxed Boolean, so passing null replaces the false default and get_RepeatTrigger
		 * then returns null.
		 */
		void setBatchModeData(BATCH_MODE batchMode, Boolean RepeatTrigger) {
			this.m_batchMode = batchMode;
			this.m_RepeatTrigger = RepeatTrigger;
		}

		public BATCH_MODE get_BatchMode() {
			return m_batchMode;
		}

		public Boolean get_RepeatTrigger() {
			return m_RepeatTrigger;
		}

		BATCH_MODE m_batchMode;
		Boolean m_RepeatTrigger = false;
	}

	/**
	 * StatusEventData does not pre-allocate this holder; it wraps a WifiScanData created along
	 * with it.
	 */
	public class WifiScanEventData {

		WifiScanEventData() {
		}

		public WifiScanData wifiscandata = new WifiScanData();
	}

	public class WPAEventData {
		WPAEventData() {

		}

		/**
		 * Sets type and SSID in one call; the public setters and public fields change them one at
		 * a time.
		 */
		void SetWPAEventData(String type, String ssid){
			this.m_type = type;
			this.m_ssid = ssid;
		}
		public String getType() {
			return m_type;
		}

		public void setType(String type) {
			this.m_type = type;
		}

		public String getssid() {
			return m_ssid;
		}

		public void setssid(String ssid) {
			this.m_ssid = ssid;
		}
		public String m_type;
		public String m_ssid;
	}
	public class PowerData {
		PowerData() {

		}
		/**
		 * The cause and all three float readings are replaced together, with no range check.
		 */
		void setPowerData(String cause, float Voltage, float Current, float Power) {
			this.m_cause = cause;
			this.m_voltage = Voltage;
			this.m_current = Current;
			this.m_power = Power;
		}
		public String getCause() {
			return m_cause;
		}

		public float getVoltage() {
			return m_voltage;
		}

		public float getCurrent() {
			return m_current;
		}
		public float getPower() {
			return m_power;
		}
		String m_cause;
		float m_voltage;
		float m_current;
		float m_power;
	}

	public class BatteryData {

		BatteryData() {
		}
		/**
		 * Stores the level exactly as given, with no range check.
		 */
		void setBatteryData(String cause, int level, boolean charging) {
			this.m_cause = cause;
			this.m_level = level;
			this.m_charging = charging;
		}
		public String getCause() {
			return m_cause;
		}

		public int getLevel() {
			return m_level;
		}

		public boolean getCharging() {
			return m_charging;
		}
		String m_cause;
		int m_level;
		boolean m_charging;
	}

	public class CradleData {

		CradleData() {
		}
		/**
		 * The status argument becomes the value that isOnCradle returns.
		 */
		void setCradleData(String cause, boolean status) {
			this.m_cause = cause;
			this.onCradle = status;
		}
		public String getCause() {
			return m_cause;
		}

		public boolean isOnCradle() {
			return onCradle;
		}
		String m_cause;
		boolean onCradle;
	}

	public class InfoData {
		InfoData() {

		}
		/**
		 * Holds only a cause string, which is null until it is set.
		 */
		void setInfoData(String cause) {
			this.m_cause = cause;
		}
		public String getCause() {
			return m_cause;
		}
		String m_cause;
	}
	
	

	public class FirmwareUpdateEvent
	{
		FirmwareUpdateEvent() {

		}
		/**
		 * Fills the status and both progress values in one call; neither progress number is
		 * range-checked.
		 */
		void SetWPAEventData(String status, int ImageDowloadProgress, int OverAllProgress){
			this.m_status = status;
			this.m_imageDownloadProgress = ImageDowloadProgress;
			this.m_overallUpdateProgress = OverAllProgress;
		}
		public String getStatus() {
			return m_status;
		}

		public void setStatus(String status) {
			this.m_status = status;
		}

		public int getImageDownloadProgress() {
			return m_imageDownloadProgress;
		}

		public void setImageDownloadProgress(int imageDownloadProgress) {
			this.m_imageDownloadProgress = imageDownloadProgress;
		}

		public int getOverallUpdateProgress() {
			return m_overallUpdateProgress;
		}

		public void setOverallUpdateProgress(int overallUpdateProgress) {
			this.m_overallUpdateProgress = overallUpdateProgress;
		}
		public String m_status;
		public int m_imageDownloadProgress;
		public int m_overallUpdateProgress;
	}


}
