package manuscript.callbacks;

import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;

public class ManuscriptInitDataTask implements Runnable {
    public final ManuscriptFragment owner;

    public ManuscriptInitDataTask(ManuscriptFragment patron) {
        owner = patron;
    }

    @Override
    public void run() {
        // Runs initData on the fragment held in owner.
        owner.initData();
    }
}
