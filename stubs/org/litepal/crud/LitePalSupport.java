package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal's LitePalSupport (not served): save() writes the object's fields as a row
 * of the table named after its class, inserting the first time and updating that row after.
 */
public class LitePalSupport {
    private long baseObjId;

    public synchronized boolean save() {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName().toLowerCase();
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = getClass(); c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        StringBuilder columns = new StringBuilder("_id INTEGER PRIMARY KEY AUTOINCREMENT");
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields) {
                Object value = field.get(this);
                Class<?> type = field.getType();
                boolean integer = type == long.class || type == int.class || type == boolean.class;
                columns.append(", ").append(field.getName()).append(integer ? " INTEGER"
                        : type == double.class || type == float.class ? " REAL" : " TEXT");
                if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else {
                    values.put(field.getName(), value == null ? null : value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            return false;
        }
        // The table is created on a save here, not when LitePal opens the database, and an
        // existing table never gains columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
        if (baseObjId > 0) {
            return db.update(table, values, "_id = ?", new String[]{String.valueOf(baseObjId)}) == 1;
        }
        baseObjId = db.insert(table, null, values);
        return baseObjId > 0;
    }
}
