/*
 * Mutable holder of a date, an end time, two flags and an "08:00" to "12:00" time range, with a
 * text form.
 */
package com.valnedor.liblibrary.ui.wheel;

public class IM_selsectBean {
    public String date;
    public String endTime;
    public boolean dyg = false;
    public boolean kuatian = false;
    /**
     * These defaults stay until a caller assigns new values, because neither constructor sets
     * them.
     */
    public String cstartTime = "08:00";
    public String cendTime = "12:00";
    public String tv_steptext;

    /**
     * endTime and tv_steptext stay null here.
     */
    public IM_selsectBean(String date, boolean dyg, boolean kuatian) {
        super();
        this.date = date;
        this.dyg = dyg;
        this.kuatian = kuatian;
    }

    public IM_selsectBean() {
        super();
    }

    /**
     * The text leaves out cstartTime, cendTime and tv_steptext.
     */
    @Override
    public String toString() {
        return "IM_selsectBean{" +
                "date='" + date + '\'' +
                ", endTime='" + endTime + '\'' +
                ", dyg=" + dyg +
                ", kuatian=" + kuatian +
                '}';
    }
}
