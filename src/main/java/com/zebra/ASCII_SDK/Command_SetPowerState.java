/*
 * Builds the setpowerstate command text and can rebuild its state from a command string. A flag
 * map records whether setstate or FromString supplied a state, and that flag decides whether the
 * state argument is written.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_SetPowerState
 * Description : To configure Power State of RFID reader.
 */
public class Command_SetPowerState extends Command {

    private Map<String, Boolean> _paramPresentDict;
    /**
     * Defaults to 0 but is written only once the flag is true.
     */
    private int state;


    /**
     * Command_SetPowerState
     */
    public Command_SetPowerState() {

        _paramPresentDict = new HashMap<String, Boolean>();
        _paramPresentDict.put("state", false);
    }

    /**
     * setstate
     * @param state power state to set
     */
    public void setstate(int state) {

        _paramPresentDict.put("state", true);
        this.state = state;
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

        powerString += "SetPowerState";
        powerString = powerString.toLowerCase(Locale.ENGLISH);
        // With state 2 set the result is "setpowerstate .state 2"; otherwise it is just
        // "setpowerstate".
        if (_paramPresentDict.get("state")) {

            powerString += " ";
            powerString += ".state";
            powerString = powerString.toLowerCase(Locale.ENGLISH);
            powerString += " ";
            powerString += state;
        }  
        return powerString;
    }

    /**
     * Build Powerstate as an object
     */

    public void FromString(String commandString) {

        String stateValue;

        // Only the part before the first comma is split into dot-separated nodes.
        String[] nodes = commandString.split(",")[0].split("\\.");
         
        stateValue = ASCIIUtil.GetNodeValue(nodes, "state");
        if (!ASCIIUtil.isNullOrBlank(stateValue)) {

            this.state = (Integer) ASCIIUtil.ParseValueTypeFromString(stateValue, "int", "");
            // The flag is set after the parse and the cast, so if either throws, the flag keeps
            // its earlier value.
            _paramPresentDict.put("state", true);
        }


    }
}
