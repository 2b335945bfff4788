/*
 * Holds the speed-unit strings that are stored and compared as preference values. It also provides
 * small helpers for info logging, long toasts, and current date and time text built from the
 * device calendar.
 */
package com.rallerel.measure.volicity.digital.analog.speedometer.TechnicalWork;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Calendar;

public class ConstantsCustom {

    public static String MPH="Mph";
    public static String KNOT="Knot";
    public static String KMPH="Kmph";
    static String TAG = "StepCounter";

    public static void logCatMsg(String msg){

        Log.i(TAG,msg);
    }

    public static void Toast(Context ct, String msg){
       Toast.makeText(ct,msg,Toast.LENGTH_LONG).show();
    }
    public static String getCurrentTime(){
        Calendar cal = Calendar.getInstance();
        String AM_PM ="";
        if(cal.get(Calendar.AM_PM)==Calendar.AM)
            AM_PM = "am";
        else
            AM_PM = "pm";
        // HOUR counts 0 to 11 and numbers are not padded, so half past noon gives 0:30 pm and five
        // past nine in the evening gives 9:5 pm.
        return ""+cal.get(Calendar.HOUR)+":" +cal.get(Calendar.MINUTE)+" "+AM_PM;
    }

    public static String getCurrentDate(){
        Calendar cal = Calendar.getInstance();
        // MONTH is zero-based, hence the plus one; fields are not padded, so the seventh of March
        // ends in -3-7.
        return ""+cal.get(Calendar.YEAR)+"-" +(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH);
    }

}
