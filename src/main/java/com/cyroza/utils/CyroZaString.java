/*
 * Empty class marked with NotProguard; it declares no members.
 */
package com.cyroza.utils;

public class CyroZaString implements NotProguard{

}
