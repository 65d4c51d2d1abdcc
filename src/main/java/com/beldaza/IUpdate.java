package com.beldaza;

/**
 * Update plugin (factory type 8), reached through ZQBUpdate.
 */
public interface IUpdate {

    void queryUpdate();
}
