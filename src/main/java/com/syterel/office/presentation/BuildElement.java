/*
 * Abstract base whose only contract is a clone that returns BuildElement.
 */
package com.syterel.office.presentation;

public abstract class BuildElement {
    @Override
    public abstract BuildElement clone();
}
