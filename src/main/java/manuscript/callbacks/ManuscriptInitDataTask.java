package manuscript.callbacks;

import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment$4;

public class ManuscriptInitDataTask implements Runnable {
    public final ManuscriptFragment$4 owner;

    public ManuscriptInitDataTask(ManuscriptFragment$4 patron) {
        owner = patron;
    }

    @Override
    public void run() {
        // Runs initData on the fragment held in owner.this$0.
        owner.this$0.initData();
    }
}
