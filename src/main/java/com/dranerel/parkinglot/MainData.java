/*
 * Keeps static state shared across screens: the loaded lists of parking lots, violations and
 * charging stations, and one current item of each kind. The detail activities read mParkingLotVo
 * and mEvChargeVo directly, so those must point at the chosen item before they start.
 */
package com.dranerel.parkinglot;

import com.dranerel.parkinglot.vo.EvChargeVo;
import com.dranerel.parkinglot.vo.ParkingLotVo;
import com.dranerel.parkinglot.vo.ViolateVo;

import java.util.ArrayList;

public class MainData {
    public static boolean useDataFile = false;
    public static ArrayList<ParkingLotVo> mParkingLotList = new ArrayList<>();
    public static ArrayList<ViolateVo> mViolateList = new ArrayList<>();
    public static ArrayList<EvChargeVo> mEvChargeList = new ArrayList<>();
    public static ParkingLotVo mParkingLotVo = new ParkingLotVo();
    public static ViolateVo mViolateVo = new ViolateVo();
    public static EvChargeVo mEvChargeVo = new EvChargeVo();

    /**
     * Two latitude and two longitude bounds; each Min value is below its Max.
     */
    public static double Lat_Min_Busan = 34.980043;
    public static double Lat_Max_Busan = 35.426090;
    public static double Lng_Min_Busan = 128.771041;
    public static double Lng_Max_Busan = 129.304565;
}
