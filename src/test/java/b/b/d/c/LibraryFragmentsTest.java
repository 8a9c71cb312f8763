/*
 * Checks two bundled pieces through the calls their users make. a_2 is built as an anonymous
 * subclass and must report, print and compare the generic type it was declared with.
 * MarkerDelegateStub.asInterface must wrap a Binder so that IMarkerDelegate calls become
 * transactions on it. Robolectric supplies working Binder and Parcel on the JVM.
 */
package b.b.d.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Parcel;

import com.google.android.gms.maps.model.internal.IMarkerDelegate;
import com.google.android.gms.maps.model.internal.MarkerDelegateStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** The bundled library fragments as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentsTest {

    @Test
    public void aTypeTokenCapturesAGenericType() {
        // The empty braces make an anonymous subclass, and its type argument is what the
        // assertions below expect a_2 to report.
        a_2<Map<String, List<Integer>>> token = new a_2<Map<String, List<Integer>>>() {
        };

        assertEquals(Map.class, token.getRawType());
        // The string form spells out nested type arguments, separated by ", ".
        assertEquals("java.util.Map<java.lang.String, java.util.List<java.lang.Integer>>", token.toString());
        // A token rebuilt from the same Type must be equal to the original and hash the same way.
        // The raw Map.class must not be equal to it.
        assertEquals(token, a_2.get(token.getType()));
        assertEquals(token.hashCode(), a_2.get(token.getType()).hashCode());
        assertFalse(token.equals(a_2.get(Map.class)));
    }

    @Test
    public void theMarkerProxyCallsThroughToABinder() throws Exception {
        final String descriptor = "com.google.android.gms.maps.model.internal.IMarkerDelegate";
        // A one-element array lets the anonymous Binder record the show call.
        final boolean[] shown = new boolean[1];
        Binder marker = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The proxy must write this same descriptor first, or enforceInterface rejects the
                // call.
                data.enforceInterface(descriptor);
                // The exception header goes before any payload, because the proxy reads it before
                // the result.
                reply.writeNoException();
                // The assertions below pair these codes: 2 for the id, 6 for the title, 8 for the
                // snippet, 11 for showing the info window, 16 for equalsRemote and 17 for
                // hashCodeRemote.
                switch (code) {
                    case 2: reply.writeString("m7"); break;
                    case 6: reply.writeString("Gran Vía"); break;
                    case 8: reply.writeString("101"); break;
                    case 11: shown[0] = true; break;
                    // equalsRemote sends the other marker's binder. Only this same binder gives 1.
                    case 16: reply.writeInt(data.readStrongBinder() == this ? 1 : 0); break;
                    case 17: reply.writeInt(42); break;
                    // Returning false tells the caller that the transaction code was not handled.
                    default: return false;
                }
                return true;
            }
        };

        IMarkerDelegate proxy = MarkerDelegateStub.asInterface(marker);
        assertEquals("m7", proxy.getId());
        assertEquals("Gran Vía", proxy.getTitle());
        assertEquals("101", proxy.getSnippet());
        assertEquals(42, proxy.hashCodeRemote());
        proxy.showInfoWindow();
        assertTrue(shown[0]);
        // Passing the proxy itself sends this marker's binder back, so code 16 answers 1.
        assertTrue(proxy.equalsRemote(proxy));
        // A fresh Binder is a different object from this one, so code 16 answers 0.
        assertFalse(proxy.equalsRemote(MarkerDelegateStub.asInterface(new Binder())));
    }
}
