// Stand-in for the MIIT device identifier service's supplier (com.bun.miitmdid.interfaces).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getAAID();

    String getVAID();
}
