// Stand-in for the Xamarin.Android host runtime (mono.android), which loads this library's
// binding classes in a Xamarin app. It lets the bindings compile and run without that host.
package mono.android;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Binds a Java object to a managed peer of a registered type. The host creates the managed
 * object; this stand-in records which type each Java object was activated as.
 */
public class TypeManager {

    static final Map<Object, String> peers = new IdentityHashMap<>();

    public static void Activate(String typeName, String signature, Object instance, Object[] args) {
        if (!Runtime.managedTypes.containsValue(typeName))
            throw new IllegalStateException(typeName + " is not registered");
        peers.put(instance, typeName);
    }
}
