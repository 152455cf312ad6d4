/*
 * Records microphone audio to a new AMR-NB file in the given directory, making one file per
 * startRecording call. Callers run startRecording, then stopRecording and releaseRecorder. After
 * that, outputFile still points at the finished file until deleteOutputFile clears it. The
 * recording flag is set before any step that can throw, and it decides whether stopRecording calls
 * stop on the recorder.
 */
package app.dialog.adapter;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder {
    public final String filePrefix = "record_";
    public final String fileExtension = ".amr";
    public File outputDir;
    public File outputFile = null;
    public MediaRecorder recorder;
    public boolean recording;

    public AudioRecorder(File outputDir) {
        this.outputDir = outputDir;
    }

    /**
     * Deletes the file right away; the reference is cleared immediately either way.
     */
    public void deleteOutputFile() {
        if (outputFileExists()) {
            outputFile.delete();
        }
        outputFile = null;
    }

    public File getOutputFile() {
        return outputFile;
    }

    /**
     * Joins the prefix, the current epoch milliseconds and the extension, so 123 ms gives
     * "record_123.amr"; two calls in the same millisecond return the same name.
     */
    public final String generateFileName() {
        return filePrefix + System.currentTimeMillis() + fileExtension;
    }

    public boolean outputFileExists() {
        return null != outputFile && outputFile.exists();
    }

    public boolean isRecording() {
        return recording;
    }

    public void releaseRecorder() {
        try {
            if (null != recorder) {
                recorder.release();
            }
        } catch (Exception e) {
        }
        // Cleared even if release threw, so the next startRecording always builds a fresh
        // recorder.
        recorder = null;
    }

    public void startRecording() throws IOException {
        // Set first, so a throw later in this method still leaves the flag true, and stopRecording
        // will then try stop and swallow its failure.
        recording = true;
        outputFile = new File(outputDir, generateFileName());
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }
        recorder = new MediaRecorder();
        // MediaRecorder needs the source, then the format, then the encoder and output path, all
        // before prepare, and prepare before start.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(outputFile.getAbsolutePath());
        recorder.prepare();
        recorder.start();
    }

    public void stopRecording() {
        try {
            if (recording) {
                recorder.stop();
            }
        } catch (Exception e) {
        }
        recording = false;
    }

}
