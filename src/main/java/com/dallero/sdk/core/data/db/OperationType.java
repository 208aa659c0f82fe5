/*
 * Identifies which SQL operation a DbOperation performs.
 */
package com.dallero.sdk.core.data.db;

public enum OperationType {
    INSERT,
    SELECT,
    UPDATE,
    DELETE;

    OperationType() {
    }
}
