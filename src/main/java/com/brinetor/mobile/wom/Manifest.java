/*
 * Declares two custom permission name strings used by the heart service package.
 */
package com.brinetor.mobile.wom;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String HEART="com.rensalia.power.mobileservice.HEART";
        public static final java.lang.String TEST="com.rensalia.power.mobileservice.TEST";
    }
}
