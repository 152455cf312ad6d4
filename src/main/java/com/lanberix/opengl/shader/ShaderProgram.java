/*
 * Builds a GLES 2.0 program from a vertex shader and a fragment shader read from the app's assets,
 * and looks up attribute and uniform locations in it. The constructor loads both sources, compiles
 * each, links them and stores the result in programId. programId stays 0 when compiling or linking
 * fails. Every GL call here needs a current GL context on the calling thread.
 */
package com.lanberix.opengl.shader;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;


public class ShaderProgram {
    public int programId;

    public ShaderProgram(Context context, String vertexShader, String fragmentShader) {
        programId = buildProgram(context,vertexShader,fragmentShader);
    }

    /**
     * The fragment shader is compiled only after the vertex shader succeeds. Each created shader
     * object is deleted once linking is done, and GL keeps still-attached shaders alive until the
     * program itself is deleted.
     */
    private int buildProgram(Context context, String vertexShader, String fragmentShader) {
        int program = 0;

        String vertexCode = readAssetSource(vertexShader,context.getResources());
        String fragmentCode = readAssetSource(fragmentShader,context.getResources());

        int vertexShaderId = compileShader(GLES20.GL_VERTEX_SHADER, vertexCode);
        if(vertexShaderId != 0){
            int fragmentShaderId = compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentCode);
            if(fragmentShaderId != 0){
                program = GLES20.glCreateProgram();
                if (program != 0) {
                    GLES20.glAttachShader(program, vertexShaderId);
                    // Throws a RuntimeException if attaching raised a GL error, so the constructor
                    // fails instead of returning 0.
                    checkGlError("glAttachShader");
                    GLES20.glAttachShader(program, fragmentShaderId);
                    checkGlError("glAttachShader");

                    GLES20.glLinkProgram(program);
                    int[] linkStatus = new int[1];
                    GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0);
                    // A link failure logs the info log, deletes the program and returns 0.
                    if (linkStatus[0] != GLES20.GL_TRUE) {
                        Log.e("ES20_ERROR", "Could not link program: ");
                        Log.e("ES20_ERROR", GLES20.glGetProgramInfoLog(program));
                        GLES20.glDeleteProgram(program);
                        program = 0;
                    }
                }
                GLES20.glDeleteShader(fragmentShaderId);
            }
            GLES20.glDeleteShader(vertexShaderId);
        }
        return program;
    }

    private void checkGlError(String op) {
        int error;
        // Logs and throws on the first pending error, so any later queued errors are left unread.
        while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
            Log.e("ES20_ERROR", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    /**
     * Reads the asset one byte at a time, decodes it as UTF-8 and converts CRLF to LF; on any
     * exception it prints the trace and returns null.
     */
    private String readAssetSource(String path, Resources res) {
        String result = null;
        try {
            InputStream inputStream = res.getAssets().open(path);
            byte[] buffer = null;
            int len;
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            while ((len = inputStream.read()) != -1) {
                byteArrayOutputStream.write(len);
            }
            buffer = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
            inputStream.close();
            result = new String(buffer, "UTF-8");
            result = result.replaceAll("\\r\\n","\n");
        }catch (Exception e) {
            e.printStackTrace();
        }
        return  result;
    }

    private int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, shaderCode);
            GLES20.glCompileShader(shader);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
            // A zero compile status means failure: the info log is written, the shader deleted,
            // and 0 returned, which buildProgram treats as failure.
            if (compiled[0] == 0) {
                Log.e("ES20_ERROR", "Could not compile shader " + type + ":");
                Log.e("ES20_ERROR", GLES20.glGetShaderInfoLog(shader));
                GLES20.glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }


    public int getAttribLocation(String variableName){
        // Returns -1 when the name is not an active attribute of the program.
        return GLES20.glGetAttribLocation(programId, variableName);
    }

    public int getUniformLocation(String variableName){
        return GLES20.glGetUniformLocation(programId, variableName);
    }
}
