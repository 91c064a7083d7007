/*
 * Holds one violation record as public string fields, with numeric x and y defaulting to 0.
 */
package com.dranerel.parkinglot.vo;

public class ViolateVo {

    public String ctlType;
    public String guCode;
    public String guNam;
    public String carmeraNm;
    public String violPlcNm;
    public String rdnWhlAddr;
    public String gpsX;
    public String gpsY;
    public String jbYmd;
    public String violTm;
    public String violManSid1;
    public String violManSid2;
    public String schoolZoneYn;

    /**
     * These are separate from gpsX and gpsY, and this class never fills them in.
     */
    public double x = 0;
    public double y = 0;

    public ViolateVo() {
    }
}
