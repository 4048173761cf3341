/*
 * Extracts the text between a start marker and an end marker, either the first such span or every
 * span in order.
 */
package com.alrerex._utils;

/**
 * String cutting methods are in this enum.
 *
 */
public enum StringCutter {
    INSTANCE;

    /**
     * cut string
     */
    public String cutFromString(String s, String val1, String val2, int start) {
        int a1, b1;
        a1 = s.indexOf(val1, start) + val1.length();
        b1 = s.indexOf(val2, a1);
        // indexOf returning -1 makes a1 equal val1.length() - 1, so this detects a missing start
        // marker. Example: s=x[ab]y, val1=[, val2=] gives a1=2, b1=4, result ab.
        if (a1 == val1.length() - 1 || b1 == -1) return "";
        return s.substring(a1, b1);
    }

    /**
     * cut string into Array
     */
    public String[] cutFromStringArray(String s, String val1, String val2, int start) {
        String sAllImg = "";
        int a1, b1;
        do {
            a1 = s.indexOf(val1, start) + val1.length();
            b1 = s.indexOf(val2, a1);
            if (a1 != val1.length() - 1 && b1 != -1)
                sAllImg += s.substring(a1, b1) + "\n";
            // The next search resumes at the end marker just found.
            start = b1;
        } while (a1 != val1.length() - 1 && b1 != -1);

        // With no match the split of an empty string yields one empty element, not an empty array.
        return sAllImg.split("\n");
    }
}
