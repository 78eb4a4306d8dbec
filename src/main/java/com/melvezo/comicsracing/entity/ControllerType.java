/*
 * Marks who drives a Racer; Racer's achievement and icon logic branch on it.
 */
package com.melvezo.comicsracing.entity;

public enum ControllerType {
    Player,
    AI,
    Network,
}
