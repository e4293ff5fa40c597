// Stand-in for the Xamarin.Android host runtime (mono.android), which loads this library's
// binding classes in a Xamarin app. It lets the bindings compile and run without that host.
package mono.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps which managed type and native methods each Java class registered. The host binds the
 * native methods to managed code; this stand-in only records them.
 */
public class Runtime {

    static final Map<Class<?>, String> managedTypes = new HashMap<>();

    static final Map<Class<?>, String> methods = new HashMap<>();

    public static void register(String managedType, Class<?> javaClass, String methods) {
        managedTypes.put(javaClass, managedType);
        Runtime.methods.put(javaClass, methods);
    }
}
