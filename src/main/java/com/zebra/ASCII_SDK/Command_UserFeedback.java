/*
 * Builds the userfeedback command text with an optional profile number, and can rebuild the
 * profile from a command string. Its command type differs from the NON_CONFIG used by the power
 * and name commands.
 */
package com.zebra.ASCII_SDK;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Class Name  : Command_UserFeedback
 * Description : To configure User Feedback  of a RFID reader.
 */
public class Command_UserFeedback extends Command {

    private Map<String, Boolean> _paramPresentDict;
    private int profile;

    /**
     * Command_User Feedback
     */
    public Command_UserFeedback() {

        _paramPresentDict = new HashMap<String, Boolean>();
        // Starts false so ToString omits the profile until setprofile or FromString supplies one.
        _paramPresentDict.put("profile", false);
    }

    /**
     * setProfile
     * @param profile feedback profile to set
     */
    public void setprofile(int profile) {

        _paramPresentDict.put("profile", true);
        this.profile = profile;
    }
    /**
     * @return Protocol Commands
     */
    public COMMAND_TYPE getCommandType() {

        return COMMAND_TYPE.COMMAND_USERFEEDBACK;
    }

    /**
     * Generate User Feedback Profile String
     */
    public String ToString() {

        String profileString = "";

        profileString += "UserFeedback";
        profileString = profileString.toLowerCase(Locale.ENGLISH);
        // With profile 3 the result is "userfeedback .profile 3"; without one it is just
        // "userfeedback".
        if (_paramPresentDict.get("profile")) {

            profileString += " ";
            profileString += ".profile";
            profileString = profileString.toLowerCase(Locale.ENGLISH);
            profileString += " ";
            profileString += profile;
        }  
        return profileString;
    }

    /**
     * Build Userfeedback as an object
     */

    public void FromString(String commandString) {

        String profileValue;

        // Nodes come from the text before the first comma, split on dots.
        String[] nodes = commandString.split(",")[0].split("\\.");
         
        profileValue = ASCIIUtil.GetNodeValue(nodes, "profile");
        if (!ASCIIUtil.isNullOrBlank(profileValue)) {
            this.profile = (Integer) ASCIIUtil.ParseValueTypeFromString(profileValue, "int", "");
            // The flag is marked only after a successful parse and cast, so a failing value leaves
            // the earlier flag unchanged.
            _paramPresentDict.put("profile", true);
        }

    }
}
