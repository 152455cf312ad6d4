package com.lanberix.huabar.new_version.main.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.SettingsPrefs;

import backend.BackendServer;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PostCreateActivityTest {

    /**
     * An empty post is refused; a post typed on the create screen is listed in its plate, a reply
     * written on the post's screen shows under it, and collecting the post is stored.
     */
    @Test
    public void postIsCreatedRepliedAndCollected() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        SettingsPrefs.putIntPref("my_points", 20);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostCreateActivity.class)
                .putExtra(PostCreateActivity.KEY_PLATE_ID, 20003);
        PostCreateActivity activity = Robolectric.buildActivity(PostCreateActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_top_bar_right).performClick();
        assertEquals(activity.getString(R.string.title_is_not_null), toast());

        ((EditText) activity.findViewById(R.id.et_new_post_title)).setText("Cats at dusk");
        ((EditText) activity.findViewById(R.id.et_new_post_content)).setText("How do you paint warm light?");
        activity.findViewById(R.id.tv_top_bar_right).performClick();
        waitFor(() -> !server.state().where("posts", "name", "Cats at dusk").isEmpty());
        List<JSONObject> posts = server.state().where("posts", "name", "Cats at dusk");
        assertEquals(1, posts.size());
        assertEquals(20003, posts.get(0).getIntValue("forumid"));
        int postId = posts.get(0).getIntValue("id");

        Intent plate = new Intent(RuntimeEnvironment.getApplication(), ForumSectionDetailActivity.class)
                .putExtra("plateid", 20003);
        ForumSectionDetailActivity section = Robolectric.buildActivity(ForumSectionDetailActivity.class, plate)
                .setup().get();
        waitFor(() -> !section.labelList.isEmpty());
        assertEquals("Cats at dusk", ((LabelBean) section.labelList.get(0)).getLabelTitle());

        Intent detail = new Intent(RuntimeEnvironment.getApplication(), ForumReplyActivity.class)
                .putExtra("plateid", 20003).putExtra("labelid", postId).putExtra("labeltitle", "Cats at dusk");
        ForumReplyActivity post = Robolectric.buildActivity(ForumReplyActivity.class, detail).setup().get();
        waitFor(() -> post.currLabel != null);
        post.findViewById(R.id.tv_edit_reply).performClick();
        post.mReplyDialog.getAtEditText().setText("Try an orange glaze");
        post.mReplyDialog.findViewById(R.id.tv_message_send).performClick();
        waitFor(() -> post.replyList.stream().anyMatch(r -> String.valueOf(r.getContent()).contains("Try an orange glaze")));
        assertEquals(2, server.state().where("replies", "postid", postId).size());
        assertTrue(post.replyList.stream().anyMatch(r -> String.valueOf(r.getContent()).contains("Try an orange glaze")));

        post.onItemClick(null, null, 0, 0);
        post.mDialogActionView.findViewById(R.id.bottom_dialog_comment_collect).performClick();
        waitFor(() -> !server.state().where("collects", "target", postId).isEmpty());
        assertEquals("post", server.state().where("collects", "target", postId).get(0).getString("kind"));
        waitFor(() -> post.getString(R.string.collect_success).equals(toast()));
        assertEquals(post.getString(R.string.collect_success), toast());
    }

    /** The text of the latest toast (the app's own toasts show a custom text view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : t.getView() instanceof TextView
                ? ((TextView) t.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
