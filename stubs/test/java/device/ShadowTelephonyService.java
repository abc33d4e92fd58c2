// Stand-in for the device's hidden telephony service (ITelephony), which Sparking_BlockCall reaches
// through TelephonyManager's private getITelephony() to end a ringing call. Named as
// shadows=device.ShadowTelephonyService in robolectric.properties.
package device;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import telephony.TelephonyControl;

/** Robolectric's telephony manager, whose hidden service can end the ringing call. */
@Implements(TelephonyManager.class)
public class ShadowTelephonyService extends ShadowTelephonyManager {

    /** The service: endCall() puts the device's call state back to idle. */
    @Implementation
    protected static ITelephony getITelephony() {
        return (ITelephony) Proxy.newProxyInstance(TelephonyControl.class.getClassLoader(),
                new Class<?>[]{ITelephony.class, TelephonyControl.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        if (method.getName().equals("endCall") && method.getParameterCount() == 0) {
                            TelephonyManager manager = (TelephonyManager) RuntimeEnvironment.getApplication()
                                    .getSystemService(Context.TELEPHONY_SERVICE);
                            ((ShadowTelephonyManager) Shadow.extract(manager)).setCallState(TelephonyManager.CALL_STATE_IDLE);
                            return null;
                        }
                        if (method.getName().equals("equals")) {
                            return proxy == args[0];
                        }
                        if (method.getName().equals("hashCode")) {
                            return System.identityHashCode(proxy);
                        }
                        if (method.getName().equals("toString")) {
                            return "ITelephony stand-in";
                        }
                        throw new UnsupportedOperationException(method.getName());
                    }
                });
    }
}
