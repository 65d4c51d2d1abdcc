package com.beldaza;

/**
 * PAP analytics plugin (factory type 15), reached through ZQBPAPAnalytics.
 */
public interface IPAPAnalytics {

    boolean isSupportMethod(String methodName);

    void register(String userId, boolean result);

    void setPayment(String userId, String productId, String productName, int virtualNumber,
                    String roleId, String roleName, boolean isPaySuccessful, int payType);
}
