/*
 * Declares an empty class with no fields or methods.
 */
package com.rensalia.power.wow.util;

public class LocationMethod {
}
