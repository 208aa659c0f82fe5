/*
 * Identifies which kind of model a DbOperation concerns.
 */
package com.dallero.sdk.core.data.db;

public enum ModelType {
    AD_MODEL,
    UNIT_MODEL,
    PACKAGE_MODEL,
    STAT_MODEL,
    ERROR_MODEL;

    ModelType() {
    }
}
