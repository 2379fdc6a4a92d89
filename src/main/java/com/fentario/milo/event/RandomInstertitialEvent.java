package com.fentario.milo.event;

/**
 * Fieldless event; receiving its type is the trigger itself.
 */
public class RandomInstertitialEvent {
}
