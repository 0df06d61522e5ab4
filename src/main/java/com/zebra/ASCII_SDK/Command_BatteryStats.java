package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_BatteryStats
 * Description : To get battery stats of RFID reader.
 */
public class Command_BatteryStats extends Command {

    private Map<String, Boolean> _paramPresentDict;

    /**
     * Command_BatteryStats
     */
    public Command_BatteryStats() {

        _paramPresentDict = new HashMap<String, Boolean>();
    }

    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Generate getgiftedbattattributes command string
     */
    public String ToString() {
        String batteryStatsString = "";
        batteryStatsString += "getgiftedbattattributes";
        batteryStatsString = batteryStatsString.toLowerCase(Locale.ENGLISH);
        return batteryStatsString;
    }

    /**
     * Build getgiftedbattattributes as an object
     */
    public void FromString(String commandString) {

        String[] nodes = commandString.split(",")[0].split("\\.");
    }
}
