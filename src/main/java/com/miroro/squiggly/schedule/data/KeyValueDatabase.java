/*
 * Reads and writes string values in the catalystLocalStorage table of the React Native storage
 * database, looked up by key.
 */
package com.miroro.squiggly.schedule.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.facebook.react.modules.storage.ReactDatabaseSupplier;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class KeyValueDatabase {

  private final ReactDatabaseSupplier reactDatabaseSupplier;

  public KeyValueDatabase(ReactDatabaseSupplier reactDatabaseSupplier) {
    this.reactDatabaseSupplier = reactDatabaseSupplier;
  }

  /**
   * Builds a bind-placeholder list for an IN clause; a count of 3 gives "?,?,?" and a count of 0
   * gives an empty string.
   */
  private String questionMarks(int count) {
    StringBuilder questionMarks = new StringBuilder();
    for (int i = 0; i < count; i++) {
      if (i > 0) {
        questionMarks.append(',');
      }
      questionMarks.append('?');
    }

    return questionMarks.toString();
  }

  public Map<String, String> getValues(String... keys) throws IOException {
    Map<String, String> result = new HashMap<>();

    SQLiteDatabase db = reactDatabaseSupplier.getReadableDatabase();

    try (Cursor cursor = db
        .query("catalystLocalStorage",
            new String[]{"key", "value"},
            "key in (" + questionMarks(keys.length) + ")",
            keys,
            null,
            null,
            null)) {
      // moveToFirst is not checked, so an empty result makes getString throw, and the catch below
      // turns that into IOException. Keys with no row are simply absent from the map.
      cursor.moveToFirst();
      do {
        result.put(cursor.getString(0), cursor.getString(1));
      } while (cursor.moveToNext());
    } catch (Exception e) {
      Log.e("ScheduleRepository", "Error while fetching the local data.", e);
      throw new IOException();
    }

    return result;
  }

  public void updateValue(String key, String value) {
    SQLiteDatabase db = reactDatabaseSupplier.getReadableDatabase();

    // This only updates an existing row. If the key has no row, nothing is written and no error is
    // raised.
    db.execSQL("UPDATE catalystLocalStorage SET VALUE=? WHERE `key` = ?", new String[]{value, key});

    db.close();
  }
}
