/*
 * Tests the screen of my comments and the replies to them. It covers opening the screen from the
 * drawer, replying within a thread, and the transport used for my comment requests. setUp signs in
 * user 42 with game type dota2 and serves the list that user's id and game type ask for. That list
 * holds one news item with my comment 7 and Bob's reply 9. Later steps click rows and popup items,
 * then read the request log StandIn keeps for the folder.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.elneren.app.module.discovery.MyReplyActivity;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My comments and the replies to them, opened from the drawer's message centre. */
@RunWith(RobolectricTestRunner.class)
public class MyRepliesTest {

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        // signIn stores user id 42, which must match the userid in the URL served on the next
        // line. Otherwise the list request finds no reply.
        NewsTest.signIn("dota2");
        // Comment 7 is mine (userid 42) and comment 9 is Bob's reply to "Me". The tests expect
        // both texts on one screen.
        StandIn.json("http://news2.app-backend.example/news/comment/user?userid=42&offset=0&limit=10&game_type=dota2",
                "{\"status\":\"ok\",\"result\":{\"comments\":[{\"newsid\":\"5\",\"title\":\"Big news\",\"newUrl\":\"http://news.app.example/a/5.html\",\"comment\":"
                        + "[{\"commentid\":\"7\",\"userid\":\"42\",\"username\":\"Me\",\"text\":\"My take\",\"up\":\"0\"},"
                        + "{\"commentid\":\"9\",\"userid\":\"3\",\"username\":\"Bob\",\"replyusername\":\"Me\",\"text\":\"Agreed\"}]}]}}");
    }

    @Test
    public void drawerOpensMyCommentsWithTheirReplies() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The message centre entry in the drawer only starts MyReplyActivity. The next lines build
        // that activity from the captured intent.
        main.findViewById(R.id.ll_msg_center).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyReplyActivity.class.getName(), started.getComponent().getClassName());

        MyReplyActivity replies = Robolectric.buildActivity(MyReplyActivity.class, started).setup().get();
        StandIn.await(() -> StandIn.shows(replies, "My take") && StandIn.shows(replies, "Agreed"));
        assertTrue(StandIn.shows(replies, "Big news"));
        // The news title row opens the article screen for that comment's news item.
        replies.findViewById(R.id.ll_news_title).performClick();
        assertEquals(NewsAndCommentActivity.class.getName(), shadowOf(replies).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void answersAReplyInItsThread() throws Exception {
        StandIn.json("http://news2.app-backend.example/news/comment/postcomment", "{\"status\":\"ok\",\"msg\":\"\",\"commentid\":\"11\"}");
        // The screen is built without an intent. The list still loads, so the screen gets
        // everything it needs from the signed-in user.
        MyReplyActivity replies = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(replies, "My take"));
        // The input band stays hidden until a reply is chosen from the comment's popup.
        assertEquals(View.GONE, replies.findViewById(R.id.ll_band).getVisibility());

        replies.findViewById(R.id.rl_first_floor_comment).performClick();
        // The comment row opens a PopupWindow rather than an activity, so the test gets it from
        // the application shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_reply).performClick();
        assertEquals(View.VISIBLE, replies.findViewById(R.id.ll_band).getVisibility());
        ((EditText) replies.findViewById(R.id.et_comment)).setText("Thanks");
        replies.findViewById(R.id.tv_send_comment).performClick();

        // The new reply appears under the thread's sub-comment list, not in the top-level rows.
        StandIn.await(() -> StandIn.shows(replies.findViewById(R.id.lv_sub_comments), "Thanks"));
        assertEquals("Comment success", ShadowToast.getTextOfLatestToast());
        String post = StandIn.requests("POST news2.app-backend.example/news/comment/postcomment").get(0);
        // Comment 7 is both the reply target and the thread root, so replyid and rootid are both
        // 7, and newsid 5 comes from the list entry.
        assertTrue(post, post.contains("newsid=5") && post.contains("replyid=7") && post.contains("rootid=7"));
    }

    /** A reply, a report and a delete, which carry my user id and text, go over https, as does my list. */
    @Test
    public void myCommentsGoOverHttps() throws Exception {
        // fileFor ignores the scheme, so this reply answers the post whether it arrives on port 80
        // or port 443.
        StandIn.json("http://news2.app-backend.example/news/comment/postcomment", "{\"status\":\"ok\",\"msg\":\"\",\"commentid\":\"11\"}");
        MyReplyActivity replies = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        StandIn.await(() -> StandIn.shows(replies, "My take"));
        replies.findViewById(R.id.rl_first_floor_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_reply).performClick();
        ((EditText) replies.findViewById(R.id.et_comment)).setText("Thanks");
        replies.findViewById(R.id.tv_send_comment).performClick();
        // The report and delete below act on the same first comment row, after the reply is sent.
        replies.findViewById(R.id.rl_first_floor_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report).performClick();
        replies.findViewById(R.id.iv_delete_comment).performClick();

        // The three POSTs are the reply, the report and the delete. Waiting for all three ensures
        // every request has been logged before the cleartext check.
        StandIn.await(() -> StandIn.requests("POST news2.app-backend.example/news/comment/").size() == 3);
        // The path prefix also matches the GET for my list, so the list request must avoid port 80
        // too.
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.contains("news2.app-backend.example/news/comment/")));
    }
}
