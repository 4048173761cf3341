package com.alrerex;

import android.app.Application;

import io.realm.RealmConfiguration;

/**
 * The Application: builds the Realm configuration for SimpleRealmModule once, for every task.
 */
public class App extends Application {

    private static RealmConfiguration realmConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        realmConfig = new RealmConfiguration.Builder(this).setModules(new SimpleRealmModule()).build();
    }

    public static RealmConfiguration getRealmConfig() {
        return realmConfig;
    }
}
