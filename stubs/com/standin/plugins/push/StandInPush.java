/*
 * Stand-in for the third-party push plugin (factory type 3) that packaging hands in behind
 * ZQBPush: it keeps the push state (started, account, aliases, tags) and logs each change.
 */
package com.standin.plugins.push;

import android.app.Activity;
import android.util.Log;

import com.beldaza.IPush;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class StandInPush implements IPush {
    private static final String TAG = "StandInPush";
    private boolean started;
    private String account;
    private final Set<String> aliases = new LinkedHashSet<>();
    private final Set<String> tags = new LinkedHashSet<>();

    public StandInPush(Activity activity) {
    }

    private void log(String call) {
        Log.d(TAG, call + " -> started=" + started + " account=" + account + " aliases=" + aliases + " tags=" + tags);
    }

    @Override
    public void startPush() {
        started = true;
        log("startPush");
    }

    @Override
    public void stopPush() {
        started = false;
        log("stopPush");
    }

    @Override
    public void appendAccount(String account) {
        this.account = account;
        log("appendAccount " + account);
    }

    @Override
    public void addAlias(String alias, String aliasType) {
        aliases.add(alias);
        log("addAlias " + alias + " " + aliasType);
    }

    @Override
    public void removeAlias(String alias, String aliasType) {
        aliases.remove(alias);
        log("removeAlias " + alias + " " + aliasType);
    }

    @Override
    public void addTags(String[] tags) {
        this.tags.addAll(Arrays.asList(tags));
        log("addTags " + Arrays.toString(tags));
    }

    @Override
    public void removeTags(String[] tags) {
        this.tags.removeAll(Arrays.asList(tags));
        log("removeTags " + Arrays.toString(tags));
    }
}
