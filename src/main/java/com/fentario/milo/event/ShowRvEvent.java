package com.fentario.milo.event;

/**
 * No payload; posting an instance is the entire message.
 */
public class ShowRvEvent {
}
