/*
 * Holds one electric-vehicle charger record as public string fields plus numeric and string
 * coordinates, and turns it into an ordered list of labelled InfoVo rows for display. Coded fields
 * are translated to Korean labels inside getInformations, while plain fields are copied as they
 * are.
 */
package com.dranerel.parkinglot.vo;

import java.util.ArrayList;

public class EvChargeVo {

    public String cpId;
    public String cpNm;
    public String chargeTp;
    public String cpTp;
    public String cpStat;
    public String statUpdateDatetime;
    public String csId;
    public String csNm;
    public String addr;
    public double x = 0.0;
    public double y = 0.0;
    public String lat;
    public String longi;


    /**
     * Builds a new list on each call, in a fixed row order: address, charger type, charger ID and
     * name, status, connector type, station ID and name, and update time. Null fields pass through
     * as null values, because the InfoVo constructor stores whatever it is given.
     */
    public ArrayList<InfoVo> getInformations() {
        String tmpValue = "";
        ArrayList<InfoVo> infoList = new ArrayList<InfoVo>();

        infoList.add(new InfoVo("충전소 주소", addr));


        tmpValue = "";
        // Any code other than "1" or "2", including null, leaves the charger-type value as an
        // empty string; equals on the literal avoids a NullPointerException.
        if ("1".equals(chargeTp)) {
            tmpValue = "완속";
        } else if ("2".equals(chargeTp)) {
            tmpValue = "급속";
        }
        infoList.add(new InfoVo("충전기 타입", tmpValue));

        infoList.add(new InfoVo("충전기 ID", cpId));

        infoList.add(new InfoVo("충전기 명칭", cpNm));


        tmpValue = "";
        // Status codes "1" to "5" each map to one label, so a code of "6" yields an empty value.
        if ("1".equals(cpStat)) {
            tmpValue = "충전가능";
        } else if ("2".equals(cpStat)) {
            tmpValue = "충전중";
        } else if ("3".equals(cpStat)) {
            tmpValue = "고장/점검";
        } else if ("4".equals(cpStat)) {
            tmpValue = "통신장애";
        } else if ("5".equals(cpStat)) {
            tmpValue = "통신미연결";
        }

        infoList.add(new InfoVo("충전기 상태코드", tmpValue));

        tmpValue = "";
        // Connector codes are compared as exact strings, so "10" matches only its own branch and
        // is never confused with "1".
        if ("1".equals(cpTp)) {
            tmpValue = "B타입(5핀)";
        } else if ("2".equals(cpTp)) {
            tmpValue = "C타입(5핀)";
        } else if ("3".equals(cpTp)) {
            tmpValue = "BC타입(5핀)";
        } else if ("4".equals(cpTp)) {
            tmpValue = "BC타입(7핀)";
        } else if ("5".equals(cpTp)) {
            tmpValue = "DC차데모";
        } else if ("6".equals(cpTp)) {
            tmpValue = "AC3상";
        } else if ("7".equals(cpTp)) {
            tmpValue = "DC콤보";
        } else if ("8".equals(cpTp)) {
            tmpValue = "DC차데모 + DC콤보";
        } else if ("9".equals(cpTp)) {
            tmpValue = "DC차데모 + AC3상";
        } else if ("10".equals(cpTp)) {
            tmpValue = "DC차데모 + DC콤보 + AC3상";
        }
        infoList.add(new InfoVo("충전방식", tmpValue));

        infoList.add(new InfoVo("충전소 ID", csId));

        infoList.add(new InfoVo("충전소 명칭", csNm));

        infoList.add(new InfoVo("충전기상태 갱신시각", statUpdateDatetime));

        return infoList;
    }
}
