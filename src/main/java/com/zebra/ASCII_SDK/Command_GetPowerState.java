package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_GetPowerState
 * Description : To get power state of RFID reader.
 */
public class Command_GetPowerState extends Command {

    private Map<String, Boolean> _paramPresentDict;


    /**
     * Command_GetPowerState
     */
    public Command_GetPowerState() {

        _paramPresentDict = new HashMap<String, Boolean>();
    }
    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Generate Powerstate String
     */
    public String ToString() {

        String powerString = "";

        powerString += "GetPowerState";
        powerString = powerString.toLowerCase(Locale.ENGLISH);
         
        return powerString;
    }

    /**
     * Build Powerstate as an object
     */

    public void FromString(String commandString) {

        String[] nodes = commandString.split(",")[0].split("\\.");
    }
}
