/*
 * Builds an OpenGL ES 2.0 program from two shader files in the app assets and answers attribute
 * and uniform lookups against it. The constructor runs createProgram, which reads each asset as
 * UTF-8 text, compiles the vertex shader and then the fragment shader, links them and keeps the
 * handle in programId. Failures are logged through Android's Log and yield 0, so callers must
 * check programId before use. All GL calls here, including delete, need the GL context current on
 * the calling thread.
 */
package app.gl.shader;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ShaderProgram {

    /**
     * GL program handle, or 0 when compiling or linking failed.
     */
    public int programId;

    public ShaderProgram(Context context, String vertexShader, String fragShader)  {
        programId = createProgram(context, vertexShader, fragShader);
    }

    /**
     * GL returns -1 when the linked program has no active attribute of that name.
     */
    public int getAttribLocation(String name){
        return GLES20.glGetAttribLocation(programId, name);
    }

    public int getUniformLocation(String name) {
        return GLES20.glGetUniformLocation(programId, name);
    }

    public final int createProgram(Context context, String vertexShaderName, String fragmentShaderName) {
        String vertexSource = readAssetText(vertexShaderName, context.getResources());
        String fragSource = readAssetText(fragmentShaderName, context.getResources());
        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertexShaderId == 0) {
            return 0;
        }

        // The fragment shader is compiled only after the vertex shader succeeded; if it fails, the
        // vertex shader is deleted so no shader object is left behind.
        int fragShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragSource);
        if (fragShaderId == 0) {
            GLES20.glDeleteShader(vertexShaderId);
            return 0;
        }

        int mProgram = GLES20.glCreateProgram();
        if (mProgram != 0) {
            GLES20.glAttachShader(mProgram, vertexShaderId);
            checkGlError("glAttachShader");
            GLES20.glAttachShader(mProgram, fragShaderId);
            checkGlError("glAttachShader");
            GLES20.glLinkProgram(mProgram);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e("ES20_ERROR", "Could not link program: ");
                Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(mProgram));
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
            }
        }
        // Both shaders are deleted whether or not linking worked; a linked program keeps running
        // because GL frees a shader only once it is detached.
        GLES20.glDeleteShader(vertexShaderId);
        GLES20.glDeleteShader(fragShaderId);
        return mProgram;
    }

    public final void checkGlError(String op) {
        int error;
        // The loop throws on the first error it reads, so each call logs and raises at most one
        // code.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Reads the asset one byte at a time, decodes it as UTF-8 and turns CRLF pairs into LF;
     * returns null if opening or reading throws.
     */
    public final String readAssetText(String assertName, Resources resources){
        String result = null;
        try {
            InputStream is = resources.getAssets().open(assertName);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int i = -1;
            while ((i = is.read())!= -1) {
                outputStream.write(i);
            }
            byte[] data = outputStream.toByteArray();
            outputStream.close();
            is.close();
            result = new String(data, "utf-8");
            result = result.replaceAll("\\r\\n", "\n");
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public final int compileShader(int shaderType, String source) {
        int shader = GLES20.glCreateShader(shaderType);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero status means the compile failed; the info log is printed before the shader is
            // deleted and 0 is returned.
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", "Could not compile shader " + shaderType + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    public void delete(){
        GLES20.glDeleteProgram(programId);
    }
}
