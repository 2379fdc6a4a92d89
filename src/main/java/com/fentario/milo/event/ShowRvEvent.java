/*
 * Empty event class; an instance holds nothing beyond its type.
 */
package com.fentario.milo.event;

public class ShowRvEvent {
}
