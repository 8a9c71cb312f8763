package app.remote.binder.objects.wrapper;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A remote handle to an object, passed across a Binder.
 */
public interface ObjectWrapper extends IInterface {

    abstract class Stub extends Binder implements ObjectWrapper {
        static final String DESCRIPTOR = "app.remote.binder.objects.wrapper.ObjectWrapper";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static ObjectWrapper asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ObjectWrapper) {
                return (ObjectWrapper) local;
            }
            return new ObjectWrapper() {
                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
