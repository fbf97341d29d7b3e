/*
 * A stand-in for afinal's FinalDb, which no registry serves: entities kept in an SQLite database
 * of the app, one table per entity class (its String and int fields as columns, "id" the
 * auto-increment primary key), made on first use.
 */
package afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FinalDb {
    private static final Map<String, FinalDb> open = new HashMap<>();

    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) {
        this.db = db;
    }

    /** The database of this name in the app's storage; one instance per database file. */
    public static synchronized FinalDb create(Context context, String dbName, boolean isDebug) {
        String path = context.getDatabasePath(dbName).getPath();
        FinalDb f = open.get(path);
        if (f == null || !f.db.isOpen()) {
            f = new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            open.put(path, f);
        }
        return f;
    }

    /** Inserts the entity as a new row (its id is given by the table). */
    public void save(Object entity) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(entity.getClass())) {
                if (f.getName().equals("id")) {
                    continue;
                }
                Object v = f.get(entity);
                if (v == null) {
                    values.putNull(f.getName());
                } else if (f.getType() == int.class) {
                    values.put(f.getName(), (Integer) v);
                } else {
                    values.put(f.getName(), (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        db.insert(table(entity.getClass()), null, values);
    }

    /** The rows the where clause selects, in orderBy's order; empty when none. */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor c = db.query(table(clazz), null, strWhere, null, null, null, orderBy)) {
            List<Field> fields = columns(clazz);
            while (c.moveToNext()) {
                T row = clazz.getDeclaredConstructor().newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (f.getType() == int.class) {
                        f.setInt(row, c.getInt(i));
                    } else {
                        f.set(row, c.getString(i));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    /** Deletes the rows the where clause selects. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        db.delete(table(clazz), strWhere, null);
    }

    private synchronized String table(Class<?> clazz) {
        String name = clazz.getName().replace('.', '_');
        if (tables.add(clazz)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(clazz)) {
                if (!f.getName().equals("id")) {
                    sql.append(", ").append(f.getName()).append(f.getType() == int.class ? " INTEGER" : " TEXT");
                }
            }
            db.execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static List<Field> columns(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field f : clazz.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && (f.getType() == String.class || f.getType() == int.class)) {
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }
}
