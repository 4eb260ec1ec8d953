// Stand-in for the VPN library's node bean: one server (address, cipher, place) and its measured speed.
package com.elneren.httplibrary.entity;

import java.io.Serializable;

public class NodeEntity implements Serializable {
    private String ip;
    private String port;
    private String method;
    private String password;
    private String city;
    private String countryCode;
    private String countryName;
    private int speed;
    private double latitude;
    private double longitude;

    public NodeEntity() {
    }

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public String getPort() { return port; }
    public void setPort(String port) { this.port = port; }
    public String getMethod() { return method; }
    public void setMethod(String method) { this.method = method; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String countryCode) { this.countryCode = countryCode; }
    public String getCountryName() { return countryName; }
    public void setCountryName(String countryName) { this.countryName = countryName; }
    public int getSpeed() { return speed; }
    public void setSpeed(int speed) { this.speed = speed; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
}
