package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;

import com.ali.fixHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * View that shows decoded video through OpenGL and gets a callback each time the SurfaceTexture
 * has a new frame; nearly all its behaviour is in native methods.
 */
public class PPSGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "PPSGLSurfaceView";

    static {
        fixHelper.fixfunc(new int[]{5326, 5327, 5328, 5329, 5330, 5331, 5332});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    boolean playing;
    PPSRenderer renderer;
    public Surface surface;
    public SurfaceTexture texture;
    public int videoWidth;
    public int videoHeight;
    public int screenWidth, screenHeight;

    public PPSGLSurfaceView(Context context, AttributeSet attri) {
        super(context, attri);
        init(context);
    }

    public PPSGLSurfaceView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Only this constructor sets screenWidth, screenHeight and playing; the other two leave them
     * at 0, 0 and false.
     */
    public PPSGLSurfaceView(Context context, int width, int height) {
        super(context);
        init(context);
        screenWidth = width;
        screenHeight = height;
        playing = false;
    }

    private native void init(Context context);

    native void stopRendering();

    public native SurfaceTexture getSurfaceTexture();

    /*implements from OnFrameAvailableListener */
    public native void onFrameAvailable(SurfaceTexture surfaceTexture);

    native void setVideoWidth(int width);

    native void setVideoHeight(int height);

    native void takephoto(String filepath, CameraPlayerListener cameraPlayerListener);

    class PPSRenderer implements GLSurfaceView.Renderer {
        private static final String TAG = "PPSRenderer";

        static {
            fixHelper.fixfunc(new int[]{4653, 4654, 4655, 4656, 4657, 4658, 4659, 4660, 4661, 4662, 4663, 4664, 4665});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        public native SurfaceTexture createSurfaceTexture();
        native void takephoto(String filepath, CameraPlayerListener cameraPlayerListener);

        SurfaceTexture mSurfaceTexture;
        boolean isTakePicture;
        public String filepath;
        private CameraPlayerListener cameraPlayerListener;

        public int videoWidth;
        public int videoHeight;
        private final int COORDS_PER_VERTEX = 2;  /* #number of coordinates per vertex in this array */
        /**
         * Two floats of 4 bytes each, so each vertex is 8 bytes apart.
         */
        private final int vertexStride = COORDS_PER_VERTEX * 4; /* 4 bytes per float */
        /**
         * Full-screen quad in normalized device coordinates; the comment numbers 0 to 3 are the
         * indices drawOrder uses.
         */
        private final float squareVertices[] = {
                -1.0f, 1.0f,  /* 0 top left */
                -1.0f, -1.0f, /*1  bottom left*/
                1.0f, -1.0f,  /* 2 bottom right*/
                1.0f, 1.0f    /* 3 top right*/
        };
        /**
         * Entry i is the texture coordinate for vertex i of squareVertices, so both arrays must
         * keep the same corner order.
         */
        private final float textureVerticesPreview[] = {
                0.0f, 1.0f, /* left-top */
                1.0f, 1.0f, /* right-top */
                1.0f, 0.0f, /* right-bottom */
                0.0f, 0.0f  /* left-bottom */
        };
        FloatBuffer verticesBuffer;
        FloatBuffer textureVerticesPreviewBuffer;
        private ShortBuffer drawListBuffer;

        private native Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl);

        private float currentscale = 1.0f;
        private float currentdpx;
        private float currentdpy;
        private int mPositionHandle;
        private int mTextureCoordHandle;
        /**
         * GL reads uniform matrices column-major, so this maps (x, y) to (-y, x), a 90 degree
         * turn; for example, top left (-1, 1) lands on (-1, -1).
         */
        private float[] mMVPMatrix={
                0.0f, 1.0f, 0.0f, 0.0f,
                -1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f};


        native void initTexture();

        public native int move3(float dx, float dy, float cx, float cy);

        public native int zoom3(float scale, float px, float py);

        public native void retsetMatrix();

        native void release();

        native void draw();

        private native int createVideoTexture();

        /*implements from Renderer */
        public native void onDrawFrame(GL10 gl);

        public native void onSurfaceChanged(GL10 gl, int width, int height);

        public native void onSurfaceCreated(GL10 gl, EGLConfig config);

        private int programHandle;
        private int textureId;
        /**
         * Two triangles, 0-1-2 and 0-2-3, share the diagonal 0 to 2 and together cover the quad.
         */
        private final short drawOrder[] = {0, 1, 2, 0, 2, 3}; /* order to draw vertices */
        /**
         * uMVPMatrix, position and inputTextureCoordinate are the names that any handle lookup on
         * this program must use.
         */
        private String VERTSHADER = "uniform mat4 uMVPMatrix;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 vTexCoord;\nvoid main(){\ngl_Position = uMVPMatrix *position;\nvTexCoord = inputTextureCoordinate;\n}\n";
        /**
         * SurfaceTexture frames are external textures, so the sampler must be samplerExternalOES,
         * and that needs the GL_OES_EGL_image_external extension.
         */
        private String FRAGSHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sampler2d;\nvoid main() {\ngl_FragColor  = texture2D(sampler2d, vTexCoord);\n}\n";

    }

}
