// Part of the in-memory Realm stand-in (see io.realm.Realm): the base of every model. A managed
// object is a row of its table.
package io.realm;

import io.realm.internal.Table;

public abstract class RealmObject {
    /** The Realm and table that hold this object; null while it is not managed. */
    Realm realm;
    Table table;

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing Realm. Only a managed object can be removed.");
        }
        realm.checkInTransaction();
        table.rows().remove(this);
        realm = null;
        table = null;
    }
}
