// Part of the in-memory Realm stand-in (see io.realm.Realm): the tables of one store, as the
// mediator and the proxies create and check them.
package io.realm.internal;

import java.util.List;
import java.util.Map;

public class ImplicitTransaction {
    private final Map<String, Table> tables;

    public ImplicitTransaction(Map<String, Table> tables) {
        this.tables = tables;
    }

    public boolean hasTable(String name) {
        return tables.containsKey(name);
    }

    /** Gives the table, creating it with these columns when the store has none of that name. */
    public Table getTable(String name, List<String> columnNames, String primaryKey) {
        Table table = tables.get(name);
        if (table == null) {
            table = new Table(columnNames, primaryKey);
            tables.put(name, table);
        }
        return table;
    }

    /** Throws when the stored table is missing or its columns differ from the model's fields. */
    public void validateTable(String name, List<String> columnNames) {
        Table table = tables.get(name);
        if (table == null || !table.getColumnNames().equals(columnNames)) {
            throw new IllegalStateException("The table " + name + " does not match its model; a migration is needed.");
        }
    }
}
