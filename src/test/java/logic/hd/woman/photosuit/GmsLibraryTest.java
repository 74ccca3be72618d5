/*
 * Checks two pieces of the bundled Play services ad library under Robolectric. The first test
 * covers how IObjectWrapper.Stub.asInterface chooses between null, the same local object and a
 * proxy around a foreign Binder. The second checks that each value handed to a setter on an f
 * instance is read back unchanged through one particular getter.
 */
package logic.hd.woman.photosuit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.g;
import com.google.android.gms.ads.mediation.f;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapperProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GmsLibraryTest {

    @Test
    public void asInterfaceGivesNullTheLocalWrapperOrAProxyOfTheBinder() {
        // A null binder yields null rather than a proxy.
        assertNull(IObjectWrapper.Stub.asInterface(null));
        IObjectWrapper.Stub local = new IObjectWrapper.Stub();
        // A Stub passed to asInterface is returned as the very same instance, with no proxy
        // wrapped around it.
        assertSame(local, IObjectWrapper.Stub.asInterface(local));
        Binder remote = new Binder();
        // A plain Binder is not a Stub, so asInterface wraps it in an ObjectWrapperProxy, and
        // asBinder on that proxy hands back the original binder.
        IObjectWrapper proxy = IObjectWrapper.Stub.asInterface(remote);
        assertTrue(proxy instanceof ObjectWrapperProxy);
        assertSame(remote, proxy.asBinder());
    }

    @Test
    public void mediationMapperKeepsEachValueUnderItsOwnGetter() {
        f mapper = new f();
        // c() must already return a non-null, empty Bundle before any setter runs, or isEmpty
        // would throw.
        assertTrue(mapper.c().isEmpty());
        Bundle extras = new Bundle();
        View ad = new View(RuntimeEnvironment.getApplication()), media = new View(RuntimeEnvironment.getApplication());
        g content = new g();
        mapper.a(extras);
        mapper.c(ad);
        mapper.e(media);
        mapper.a(content);
        // After a(true) and c(true), both a() and h() report true while b() stays false; only
        // b(true) flips b().
        mapper.a(true);
        mapper.c(true);
        assertSame(extras, mapper.c());
        assertSame(ad, mapper.d());
        assertSame(media, mapper.f());
        assertSame(content, mapper.g());
        assertTrue(mapper.a());
        assertFalse(mapper.b());
        assertTrue(mapper.h());
        mapper.b(true);
        assertTrue(mapper.b());
    }
}
