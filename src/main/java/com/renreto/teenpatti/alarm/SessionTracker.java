/*
 * Records app launch times and uses them to choose the hour for the daily reminder. Creating the
 * singleton through getInstance appends the current minute stamp to a JSON array kept under
 * "SESSION_CREATED", so each process records one launch. getPreferredTime reads those stamps,
 * counts them by hour of day, and returns today at the most frequent hour; scheduleReminder passes
 * that to AlarmReceiver. The static showConsentIfNeeded does not touch the sessions and needs only
 * a Context.
 */
package com.renreto.teenpatti.alarm;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.renreto.teenpatti.AnalyticsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SessionTracker {
    private static SessionTracker instance;
    private final SharedPreferences prefs;
    /**
     * Stamps have minute resolution with a 12-hour clock and AM/PM marker. getPreferredTime parses
     * them with this same pattern, so changing it would make already stored stamps unreadable
     * there.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);

    private SessionTracker(Context context) {
        prefs = context.getSharedPreferences("user_track_data",Context.MODE_PRIVATE);
        recordSession();
    }

    private void recordSession() {
        try {
            JSONArray array = loadSessions();
            String sessionStamp = currentSessionStamp();
            // Keeps at most 10 distinct stamps, oldest first. A stamp equal to one already stored,
            // as when two launches fall in the same minute, is not added again. On the 11th
            // distinct stamp, the first entry is dropped before the new one is appended.
            if(array.length()==0){
                array.put(sessionStamp);
            }else if(!containsSession(array, sessionStamp)){
                if (array.length()>=10) {
                  // JSONArray.remove exists only from KitKat on, so older versions copy every
                  // entry but the first into a new array.
                  if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT){
                      array.remove(0);
                  }else{
                        JSONArray newArray=new JSONArray();
                        for (int i = 1; i < array.length(); i++) {
                            newArray.put(array.get(i));
                        }
                        array=newArray;
                  }
                }
                array.put(sessionStamp);
            }

            // The array is written only after it is fully updated. An exception earlier is
            // swallowed, leaving the stored list unchanged.
            prefs.edit()
                    .putString("SESSION_CREATED", array.toString())
                    .apply();
        } catch (Exception ignore) {

        }
    }

    private boolean containsSession(JSONArray array, String stamp) {
        for (int i = 0; i < array.length(); i++) {
            if(array.optString(i).equals(stamp))
                return true;
        }
        return false;
    }

    private String currentSessionStamp() {
        try {
            return dateFormat.format(new Date());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Synchronized so that concurrent first calls create, and record a session for, just one
     * instance. Later calls ignore the context they pass.
     */
    public static synchronized SessionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new SessionTracker(context);
        }
        return instance;
    }

    private JSONArray loadSessions() {
        try {
            // "[]" is the default when nothing has been stored yet. Stored text that fails to
            // parse also yields an empty array.
            return new JSONArray(prefs.getString("SESSION_CREATED", "[]"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONArray();
    }

    /**
     * A stamp ending "08:15 PM" is reformatted to "20:15" and counted under hour "20". With counts
     * {"20": 3, "09": 1}, the result is now with hours set to 20 and minutes to 0. With no
     * readable stamps, the current time comes back unchanged. Seconds are not reset, but
     * scheduleDaily reads only the hour and minute.
     */
    public Date getPreferredTime() {
        Date tmpDate = new Date();
        ArrayList<String> times = new ArrayList<>();
        JSONArray sessions = loadSessions();
        for (int i = 0; i < sessions.length(); i++) {
            SimpleDateFormat format;
            Date date;
            try {
                // A new format is made per entry because applyPattern below switches it to
                // "HH:mm"; reusing one would parse the next stamp with the wrong pattern.
                format= new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.US);
                date =format.parse(sessions.optString(i));
                format.applyPattern("HH:mm");
                times.add(format.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if(times.size()>0){
            Map<String, Integer> sortedMap=sortByCount(countByHour(times), false);
            Iterator<String> itr=sortedMap.keySet().iterator();
            if(itr.hasNext()){
                tmpDate.setHours(Integer.parseInt(itr.next()));
                tmpDate.setMinutes(0);
            }
        }
        return tmpDate;

    }
    /**
     * Sorts entries by count, descending when ascending is false, and copies them into a
     * LinkedHashMap so that iteration follows that order. The sort is stable, so hours with equal
     * counts keep the input HashMap's iteration order, which is not defined.
     */
    private static Map<String, Integer> sortByCount(Map<String, Integer> map, final boolean ascending) {
        List<Map.Entry<String, Integer>> list = new LinkedList<Map.Entry<String, Integer>>(map.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return (ascending ?
                        o1.getValue().compareTo(o2.getValue()) :
                        o2.getValue().compareTo(o1.getValue()));
            }
        });

        Map<String, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> entry : list)
            result.put(entry.getKey(), entry.getValue());
        return result;
    }
    private HashMap<String, Integer> countByHour(ArrayList<String> data){
        HashMap<String, Integer> counts=new HashMap<>();
        for (String time: data) {
            // The first two characters of an "HH:mm" string are the zero-padded 24-hour hour, for
            // example "09" from "09:40".
            String hour = time.substring(0,2);
            if(counts.containsKey(hour)){
                counts.put(hour,counts.get(hour)+1);
            }else{
                counts.put(hour,1);
            }
        }
        return counts;
    }
    /**
     * The Activity is used only as a Context. The chosen hour is also written to ReminderPrefs by
     * scheduleDailyReminder, so later reschedules from AlarmReceiver reuse it.
     */
    public void scheduleReminder(Activity context) {
       Date date=getPreferredTime();
       if(date!=null){
           AlarmReceiver.scheduleDailyReminder(context,date);
       }
    }

    // Shows the consent dialog when forced or when consent has not been accepted yet.
    public static boolean showConsentIfNeeded(Context context,boolean forceShow) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing flag reads as false, so the dialog shows on first use until ConsentDialog's
        // accept button stores true.
        if(!forceShow && preferences.getBoolean("consent_accepted",false)){
            return false;
        }
        // Only ConsentDialog writes the flag, so this method just reads it; it returns true
        // whenever it shows the dialog.
        new ConsentDialog(context).show();
        AnalyticsLogger.logEvent(context,"CONSENT_SHOWN",true);
        return true;
    }
}
