/*
 * Robolectric tests of model parsing and of the drifting background plane. GL10 is replaced by a
 * dynamic proxy that records the arguments of the last call to each method by name and returns
 * null. This lets draw run without a GL context, and the tests read back the count and buffers it
 * passed.
 */
package raltato.glass.model;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import raltato.glass.R;
import raltato.glass.Wallpaper;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Reading the model files and drifting the background plane. */
@RunWith(RobolectricTestRunner.class)
public class ModelTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** The arguments of the last call to each GL method. */
    private final Map<String, Object[]> calls = new HashMap<>();
    private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> {
                calls.put(method.getName(), args);
                return null;
            });

    @Test
    public void facesUnrollIntoTrianglesWithTheirOwnCorners() {
        new DrawModel(context, R.raw.model_i).draw(gl);
        // model_i unrolls to 12 corners, or four triangles; planebg unrolls to 6, or two.
        assertArrayEquals(new Object[]{GL10.GL_TRIANGLES, 0, 12}, calls.get("glDrawArrays"));

        new DrawModel(context, R.raw.planebg).draw(gl);
        assertArrayEquals(new Object[]{GL10.GL_TRIANGLES, 0, 6}, calls.get("glDrawArrays"));
        // Argument 3 of each pointer call is the buffer; vertex index 3 is x of the second corner,
        // and uv indices 4 and 5 are u and v of the third.
        FloatBuffer vertices = (FloatBuffer) calls.get("glVertexPointer")[3];
        FloatBuffer uvs = (FloatBuffer) calls.get("glTexCoordPointer")[3];
        assertEquals(30f, vertices.get(3), 0f);
        assertEquals(1f, uvs.get(4), 0f);
        assertEquals(1f, uvs.get(5), 0f);
    }

    @Test
    public void backgroundDriftsOnlyWhileAnimationIsOn() {
        DrawModelBGanim plane = new DrawModelBGanim(context, R.raw.planebg);
        // With animation off, the first u stays as read, 0.
        Wallpaper.AnimationNoOff = false;
        plane.draw(gl);
        FloatBuffer uvs = (FloatBuffer) calls.get("glTexCoordPointer")[3];
        assertEquals(0f, uvs.get(0), 0f);

        Wallpaper.AnimationNoOff = true;
        // STEP 0.0005 times 2 adds 0.001 per draw, so the second draw gives twice the first; v at
        // index 1 is never shifted.
        Wallpaper.AnimationNamber = 2;
        plane.draw(gl);
        float first = uvs.get(0);
        plane.draw(gl);
        assertNotEquals(0f, first, 0f);
        assertEquals(2 * first, uvs.get(0), 1e-6f);
        assertEquals(0f, uvs.get(1), 0f);
    }
}
