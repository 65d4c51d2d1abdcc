// Stand-in for MSA's IIdentifierListener (com.bun.miitmdid.interfaces): called back with the ids
// (the code implements it by reflection through a Proxy).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
