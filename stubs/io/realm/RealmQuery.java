// Part of the in-memory Realm stand-in (see io.realm.Realm): a query over the rows of one table.
package io.realm;

import io.realm.internal.Table;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {
    private final Table table;
    private final Map<String, Object> equalTo = new LinkedHashMap<>();

    RealmQuery(Table table) {
        this.table = table;
    }

    /**
     * Only the field name is checked, so a string compared with a number field just matches no
     * row, where Realm throws.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        if (!table.getColumnNames().contains(fieldName)) {
            throw new IllegalArgumentException("Field '" + fieldName + "' does not exist.");
        }
        equalTo.put(fieldName, value);
        return this;
    }

    public long count() {
        return matches().size();
    }

    /** The highest value of a number field, or null when no row matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E row : matches()) {
            Number value = (Number) table.get(row, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    public RealmResults<E> findAll() {
        // A fixed list taken now, unlike Realm's results, which follow later changes.
        return new RealmResults<>(table, matches());
    }

    /** The first matching row, or null. */
    public E findFirst() {
        List<E> matches = matches();
        return matches.isEmpty() ? null : matches.get(0);
    }

    @SuppressWarnings("unchecked")
    private List<E> matches() {
        List<E> matches = new ArrayList<>();
        for (Object row : table.rows()) {
            boolean match = true;
            for (Map.Entry<String, Object> condition : equalTo.entrySet()) {
                match &= Objects.equals(table.get(row, condition.getKey()), condition.getValue());
            }
            if (match) {
                matches.add((E) row);
            }
        }
        return matches;
    }
}
