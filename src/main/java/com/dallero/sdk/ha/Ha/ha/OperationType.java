package com.dallero.sdk.ha.ha.ha;

/**
 * Kind of DAO call recorded in a DbOperation while it runs.
 */
public enum OperationType {
    INSERT,
    SELECT,
    UPDATE,
    DELETE;

    OperationType() {
    }
}
