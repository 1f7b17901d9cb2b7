package raltato.glass.model;

import android.content.Context;

import raltato.glass.Wallpaper;

import javax.microedition.khronos.opengles.GL10;

/**
 * The background plane. While Wallpaper.AnimationNoOff is on, each draw shifts its texture
 * coordinates by STEP times Wallpaper.AnimationNamber, so the background drifts; the texture's
 * default GL_REPEAT wrap keeps it filled. When off, it stands still where it is.
 */
public class DrawModelBGanim extends DrawModel {

    private static final float STEP = 0.0005f;
    private float shift;

    public DrawModelBGanim(Context context, int rawId) {
        super(context, rawId);
    }

    @Override
    public void draw(GL10 gl) {
        if (Wallpaper.AnimationNoOff) {
            shift = (shift + STEP * Wallpaper.AnimationNamber) % 1f;
            for (int i = 0; i < texCoords.length; i += 2) {
                textureBuffer.put(i, texCoords[i] + shift);
            }
        }
        super.draw(gl);
    }
}
