/*
 * Runnable that calls savePic on the input image fragment of the given ImageDialogListener, which
 * queues it on the thread pool.
 */
package app.draw.popup;

public class SavePicTask implements Runnable {
    public final ImageDialogListener dialogListener;

    public SavePicTask(ImageDialogListener imageDialogListener) {
        dialogListener = imageDialogListener;
    }

    @Override
    public void run() {
        dialogListener.fragment.savePic();
    }
}
