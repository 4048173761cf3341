// Stand-in for the Facebook SDK's ProfileTracker: told of each sign-in and sign-out of the local
// user from the moment it is made until stopTracking.
package com.facebook;

public abstract class ProfileTracker {
    protected ProfileTracker() {
        Profile.TRACKERS.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        Profile.TRACKERS.remove(this);
    }
}
