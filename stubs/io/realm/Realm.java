// Stand-in for Realm 0.8x, whose native engine has no build for the JVM: a small store that keeps
// the objects of each configured Realm in memory for the life of the process and runs the queries
// on them for real. It reaches the models through the module's generated mediator, as Realm does.
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import io.realm.internal.ImplicitTransaction;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class Realm {
    /** The one instance of each Realm file name, with its tables, kept for the life of the process. */
    private static final Map<String, Realm> INSTANCES = new HashMap<>();

    private final RealmProxyMediator mediator;
    private final Map<String, Table> tables;
    /** The rows of each table when the open transaction began; null outside a transaction. */
    private Map<Table, List<Object>> transactionStart;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmProxyMediator mediator, Map<String, Table> tables) {
        this.mediator = mediator;
        this.tables = tables;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        RealmProxyMediator mediator = configuration.getSchemaMediator();
        synchronized (INSTANCES) {
            Realm realm = INSTANCES.get(configuration.getRealmFileName());
            if (realm == null) {
                realm = new Realm(mediator, new HashMap<String, Table>());
                INSTANCES.put(configuration.getRealmFileName(), realm);
            }
            ImplicitTransaction transaction = new ImplicitTransaction(realm.tables);
            for (Class<? extends RealmObject> clazz : mediator.getModelClasses()) {
                if (!transaction.hasTable(mediator.getTableName(clazz))) {
                    mediator.createTable(clazz, transaction);
                }
                mediator.validateTable(clazz, transaction);
            }
            return realm;
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(table(clazz));
    }

    public void beginTransaction() {
        if (transactionStart != null) {
            throw new IllegalStateException("Nested transactions are not allowed. Use commitTransaction() after each beginTransaction().");
        }
        transactionStart = new HashMap<>();
        for (Table table : tables.values()) {
            transactionStart.put(table, new ArrayList<>(table.rows()));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        transactionStart = null;
    }

    /** Ends the open transaction and puts back the rows that each table had when it began. */
    public void cancelTransaction() {
        checkInTransaction();
        for (Map.Entry<Table, List<Object>> entry : transactionStart.entrySet()) {
            entry.getKey().rows().clear();
            entry.getKey().rows().addAll(entry.getValue());
        }
        transactionStart = null;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        return mediator.copyOrUpdate(this, object, false, new HashMap<RealmObject, RealmObjectProxy>());
    }

    public void clear(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        table(clazz).rows().clear();
    }

    void checkInTransaction() {
        if (transactionStart == null) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    private Table table(Class<? extends RealmObject> clazz) {
        return tables.get(mediator.getTableName(clazz));
    }

    /**
     * Called by the generated proxies: stores proxy as the managed copy of object, or with update
     * refreshes the stored row that has the same primary key. An object already managed here is
     * given back as it is.
     */
    <E extends RealmObject> E copyOrUpdate(Class<E> clazz, E object, E proxy, boolean update,
                                           Map<RealmObject, RealmObjectProxy> cache) {
        if (object.realm == this) {
            return object;
        }
        if (cache.containsKey(object)) {
            return clazz.cast(cache.get(object));
        }
        checkInTransaction();
        Table table = table(clazz);
        Object key = table.get(object, table.getPrimaryKey());
        Object row = null;
        for (Object stored : table.rows()) {
            if (Objects.equals(table.get(stored, table.getPrimaryKey()), key)) {
                row = stored;
            }
        }
        if (row != null && !update) {
            throw new IllegalArgumentException("Primary key value already exists: " + key);
        }
        if (row == null) {
            row = proxy;
            table.rows().add(proxy);
            proxy.realm = this;
            proxy.table = table;
        }
        for (String column : table.getColumnNames()) {
            table.set(row, column, table.get(object, column));
        }
        cache.put(object, (RealmObjectProxy) row);
        return clazz.cast(row);
    }

    /** Called by the generated proxies: fills object from the JSON fields that name its columns. */
    <E extends RealmObject> E fromJson(Class<E> clazz, E object, JSONObject json, E proxy, boolean update) {
        Table table = table(clazz);
        for (String column : table.getColumnNames()) {
            if (json.has(column)) {
                table.set(object, column, json.isNull(column) ? null : json.opt(column));
            }
        }
        return copyOrUpdate(clazz, object, proxy, update, new HashMap<RealmObject, RealmObjectProxy>());
    }

    /** Called by the generated proxies: reads one flat JSON object of numbers and strings. */
    static JSONObject readJson(JsonReader reader) throws IOException {
        JSONObject json = new JSONObject();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                JsonToken token = reader.peek();
                if (token == JsonToken.NULL) {
                    reader.nextNull();
                    json.put(name, JSONObject.NULL);
                } else if (token == JsonToken.NUMBER) {
                    json.put(name, reader.nextInt());
                } else {
                    json.put(name, reader.nextString());
                }
            }
            reader.endObject();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return json;
    }
}
