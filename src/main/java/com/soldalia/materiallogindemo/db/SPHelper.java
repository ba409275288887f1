/*
 * Persists session values as strings in one private SharedPreferences file named "Qiange", with
 * one static save and get pair per key. Each call opens the file again from the given Context.
 * Saves use apply, so the new value is visible in memory at once while the disk write happens
 * asynchronously. Getters return an empty string for a key that was never saved. CleanData removes
 * only the url, shopid and shopurl keys, leaving username, password, token, level and due date in
 * place.
 */
package com.soldalia.materiallogindemo.db;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {

    /**
     * Every method repeats the same file name and mode. A key renamed in a save must be renamed in
     * its getter too, or the getter silently falls back to the empty string.
     */
    public static void saveUsername(Context context,String username){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("username", username).apply();
    }
    public static void savePassword(Context context,String password){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("password", password).apply();
    }
    public static void saveToken(Context context,String token){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("token", token).apply();
    }
    public static void saveLevel(Context context,String level){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("level", level).apply();
    }
    public static void saveDue(Context context,String due_date){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("due_date", due_date).apply();
    }
    public static void saveShopUrl(Context context,String shopurl){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("shopurl", shopurl).apply();
    }

    public static void saveShopId(Context context,String shopid){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("shopid", shopid).apply();
    }
    /**
     * HomeFragment loads this value when its view is created.
     */
    public static void saveUrl(Context context,String url){
        SharedPreferences user= context.getSharedPreferences("Qiange", Context.MODE_PRIVATE);
        user.edit().putString("url", url).apply();
    }

    /**
     * An empty result cannot be told apart from a value that was saved as an empty string.
     */
    public static String getUsername(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("username", "");

    }
    public static String getPassword(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("password", "");

    }

    public static String getToken(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("token", "");

    }
    public static String getDue(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("due_date", "");

    }

    public static String getLevel(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("level", "");

    }
    public static String getShopUrl(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("shopurl", "");

    }

    public static String getShopId(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("shopid", "");

    }
    /**
     * HomeFragment loads this URL only when the result is non-empty, so the empty default means no
     * page is opened.
     */
    public static String getUrl(Context context) {
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        return user.getString("url", "");

    }
    /**
     * Unlike the savers, this uses commit, which writes synchronously on the calling thread and
     * returns only once the file is updated.
     */
    public static void CleanData(Context context){
        SharedPreferences user = context.getSharedPreferences(
                "Qiange", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=user.edit();
        editor.remove("url");
        editor.remove("shopid");
        editor.remove("shopurl");
        editor.commit();
    }
}
