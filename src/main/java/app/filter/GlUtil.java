package app.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.filters.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * GL helpers shared by the filters: shader programs, textures from bitmaps or drawables, and raw
 * shader text.
 */
public final class GlUtil {

    private GlUtil() {
    }

    /**
     * Compiles and links the two shaders; returns 0 when either fails.
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        if (status[0] == 0) {
            AppUtils.log("GlUtil", "link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            AppUtils.log("GlUtil", "compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * The quad of the rect (left, top, width, height in surface pixels) in clip space, its corners
     * in the order of the texture coordinates: top left, bottom left, top right, bottom right.
     */
    public static float[] calculateRectVertices(float left, float top, float width, float height, int surfaceWidth, int surfaceHeight) {
        float x0 = left / surfaceWidth * 2f - 1f;
        float x1 = (left + width) / surfaceWidth * 2f - 1f;
        float y0 = 1f - top / surfaceHeight * 2f;
        float y1 = 1f - (top + height) / surfaceHeight * 2f;
        return new float[]{x0, y0, x0, y1, x1, y0, x1, y1};
    }

    /** Linear filtering and edge clamping for the texture bound to GL_TEXTURE_2D. */
    public static void setDefaultTexParams() {
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Uploads bitmap into a new texture, or into usedTextureId when that is not -1. The bitmap is
     * recycled afterwards when recycle is true.
     */
    public static int loadTexture(Bitmap bitmap, int usedTextureId, boolean recycle) {
        int[] textures = new int[1];
        if (usedTextureId == -1) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            setDefaultTexParams();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTextureId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            textures[0] = usedTextureId;
        }
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    public static int loadTexture(Context context, int resId) {
        return loadTextureWithSize(context, resId, new int[2]);
    }

    /**
     * Loads an unscaled drawable into a new texture and writes its width and height into size.
     */
    public static int loadTextureWithSize(Context context, int resId, int[] size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        if (bitmap == null) {
            return -1;
        }
        size[0] = bitmap.getWidth();
        size[1] = bitmap.getHeight();
        return loadTexture(bitmap, -1, true);
    }

    public static String readRawTextString(Context context, int resId) {
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(resId)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                text.append(line).append('\n');
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return text.toString();
    }
}
