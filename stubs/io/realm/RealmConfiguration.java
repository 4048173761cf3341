// Part of the in-memory Realm stand-in (see io.realm.Realm): names the Realm and finds the
// mediator that Realm's annotation processor generates for the module, io.realm.<Module>Mediator.
package io.realm;

import android.content.Context;

import io.realm.annotations.RealmModule;
import io.realm.internal.RealmProxyMediator;

import java.lang.reflect.Constructor;

public class RealmConfiguration {
    public static final String DEFAULT_REALM_NAME = "default.realm";

    private final String realmFileName;
    private final RealmProxyMediator schemaMediator;

    private RealmConfiguration(String realmFileName, RealmProxyMediator schemaMediator) {
        this.realmFileName = realmFileName;
        this.schemaMediator = schemaMediator;
    }

    public String getRealmFileName() {
        return realmFileName;
    }

    RealmProxyMediator getSchemaMediator() {
        return schemaMediator;
    }

    public static class Builder {
        private Object module;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("A non-null Context must be provided");
            }
        }

        public Builder setModules(Object baseModule) {
            if (!baseModule.getClass().isAnnotationPresent(RealmModule.class)) {
                throw new IllegalArgumentException(baseModule.getClass().getCanonicalName()
                        + " is not a RealmModule. Add @RealmModule to the class definition.");
            }
            module = baseModule;
            return this;
        }

        public RealmConfiguration build() {
            // Unlike Realm, which falls back to its default module, this stub throws when no
            // module was set.
            if (module == null) {
                throw new IllegalStateException("No module given: set one with setModules.");
            }
            String mediatorName = "io.realm." + module.getClass().getSimpleName() + "Mediator";
            try {
                Constructor<?> constructor = Class.forName(mediatorName).getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                // The name is always the default one, and the data lives only in memory.
                return new RealmConfiguration(DEFAULT_REALM_NAME, (RealmProxyMediator) constructor.newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not create the mediator " + mediatorName, e);
            }
        }
    }
}
