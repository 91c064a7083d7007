/*
 * Holds a named point with its coordinates kept as strings. The constructor always sets mode to
 * "n".
 */
package com.dranerel.parkinglot.vo;

public class ParkingCoordVo {
    public String name = "";
    public String x = "";
    public String y = "";
    public String mode = "";

    public ParkingCoordVo(String name, String x, String y) {
        this.name = name;
        this.x = x;
        this.y = y;
        this.mode = "n";
    }
}
