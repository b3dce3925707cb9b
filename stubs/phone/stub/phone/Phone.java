package stub.phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;

/**
 * The start: mvn -q test -Pphone -Dscript=stubs/phone/run.txt
 * Runs the app's launcher under Robolectric through PhoneDriver and follows the script, printing the screen after each step.
 */
@RunWith(Phone.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    /**
     * The runner of the phone and of the job tests: Robolectric with the Hessian library (the WiFi phone's account
     * service client) left to the test's own class loader: Hessian checks the serializers it finds on every class
     * loader up the chain, and the sandbox would give it a second copy of its classes.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }

        /** Shadows the phone registers for the device parts Robolectric lacks (one line each). */
        static final Class<?>[] SHADOWS = {
                WebEngine.class,
                EmbeddedActivities.class,
                EmbeddedActivities.RealTabHost.class,
                EmbeddedActivities.RealTabSpec.class,
                EmbeddedActivities.RealActivityGroup.class,
                ShadowUDPDownload.class, ShadowSleep.class, ShadowPicassoExecutor.class,
        };

        /** (Robolectric 4.18 never calls buildGlobalConfig: its default global config is set statically.) */
        @Override
        protected Class<?>[] getExtraShadows(FrameworkMethod method) {
            java.util.List<Class<?>> all = new java.util.ArrayList<>(java.util.Arrays.asList(super.getExtraShadows(method)));
            all.addAll(java.util.Arrays.asList(SHADOWS));
            return all.toArray(new Class<?>[0]);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("com.caucho.");
            for (Class<?> c : SHADOWS) {
                org.robolectric.annotation.Implements i = c.getAnnotation(org.robolectric.annotation.Implements.class);
                b.addInstrumentedClass(i.className().isEmpty() ? i.value().getName() : i.className());
            }
            return b.build();
        }
    }

    @Test
    public void run() throws Exception {
        File script = new File(System.getProperty("script", "stubs/phone/run.txt"));
        if (!script.exists()) {
            System.out.println("no script " + script);
            return;
        }
        PhoneDriver phone = new PhoneDriver();
        if (!phone.launch()) return;
        phone.script(script);
    }
}
