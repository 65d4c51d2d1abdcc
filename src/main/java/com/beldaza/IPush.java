package com.beldaza;

/**
 * Push plugin (factory type 3), reached through ZQBPush.
 */
public interface IPush {

    void startPush();

    void stopPush();

    void appendAccount(String account);

    void addAlias(String alias, String aliasType);

    void removeAlias(String alias, String aliasType);

    void addTags(String[] tags);

    void removeTags(String[] tags);
}
