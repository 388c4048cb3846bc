package com.garnolor.mmm.external.events.client;

/**
 * The status of an entity.
 */
public enum EntityStatus {
    CREATED,
    UPDATED,
    DELETED
}
