package com.beldaza;

/**
 * Location plugin (factory type 14), reached through ZQBLbs.
 */
public interface ILbs {

    boolean isSupportMethod(String methodName);

    void startLbs();

    void stopLbs();

    void reStartLbs();
}
