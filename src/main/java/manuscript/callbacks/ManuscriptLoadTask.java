package manuscript.callbacks;

import com.lanberix.huabar.new_version.manuscript.fragment.ManuscriptFragment;

public class ManuscriptLoadTask  implements Runnable {
    public final ManuscriptFragment fragment;

    public ManuscriptLoadTask(ManuscriptFragment owner) {
        fragment = owner;
    }

    @Override
    public void run() {
        // Requests page "1" for the fragment's request type, read when the task runs.
        fragment.loadServiceList("1", fragment.mReqType);
    }
}
