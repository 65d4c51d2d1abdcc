// Stand-in for MSA's IdSupplier (com.bun.miitmdid.interfaces): the ids MSA found.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
