/*
 * Reads a triangle mesh from a raw resource and draws it with OpenGL ES 1.x client arrays. The
 * constructor parses position and texture-coordinate lines into lists, then copies the referenced
 * entries once per face corner, so shared corners are repeated rather than indexed. The flattened
 * arrays go into direct native-order buffers. draw only points GL at those buffers and issues one
 * glDrawArrays, so the caller must set client state and bind the texture first. Subclasses can
 * rewrite textureBuffer in place from the untouched texCoords before each draw.
 */
package raltato.glass.model;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * A model read from a raw resource in a Wavefront OBJ subset: "v x y z", "vt u v" and triangle
 * faces "f v/vt v/vt v/vt" with 1-based indices. Faces are unrolled into plain vertex and
 * texture-coordinate arrays, drawn as GL_TRIANGLES.
 */
public class DrawModel {

    /**
     * Two floats per drawn vertex in draw order, kept apart from textureBuffer so a subclass can
     * recompute buffer entries from the values as read.
     */
    protected final float[] texCoords;
    protected final FloatBuffer textureBuffer;
    private final FloatBuffer vertexBuffer;
    private final int vertexCount;

    public DrawModel(Context context, int rawId) {
        List<float[]> positions = new ArrayList<>();
        List<float[]> uvs = new ArrayList<>();
        List<float[]> faceVertices = new ArrayList<>();
        List<float[]> faceUvs = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getResources().openRawResource(rawId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // A blank line splits into a single empty token, which matches no case; other
                // keywords, such as normals, also fall through the switch unused.
                String[] part = line.trim().split("\\s+");
                switch (part[0]) {
                    case "v":
                        positions.add(new float[]{Float.parseFloat(part[1]), Float.parseFloat(part[2]), Float.parseFloat(part[3])});
                        break;
                    case "vt":
                        uvs.add(new float[]{Float.parseFloat(part[1]), Float.parseFloat(part[2])});
                        break;
                    case "f":
                        // Only the first three corner tokens of a face are read, and indices
                        // resolve against the lists read so far, so faces must follow the lines
                        // they name.
                        for (int i = 1; i <= 3; i++) {
                            String[] index = part[i].split("/");
                            // OBJ indices are 1-based, so "f 1/1 2/2 3/3" picks list entries 0, 1
                            // and 2.
                            faceVertices.add(positions.get(Integer.parseInt(index[0]) - 1));
                            faceUvs.add(uvs.get(Integer.parseInt(index[1]) - 1));
                        }
                        break;
                }
            }
        } catch (IOException e) {
            // Wrapping the checked exception keeps the constructor free of a throws clause.
            throw new IllegalStateException("Cannot read model " + rawId, e);
        }
        // One list entry per corner, so two faces give 6, the count glDrawArrays needs.
        vertexCount = faceVertices.size();
        vertexBuffer = floatBuffer(flatten(faceVertices));
        texCoords = flatten(faceUvs);
        textureBuffer = floatBuffer(texCoords);
    }

    /** Expects GL_VERTEX_ARRAY and GL_TEXTURE_COORD_ARRAY enabled and the texture bound. */
    public void draw(GL10 gl) {
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLES, 0, vertexCount);
    }

    private static float[] flatten(List<float[]> items) {
        // Length comes from the first item, so all items must have equal length; 4 positions of 3
        // floats give 12. An empty list gives an empty array instead of failing on get(0).
        float[] out = new float[items.isEmpty() ? 0 : items.size() * items.get(0).length];
        int n = 0;
        for (float[] item : items) {
            for (float value : item) out[n++] = value;
        }
        return out;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * Float.BYTES)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // GL reads from the buffer's position, so it is reset to 0 after the bulk put.
        buffer.put(values).position(0);
        return buffer;
    }
}
