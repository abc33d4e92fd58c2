package app.deviceinfo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lorrarix.tadka.numberlocator.desi.DatabaseHelper;

/**
 * Reads the code database that DatabaseHelper.createDataBase builds: STD codes of Indian cities,
 * ISD codes of countries, and the operator, state or region and coordinates of a number prefix
 * (four digits for India, the three-digit area code for the USA and Canada). Names are matched
 * without regard to case. The database is opened read-only for each call, so a CodeDatabase can
 * be made before the database exists.
 */
public class CodeDatabase {

    Context context;

    public CodeDatabase(Context context) {
        this.context = context;
    }

    SQLiteDatabase open() {
        return SQLiteDatabase.openDatabase(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Runs the query and returns the first column of every row.
     */
    String[] column(String sql) {
        SQLiteDatabase db = open();
        try {
            Cursor cursor = db.rawQuery(sql, null);
            String[] values = new String[cursor.getCount()];
            for (int i = 0; cursor.moveToNext(); i++) {
                values[i] = cursor.getString(0);
            }
            cursor.close();
            return values;
        } finally {
            db.close();
        }
    }

    /**
     * Runs a query on std_codes or isd_codes and reads each row into an entry (code, name).
     */
    List<CodeEntry> codes(String table, String where, String value) {
        List<CodeEntry> entries = new ArrayList<CodeEntry>();
        SQLiteDatabase db = open();
        try {
            Cursor cursor = db.query(table, new String[]{"code", "name"}, where, new String[]{value},
                    null, null, "name");
            while (cursor.moveToNext()) {
                CodeEntry entry = new CodeEntry();
                entry.code = cursor.getInt(0);
                entry.name = cursor.getString(1);
                entries.add(entry);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return entries;
    }

    /**
     * The digits of a typed code without leading zeros or a leading "+", or null if it is no code.
     */
    static String digits(String code) {
        if (code == null) return null;
        code = code.trim();
        if (code.startsWith("+")) code = code.substring(1);
        if (!code.matches("[0-9]{1,9}")) return null;
        return String.valueOf(Integer.parseInt(code));
    }

    public String[] getCityNames() {
        return column("select name from std_codes order by name");
    }

    public String[] getCountryNames() {
        return column("select name from isd_codes order by name");
    }

    /**
     * The STD codes as they are dialled, with the leading 0.
     */
    public String[] getStdCodes() {
        return column("select '0' || code from std_codes group by code order by code");
    }

    public String[] getIsdCodes() {
        return column("select code from isd_codes group by code order by code");
    }

    public List<CodeEntry> findByCityName(String city) {
        return codes("std_codes", "name = ?", city);
    }

    public List<CodeEntry> findByCountryName(String country) {
        return codes("isd_codes", "name = ?", country);
    }

    /**
     * The cities of an STD code, given with or without its leading 0.
     */
    public List<CodeEntry> findByStdCode(String stdCode) {
        String code = digits(stdCode);
        if (code == null) return new ArrayList<CodeEntry>();
        return codes("std_codes", "code = ?", code);
    }

    /**
     * The countries of an ISD code, given with or without a leading "+".
     */
    public List<CodeEntry> findByIsdCode(String isdCode) {
        String code = digits(isdCode);
        if (code == null) return new ArrayList<CodeEntry>();
        return codes("isd_codes", "code = ?", code);
    }

    /**
     * The operator, state or region, operator icon index (0 when the operator has no icon) and the
     * region's coordinates of a number prefix; an empty list when the prefix is unknown.
     */
    public List<CodeEntry> findByPrefix(String prefix) {
        List<CodeEntry> entries = new ArrayList<CodeEntry>();
        if (prefix == null) return entries;
        SQLiteDatabase db = open();
        try {
            Cursor cursor = db.rawQuery("select s.operator, s.region, coalesce(o.icon, 0), r.latitude, r.longitude"
                    + " from mobile_series s left join operators o on o.name = s.operator"
                    + " left join regions r on r.name = s.region where s.prefix = ?", new String[]{prefix.trim()});
            while (cursor.moveToNext()) {
                CodeEntry entry = new CodeEntry();
                entry.operatorName = cursor.getString(0);
                entry.stateName = cursor.getString(1);
                entry.iconIndex = cursor.getInt(2);
                entry.latitude = cursor.getString(3);
                entry.longitude = cursor.getString(4);
                entries.add(entry);
            }
            cursor.close();
        } finally {
            db.close();
        }
        return entries;
    }
}
