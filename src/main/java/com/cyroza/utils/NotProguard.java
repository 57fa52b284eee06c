/*
 * Empty marker interface with no methods; CyroZaString and EncryptUtil implement it.
 */
package com.cyroza.utils;

public interface NotProguard {
}
