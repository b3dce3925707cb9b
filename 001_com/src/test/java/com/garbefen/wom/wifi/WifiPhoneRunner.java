package com.garbefen.wom.wifi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the Hessian library left to the test's own class loader: Hessian checks the
 * serializers it finds on every class loader up the chain, and Robolectric's sandbox would give it
 * a second copy of its classes.
 */
public class WifiPhoneRunner extends RobolectricTestRunner {

    public WifiPhoneRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.caucho.")
                .build();
    }
}
