package com.fentario.milo.event;

/**
 * Holds no data; subscribers react only to its arrival.
 */
public class ExpressAdShowEvent {
}
