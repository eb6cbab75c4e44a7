package com.welteno.mocha;

/**
 * A timer; its callers use only the type so far, as the argument of their timer call-backs.
 */
public class NSTimer {
}
