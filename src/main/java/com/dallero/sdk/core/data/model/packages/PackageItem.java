/*
 * Carries one package row's id, the value PackageDao's flag methods match against KEY_ID.
 */
package com.dallero.sdk.core.data.model.packages;

/**
 * A row of TABLE_PACKAGE_INSTALLED that a request reports.
 */
public class PackageItem {
    public int id;

    public int getId() {
        return id;
    }
}
