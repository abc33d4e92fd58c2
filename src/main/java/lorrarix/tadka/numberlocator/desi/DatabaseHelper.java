/*
 * Creates the tables listed in SCHEMA and fills each from the CSV asset named after it, all inside
 * SQLiteOpenHelper's onCreate, which runs only when getWritableDatabase finds no database.
 * createDataBase triggers that build; onUpgrade drops every table in TABLES and calls onCreate
 * again. A missing or unreadable asset becomes an SQLException, which createDataBase logs and
 * throws on.
 */
package lorrarix.tadka.numberlocator.desi;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Builds the code database "findmobilenumberlocation" that app.deviceinfo.CodeDatabase reads.
 * Each table is filled from the CSV file of the same name in assets (first line: column names),
 * so every lookup works offline.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "findmobilenumberlocation";

    /**
     * Order of loading and dropping; each name is also the CSV file name and must match a table
     * created in SCHEMA.
     */
    static final String[] TABLES = {"std_codes", "isd_codes", "operators", "regions", "mobile_series"};

    /**
     * The name columns collate nocase, so CodeDatabase's "name = ?" finds "Delhi" for "delhi".
     * operators.icon, regions.name and mobile_series.prefix are primary keys, so a duplicate in
     * those CSV files makes insertOrThrow fail and stops the build.
     */
    static final String[] SCHEMA = {
            "create table std_codes(code integer not null, name text not null collate nocase)",
            "create table isd_codes(code integer not null, name text not null collate nocase)",
            "create table operators(icon integer primary key, name text not null)",
            "create table regions(name text primary key, latitude text not null, longitude text not null)",
            "create table mobile_series(prefix text primary key, operator text not null, region text not null)"
    };

    Context context;

    public DatabaseHelper(Context context) {
        // Version 1; raising it makes onUpgrade rebuild every table from the assets.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Creates and fills the database on the first call; later calls find it built and do nothing.
     * A failure is logged before it reaches the caller.
     */
    public void createDataBase() {
        try {
            // Opening the writable database runs onCreate when the database is absent; it is
            // closed at once because CodeDatabase opens its own read-only connection for each
            // query.
            getWritableDatabase().close();
        } catch (SQLException e) {
            Log.e("DatabaseHelper", "cannot build " + DATABASE_NAME, e);
            throw e;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : SCHEMA) {
            db.execSQL(sql);
        }
        for (String table : TABLES) {
            try {
                load(db, table);
            } catch (IOException e) {
                // Wrapped as SQLException so createDataBase's catch logs it like any other build
                // failure.
                throw new SQLException("cannot read " + table + ".csv", e);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("drop table if exists " + table);
        }
        onCreate(db);
    }

    void load(SQLiteDatabase db, String table) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(table + ".csv"), StandardCharsets.UTF_8));
        try {
            // The header line gives the column names; each later line's values are put under them
            // by position.
            String[] columns = reader.readLine().split(",");
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.trim().length() == 0) continue;
                // The -1 limit keeps trailing empty fields, so "91,India," yields three fields.
                // Each line needs at least as many fields as the header; a field cannot contain a
                // comma.
                String[] fields = line.split(",", -1);
                ContentValues values = new ContentValues();
                for (int i = 0; i < columns.length; i++) {
                    // Every value goes in as text; SQLite's integer affinity stores "91" as 91 in
                    // the code and icon columns.
                    values.put(columns[i], fields[i].trim());
                }
                // insertOrThrow, so a constraint failure aborts the build instead of skipping the
                // row.
                db.insertOrThrow(table, null, values);
            }
        } finally {
            reader.close();
        }
    }
}
