/*
 * Shows decoded video by drawing an external OES texture on a quad that fills the view, with zoom,
 * pan and a one-frame snapshot. On the GL thread, onSurfaceCreated builds the shader program, the
 * vertex buffers and a SurfaceTexture with its Surface, and publishes them in texture and surface
 * for a decoder to render into; surface stays null until that has run. Each decoded frame calls
 * onFrameAvailable, which asks for one render, and onDrawFrame then latches the frame and draws it
 * through mMVPMatrix. zoom3 and move3 edit that matrix, and takephoto makes the next draw save the
 * pixels as a JPEG.
 */
package com.dormelin.ppsplayer;

import a.does.not.Exists0;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;

import com.ali.fixHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * View that shows decoded video through OpenGL and gets a callback each time the SurfaceTexture
 * has a new frame. PPSMediaCodec decodes onto surface; the renderer draws the texture behind it.
 */
public class PPSGLSurfaceView extends GLSurfaceView implements SurfaceTexture.OnFrameAvailableListener {
    private static final String TAG = "PPSGLSurfaceView";

    static {
        fixHelper.fixfunc(new int[]{5326, 5327, 5328, 5329, 5330, 5331, 5332});
        if (Build.VERSION.SDK_INT <= 0) {
            Exists0.class.toString();
        }
    }

    /**
     * Set true by each new frame and false by stopRendering.
     */
    boolean playing;
    PPSRenderer renderer;
    /**
     * Set by createSurfaceTexture on the GL thread and cleared by release.
     */
    public Surface surface;
    public SurfaceTexture texture;
    public int videoWidth;
    public int videoHeight;
    /**
     * The GL surface size in pixels, kept by onSurfaceChanged; zoom3 maps touch points with it and
     * a snapshot reads this many pixels.
     */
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
     * The given size holds only until onSurfaceChanged reports the real one.
     */
    public PPSGLSurfaceView(Context context, int width, int height) {
        super(context);
        init(context);
        screenWidth = width;
        screenHeight = height;
        playing = false;
    }

    private void init(Context context) {
        // Must come before setRenderer, which GLSurfaceView requires, and the shaders need OpenGL
        // ES 2.0.
        setEGLContextClientVersion(2);
        renderer = new PPSRenderer();
        setRenderer(renderer);
        // Drawn when the decoder has a frame (onFrameAvailable), not continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    void stopRendering() {
        playing = false;
        // The GL deletes in release need the context, which only the GL thread has current.
        queueEvent(() -> renderer.release());
    }

    public SurfaceTexture getSurfaceTexture() {
        // Null before the GL thread has run onSurfaceCreated and after release.
        return renderer.mSurfaceTexture;
    }

    /*implements from OnFrameAvailableListener */
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        playing = true;
        requestRender();
    }

    void setVideoWidth(int width) {
        videoWidth = width;
        renderer.videoWidth = width;
    }

    void setVideoHeight(int height) {
        videoHeight = height;
        renderer.videoHeight = height;
    }

    void takephoto(String filepath, CameraPlayerListener cameraPlayerListener) {
        renderer.takephoto(filepath, cameraPlayerListener);
    }

    /**
     * Runs on the GL thread and owns the program, the external texture, its SurfaceTexture and the
     * zoom and pan state. takephoto, move3 and zoom3 change its fields from the caller's thread
     * without locking, and onDrawFrame reads them.
     */
    class PPSRenderer implements GLSurfaceView.Renderer {
        private static final String TAG = "PPSRenderer";

        { // per instance: below Java 16 an inner class holds no static block
            fixHelper.fixfunc(new int[]{4653, 4654, 4655, 4656, 4657, 4658, 4659, 4660, 4661, 4662, 4663, 4664, 4665});
            if (Build.VERSION.SDK_INT <= 0) {
                Exists0.class.toString();
            }
        }

        /**
         * Needs the GL context current, as it generates a texture; the listener is the outer view,
         * so every frame the SurfaceTexture receives asks for a render.
         */
        public SurfaceTexture createSurfaceTexture() {
            textureId = createVideoTexture();
            mSurfaceTexture = new SurfaceTexture(textureId);
            mSurfaceTexture.setOnFrameAvailableListener(PPSGLSurfaceView.this);
            texture = mSurfaceTexture;
            surface = new Surface(mSurfaceTexture);
            return mSurfaceTexture;
        }

        /**
         * The next drawn frame is saved as a JPEG at filepath, and the listener hears the path.
         */
        void takephoto(String filepath, CameraPlayerListener cameraPlayerListener) {
            // The path and listener are stored before the flag that onDrawFrame checks; a second
            // call before that draw replaces the first request.
            this.filepath = filepath;
            this.cameraPlayerListener = cameraPlayerListener;
            isTakePicture = true;
            // Renders even with no new frame, so the snapshot shows the frame last latched.
            requestRender();
        }

        SurfaceTexture mSurfaceTexture;
        boolean isTakePicture;
        public String filepath;
        private CameraPlayerListener cameraPlayerListener;

        public int videoWidth;
        public int videoHeight;
        private final int COORDS_PER_VERTEX = 2;  /* #number of coordinates per vertex in this array */
        /**
         * 8 bytes: two floats per vertex, used for both the position and the texture coordinate
         * arrays.
         */
        private final int vertexStride = COORDS_PER_VERTEX * 4; /* 4 bytes per float */
        private final float squareVertices[] = {
                -1.0f, 1.0f,  /* 0 top left */
                -1.0f, -1.0f, /*1  bottom left*/
                1.0f, -1.0f,  /* 2 bottom right*/
                1.0f, 1.0f    /* 3 top right*/
        };
        /**
         * Paired by index with squareVertices. With the quarter turn in mMVPMatrix, the view's top
         * left (-1, 1) comes from vertex (1, 1), which is texture (0, 0); left to right runs along
         * u from 0 to 1 and top to bottom along v from 0 to 1.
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

        /**
         * Reads the framebuffer just drawn, so it must run on the GL thread after draw and before
         * the buffers are swapped.
         */
        private Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) {
            IntBuffer pixels = IntBuffer.allocate(w * h);
            GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            int[] rgba = pixels.array();
            int[] argb = new int[w * h];
            // GL rows run bottom-up and hold RGBA bytes; a Bitmap runs top-down in ARGB.
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int p = rgba[row * w + col];
                    // Each int holds the bytes R, G, B, A in memory, which on little-endian
                    // devices read as 0xAABBGGRR; swapping the low and third bytes gives
                    // 0xAARRGGBB. Opaque red: 0xFF0000FF becomes 0xFFFF0000. GL row 0 is the
                    // bottom, so it lands in bitmap row h - 1.
                    argb[(h - 1 - row) * w + col] = (p & 0xff00ff00) | ((p << 16) & 0x00ff0000) | ((p >> 16) & 0xff);
                }
            }
            return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        }

        /**
         * Zoom factor from 1 to 4; currentdpx and currentdpy are the shift in normalized device
         * coordinates, where the view spans -1 to 1.
         */
        private float currentscale = 1.0f;
        private float currentdpx;
        private float currentdpy;
        private int mPositionHandle;
        private int mTextureCoordHandle;
        /**
         * Column-major, as glUniformMatrix4fv reads it with transpose false. Entries 1 and 4 hold
         * the scale s and -s, and 12 and 13 the shift, so a vertex (x, y) goes to (-s*y + dx, s*x
         * + dy): a quarter turn counterclockwise, scaled, then moved.
         */
        private float[] mMVPMatrix={
                0.0f, 1.0f, 0.0f, 0.0f,
                -1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f};


        void initTexture() {
            verticesBuffer = ByteBuffer.allocateDirect(squareVertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            verticesBuffer.put(squareVertices).position(0);
            textureVerticesPreviewBuffer = ByteBuffer.allocateDirect(textureVerticesPreview.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            textureVerticesPreviewBuffer.put(textureVerticesPreview).position(0);
            drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
            drawListBuffer.put(drawOrder).position(0);
        }

        /**
         * Moves the picture by (dx, dy) pixels of a view cx by cy pixels, while zoomed in.
         */
        public int move3(float dx, float dy, float cx, float cy) {
            // The view is 2 units wide, so dx pixels are 2 * dx / cx units: 100 px in a 1000 px
            // view adds 0.2. Screen y grows downward and GL y upward, hence the minus. At scale 1,
            // setMatrix clamps any move back to 0.
            currentdpx += 2 * dx / cx;
            currentdpy -= 2 * dy / cy;
            setMatrix();
            return 0;
        }

        /**
         * Zooms by scale (between 1 and 4 in all) keeping the view's point (px, py) in place.
         */
        public int zoom3(float scale, float px, float py) {
            // Clamped to 1..4: current 3 times 2 gives 4.
            float newscale = Math.max(1.0f, Math.min(4.0f, currentscale * scale));
            // The touch point in normalized device coordinates; the centre (0) before the view
            // size is known.
            float nx = screenWidth > 0 ? 2 * px / screenWidth - 1 : 0;
            float ny = screenHeight > 0 ? 1 - 2 * py / screenHeight : 0;
            // Keeps the picture point under the finger fixed: scaling 1 to 2 about nx = 0.5 with
            // no shift gives 0.5 - 0.5 * 2 = -0.5.
            currentdpx = nx - (nx - currentdpx) * newscale / currentscale;
            currentdpy = ny - (ny - currentdpy) * newscale / currentscale;
            currentscale = newscale;
            setMatrix();
            return 0;
        }

        /**
         * Scale, then the 90 degree turn, then the move; the move is kept so the picture covers the
         * view.
         */
        private void setMatrix() {
            // The scaled quad reaches to plus or minus currentscale, so a shift up to currentscale
            // - 1 keeps its edges outside the view; at scale 2 the shift stays within -1..1.
            float limit = currentscale - 1.0f;
            currentdpx = Math.max(-limit, Math.min(limit, currentdpx));
            currentdpy = Math.max(-limit, Math.min(limit, currentdpy));
            // Only these four entries change; the rest keep their initial values.
            mMVPMatrix[1] = currentscale;
            mMVPMatrix[4] = -currentscale;
            mMVPMatrix[12] = currentdpx;
            mMVPMatrix[13] = currentdpy;
        }

        public void retsetMatrix() {
            currentscale = 1.0f;
            currentdpx = 0;
            currentdpy = 0;
            setMatrix();
        }

        /**
         * Must run on the GL thread (stopRendering queues it). With mSurfaceTexture null,
         * onDrawFrame only clears.
         */
        void release() {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            if (surface != null) {
                surface.release();
                surface = null;
            }
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            GLES20.glDeleteProgram(programHandle);
        }

        /**
         * The sampler uniform is never set, so it keeps its default 0, which matches texture unit
         * 0.
         */
        void draw() {
            GLES20.glUseProgram(programHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programHandle, "uMVPMatrix"), 1, false, mMVPMatrix, 0);
            GLES20.glEnableVertexAttribArray(mPositionHandle);
            GLES20.glVertexAttribPointer(mPositionHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, verticesBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoordHandle);
            GLES20.glVertexAttribPointer(mTextureCoordHandle, COORDS_PER_VERTEX, GLES20.GL_FLOAT, false, vertexStride, textureVerticesPreviewBuffer);
            // Six indices draw triangles 0-1-2 and 0-2-3, which cover the quad.
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, drawOrder.length, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
            GLES20.glDisableVertexAttribArray(mPositionHandle);
            GLES20.glDisableVertexAttribArray(mTextureCoordHandle);
        }

        /**
         * External textures take only nearest or linear filtering and clamp-to-edge wrapping, and
         * have no mipmaps.
         */
        private int createVideoTexture() {
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            return texture[0];
        }

        /*implements from Renderer */
        public void onDrawFrame(GL10 gl) {
            // Cleared first, so the view is black before a SurfaceTexture exists and after
            // release.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            if (mSurfaceTexture == null) {
                return;
            }
            // Latches the newest decoded frame into textureId; must run on the thread whose
            // context owns the texture.
            mSurfaceTexture.updateTexImage();
            draw();
            // Taken after draw and before the buffer swap, so the pixels are this frame; the
            // listener is called on the GL thread.
            if (isTakePicture) {
                isTakePicture = false;
                Bitmap bitmap = createBitmapFromGLSurface(0, 0, screenWidth, screenHeight, gl);
                // try-with-resources closes the file on both paths; an IOException reaches the
                // listener as its message.
                try (FileOutputStream out = new FileOutputStream(filepath)) {
                    bitmap.compress(CompressFormat.JPEG, 100, out);
                    cameraPlayerListener.PPSuccessHandler(filepath);
                } catch (IOException e) {
                    cameraPlayerListener.PPFailureError(e.getMessage());
                }
            }
        }

        /**
         * Also sets the outer view's size, which zoom3 and the snapshot use.
         */
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            screenWidth = width;
            screenHeight = height;
            GLES20.glViewport(0, 0, width, height);
        }

        /**
         * Runs each time an EGL context is created, so the program, buffers, texture and surface
         * are all built again here.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            programHandle = GLES20.glCreateProgram();
            GLES20.glAttachShader(programHandle, loadShader(GLES20.GL_VERTEX_SHADER, VERTSHADER));
            GLES20.glAttachShader(programHandle, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGSHADER));
            GLES20.glLinkProgram(programHandle);
            // These names must match the attributes in VERTSHADER.
            mPositionHandle = GLES20.glGetAttribLocation(programHandle, "position");
            mTextureCoordHandle = GLES20.glGetAttribLocation(programHandle, "inputTextureCoordinate");
            initTexture();
            createSurfaceTexture();
            GLES20.glClearColor(0f, 0f, 0f, 1f);
        }

        private int loadShader(int type, String source) {
            int shader = GLES20.glCreateShader(type);
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            return shader;
        }

        private int programHandle;
        private int textureId;
        private final short drawOrder[] = {0, 1, 2, 0, 2, 3}; /* order to draw vertices */
        private String VERTSHADER = "uniform mat4 uMVPMatrix;\nattribute vec4 position;\nattribute vec2 inputTextureCoordinate;\nvarying vec2 vTexCoord;\nvoid main(){\ngl_Position = uMVPMatrix *position;\nvTexCoord = inputTextureCoordinate;\n}\n";
        /**
         * The extension directive and samplerExternalOES are needed to sample a
         * GL_TEXTURE_EXTERNAL_OES texture.
         */
        private String FRAGSHADER = "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 vTexCoord;\nuniform samplerExternalOES sampler2d;\nvoid main() {\ngl_FragColor  = texture2D(sampler2d, vTexCoord);\n}\n";

    }

}
