/*
 * Splits a string on a literal delimiter, not a regular expression, and drops empty pieces.
 */
package com.zebra.rfid.api3;

import java.util.ArrayList;

class GenericUtil {

    /**
     * Scans with indexOf and takes the text between matches: "a,,b," split on "," gives {"a",
     * "b"}, and an input made only of delimiters gives an empty array.
     */
    public static String[] split(String s, String delimeter) {
        ArrayList l = new ArrayList();
        int p = s.indexOf(delimeter, 0);
        int lp = 0;
        while (p != -1) {
            String subs = s.substring(lp, p);
            if (subs.length() > 0) {
                l.add(subs);
            }
            lp = p + delimeter.length();
            p = s.indexOf(delimeter, lp);
        }

        String subs = s.substring(lp);
        if (subs.length() > 0) {
            l.add(subs);
        }
        String ret[] = new String[l.size()];
        for (int counter = 0; counter < ret.length; counter++) {
            ret[counter] = (String) l.get(counter);
        }
        return ret;
    }
}
