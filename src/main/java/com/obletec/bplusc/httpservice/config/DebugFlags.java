/*
 * Holds a compile-time debug switch, fixed to off, for code that checks it.
 */
package com.obletec.bplusc.httpservice.config;

public class DebugFlags {
    public static final boolean DEBUG = false;
}
