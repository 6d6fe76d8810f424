/*
 * Wraps the app's private shared preferences file with typed getters and setters for the install
 * and last-open dates, counters, the rate dialog flag, the previous version and the unlock item
 * count. getInstance keeps one shared object, built from the first activity passed in. Setters
 * write in the background with apply, except setPreviousVersion, which uses commit.
 */
package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppLogger;
import app.util.TimeManager;

import java.util.Date;

public class PrefData {

    public static PrefData instance;

    public SharedPreferences preferences;

    /**
     * Not synchronized. Once the instance exists, later calls ignore their activity argument.
     */
    public static PrefData getInstance(Activity activity) {
        if (instance == null) {
            instance = new PrefData(activity);
        }
        return instance;
    }

    public PrefData(Activity a) {
        preferences = a.getSharedPreferences("Picturesque",
                Context.MODE_PRIVATE);
    }

    public Date getInstallDate() {
        try {
            // A missing key passes null to parseDate. A value stored under another type throws
            // ClassCastException, which is logged and returned as null, as is any
            // NullPointerException.
            String dateString = preferences.getString("InstallDate", null);
            return TimeManager.getInstance().parseDate(dateString);
        } catch (ClassCastException | NullPointerException e) {
            AppLogger.logException("PrefData", "GET INSTALL DATE ", e);
            return null;
        }
    }

    public void setInstallDate(Date date){
        try {
            // Dates are stored as Date.toString() text, so parseDate has to read that format for a
            // value to round-trip. A null date throws inside the try and is only logged.
            preferences.edit().putString("InstallDate", date.toString()).apply();
        }catch (Exception e){
            AppLogger.logException("PrefData", "SET INSTALL DATE ", e);
        }
    }

    public Date getLastOpenDate(){
        try {
            String dateString = preferences.getString("LastOpenDate", null);
            return TimeManager.getInstance().parseDate(dateString);
        } catch (ClassCastException | NullPointerException e) {
            AppLogger.logException("PrefData", "GET LAST OPEN DATE ", e);
            return null;
        }
    }

    public void setLastOpenDate(Date date){
        try {
            preferences.edit().putString("LastOpenDate", date.toString()).apply();
        }catch (Exception e){
            AppLogger.logException("PrefData", "SET LAST OPEN DATE ", e);
        }
    }

    public int getOpenTime(){
        try {
            // A missing key yields 0, and a value of another type is logged and also yields 0.
            int openTime = preferences.getInt("OpenTimeNew", 0);
            return openTime;
        } catch (ClassCastException | NullPointerException e) {
            AppLogger.logException("PrefData", "GET OPEN TIME ", e);
            return 0;
        }
    }

    public int getConsecutiveCount(){
        try {
            int count = preferences.getInt("ConsecutiveCount", 0);
            return count;
        } catch (ClassCastException | NullPointerException e) {
            AppLogger.logException("PrefData", "GET CONSECUTIVE COUNT ", e);
            return 0;
        }
    }

    public void setConsecutiveCount(int count){
        try {
            preferences.edit().putInt("ConsecutiveCount", count).apply();
        }catch (Exception e){
            AppLogger.logException("PrefData", "SET CONSECUTIVE COUNT ", e);
        }
    }


    public void setRateUsDialogShown(boolean shown) {
        try {
            preferences.edit().putBoolean("RateUsDialogShown", shown).apply();
        } catch (Exception e) {
            AppLogger.logException("PrefData", "SET RATE US SHOWN ", e);
        }
    }

    public String getPreviousVersion() {
        return preferences.getString("previousVersion", "");
    }

    public void setPreviousVersion(String version) {
        // commit writes synchronously, so the value is stored by the time this returns.
        preferences.edit().putString("previousVersion", version).commit();
    }

    public int getDefaultUnlockItems() {
        // -1 marks a value that was never stored, which keeps it apart from a stored zero.
        return preferences.getInt("default_unlock_items", -1);
    }
}
