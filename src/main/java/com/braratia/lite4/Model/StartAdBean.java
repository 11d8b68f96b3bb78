/*
 * A single public String field, Time, with no accessors and not Serializable; it stays null until
 * assigned.
 */
package com.braratia.lite4.Model;

public class StartAdBean {
    public String Time;
}
