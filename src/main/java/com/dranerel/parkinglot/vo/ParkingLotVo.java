/*
 * Holds one parking-lot record, with every source attribute kept as a public string. It also has
 * numeric x and y fields, which stay at 0 until code outside this class sets them. Nothing here
 * checks or converts the field values.
 */
package com.dranerel.parkinglot.vo;

public class ParkingLotVo {
    public String guNm;
    public String mgntNum;
    public String pkNam;
    public String jibunAddr;
    public String doroAddr;
    public String tponNum;
    public String pkCnt;
    public String pkFm;
    public String pkGubun;
    public String pkBascTime;
    public String pkAddTime;
    public String oprt_fm;
    public String oprDay;
    public String svcSrtTe;
    public String svcEndTe;
    public String satSrtTe;
    public String satEndTe;
    public String hldSrtTe;
    public String hldEndTe;
    public String fnlDt;
    public String currava;
    public String xCdnt;
    public String yCdnt;
    public String bujeGubun;
    public String payMtd;
    public String feeInfo;
    public String ftMon;
    public String tenMin;
    public String ftDay;
    public String ftDayApplytime;
    public String spclNote;
    public String ldRtg;
    public String feeAdd;

    /**
     * These numeric coordinates are separate from the string fields xCdnt and yCdnt, and this
     * class never derives one pair from the other.
     */
    public double x = 0;
    public double y = 0;


    public ParkingLotVo() {
    }

    /**
     * Sets only the district and lot name. Every other string field stays null.
     */
    public ParkingLotVo (String guNm, String pkNam) {
        this.guNm = guNm;
        this.pkNam = pkNam;
    }
}
