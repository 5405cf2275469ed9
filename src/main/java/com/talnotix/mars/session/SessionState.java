/*
 * Keeps the signed-in user in memory and mirrors it as JSON in the prefs, which the constructor
 * loads again. saveUser either replaces that user or records whether the current user follows
 * someone else; clear resets everything, including the stored JSON. Followings, push config and
 * the version-check flag are held only in memory.
 */
package com.talnotix.mars.session;

import com.google.gson.Gson;
import com.talnotix.mars.api.model.PushConfig;
import com.talnotix.mars.api.model.User;
import com.talnotix.mars.api.model.UserProfile;
import com.talnotix.mars.helper.PrefsHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The current user (stored as JSON in the "app" prefs), the push channel data and the followings
 * seen in profiles during this run.
 */
public class SessionState {
    private final AppConfig appConfig;
    private final Gson gson = new Gson();
    private final Set<Integer> followings = new HashSet<Integer>();
    private UserProfile user;
    private PushConfig pushConfig;
    private boolean versionCheckPending = true;

    SessionState(AppConfig appConfig) {
        this.appConfig = appConfig;
        String json = appConfig.prefs.getString("user", "");
        // An empty string, which clear writes, means no stored user.
        if (json.length() > 0) {
            user = gson.fromJson(json, UserProfile.class);
        }
    }

    public User getCurrentUser() {
        return user;
    }

    public int getUserId() {
        return user == null ? 0 : user.id;
    }

    public boolean isCurrentUser(int userId) {
        return user != null && user.id == userId;
    }

    public boolean isFollowing(int userId) {
        return followings.contains(userId);
    }

    public void enterRoom(UserProfile profile) {
        saveUser(profile);
    }

    public void saveUser(User profile) {
        // With a user signed in, another user's profile only updates followings: user 1 saving
        // profile 2 marked as following adds 2 to the set and keeps user 1 as current. A plain
        // User, or a profile with the same id, takes the replace path below.
        if (user != null && user.id != profile.id && profile instanceof UserProfile) {
            if (((UserProfile) profile).isFollowing()) {
                followings.add(profile.id);
            } else {
                followings.remove(profile.id);
            }
            return;
        }
        // The JSON round trip stores a separate UserProfile copy, so later changes to the passed
        // object do not reach it; the token is nulled before the copy is kept or written to prefs.
        UserProfile saved = gson.fromJson(gson.toJson(profile), UserProfile.class);
        saved.token = null;
        user = saved;
        PrefsHelper.putString(appConfig.prefs, "user", gson.toJson(saved));
    }

    void clear() {
        user = null;
        pushConfig = null;
        followings.clear();
        // A cleared session starts with a version check pending again, as at construction.
        versionCheckPending = true;
        PrefsHelper.putString(appConfig.prefs, "user", "");
    }

    public void setPushConfig(PushConfig config) {
        pushConfig = config;
    }

    public boolean isVersionCheckPending() {
        return versionCheckPending;
    }

    public void setVersionCheckPending(boolean pending) {
        versionCheckPending = pending;
    }
}
