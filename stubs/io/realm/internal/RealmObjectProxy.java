// Part of the in-memory Realm stand-in (see io.realm.Realm): marks the managed subclass of a model.
package io.realm.internal;

public interface RealmObjectProxy {
}
