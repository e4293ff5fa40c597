// Stand-in for the Xamarin.Android host runtime (mono.android), which loads this library's
// binding classes in a Xamarin app. It lets the bindings compile and run without that host.
package mono.android;

/**
 * A Java object that has a managed peer; the host's garbage collector keeps the references it
 * is given.
 */
public interface IGCUserPeer {

    void monodroidAddReference(Object obj);

    void monodroidClearReferences();
}
