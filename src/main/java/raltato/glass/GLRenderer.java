/*
 * OpenGL ES 1.0 renderer that draws a textured background plane and then three stacked glass
 * models on each frame. The models are tilted by Wallpaper.xgradus and ygradus, turned by the
 * offset given to setParallax, and spun by angles that setRotation advances once per frame.
 * Background and glass images live in fixed texture names 1 and 2, and the loaded* fields remember
 * which index is uploaded, so each change loads only once. Static Check flags on the preference
 * classes request reloads, which onDrawFrame performs on the GL thread before clearing the flags.
 */
package raltato.glass;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import raltato.glass.model.DrawModel;
import raltato.glass.model.DrawModelBGanim;
import raltato.glass.preferences.PreferencesBackground;
import raltato.glass.preferences.PreferencesGlass;
import raltato.glass.preferences.PreferencesTexture;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GLRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GLRenderer";
    /**
     * Degrees for the main model, advanced by setRotation; the END variants are these values
     * scaled by Wallpaper.RotationNamber.
     */
    public static float angleRotation = 1.0f;
    public static float angleRotationEND = 1.0f;
    public static float angleRotationTop = 1.0f;
    public static float angleRotationTopEND = 1.0f;
    /**
     * Start at 100 so that the first set* call loads whatever index is current, as long as that
     * index is not 100.
     */
    int loadedBackground=100; int loadedTexture=100;  int loadedModel=100; int db=100;
    float fpss = 0.0f;
    float fpsssleep = 1.0f;



    private final Context context;
    private float xOffset;

    private DrawModel drawModel;
    private DrawModel drawModelBG1;
    private DrawModel drawModelBG2;
    private DrawModel drawModelTOP;
    private DrawModelBGanim drawPlaneBG;



    private final LoadTexture loadTexture = new LoadTexture();

    GLRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {


        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        // Uploads the current background and glass images before any drawing; the pending Check
        // flags are cleared next because this load already covers them.
        setBackgroundGlass(gl, context);
        setTextureGlass(gl, context);

        PreferencesBackground.PreferencesBackgroundCheck=false;
        PreferencesTexture.PreferencesTextureCheck=false;

        // Включаем режим вершин
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

        // Включаем BLEND
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glEnable(GL10.GL_BLEND);

        gl.glEnable(GL10.GL_ALPHA_TEST);
        // With depth testing off and this additive blend (the source scaled by its alpha, the
        // destination kept whole), the background and glass layers add up instead of hiding one
        // another.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);


        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glEnable(GL10.GL_FOG); // включаем туман

        // Linear fog from the default start to an end that onDrawFrame sets on each frame from
        // Wallpaper.frogg.
        gl.glFogf(GL10.GL_FOG_MODE, GL10.GL_LINEAR);

        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // The plane is rebuilt with each new surface; setGlassModel rebuilds the models only when
        // the model index differs from loadedModel.
        drawPlaneBG = new DrawModelBGanim(context, R.raw.planebg);

        setGlassModel(gl, context);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        gl.glViewport(0, 0, width, height);
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        // With the far plane at 190 and the scene centred at z = -40 - Wallpaper.mashtab, that
        // centre falls beyond the far plane once mashtab exceeds 150.
        GLU.gluPerspective(gl, 45.0f, (float) width / height, 1.0f, 190f);

        // loaded* already matches the current indices here, so these calls do nothing unless a
        // preference changed since the last load.
        setBackgroundGlass(gl, context);
        setTextureGlass(gl, context);

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

    }

    @Override
    public void onDrawFrame(GL10 gl) {

        gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

        gl.glFogf(GL10.GL_FOG_END, Wallpaper.frogg);

        // Tells ActivityWallpaper on every frame that the wallpaper is running.
        ActivityWallpaper.runningWallpaper=true;

        gl.glEnable(GL10.GL_TEXTURE_2D);

        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();

            gl.glPushMatrix();

            gl.glTranslatef(0.0f, 0.0f, -40f-Wallpaper.mashtab);

            // Texture name 1 holds the background image; the plane is drawn before the tilt and
            // scroll rotations, so only the glass models follow them.
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 1);
            drawPlaneBG.draw(gl);


            gl.glRotatef(-Wallpaper.xgradus, 0.0f, 1.0f, 1.0f);
            gl.glRotatef(Wallpaper.ygradus, 1.0f, 0.0f, 0.0f);

            // Scroll turn in degrees about z: setParallax(0.5) stores -0.5, which gives 0.5 × 50 ×
            // SkrollNamber, or 25° when SkrollNamber is 1.
            gl.glRotatef(-xOffset * 50 * Wallpaper.SkrollNamber, 0.0f, 0.0f, 1.0f);


            //отрисовка при повернутой текстуре
            gl.glBindTexture(GL10.GL_TEXTURE_2D, 2);

            gl.glRotatef(180.0f, 1.0f, 0.0f, 0.0f);
            gl.glRotatef(angleRotation, 0.0f, 0.0f, 1.0f);
            drawModel.draw(gl);

            // Rotations accumulate: with angleRotation 10 and angleRotationTopEND 5, drawModel
            // turns 10°, drawModelBG1 10 − 20 = −10°, and drawModelBG2 −10 + 10 = 0°.
            gl.glRotatef(-angleRotation*2.0f, 0.0f, 0.0f, 1.0f);
            drawModelBG1.draw(gl);

            gl.glRotatef(angleRotationTopEND*2.0f, 0.0f, 0.0f, 1.0f);
            drawModelBG2.draw(gl);

        setRotation();

        // Reloads run after drawing, on the thread that owns the context, so a changed image or
        // model first appears on the next frame.
        if (PreferencesBackground.PreferencesBackgroundCheck==true){
            setBackgroundGlass(gl, context);
            PreferencesBackground.PreferencesBackgroundCheck=false;
        }
        if (PreferencesTexture.PreferencesTextureCheck==true){
            setTextureGlass(gl, context);
            PreferencesTexture.PreferencesTextureCheck=false;
        }

        if (PreferencesGlass.PreferencesGlassModelCheck==true){
            setGlassModel(gl, context);
            PreferencesGlass.PreferencesGlassModelCheck=false;
        }
    }


    //Установка вращения модели
    public void setRotation() {


        // Runs only while Wallpaper.RotationNoOff is true; at 0.04° per frame the main angle turns
        // fully about every 9000 frames, and the top angle at 0.025° every 14400, both wrapping to
        // 0 at 360.
        if (Wallpaper.RotationNoOff) {

        angleRotation = angleRotation + 0.04f;

            if (angleRotation >= 360.0f) {
                angleRotation = 0.0f;
            }

            angleRotationEND = angleRotation*Wallpaper.RotationNamber;

        angleRotationTop = angleRotationTop + 0.025f;

            if (angleRotationTop >= 360.0f) {
                angleRotationTop = 0.0f;
            }

        // With RotationNamber 2 and angleRotationTop 90 this is 180, and it drops back to 0 when
        // angleRotationTop wraps.
        angleRotationTopEND = angleRotationTop*Wallpaper.RotationNamber;

        }
    }

    //Установка текстуры фона
    public void setBackgroundGlass(GL10 gl, Context context){

        // Loads only when the index changed. Unknown values fall back to the first image, and
        // loadedBackground is updated either way.
        if (loadedBackground!=Wallpaper.glassBackground) {
            switch(Wallpaper.glassBackground){
            case 0:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_i, 1);
                break;
            case 1:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_ii, 1);
                break;
            case 2:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_iii, 1);
                break;
            case 3:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_iiii, 1);
                break;
            case 14:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_iiiiiiiiiiiiiii, 1);
                break;
            default:
                loadTexture.loadTexture(gl, context, R.mipmap.settings_background_i, 1);
                break;
            }
        }
        loadedBackground=Wallpaper.glassBackground;
    }

    //Установка текстуры модели
    public void setTextureGlass(GL10 gl, Context context){

        // Same rule as for the background, on texture name 2: indices other than 0 to 2 load the
        // first texture, and loadedTexture is updated either way, so an unknown index loads only
        // once.
        if (loadedTexture!=Wallpaper.glassTexture) {
            switch(Wallpaper.glassTexture){
                case 0:
                    loadTexture.loadTexture(gl, context, R.mipmap.settings_texture_i, 2);
                    break;
                case 1:
                    loadTexture.loadTexture(gl, context, R.mipmap.settings_texture_ii, 2);
                    break;
                case 2:
                    loadTexture.loadTexture(gl, context, R.mipmap.settings_texture_iii, 2);
                    break;
                default:
                    loadTexture.loadTexture(gl, context, R.mipmap.settings_texture_i, 2);
                    break;
            }
        }
        loadedTexture=Wallpaper.glassTexture;
    }

    //Установка модели основного объект
    public void setGlassModel(GL10 gl, Context context){


        // Models are rebuilt from raw resources only on a change, and loadedModel is updated only then.
        if (loadedModel!=Wallpaper.glassGM) {
            // Each index loads a main model plus two background layers drawn with it; index 7, for
            // example, falls to set 0 and records 7, so it is not rebuilt on the next frame.
            switch(Wallpaper.glassGM){

                case 0:
                    drawModel = new DrawModel(this.context, R.raw.model_i);
                    drawModelBG1 = new DrawModel(this.context, R.raw.model_bg_i);
                    drawModelBG2 = new DrawModel(this.context, R.raw.model_bg_ji);

                    break;
                case 1:
                    drawModel = new DrawModel(this.context, R.raw.model_ii);
                    drawModelBG1 = new DrawModel(this.context, R.raw.model_bg_ii);
                    drawModelBG2 = new DrawModel(this.context, R.raw.model_bg_jii);
                    break;
                case 2:
                    drawModel = new DrawModel(this.context, R.raw.model_iii);
                    drawModelBG1 = new DrawModel(this.context, R.raw.model_bg_iii);
                    drawModelBG2 = new DrawModel(this.context, R.raw.model_bg_jiii);
                    break;
                case 3:
                    drawModel = new DrawModel(this.context, R.raw.model_iiii);
                    drawModelBG1 = new DrawModel(this.context, R.raw.model_bg_iiii);
                    drawModelBG2 = new DrawModel(this.context, R.raw.model_bg_jiiii);
                    break;
                default:
                    drawModel = new DrawModel(this.context, R.raw.model_i);
                    drawModelBG1 = new DrawModel(this.context, R.raw.model_bg_i);
                    drawModelBG2 = new DrawModel(this.context, R.raw.model_bg_ji);
                    break;

            }
            loadedModel=Wallpaper.glassGM;
        }
    }

    public void setParallax(float xOffset1) {
        // With scrolling off, the last stored offset stays, which is 0 if none was stored; the
        // sign is flipped when stored.
        if (Wallpaper.SkrollNoOff) {
            xOffset = -xOffset1;
        }
    }


}
