package com.fentario.milo.event;

/**
 * Empty marker event; receiving its type is the whole signal.
 */
public class BindwxEvent {
}
