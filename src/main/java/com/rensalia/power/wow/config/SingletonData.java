/*
 * Holds one eagerly built instance and a static atomic counter that starts at zero and is
 * reachable without any instance.
 */
package com.rensalia.power.wow.config;

import java.util.concurrent.atomic.AtomicInteger;

public class SingletonData {
    public static final AtomicInteger usageCounter = new AtomicInteger(0);

    private static SingletonData instance = new SingletonData();

    public static SingletonData getInstance() {
        return instance;
    }

    private SingletonData() {

    }
}
