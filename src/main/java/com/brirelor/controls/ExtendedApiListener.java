/*
 * Adds to ApiListener an update callback whose payload is an untyped Object.
 */
package com.brirelor.controls;

public interface ExtendedApiListener<Output> extends ApiListener<Output>{
    void onUpdate(BaseTask caller, Object update);
}
