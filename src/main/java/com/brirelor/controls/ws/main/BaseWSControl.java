package com.brirelor.controls.ws.main;

/**
 * A web-service control; listeners receive it with each callback to tell requests apart.
 */
public interface BaseWSControl {
}
