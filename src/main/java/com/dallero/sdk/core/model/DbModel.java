package com.dallero.sdk.core.model;

/**
 * A row the SDK's DAOs store.
 */
public interface DbModel {
}
