package com.fentario.milo.event;

/**
 * Carries no fields; its arrival alone signals the logout.
 */
public class LogoutEvent {
}
