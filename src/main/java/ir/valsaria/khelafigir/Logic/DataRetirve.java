/*
 * Reads the Items table of the "khelafi" database. Count returns the row total, and Data loads
 * every row into three public lists that share indexes, so ID, Serial and Name at index i describe
 * one row.
 */
package ir.valsaria.khelafigir.Logic;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DataRetirve {
    public ArrayList<String> ID;
    public ArrayList<String> Serial;
    public ArrayList<String> Name;

    public static int Count(Activity activity) {
        SQLiteDatabase db = activity.openOrCreateDatabase("khelafi", Activity.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS Items (id INTEGER PRIMARY KEY,Serial VARCHAR,Name VARCHAR);");

        Cursor c = db.rawQuery("SELECT * FROM Items", null);
        int count = c.getCount();

        db.close();
        c.close();
        return count;
    }

    /**
     * Replaces all three lists with new ones on each call, so references taken earlier keep the
     * old rows.
     */
    public void Data(Activity activity) {
         ID = new ArrayList<>();
         Serial = new ArrayList<>();
         Name = new ArrayList<>();

        SQLiteDatabase db = activity.openOrCreateDatabase("khelafi", Activity.MODE_PRIVATE, null);

        db.execSQL("CREATE TABLE IF NOT EXISTS Items (id INTEGER PRIMARY KEY,Serial VARCHAR,Name VARCHAR);");

        Cursor c = db.rawQuery("SELECT * FROM Items", null);
        if (c.getCount() != 0) {
            while (c.moveToNext()) {
                // Columns are read by position, following the id, Serial, Name order of the CREATE
                // TABLE.
                ID.add(c.getString(0));
                Serial.add(c.getString(1));
                Name.add(c.getString(2));

            }
        }
        db.close();
        c.close();
    }
}
