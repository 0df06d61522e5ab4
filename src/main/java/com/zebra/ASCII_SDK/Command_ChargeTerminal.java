/*
 * Builds the text of a charge-terminal command. Its enable flag is set by whichever of setEnable
 * or setDisable was called last before ToString.
 */
package com.zebra.ASCII_SDK;

import java.util.Locale;

public class Command_ChargeTerminal extends Command {

    private final int DISABLE_CHARGE_TERMINAL = 0;
    private final int ENABLE_CHARGE_TERMINAL = 1;
    /**
     * -1 means neither setter was called, so ToString writes only "chargeterminal" with no flag.
     */
    private int setStatus = -1;

    /**
     * @return Constants Supported for Charge Terminal
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.COMMAND_CHARGETERMINAL;
    }

    public void setEnable(){

        setStatus = ENABLE_CHARGE_TERMINAL;
    }
    public void setDisable(){

        setStatus = DISABLE_CHARGE_TERMINAL;
    }

    /**
     * Generate ChargeTerminal string
     */

    public  String ToString(){
        StringBuilder chargeTerminalString = new StringBuilder();
        chargeTerminalString.append("chargeterminal".toLowerCase(Locale.ENGLISH));
        // Enabled gives "chargeterminal .en 1" and disabled gives "chargeterminal .en 0"; the two
        // checks cannot both match.
        if (setStatus == ENABLE_CHARGE_TERMINAL){
            chargeTerminalString.append((" .en 1").toLowerCase(Locale.ENGLISH));
        }
        if(setStatus == DISABLE_CHARGE_TERMINAL){
            chargeTerminalString.append((" .en 0").toLowerCase(Locale.ENGLISH));
        }
        return chargeTerminalString.toString();
    }

    /**
     * Build Charge Terminal as an object
     */
    public void FromString(String commandString) {}
}
