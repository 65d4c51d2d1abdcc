package com.beldaza;

/**
 * Feedback plugin (factory type 7), reached through ZQBFeedback.
 */
public interface IFeedback {

    boolean isSupportMethod(String methodName);

    void openFeedback(String userId, String userName, String userLevel);

    void setUserInfo(String userId, String userName, String userLevel);

    void logout();
}
