/*
 * Calls this analytics plugin must take: register and login with server and role details, and the
 * start and completion of a payment keyed by transaction id. A payment carries its currency, RMB
 * and item amounts and pay type, and on completion also a status. exitSdk is the last call.
 */
package com.beldaza;

/**
 * Reyun analytics plugin (factory type 9), reached through ZQBReyunAnalytics.
 */
public interface IReYunAnalytics {

    boolean isSupportMethod(String methodName);

    void register(String paymentId, String serverId, String roleId, String roleName, String roleLevel);

    void login(String paymentId, int accountType, String serverId, String roleId, String roleName);

    void setPaymentStart(String transId, String paymentId, String currency,
                         float RMBMoney, float amount, String serverId, int payType);

    void setPayment(String transId, String paymentId, String currency,
                    float RMBMoney, float amount, String serverId, int payType, int status);

    void exitSdk();
}
