/*
 * Joins HbUnit rows into one string of code:timeLog entries separated by "|", so two rows give
 * "a:x|b:y". The string is built once, in the constructor.
 */
package com.brinetor.mobile.wom.hb;

import java.util.List;

public class HbLog {
    private StringBuilder sb = new StringBuilder();

    public HbLog(List<HbUnit> hbUnits) {
        setLog(hbUnits);
    }

    private void setLog(List<HbUnit> hbUnits) {
        // bool records whether the first entry has been written, so "|" goes only between entries;
        // an empty list gives an empty string.
        boolean bool = false;
        for (HbUnit hbUnit : hbUnits) {
            if (!bool) {
                bool = true;
                sb.append(hbUnit.getCode()).append(":").append(hbUnit.getTimeLog());
            } else {
                sb.append("|").append(hbUnit.getCode()).append(":").append(hbUnit.getTimeLog());
            }
        }
    }

    public String getLogString() {
        return sb.toString();
    }
}
