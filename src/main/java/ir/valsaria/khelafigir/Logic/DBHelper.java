/*
 * Adds and deletes rows of the Items table in the app-private "khelafi" database, opening it,
 * creating the table if absent and closing it on every call.
 */
package ir.valsaria.khelafigir.Logic;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {

    public static void SaveItem(String code,String name,Context context){
        SQLiteDatabase db = context.openOrCreateDatabase("khelafi", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Items (id INTEGER PRIMARY KEY,Serial VARCHAR,Name VARCHAR);");
        // id is left out so SQLite assigns it; sqlEscapeString quotes each value and doubles inner
        // quotes, turning O'Neil into 'O''Neil'.
        db.execSQL("INSERT INTO Items (Serial, Name) VALUES(" + DatabaseUtils.sqlEscapeString(code)+ "," +  DatabaseUtils.sqlEscapeString(name)+ ");");
        db.close();
    }

    public static void RemoveItem(String id,Context context){
        SQLiteDatabase db = context.openOrCreateDatabase("khelafi", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Items (id INTEGER PRIMARY KEY,Serial VARCHAR,Name VARCHAR);");
        // The id arrives as quoted text, but the column's integer affinity still lets '5' match
        // row 5.
        db.execSQL("DELETE FROM Items WHERE id=" + DatabaseUtils.sqlEscapeString(id)+ ";");
        db.close();
    }


}
