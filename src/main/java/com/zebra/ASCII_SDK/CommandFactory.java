/*
 * Maps a lowercase command keyword to a fresh, empty instance of the matching Command subclass.
 * The caller then fills that instance through its setters or FromString and serialises it with
 * ToString. The lookup is a single String switch with no shared state, so every call allocates a
 * new object and an unknown keyword yields null.
 */
package com.zebra.ASCII_SDK;

/**
 * Abstract with only a static method, so it serves as a namespace and cannot be instantiated
 * directly.
 */
abstract class CommandFactory
{
    /**
     * Matching is exact and case-sensitive: "read" returns a Command_Read, but "Read" or " read"
     * returns null. A null argument makes the String switch throw NullPointerException, so callers
     * must check for null before calling.
     */
    public static Command getCommandInstance(String commandVariable)
  {
    String str=commandVariable;
      // Stays null unless a case assigns it, and null is what the default branch hands back.
      Command command = null;
                  // Each case returns immediately, so there is no fall-through between cases and
                  // the order of the labels does not matter.
                  switch (str) {
                      case "setattr":
                          command = new Command_SetAttr();
                          return command;
                      case "authenticate":
                          command = new Command_authenticate();
                          return command;
                      case "brandcheck":
                          command = new Command_BrandCheck();
                          return command;
                      case "blockerase":
                          command = new Command_BlockErase();
                          return command;
                      case "setaccesscriteria":
                          command = new Command_SetAccessCriteria();
                          return command;
                      case "blockpermalock":
                          command = new Command_BlockPermaLock();
                          return command;
                      case "admpassword":
                          command = new Command_admpassword();
                          return command;
                      case "connect":
                          command = new Command_Connect();
                          return command;
                      case "untraceable":
                          command = new Command_untraceable();
                          return command;
                      case "setselectrecords":
                          command = new Command_SetSelectRecords();
                          return command;
                      case "protocolconfig":
                          command = new Command_ProtocolConfig();
                          return command;
                      case "setstoptrigger":
                          command = new Command_SetStopTrigger();
                          return command;
                      case "write":
                          command = new Command_Write();
                          return command;
                      // Keys follow the first word a command's ToString writes rather than its
                      // class name: "cmfriendlyname" is how Command_FriendlyName.ToString begins.
                      case "cmfriendlyname":
                          command = new Command_FriendlyName();
                          return command;
                      case "wifi":
                          command = new Command_WifiConfig();
                          return command;
                      case "read":
                          command = new Command_Read();
                          return command;
                      case "lock":
                          command = new Command_Lock();
                          return command;
                      case "kill":
                          command = new Command_Kill();
                          return command;
                      case "readbuffer":
                          command = new Command_readbuffer();
                          return command;
                      case "gettags":
                          command = new Command_GetTags();
                          return command;
                      case "setqueryparams":
                          command = new Command_SetQueryParams();
                          return command;
                      case "admconnect":
                          command = new Command_admconnect();
                          return command;
                      case "admdisconnect":
                          command = new Command_admdisconnect();
                          return command;
                      case "setstarttrigger":
                          command = new Command_SetStartTrigger();
                          return command;
                      case "setuniquereport":
                          command = new Command_setuniquereport();
                          return command;
                      case "setreportconfig":
                          command = new Command_SetReportConfig();
                          return command;
                      // Likewise "userfeedback" matches the lowercased leading word of
                      // Command_UserFeedback.ToString, so that keyword maps back to its class.
                      case "userfeedback":
                          command = new Command_UserFeedback();
                          return command;
                      case "setantennaconfiguration":
                          command = new Command_SetAntennaConfiguration();
                          return command;
                      case "setdynamicpower":
                          command = new Command_SetDynamicPower();
                          return command;
                      case "crypto":
                          command = new Command_crypto();
                          return command;
                      case "getdeviceinfo":
                          command = new Command_GetDeviceInfo();
                          return command;
                      case "setregulatory":
                          command = new Command_SetRegulatory();
                          return command;
                      case "admlistconnections":
                          command = new Command_admlistconnections();
                          return command;
                      case "getattrinfo":
                          command = new Command_GetAttrInfo();
                          return command;
                      // Key and class name differ in case here: "getcradlestatus" yields
                      // Command_getCradlestatus, whose ToString starts with the same word followed
                      // by " .cradle".
                      case "getcradlestatus":
                          command = new Command_getCradlestatus();
                          return command;
                      case "inventory":
                          command = new Command_Inventory();
                          return command;
                      // Keywords without a case fall here and return null. These include the
                      // leading words written by Command_SetPowerState, Command_ChargeTerminal,
                      // Command_GetPowerState, Command_GetBatteryHealth and Command_BatteryStats,
                      // so callers must handle a null result.
                      default:
                          return command;
                  }
  }
}
