// Stand-in for the Facebook SDK's Profile: the local user that the LoginManager stand-in signs in.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the signed-in local user and calls trackers at once on the calling thread, whereas the SDK
 * notifies them by local broadcast.
 */
public final class Profile {
    private static Profile current;
    static final List<ProfileTracker> TRACKERS = new ArrayList<>();

    private final String id, firstName, lastName;

    public Profile(String id, String firstName, String lastName) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        for (ProfileTracker tracker : new ArrayList<>(TRACKERS)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return firstName + " " + lastName;
    }
}
