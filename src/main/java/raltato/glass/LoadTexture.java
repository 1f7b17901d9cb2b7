/*
 * Decodes an image resource at its stored pixel size (inScaled off skips density scaling) and
 * uploads it with nearest filtering as level 0 of a 2D texture, then recycles the bitmap. The GL
 * calls need a current context, so GLRenderer calls it from its renderer callbacks.
 */
package raltato.glass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

public class LoadTexture {

    static void loadTexture(GL10 gl,Context context,int TexturR,int TexturNamber) {

        int[] textures = new int[1];
        gl.glGenTextures(1, textures, 0);
        // The upload targets the name given in TexturNamber; GLRenderer passes 1 for backgrounds
        // and 2 for glass, so each new upload replaces the image held under that name.
        gl.glBindTexture(GL10.GL_TEXTURE_2D, TexturNamber);

        //устанавливаем фильтры для текстуры
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), TexturR, options);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        bitmap.recycle();
    }
}
