package com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * One saved track of the history. Gson writes the list of these to the "list" pref and reads it
 * back, so the field names are the JSON keys.
 */
public class PreviousRecordModel {
    private String trackingName;
    private String distance;
    private String timeExecution;
    private String date;
    private String maxSpeed;
    private String avgSpeed;
    private String speedUnit;
    // Empty rather than null, because callers read its size.
    private ArrayList<LatLng> latLngList = new ArrayList<>();

    public String getTrackingName() {
        return trackingName;
    }

    public void setTrackingName(String trackingName) {
        this.trackingName = trackingName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getTimeExecution() {
        return timeExecution;
    }

    public void setTimeExecution(String timeExecution) {
        this.timeExecution = timeExecution;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(String maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public String getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(String avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public ArrayList<LatLng> getLatLngList() {
        return latLngList;
    }

    public void setLatLngList(ArrayList<LatLng> latLngList) {
        this.latLngList = latLngList;
    }
}
