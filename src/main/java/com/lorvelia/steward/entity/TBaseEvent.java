package com.lorvelia.steward.entity;

/**
 * Base of the events the screens exchange over the event bus; a screen registered on the bus
 * takes it in its onEvent method.
 */
public class TBaseEvent {
}
