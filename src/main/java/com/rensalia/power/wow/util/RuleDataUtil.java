/*
 * Declares an empty utility class with no fields or methods.
 */
package com.rensalia.power.wow.util;

public class RuleDataUtil {
}
