/*
 * Empty package-private class that declares no fields or methods.
 */
package com.lge.buttonsoccer.activities;

class UnusedStub {
	
}
