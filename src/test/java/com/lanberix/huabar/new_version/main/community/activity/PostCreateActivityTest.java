package com.lanberix.huabar.new_version.main.community.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.listener.ReplyItemClickListener;
import app.model.FeedItem;
import app.model.UserProfile;
import app.util.SettingsPrefs;

import backend.BackendServer;
import backend.J;

import com.alibaba.fastjson.JSONObject;
import com.lanberix.huabar.R;
import com.lanberix.huabar.model.LabelBean;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.community.adapter.ForumBannerAdapter;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageContentFragment;
import com.lanberix.huabar.new_version.main.community.fragment.CommunityPageFragment;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.ui.ForumSectionDetailActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp") // the placeholder layouts are tall: room for a plate's header and posts
public class PostCreateActivityTest {

    /**
     * The Community tab lists the plates from the stand-in; on a plate its "new post" button opens the create
     * screen, where an empty post is refused; a post typed there is listed in its plate and banner, a reply
     * written on the post's screen shows under it, a reply with a photo sent from the expanded editor is stored
     * with the uploaded picture, and collecting the post is stored. The regional plate shows the posts of the
     * default area, then of the area picked.
     */
    @Test
    public void postIsCreatedRepliedAndCollected() throws Exception {
        BackendServer server = BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "tel"); // signed in with a bound phone
        synchronized (server.state()) {
            server.state().userOrCreate("painter7").tel = "13800000007";
            server.state().userOrCreate("painter7").credit = 20; // points: a post costs 5
            server.state().insert("areaforums", J.o("forumid", 30014, "forumname", "北京", "islocal", "0"));
            server.state().insert("areaforums", J.o("forumid", 30032, "forumname", "Tianjin", "islocal", "0"));
            server.state().insert("posts", J.o("forumid", 30014, "jid", "demo", "name", "Beijing sketch club",
                    "ctext", "", "pv", 0, "comtime", System.currentTimeMillis() / 1000L, "status", "0"));
            server.state().insert("posts", J.o("forumid", 30032, "jid", "demo", "name", "Sketch walk by the river",
                    "ctext", "", "pv", 0, "comtime", System.currentTimeMillis() / 1000L, "status", "0"));
        }
        MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
        main.findViewById(R.id.root_community_page).performClick();
        View tabs = main.findViewById(R.id.indicator_forum);
        waitFor(() -> byText(tabs, "Art square") != null);
        byText(tabs, "Art square").performClick();
        CommunityPageFragment community = (CommunityPageFragment) main.getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof CommunityPageFragment).findFirst().get();
        CommunityPageContentFragment plate = plateShown(community);
        assertEquals(20003, plate.mCurrentPlateId);
        main.findViewById(R.id.forum_section_create_post).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_btn_right).performClick();
        PostCreateActivity activity = Robolectric.buildActivity(PostCreateActivity.class,
                next(main, PostCreateActivity.class)).setup().get();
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

        // Pulled down, the plate lists the new post (and shows it in its banner); a tap opens the post.
        plate.onRefresh();
        waitFor(() -> row(plate.mListView, "Cats at dusk") > 0 && shows(plate.mListHeader, "Cats at dusk"));
        assertTrue(shows(plate.mListHeader, "Cats at dusk"));
        ((ViewGroup) plate.mListHeader.findViewById(R.id.viewpager_banner)).getChildAt(0).performClick();
        assertEquals(postId, next(main, ForumReplyActivity.class).getIntExtra("labelid", 0));
        int at = row(plate.mListView, "Cats at dusk");
        plate.mListView.performItemClick(plate.mListView.getChildAt(at), plate.mListView.getFirstVisiblePosition() + at, 0);
        ForumReplyActivity post = Robolectric.buildActivity(ForumReplyActivity.class, next(main, ForumReplyActivity.class))
                .setup().get();
        waitFor(() -> post.currLabel != null);
        post.findViewById(R.id.tv_edit_reply).performClick();
        post.mReplyDialog.getAtEditText().setText("Try an orange glaze");
        post.mReplyDialog.findViewById(R.id.tv_message_send).performClick();
        waitFor(() -> post.replyList.stream().anyMatch(r -> String.valueOf(r.getContent()).contains("Try an orange glaze")));
        assertEquals(2, server.state().where("replies", "postid", postId).size());
        assertTrue(post.replyList.stream().anyMatch(r -> String.valueOf(r.getContent()).contains("Try an orange glaze")));

        // A reply with a photo: the camera's picture is attached in the reply bar, the bar expands to the full
        // editor, the picture goes to the upload stand-in and the reply stored carries it.
        post.findViewById(R.id.tv_edit_reply).performClick();
        post.mReplyDialog.getAtEditText().setText("Mine, in oils");
        post.mReplyDialog.findViewById(R.id.iv_chose_album).performClick();
        post.mListDialog.list.performItemClick(null, 0, 0);
        post.mAttachmentFile.getParentFile().mkdirs();
        try (FileOutputStream photo = new FileOutputStream(post.mAttachmentFile)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        post.onActivityResult(ForumReplyActivity.REQUEST_CODE_TAKE_PHOTO, Activity.RESULT_OK, null);
        post.mReplyDialog.findViewById(R.id.iv_reply_expand).performClick();
        PostReplyExpandActivity full = Robolectric.buildActivity(PostReplyExpandActivity.class,
                next(post, PostReplyExpandActivity.class)).setup().get();
        assertEquals("Mine, in oils", full.mEtContent.getText().toString());
        full.findViewById(R.id.tv_top_bar_right).performClick();
        waitFor(() -> server.state().where("replies", "postid", postId).size() == 3);
        JSONObject withPhoto = server.state().where("replies", "postid", postId).get(2);
        assertTrue(withPhoto.getString("ctext").endsWith("Mine, in oils"));
        JSONObject photo = withPhoto.getJSONArray("attach").getJSONObject(0);
        assertEquals(12, photo.getIntValue("type"));
        assertTrue(server.state().files.containsKey(photo.getString("url").replaceAll(".*/", "")));
        waitFor(full::isFinishing);
        assertTrue(full.isFinishing());

        // A reply's single picture opens the viewer marked with the replier's user id (invcode), not the reply's status.
        FeedItem reply = new FeedItem();
        reply.setStatus(10000007);
        reply.setRemark("0");
        Note pic = new Note();
        pic.setNoteType(12);
        pic.setNailPath("http://localhost/p.png");
        reply.setNotes(new ArrayList<>(List.of(pic)));
        new ReplyItemClickListener(post.adapter, reply).onClick(null);
        List<?> shown = (List<?>) next(post, HPictureActivity.class).getSerializableExtra("url");
        assertEquals("10000007", ((HPictureActivity.Picture) shown.get(0)).getUserHuabarId());

        post.onItemClick(null, null, 0, 0);
        post.mDialogActionView.findViewById(R.id.bottom_dialog_comment_collect).performClick();
        waitFor(() -> !server.state().where("collects", "target", postId).isEmpty());
        assertEquals("post", server.state().where("collects", "target", postId).get(0).getString("kind"));
        waitFor(() -> post.getString(R.string.collect_success).equals(toast()));
        assertEquals(post.getString(R.string.collect_success), toast());

        // The regional plate: the location stand-in finds none, so Beijing's posts show; tapping the tab
        // again offers the regional plates, and the one picked shows its posts.
        byText(tabs, community.getAreaTitleText(false).toString()).performClick();
        CommunityPageContentFragment area = plateShown(community);
        assertEquals(111, area.mCurrentPlateId);
        waitFor(() -> row(area.mListView, "Beijing sketch club") > 0);
        assertTrue(row(area.mListView, "Beijing sketch club") > 0);
        byText(tabs, community.getAreaTitleText(true).toString()).performClick();
        community.mProvincePop.mListView.performItemClick(null, 1, 1);
        waitFor(() -> row(area.mListView, "Sketch walk by the river") > 0);
        assertEquals(30032, area.mForumId);
        assertTrue(row(area.mListView, "Sketch walk by the river") > 0);

        // The plate's own screen (ForumSectionDetailActivity, as the Home page's logo links open it) lists it too.
        ForumSectionDetailActivity section = Robolectric.buildActivity(ForumSectionDetailActivity.class,
                new Intent(main, ForumSectionDetailActivity.class).putExtra("plateid", 20003)).setup().get();
        waitFor(() -> !section.labelList.isEmpty());
        assertEquals("Cats at dusk", ((LabelBean) section.labelList.get(0)).getLabelTitle());
    }

    /** A post sent without the 5 points a post costs is refused with a toast, and the screen is not left blocked. */
    @Test
    public void postWithoutEnoughPointsIsRefusedAndTheScreenStaysUsable() throws Exception {
        BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter8");
        SettingsPrefs.putIntPref("my_points", 0);
        PostCreateActivity activity = Robolectric.buildActivity(PostCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCreateActivity.class)
                        .putExtra(PostCreateActivity.KEY_PLATE_ID, 20003)).setup().get();
        ((EditText) activity.findViewById(R.id.et_new_post_title)).setText("Cats at dawn");
        ((EditText) activity.findViewById(R.id.et_new_post_content)).setText("Cool light this time");
        activity.findViewById(R.id.tv_top_bar_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.privilege_no_enough_points), toast());
        assertFalse("loading dialog still up", ShadowDialog.getLatestDialog().isShowing());
    }

    /** A work picked again (listed twice in the picker and checked in both rows) stays attached once, on a new post and in a reply. */
    @Test
    public void aWorkPickedAgainTwiceIsNotAttachedAgain() throws Exception {
        BackendServer.startShared();
        SettingsPrefs.putStringPref("account_username", "painter9");
        PostCreateActivity activity = Robolectric.buildActivity(PostCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCreateActivity.class)
                        .putExtra(PostCreateActivity.KEY_PLATE_ID, 20003)).setup().get();
        activity.onActivityResult(0, 1, new Intent().putExtra("notes", works(7)));
        activity.onActivityResult(0, 1, new Intent().putExtra("notes", works(7, 7)));
        assertEquals(2, activity.mAttachmentList.size()); // the work and the add cell
        // The reply box on a post picks works the same way.
        SettingsPrefs.putStringPref("login_account", "painter9");
        int postId = BackendServer.startShared().state().insert("posts", J.o("forumid", 20003, "jid", "demo",
                "name", "Glaze", "ctext", "", "pv", 0, "comtime", 1, "status", "0")).getIntValue("id");
        BackendServer.startShared().state().insert("replies", J.o("id", postId, "postid", postId, "jid", "demo",
                "ctext", "", "tojid", "", "num", 1)); // the post's first floor
        ForumReplyActivity post = Robolectric.buildActivity(ForumReplyActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ForumReplyActivity.class).putExtra("labelid", postId)).setup().get();
        waitFor(() -> post.currLabel != null);
        post.findViewById(R.id.tv_edit_reply).performClick();
        post.onActivityResult(0, 1, new Intent().putExtra("notes", works(7)));
        post.onActivityResult(0, 1, new Intent().putExtra("notes", works(7, 7)));
        assertEquals(1, post.mAttachmentList.size());
    }

    private static ArrayList<Note> works(int... ids) {
        ArrayList<Note> works = new ArrayList<>();
        for (int id : ids) {
            Note work = new Note();
            work.setNoteId(id);
            works.add(work);
        }
        return works;
    }

    /** A plate's banner refreshed with fewer posts: a tap on any page opens a post of the new list. */
    @Test
    public void bannerTappedAfterARefreshWithFewerPostsOpensAPostOfTheNewList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        activity.setContentView(pager);
        ArrayList<UserProfile> posts = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            UserProfile post = new UserProfile();
            post.setId(i);
            post.setSignature("Post " + i);
            posts.add(post);
        }
        ForumBannerAdapter banner = new ForumBannerAdapter(pager, new LinearLayout(activity), posts, activity);
        pager.setAdapter(banner);
        pager.setCurrentItem(3002, false); // the third post
        shadowOf(Looper.getMainLooper()).idle();

        banner.notifyDataSetChanged(new ArrayList<>(posts.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            pager.getChildAt(i).performClick();
            assertEquals(1, next(activity, ForumReplyActivity.class).getIntExtra("labelid", 0));
        }
    }

    /** The next screen of that class the activity started (as the system would open it). */
    private static Intent next(Activity from, Class<?> screen) {
        Intent open = shadowOf(from).getNextStartedActivity();
        while (open != null && (open.getComponent() == null || !screen.getName().equals(open.getComponent().getClassName()))) {
            open = shadowOf(from).getNextStartedActivity();
        }
        assertTrue(screen.getSimpleName() + " opened", open != null);
        return open;
    }

    /** The plate page the Community tab shows now, once its posts have been asked for. */
    private static CommunityPageContentFragment plateShown(CommunityPageFragment community) throws InterruptedException {
        waitFor(() -> community.mForumPager.getCurrentItem() >= 0 && !community.mListeners.isEmpty());
        int classId = community.mTabs.get(community.mForumPager.getCurrentItem()).getClassId();
        CommunityPageContentFragment shown = (CommunityPageContentFragment) community.mListeners.stream()
                .filter(l -> ((CommunityPageContentFragment) l).mCurrentPlateId == classId).findFirst().get();
        waitFor(() -> shown.mResult != null);
        return shown;
    }

    /** The index among the list's children of the post row (not the header) showing the text, or -1. */
    private static int row(ListView list, String text) {
        for (int i = list.getHeaderViewsCount() - list.getFirstVisiblePosition(); i < list.getChildCount(); i++) {
            if (i >= 0 && shows(list.getChildAt(i), text)) {
                return i;
            }
        }
        return -1;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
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
