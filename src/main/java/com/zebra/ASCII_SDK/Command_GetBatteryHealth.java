package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_GetBatteryHealth
 * Description : To get battery health of RFID reader.
 */
public class Command_GetBatteryHealth extends Command {

    private Map<String, Boolean> _paramPresentDict;


    /**
     * Command_GetBatteryHealth
     */
    public Command_GetBatteryHealth() {

        _paramPresentDict = new HashMap<String, Boolean>();
    }
    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Generate GetBatteryHealth String
     */
    public String ToString() {

        String powerString = "";

        powerString += "GetBatteryHealth";
        powerString = powerString.toLowerCase(Locale.ENGLISH);
         
        return powerString;
    }

    /**
     * Build GetBatteryHealth as an object
     */

    public void FromString(String commandString) {

        String[] nodes = commandString.split(",")[0].split("\\.");

    }
}
