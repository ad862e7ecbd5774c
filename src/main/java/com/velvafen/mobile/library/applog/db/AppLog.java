/*
 * A single log record stored in the app_logs_v2 table and later uploaded as JSON. The two- and
 * three-argument constructors capture the action time and a snapshot of the location fields in
 * PhoneInfo. The device, serial and system ids are copied from PhoneInfo whenever any instance is
 * created, the empty constructor included.
 */
package com.velvafen.mobile.library.applog.db;

import com.velvafen.mobile.library.pojo.PhoneInfo;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "app_logs_v2")
public class AppLog {

    /**
     * Table key for the row.
     */
    @Id(column = "id")
    private int id;
    private String actionId;
    /**
     * Defaults to the empty string so an instance made by the empty constructor never carries a
     * null action payload.
     */
    private String actionData = "";
    /**
     * Both times are kept as epoch milliseconds in text; the senders turn them into seconds ago.
     */
    private String actionTime;
    private String locateTime;
    /**
     * These field initialisers run before every constructor body, so the ids are whatever
     * PhoneInfo holds at the moment the object is created.
     */
    private String deviceId = PhoneInfo.deviceId;
    private String serialId = PhoneInfo.serialId;
    private String systemId = PhoneInfo.systemId;
    private double lat;
    private double lng;

    public AppLog() {

    }

    public AppLog(String actionId, String actionData) {
        this(actionId, actionData, System.currentTimeMillis());
    }

    /**
     * The time must be a millisecond count, because the senders read actionTime back with
     * Long.parseLong and subtract it from the current clock.
     */
    public AppLog(String actionId, String actionData, Long time) {
        this.actionId = actionId;
        this.actionData = actionData;
        this.actionTime = time + "";
        // Location time, latitude and longitude are copied now, so a later update to PhoneInfo
        // does not change a record that is already built.
        this.locateTime = PhoneInfo.locateTime + "";
        this.lat = PhoneInfo.lat;
        this.lng = PhoneInfo.lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getActionData() {
        return actionData;
    }

    public void setActionData(String actionData) {
        this.actionData = actionData;
    }

    public String getActionTime() {
        return actionTime;
    }

    public void setActionTime(String actionTime) {
        this.actionTime = actionTime;
    }

    public String getLocateTime() {
        return locateTime;
    }

    public void setLocateTime(String locateTime) {
        this.locateTime = locateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getSerialId() {
        return serialId;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
