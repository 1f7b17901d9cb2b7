/*
 * Stand-in for the phone's native EGL context, on the test class path only: there is no GPU here.
 * Its GL10 accepts every call and draws nothing; glGetError answers 0 (no error).
 */
package com.google.android.gles_jni;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class EGLContextImpl extends EGLContext {

    private final GL gl = (GL) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0
                    : method.getReturnType() == boolean.class ? proxy == args[0] : null);

    public EGLContextImpl(long context) {
    }

    @Override
    public GL getGL() {
        return gl;
    }
}
