/*
 * Header of one click upload, built by setting its fields one by one. It names the user, the
 * session and the device, and it carries the batch of UserEvent rows to send with it. Each device
 * field is a string, even when its source is a number. All fields are null until they are set.
 */
package com.lorvelia.clickstream.entity;

import java.util.List;

/**
 * Header of a click upload: who and what device sent it, followed by the batch of user events.
 */
public class PutEvent {

    private String uid;
    private String cookId;
    private String sessionId;
    /**
     * Filled with the network operator's country code, or "" when it cannot be read.
     */
    private String userLocation;
    private String ipAddress;
    private String deviceType;
    private String osType;
    private String osVersion;
    private String productName;
    private String productVersion;
    private String userAgent;
    private String explorerVersion;
    /**
     * A string, so the int code of ClickStreamUtils.getSpType (0 to 3) has to be converted before
     * it is set.
     */
    private String spType;
    /**
     * A string as well: ClickStreamUtils.getNetworkType gives 0 for no connection, 1 for Wi-Fi and
     * 2 for mobile data, so a value of 1 is stored as "1".
     */
    private String networkType;
    private String deviceId;
    /**
     * Holds the screen size in the "width*height" form of ClickStreamUtils.getDisplayResolution,
     * for example "1080*1920".
     */
    private String displaySolution;
    /**
     * Stays null until setUserEvents is called, so code that reads the list must allow for null.
     */
    private List<UserEvent> userEvents;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCookId() {
        return cookId;
    }

    public void setCookId(String cookId) {
        this.cookId = cookId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getExplorerVersion() {
        return explorerVersion;
    }

    public void setExplorerVersion(String explorerVersion) {
        this.explorerVersion = explorerVersion;
    }

    public String getSpType() {
        return spType;
    }

    public void setSpType(String spType) {
        this.spType = spType;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDisplaySolution() {
        return displaySolution;
    }

    public void setDisplaySolution(String displaySolution) {
        this.displaySolution = displaySolution;
    }

    public List<UserEvent> getUserEvents() {
        return userEvents;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes the caller makes to that list
     * show up in this header.
     */
    public void setUserEvents(List<UserEvent> userEvents) {
        this.userEvents = userEvents;
    }

    /**
     * Prints only uid, deviceId, networkType and the events, which keeps log lines short. The
     * other header fields are left out.
     */
    @Override
    public String toString() {
        return "PutEvent{uid=" + uid + ", deviceId=" + deviceId + ", networkType=" + networkType
                + ", userEvents=" + userEvents + '}';
    }
}
