package com.solvolia.entity;

/**
 * Marker interface para identificar entity types como bosses.
 */
public interface BossEntity {
}
