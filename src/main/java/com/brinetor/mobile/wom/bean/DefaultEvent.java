/*
 * Declares an empty class with no fields or methods.
 */
package com.brinetor.mobile.wom.bean;

public class DefaultEvent {
}
