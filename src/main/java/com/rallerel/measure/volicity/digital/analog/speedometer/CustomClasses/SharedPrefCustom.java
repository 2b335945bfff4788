/*
 * Wraps one private SharedPreferences file in typed accessors. Each setter writes one key and
 * commits at once, and each getter reads that key back with a fixed fallback. The record history
 * is kept as a single JSON string under "list". The service getters fall back to the current
 * static values of FindVolicityService when nothing has been stored.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.CustomClasses;

import android.content.Context;
import android.content.SharedPreferences;

import com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork.ConstantsCustom;

public class SharedPrefCustom {
    SharedPreferences prefs;
    /**
     * One editor is made in the constructor and reused by every setter on this instance.
     */
    SharedPreferences.Editor editor;


    public SharedPrefCustom(Context context) {
        // Every accessor in the app reads the same file, "PrefGpsSpeedometer".
        prefs = context.getSharedPreferences("PrefGpsSpeedometer", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public void setHistoryList(String history) {
        editor.putString("list", history);
        // commit writes synchronously before returning, so a read straight after it sees the new
        // history.
        editor.commit();
    }

    public String getHistoryList() {
        // Returns null when no history was ever saved, so callers check for both null and an empty
        // string before parsing.
        return prefs.getString("list", null);
    }

    public void setSpeedLimit(int limit) {
        editor.putInt("speedLimit", limit);
        editor.commit();
    }

    public int getSpeedLimit() {
        // Falls back to 70 when no limit has been stored.
        return prefs.getInt("speedLimit", 70);
    }


    public void setSpeedLimitUnit(String limit) {
        editor.putString("SpeedLimitUnit", limit);
        editor.commit();
    }

    public String getSpeedLimitUnit() {
        return prefs.getString("SpeedLimitUnit", ConstantsCustom.KMPH);
    }

    public void setSpeedAlarm(boolean active) {
        editor.putBoolean("speedAlarm", active);
        editor.commit();
    }

    public boolean isSpeedAlarmActive() {
        return prefs.getBoolean("speedAlarm", false);
    }


    public void setTrackingOnMap(boolean active) {
        editor.putBoolean("trackingOnMap", active);
        editor.commit();
    }

    public boolean getTrackingOnMap() {
        return prefs.getBoolean("trackingOnMap", false);
    }


    public void setSpeedInNotification(boolean active) {
        editor.putBoolean("notificationSpeed", active);
        editor.commit();
    }

    public boolean isSpeedInNotification() {
        return prefs.getBoolean("notificationSpeed", false);
    }


    public void setIsPlay(boolean active) {
        editor.putBoolean("isplay", active);
        editor.commit();
    }

    public boolean isPlay() {
        // Unlike the other flags, this one falls back to true.
        return prefs.getBoolean("isplay", true);
    }
    public void setServiceMaxSpeed(String speed){
        editor.putString("SericeMaxSpeed",speed);
        editor.commit();
    }
    public String getServiceMaxSpeed(){
      // The setter and getter share the key spelling "SericeMaxSpeed", and they must keep matching
      // for saved values to be found. When the key is unset, the current static maxSpeed is turned
      // into a string by concatenation.
      return prefs.getString("SericeMaxSpeed",""+FindVolicityService.maxSpeed);
    }

    public void setServiceAvgSpeed(String speed) {
        editor.putString("SericeAvgSpeed",speed);
        editor.commit();
    }
    public String getServiceAvgSpeed(){
        return prefs.getString("SericeAvgSpeed",""+FindVolicityService.avgSpeed);
    }
    public void setServiceDistanceCovered(String speed) {
        editor.putString("SericeDistanceCovered",speed);
        editor.commit();
    }
    public String getServiceDistanceCovered(){
        // Unlike the two getters above, this fallback passes the static value through as it is,
        // with no string concatenation.
        return prefs.getString("SericeDistanceCovered",FindVolicityService.coveredDistance);
    }
    public void setServiceTotalTime(String speed){
        editor.putString("SericeTotalTime",speed);
        editor.commit();
    }
    public String getServiceTotalTime(){
    return prefs.getString("SericeTotalTime",FindVolicityService.totalTimeResult);
    }
    public void setServiceUnitType(String speed) {
        editor.putString("SericeUnitType", speed);
        editor.commit();
    }
    public  String getServiceUnitType(){
        return prefs.getString("SericeUnitType",FindVolicityService.unitType);
    }

    public void setServiceSpeedInNotification(boolean active) {
        editor.putBoolean("notificationServiceSpeed", active);
        editor.commit();
    }
    public boolean getServiceSpeedInNotification(){
        return prefs.getBoolean("notificationServiceSpeed",false);
    }

    public void setFirstTerm(boolean active){
        editor.putBoolean("isprivacyview",active);
        editor.commit();
    }
    public boolean getFirstTerm(){
        return prefs.getBoolean("isprivacyview",false);
    }

}
