/*
 * Holds one recording segment's begin and end times and its size, set and read through plain
 * accessors.
 */
package com.raltalor.znh.zhgd.widget;

public class RecordSegment {
    /**
     * Times are stored as strings, and this class does no parsing or ordering check on them.
     */
    private String mBeginTime;
    private String mEndTime;
    private long mSize;

    public String getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(String mBeginTime) {
        this.mBeginTime = mBeginTime;
    }

    public String getEndTime() {
        return mEndTime;
    }

    public void setEndTime(String mEndTime) {
        this.mEndTime = mEndTime;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long mSize) {
        this.mSize = mSize;
    }
}
