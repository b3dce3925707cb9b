package stub.phone;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: mvn -q test -Pphone -Dscript=stubs/phone/run.txt
 * Runs the app's launcher under Robolectric through PhoneDriver and follows the script, printing the screen after each step.
 */
@RunWith(Phone.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    static final String APP = "com.brinetor.mobile.wom.WomApplication";

    /** Until the app's Application class is built, the phone runs with a plain Application (and says so). */
    public static class Runner extends RobolectricTestRunner {
        static {
            if (!PhoneDriver.built(APP)) {
                System.out.println("application " + APP + " is not built yet; the phone runs a plain Application");
                try {
                    java.lang.reflect.Field f = Class.forName(RobolectricTestRunner.class.getName() + "$DeprecatedTestRunnerDefaultConfigProvider")
                            .getDeclaredField("globalConfig");
                    f.setAccessible(true);
                    f.set(null, new Config.Builder((Config) f.get(null)).setApplication(PlainApplication.class).build());
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }

        public Runner(Class<?> c) throws InitializationError {
            super(c);
        }
    }

    /** The Application the phone runs while the app's own is not built. */
    public static class PlainApplication extends Application {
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
