package com.zebra.rfid.api3;

import android.content.Context;
import android.net.Uri;

import com.zebra.ASCII_SDK.ASCIIProcessor;
import com.zebra.ASCII_SDK.COMMAND_TYPE;
import com.zebra.ASCII_SDK.CONFIG_TYPE;
import com.zebra.ASCII_SDK.Command_BatteryStats;
import com.zebra.ASCII_SDK.Command_ChargeTerminal;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.json.JSONObject;

class ProtocolASCII extends ProtocolAbstract {

  /**
   * Maps a row and column to a key value in rows of five, offset by four: row 1, col 2 gives 5+4+2
   * = 11.
   */
  private int getKeymapval(int row, int col) {
    return (5*row)+4+col;
  }

  private enum Logstates {
    REALTIMELOGGER_STATE,DEBUGLOGGER_STATE,BUFFEREDLOGS_STATE,NGEERRORLOGSTATE,NGEEVENTLOGSTATE,NGEPACKETLOGSTATE,
    INTERNALRAMLOGSTATE,INTERNALFLASHLOGSTATE;
  }

  @Override
  protected String GetDefaultProfile() {
    return null;
  }

  @Override
  protected String GetRfidProfile() {
    return null;
  }

  @Override
  protected boolean SetRfidProfile(String profileString) {
    return false;
  }

  @Override
  protected RFIDResults GetStatus(String method, Object payload) {
    return null;
  }

  @Override
  protected JSONObject SerializeData(Object payload) {
    return null;
  }

  @Override
   public RFIDResults SetGPOState(int port, int state, boolean state0) {
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults EnableGPIPort(int pin, int action, boolean state){
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults SetBluetoothMode(ENUM_BLUETOOTH_MODE mode) {
    return null;
  }

  @Override
  public RFIDResults SaveLlrpConfig(int saveType) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }
  @Override
  public RFIDResults SaveLlrpConfigStatus(boolean enable) {
      return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected int InstallUserApp(int operation, String appName) {
    // The user app operations return the int value of RFID_READER_FUNCTION_UNSUPPORTED, not the
    // enum, to match their int signatures.
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int UninstallUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int StartUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int StopUserApp(int operation, String appName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int GetCurrentUserAppRunStatus(int operation, String appName, RUN_STATUS runStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected int SetAutoStartUserApp(int operation, String appName, boolean isLearning) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED.getValue();
  }

  @Override
  protected RFIDResults GetReadPointStatus(int timeout, short physicalReadPointIndex, READPOINT_STATUS[] readPointStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults EnableReadPoint(int timeout, short physicalReadPointIndex, READPOINT_STATUS readPointStatus) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults GetAntennaMode(int type, int [] mode) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  /**
   * One flag guards every command exchange below, so only one request and its status read can be
   * in flight at a time.
   */
  private AtomicBoolean APILock=new AtomicBoolean(false);
  /**
   * Does not wait. If another call holds the flag, this returns false at once and the caller
   * reports RFID_API_LOCK_ACQUIRE_FAILURE.
   */
  private synchronized Boolean lockApi() {
    return APILock.compareAndSet(false, true) ? Boolean.TRUE : Boolean.FALSE;
  }

  /**
   * Only a caller whose lockApi() returned true may call this. Clearing the flag for another
   * caller would let two exchanges overlap.
   */
  private synchronized void unLockApi() {

    APILock.set(false);
  }

  public static void statusLedBlink()
  {
    API3TransportWrapper.LedBlink();
  }


  @Override
  public  RFIDResults getChargeTerminalState(String [] charge_terminal_status_rsp)
  {
      RFIDResults res;
      // The flag is released in finally only on this branch, so the failure branch below must not
      // unlock.
      if(lockApi())
      { try {
          // The command is sent before GetStatus because the status and the cached response come
          // from the reply to this command.
          sendCommand(COMMAND_TYPE.COMMAND_CHARGETERMINAL, CONFIG_TYPE.CURRENT);
          res = GetStatus("chargeterminal", null);

          if (res != RFIDResults.RFID_API_SUCCESS) {

              return res;
          }

          // Only slot 0 is written, and only on success, so the caller must pass an array of
          // length one or more. The value is read from the response cached by ASCIIHelper during
          // GetStatus.
          charge_terminal_status_rsp [0]=ASCIIHelper.chargerTerminalResponse.ChargeTerminalStatus;
          return res;
      }catch (IOException ex){
            res=RFIDResults.RFID_COMM_SEND_ERROR;
            logError(res, "IO Error occurred in fetching ChargeTerminalState");
            return res;
      }finally {
          unLockApi();
      }
      }else
      {
          res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
          logError(res, "LOCK_ACQUIRE_FAILURE in ChargeTerminalState");
          return res;
      }
  }

  @Override
  public RFIDResults setChargeTerminalEnable(boolean enable) {
      RFIDResults res;
      ASCIIProcessor.LOGGER.log(Level.INFO, "setChargeTerminalEnable");
      if(lockApi()) {
          try {
              Command_ChargeTerminal obj = new Command_ChargeTerminal();
              // The command object carries the enable or disable choice itself, so the same send
              // and status path serves both.
              if(enable)
              {
                  obj.setEnable();
              }
              else
              {
                  obj.setDisable();
              }

              sendCommand(obj);
              res = GetStatus("chargeterminal", null);
              return res;
          } catch (IOException ex) {
              // Send failures are logged here and mapped to RFID_COMM_SEND_ERROR, the same result
              // the other commands return.
              ASCIIProcessor.LOGGER.log(Level.WARNING, "IO Error occurred in setChargeTerminal", ex);
              ASCIIProcessor.LOGGER.log(Level.INFO,ex.getMessage());
              return RFIDResults.RFID_COMM_SEND_ERROR;
          }finally {
              unLockApi();
          }
      }else
      {
          res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
          logError(res, "LOCK_ACQUIRE_FAILURE in setChargeTerminal");
          return res;
      }
  }

  @Override
  public RFIDResults ExportProfileToReaderUri(int profileSavedType, Uri uri, Context context, String profileName, boolean overWriteExisting) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults GetPhysicalAntennaProperties(int pwrGain, short bssMode, boolean [] pAntPortsConnectedStatus,
                                           int [] pAntennaPorts) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults importProfileFromUri(int profileSavedType, Context context, String profileName) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  protected RFIDResults UpdateSoftware(int cmdMode, SoftwareUpdateInfo updateInfo, Context context, List<Uri> fileUri) {
    return RFIDResults.RFID_READER_FUNCTION_UNSUPPORTED;
  }

  @Override
  public RFIDResults GetBatteryStats(BatteryStatistics batteryStats) {

    RFIDResults res;

    if (lockApi()) {

      try {

        Command_BatteryStats batteryStatsCmd = new Command_BatteryStats();
        sendCommand(batteryStatsCmd);
        // The status key names the battery attributes response that ASCIIHelper stores in
        // batteryStatsResponse.
        res = GetStatus("getgiftedbattattributes", null);
        if (res != RFIDResults.RFID_API_SUCCESS) {
          return res;
        } else {
          // With no cached response, success is returned and batteryStats is left unchanged.
          if(   ASCIIHelper.batteryStatsResponse==null)
            return  res;

          // Fields are filled in this order. If a key is missing, requireNonNull throws, and the
          // fields set before it keep their new values while the rest stay as they were. The
          // method then returns RFID_API_UNKNOWN_ERROR. A value that is present but not numeric
          // throws NumberFormatException, which is not caught here. It leaves the method, and
          // finally still clears the flag.
          try {
            batteryStats.setStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATUS"))));
            batteryStats.setVoltage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_VOLTAGE"))));
            batteryStats.setCurrent(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CURRENT"))));
            batteryStats.setPercentage(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PERCENTAGE"))));
            batteryStats.setHealth(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_STATE_OF_HEALTH"))));
            batteryStats.setTemperature(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_PACK_TEMPERATURE"))));
            // Model number, manufacture date and battery id are copied as strings. Every other
            // field is parsed as an int.
            batteryStats.setModelNumber(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MODEL_NUMBER")));
            batteryStats.setManufactureDate(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_MANUFACTURE_DATE")));
            batteryStats.setFullChargeCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_FULL_CHARGE_CAPACITY"))));
            batteryStats.setCycleCount(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CYCLE_COUNT"))));
            batteryStats.setSerialNumber(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_SERIAL_NUMBER"))));
            batteryStats.setTimeToFullCharge(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_TIME_TO_FULL_CHARGE"))));
            batteryStats.setCharging(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGING_Y_N"))));
            batteryStats.setRemainingCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_REMAINING_CAPACITY"))));
            batteryStats.setChargeStatus(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_CHARGE_STATUS"))));
            batteryStats.setDesignCapacity(Integer.parseInt(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_DESIGN_CAPACITY"))));
            batteryStats.setBatteryId(Objects.requireNonNull(ASCIIHelper.batteryStatsResponse.get("GIFTED_BATTERY_ID")));
          }catch (NullPointerException  nul_exp)
          {

            res = RFIDResults.RFID_API_UNKNOWN_ERROR;

            return res;
          }
        }

        return res;
      } catch (IOException ex) {
        res = RFIDResults.RFID_COMM_SEND_ERROR;
        logError(res, "IO Error occurred in fetching Battery Stats");
        return res;
      }
      finally {
        // Runs on every path inside the acquired branch, including early returns and uncaught
        // exceptions, so the flag cannot stay set.
        unLockApi();
      }
    } else {
      res=RFIDResults.RFID_API_LOCK_ACQUIRE_FAILURE;
      logError(res, "LOCK_ACQUIRE_FAILURE in Battery Stats");
      return res;
    }
  }

  @Override
  public void setOperatingMode(ENUM_OPERATING_MODE opMode) {
  }

  @Override
  public void setportalModeSettings(int profileID, String profileName, int triggerTimeout) {
  }

  @Override
  public void setInventoryModeSettings(String profileName, int triggerTimeout) {
  }

  @Override
  public JSONObject getMode() {
    return null;
  }



}
