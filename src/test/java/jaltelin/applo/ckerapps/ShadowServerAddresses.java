/*
 * Replaces Resources.getString(int) for tests that list this shadow: an id in the addresses map
 * returns its mapped text, and any other id goes to the real method.
 */
package jaltelin.applo.ckerapps;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The screens read their server addresses only from string resources, which name the stand-in
 * server's usual port; this points the strings that a test names at the server that it started.
 */
@Implements(Resources.class)
public class ShadowServerAddresses extends ShadowResources {
    /**
     * Static, so it is shared by every Resources object and by later tests in the same run until
     * its entries are removed.
     */
    static final Map<Integer, String> addresses = new HashMap<>();
    @RealObject Resources real;

    @Implementation
    protected String getString(int id) {
        String address = addresses.get(id);
        // The @Direct reflector call reaches the real getString and bypasses this shadow, so it
        // cannot recurse.
        return address != null ? address : reflector(ResourcesReflector.class, real).getString(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        String getString(int id);
    }
}
