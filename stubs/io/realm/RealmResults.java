// Part of the in-memory Realm stand-in (see io.realm.Realm): the rows that a query found.
package io.realm;

import io.realm.internal.Table;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Table table;
    private final List<E> rows;

    RealmResults(Table table, List<E> rows) {
        this.table = table;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Removes every row of these results from the Realm. */
    @Override
    public void clear() {
        for (E row : rows) {
            row.removeFromRealm();
        }
        rows.clear();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sort(final String fieldName, boolean sortAscending) {
        Comparator<E> byField = new Comparator<E>() {
            @Override
            public int compare(E a, E b) {
                // A null field value throws here, where Realm sorts nulls.
                return ((Comparable) table.get(a, fieldName)).compareTo(table.get(b, fieldName));
            }
        };
        Collections.sort(rows, sortAscending ? byField : Collections.reverseOrder(byField));
    }
}
