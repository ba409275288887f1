/*
 * Event message pairing a payload with an integer type code; HomeFragment acts on type 1.
 */
package com.soldalia.materiallogindemo.base;

public class EventAction<T> {
    public T data;
    public int type;
}
