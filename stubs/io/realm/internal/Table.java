// Part of the in-memory Realm stand-in (see io.realm.Realm): a table holds the managed objects of
// one model class as its rows, and reads and writes their fields by column name.
package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Table {
    private final List<String> columnNames;
    private final String primaryKey;
    private final List<Object> rows = new ArrayList<>();

    Table(List<String> columnNames, String primaryKey) {
        this.columnNames = Collections.unmodifiableList(new ArrayList<>(columnNames));
        this.primaryKey = primaryKey;
    }

    public List<String> getColumnNames() {
        return columnNames;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public List<Object> rows() {
        return rows;
    }

    public static Map<String, Long> columnIndices(List<String> columnNames) {
        Map<String, Long> indices = new LinkedHashMap<>();
        for (int i = 0; i < columnNames.size(); i++) {
            indices.put(columnNames.get(i), (long) i);
        }
        return indices;
    }

    /**
     * Reads the field by reflection, walking up from the proxy class, where Realm's table reads
     * native columns.
     */
    public Object get(Object row, String columnName) {
        try {
            return field(row.getClass(), columnName).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void set(Object row, String columnName, Object value) {
        try {
            field(row.getClass(), columnName).set(row, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Field field(Class<?> type, String columnName) {
        if (!columnNames.contains(columnName)) {
            throw new IllegalArgumentException("Field '" + columnName + "' does not exist.");
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(columnName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Look in the model class above the proxy.
            }
        }
        throw new IllegalArgumentException("Field '" + columnName + "' does not exist.");
    }
}
