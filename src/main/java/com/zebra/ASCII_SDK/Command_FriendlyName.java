/*
 * Builds the cmfriendlyname command text: it writes .sn followed by the name when one is set, and
 * .gn otherwise. FromString fills the name from a parsed string, and a flag map tracks whether a
 * name was supplied.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_FriendlyName
 * Description : To set RFID Reader Device friendlyname,sn or gn
 */
public class Command_FriendlyName extends Command {

    private String friendlyName;
    
    /**
     * Its single key starts false, so the Boolean unboxing in ToString never meets a missing
     * entry.
     */
    private Map<String, Boolean> _paramPresentDict;

    /**
     * Command_FriendlyName
     */
    public Command_FriendlyName() {

        _paramPresentDict = new HashMap<String, Boolean>();

        _paramPresentDict.put("friendlyName", false);

    }

    public void setFriendlyName(String friendlyName) {

        _paramPresentDict.put("friendlyName", true);
        this.friendlyName = friendlyName;
    }

    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.NON_CONFIG;
    }

    /**
     * Generate FriendlyName command string
     */
    public String ToString() {

        String friendlyNameString = "";
        String fullCommandAppender = ".sn";
        String friendlyNameAppender = ".gn";
        String commaAppender = " ";
      
         friendlyNameString+="cmfriendlyname";
         friendlyNameString=friendlyNameString.toLowerCase(Locale.ENGLISH);
         
        // With the name "Dock 1" the result is "cmfriendlyname .sn Dock 1". The name is appended
        // after the last lowercasing, so its case is kept.
        if (_paramPresentDict.get("friendlyName")) {

            friendlyNameString =friendlyNameString + commaAppender + fullCommandAppender;
            friendlyNameString =friendlyNameString.toLowerCase(Locale.ENGLISH);
          
            friendlyNameString += commaAppender;
            friendlyNameString+=friendlyName;
        } 
         else{
            // Without a name the result is "cmfriendlyname .gn " with a trailing space.
            friendlyNameString+= commaAppender + friendlyNameAppender + commaAppender;
            friendlyNameString = friendlyNameString.toLowerCase(Locale.ENGLISH);                    
        }
                             
        return friendlyNameString;
    }

    /**
     * Build FriendlyName as an object
     */
    public void FromString(String commandString) {

        String friendlyNameString, friendlyNameStringn;

        String[] nodes = commandString.split(",")[0].split("\\.");

        friendlyNameString = ASCIIUtil.GetNodeValue(nodes, "setcmfriendlyname");
        if (!ASCIIUtil.isNullOrBlank(friendlyNameString)) {

            _paramPresentDict.put("friendlyName", true);
            this.friendlyName = friendlyNameString;
        }
        // A getcmfriendlyname value replaces the name but leaves the flag alone, so ToString keeps
        // writing .gn unless a set value or the setter marked it. When both nodes appear, this
        // later value wins.
        friendlyNameStringn = ASCIIUtil.GetNodeValue(nodes, "getcmfriendlyname");

        if (!ASCIIUtil.isNullOrBlank(friendlyNameStringn)) {

           
            this.friendlyName = friendlyNameStringn;
        }
    }
}
