/*
 * Stores the daily reminder's hour and minute in the "RemindMePref" preferences, returning 20:00
 * when nothing is saved. It also holds the message texts that AlarmReceiver picks from.
 */
package com.renreto.teenpatti.alarm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class ReminderPrefs {
    public static String[] messages={"Hey! Its time to play 3 Patti.","All time favorite card game is missing you, come and play :)"};
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public ReminderPrefs(Context context){
        prefs=context.getSharedPreferences("RemindMePref",Context.MODE_PRIVATE);
        editor=prefs.edit();
    }
    public int getHour(){
        return prefs.getInt("hour",20);
    }
    public void setHour(int hour){
        editor.putInt("hour",hour);
        // commit writes synchronously, so a new ReminderPrefs reading right after sees the value.
        // setTime commits twice, once for each field.
        editor.commit();
    }
    public int getMinute(){
        return prefs.getInt("min",0);
    }
    public void setMinute(int min){
        editor.putInt("min",min);
        editor.commit();
    }
    public void setTime(Date date){
        setHour(date.getHours());
        setMinute(date.getMinutes());
    }
}
