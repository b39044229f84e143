/*
 * Holds the mutable state of a recording query: the chosen date, the chosen recording position and
 * the storage locations. currCalendar stays null until it is set, and recordPos starts at 0.
 * recLocation starts as a one-element array holding "0", and setRecLocation stores the given array
 * reference directly.
 */
package hik.isee.vmsphone.model;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public class RecordQueryCondition {
    //当前选中的日期
    private Calendar currCalendar;
    //当前选中的录像位置
    private int recordPos;
    //选中录像存储的位置
    private String[] recLocation = new String[]{"0"};

    public Calendar getCurrCalendar() {
        return currCalendar;
    }

    public String[] getRecLocation() {
        return recLocation;
    }

    public int getRecordPos() {
        return recordPos;
    }

    public void setCurrCalendar(Calendar currCalendar) {
        this.currCalendar = currCalendar;
    }

    public void setRecLocation(String[] recLocation) {
        this.recLocation = recLocation;
    }

    public void setRecordPos(int recordPos) {
        this.recordPos = recordPos;
    }
}
