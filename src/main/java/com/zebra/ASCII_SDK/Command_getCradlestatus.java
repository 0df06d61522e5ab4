package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_getCradlestatus
 * Description : To get cradle status of RFID reader.
 */
public class Command_getCradlestatus extends Command {


    private Map<String, Boolean> _paramPresentDict;


    private boolean cradleStatus;

    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.CRADLE_STATUS;
    }

    /**
     * Command_getCradlestatus
     */
    public Command_getCradlestatus() {

        _paramPresentDict = new HashMap<String, Boolean>();
    }

    /**
     * Generate Get Cradle status string
     */
    public String ToString() {

        String verremString;
        verremString = "getcradlestatus".toLowerCase(Locale.ENGLISH) + (" " + ".cradle".toLowerCase(Locale.ENGLISH));
        return verremString;
    }

    /**
     * Build Retrieves getcradlestatus commands
     */
    public void FromString(String commandString) {

        String[] nodes = commandString.split(",")[0].split("\\.");
        if(ASCIIUtil.IsNodePresent(nodes, "cradle")) {
            cradleStatus = true;
        }
        else{
            cradleStatus = false;
        }
    }
}
