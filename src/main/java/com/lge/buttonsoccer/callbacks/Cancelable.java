/*
 * Lets timeout code close a panel through one call without knowing its concrete type.
 */
package com.lge.buttonsoccer.callbacks;

/**
 * A panel that a timeout can close, such as the dialog waiting for an opponent.
 */
public interface Cancelable {

	void cancelIfShowing();
}
