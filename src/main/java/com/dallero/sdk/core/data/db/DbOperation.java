/*
 * Records what kind of operation a DAO call runs and on which model, as an entry in the shared
 * list that BaseDao counts.
 */
package com.dallero.sdk.core.data.db;

public class DbOperation {

    public OperationType operation;
    public ModelType model;

    public DbOperation(OperationType operationType, ModelType modelType) {
        this.operation = operationType;
        this.model = modelType;
    }

    public DbOperation() {
    }


}
