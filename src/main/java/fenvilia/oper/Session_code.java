/*
 * Keeps the login flag, the user's hp, nama and device id, and the last vehicle's three fields in
 * one private SharedPreferences file, through one Editor made in the constructor.
 * createLoginSession and detail_kendaraan each write their own group of keys and commit
 * synchronously, so the values are stored before they return. getUserDetails reads every key back
 * into a fresh map, and logoutUser clears the whole file, the login flag and the vehicle included.
 */
package fenvilia.oper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user and the last vehicle used, kept in SharedPreferences.
 */
public class Session_code {

    private static final String PREF_NAME = "OperPref";
    private static final String IS_LOGIN = "IsLoggedIn";

    public static final String KEY_HP = "hp_user";
    public static final String KEY_NAMA = "nama";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_MERK_TIPE = "merk_tipe_kendaraan";
    public static final String KEY_NO_PLAT = "no_plat";
    public static final String KEY_TRANSMISI = "transmisi_kendaraan";

    /**
     * One Editor is reused for every write, and each write method ends with commit, so nothing
     * stays pending between calls.
     */
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Session_code(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String nama, String device_id, String hp) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAMA, nama);
        editor.putString(KEY_DEVICE_ID, device_id);
        editor.putString(KEY_HP, hp);
        editor.commit();
    }

    public void detail_kendaraan(String merk_tipe, String no_plat, String transmisi) {
        editor.putString(KEY_MERK_TIPE, merk_tipe);
        editor.putString(KEY_NO_PLAT, no_plat);
        editor.putString(KEY_TRANSMISI, transmisi);
        editor.commit();
    }

    /**
     * The vehicle keys read "" until a vehicle is saved, since detail_order compares the
     * transmission with equals.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        // User keys default to null, so before any login or after logoutUser, get(KEY_HP) on the
        // map returns null, as MenuTest checks.
        user.put(KEY_HP, pref.getString(KEY_HP, null));
        user.put(KEY_NAMA, pref.getString(KEY_NAMA, null));
        user.put(KEY_DEVICE_ID, pref.getString(KEY_DEVICE_ID, null));
        user.put(KEY_MERK_TIPE, pref.getString(KEY_MERK_TIPE, ""));
        user.put(KEY_NO_PLAT, pref.getString(KEY_NO_PLAT, ""));
        user.put(KEY_TRANSMISI, pref.getString(KEY_TRANSMISI, ""));
        return user;
    }

    public boolean isLoggedIn() {
        // Reads false when the file holds no flag, for example right after logoutUser.
        return pref.getBoolean(IS_LOGIN, false);
    }

    public void logoutUser() {
        // clear drops every key in the file, the vehicle fields too, so the next getUserDetails
        // reads nulls for the user keys and empty strings for the vehicle keys.
        editor.clear();
        editor.commit();
    }
}
