/*
 * Tests the news feed tab, an article screen with its comment list, and saving an article. signIn
 * and the article builder set up a signed-in user and an opened article, and serveComments writes
 * a one-comment reply whose author decides whether the delete control shows. commentRow waits for
 * that comment and returns its list row, which most tests then click through. Assertions read the
 * request log, the cleartext log, toasts and the "NEWS" preference that StandIn and Robolectric
 * expose after each step.
 */
package com.elneren.app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elneren.app.bean.User;
import com.elneren.app.cache.AppPrefs;
import com.elneren.app.module.discovery.NewsAndCommentActivity;
import com.elneren.app.module.login.RegisterOrLoginActivity;
import com.elneren.app.module.main.MainActivity;
import com.elneren.app.testsupport.StandIn;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.maxplus.maxplus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The news feed tab, an article with its comments, and saving the article. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    /**
     * Shared by serveComments and by the test that serves its own comment. The article screen must
     * ask for exactly this first page of comments for newsid 5.
     */
    static final String COMMENTS = "http://news.example/api/comment/getcomment?newsid=5&offset=0&limit=30";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
    }

    /**
     * Package-visible so the other screen tests can sign in the same way. Id 42 is the userid that
     * request assertions and served URLs across these tests expect.
     */
    static void signIn(String gameType) {
        User user = new User();
        user.setLoginFlag(true);
        user.setMaxid("42");
        user.setNickName("Me");
        user.setGametype(gameType);
        AppPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        // The user is saved to preferences first and then loaded back. Both calls use the
        // Robolectric application, the same context the screens run in.
        AppPrefs.loadUser(RuntimeEnvironment.getApplication());
    }

    /**
     * favour is passed as a string: "false" opens the article as not yet saved. newsid 5 and the
     * article URL match what the comment and favour replies are keyed on.
     */
    private static NewsAndCommentActivity article(String favour) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsAndCommentActivity.class);
        intent.putExtra("newsuri", "http://news.app.example/a/5.html");
        intent.putExtra("newstitle", "Big news");
        intent.putExtra("newsid", "5");
        intent.putExtra("favour", favour);
        intent.putExtra("newsimg", "");
        return Robolectric.buildActivity(NewsAndCommentActivity.class, intent).setup().get();
    }

    /**
     * With userid "42" the comment is the signed-in user's own, which the delete tests rely on.
     * With any other id the delete icon stays hidden. up 2 sets the starting like count.
     */
    private static void serveComments(String userid) throws Exception {
        StandIn.json(COMMENTS, "{\"status\":\"ok\",\"result\":{\"count\":\"1\",\"comments\":[{\"comment\":"
                + "[{\"commentid\":\"7\",\"userid\":\"" + userid + "\",\"username\":\"Ann\",\"text\":\"First!\",\"up\":\"2\",\"isSupport\":\"false\"}]}]}}");
    }

    /**
     * Waits until "First!" shows, then returns the first visible child that has a like control.
     * Rows without ll_favorable are skipped. If no row has one, the method throws.
     */
    private static View commentRow(NewsAndCommentActivity activity) throws Exception {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ptrlv_comment_List);
        StandIn.await(() -> StandIn.shows(list, "First!"));
        ListView lv = list.getRefreshableView();
        for (int i = 0; i < lv.getChildCount(); i++) {
            if (lv.getChildAt(i).findViewById(R.id.ll_favorable) != null) return lv.getChildAt(i);
        }
        throw new AssertionError("no comment row");
    }

    @Test
    public void feedTabListsTheNewsAndOpensTheArticle() throws Exception {
        // The feed request carries the signed-in user's id. The assertion below expects userid 42
        // in its query.
        signIn("dota2");
        StandIn.json("http://news.app.example/news/app/list/?offset=0&limit=30",
                "{\"status\":\"ok\",\"result\":[{\"newsid\":\"5\",\"title\":\"Big news\",\"newUrl\":\"http://news.app.example/a/5.html\",\"favour\":\"false\"}]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_4).performClick();
        StandIn.await(() -> StandIn.shows(main, "Big news"));
        // Exactly one list request is expected. Its raw query, as the app sends it, starts with
        // "&" and ends with userid=42.
        assertEquals(1, StandIn.requests("GET news.app.example/news/app/list/?&offset=0&limit=30&userid=42").size());

        ListView list = ((PullToRefreshListView) main.findViewById(R.id.listview_news)).getRefreshableView();
        // The click goes through the list's item-click listener with position and id 2. The
        // assertions below expect it to open news item 5.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsAndCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("newsid"));
        assertEquals("http://news.app.example/a/5.html", next.getStringExtra("newsuri"));
    }

    @Test
    public void feedFailureShowsTheReloadView() throws Exception {
        // No feed reply is served in this folder, so the list request fails and the reload view's
        // text must appear.
        signIn("dota2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rg_main).findViewById(R.id.rb_4).performClick();
        StandIn.await(() -> StandIn.shows(main, "Network error"));
    }

    @Test
    public void articleShowsThePageAndItsComments() throws Exception {
        signIn("dota2");
        serveComments("9");
        NewsAndCommentActivity activity = article("false");
        View row = commentRow(activity);
        assertTrue(StandIn.shows(row, "Ann"));
        // The comment's author is user 9, not the signed-in 42, so its delete icon is GONE.
        assertEquals(View.GONE, row.findViewById(R.id.iv_delete_comment).getVisibility());
        WebView page = (WebView) activity.findViewById(R.id.webView_news);
        // The article URL gets a "?&version=" suffix before loading. Only the prefix is checked,
        // so the version value does not matter.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://news.app.example/a/5.html?&version="));
    }

    @Test
    public void postsACommentAndListsItFirst() throws Exception {
        signIn("dota2");
        serveComments("9");
        StandIn.json("http://news.example/api/comment/postcomment", "{\"status\":\"ok\",\"msg\":\"\",\"commentid\":\"8\"}");
        NewsAndCommentActivity activity = article("false");
        commentRow(activity);
        View comments = activity.findViewById(R.id.ptrlv_comment_List);
        // The screen has two et_comment inputs, one under the page and one under the comment list.
        // Going through the list's parent picks the comment list's input.
        EditText edit = (EditText) ((View) activity.findViewById(R.id.ptrlv_comment_List).getParent()).findViewById(R.id.et_comment);
        edit.setText("Nice one");
        ((View) edit.getParent()).findViewById(R.id.tv_send_comment).performClick();
        StandIn.await(() -> StandIn.shows(comments, "Nice one"));
        String post = StandIn.requests("POST news.example/api/comment/postcomment").get(0);
        // The body is form-encoded, so the space in "Nice one" arrives as "+". replyid -1 marks a
        // top-level comment.
        assertTrue(post, post.contains("text=Nice+one") && post.contains("replyid=-1") && post.contains("userid=42"));
        assertEquals("Comment success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likesDeletesAndReportsAComment() throws Exception {
        signIn("dota2");
        // Serving the comment as user 42's own makes the delete icon clickable further down.
        serveComments("42");
        StandIn.json("http://news.comments.example/news/comment/support", "{\"status\":\"ok\",\"msg\":\"\"}");
        StandIn.json("http://news.example/api/comment/delete", "{\"status\":\"ok\",\"msg\":\"\"}");
        StandIn.json("http://news.example/api/comment/report", "{\"status\":\"ok\",\"msg\":\"\"}");
        NewsAndCommentActivity activity = article("false");
        View row = commentRow(activity);

        row.findViewById(R.id.ll_favorable).performClick();
        // The count goes from up 2 to 3 on the click itself, before the support request finishes.
        assertTrue(StandIn.shows(row, "3"));
        StandIn.await(() -> StandIn.requests("POST news.comments.example/news/comment/support").size() == 1);
        // support_type=1 is the like action sent to the separate comments host.
        assertTrue(StandIn.requests("POST news.comments.example").get(0).contains("support_type=1"));

        row.findViewById(R.id.iv_delete_comment).performClick();
        // The toast is the only sign the delete reply was handled, so the test waits for its text
        // before reading the log.
        StandIn.await(() -> "Delete comment success".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.requests("POST news.example/api/comment/delete").get(0).contains("commentid=7"));

        row.findViewById(R.id.rl_first_floor_comment).performClick();
        android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_report).performClick();
        StandIn.await(() -> "Report success".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(StandIn.requests("POST news.example/api/comment/report").get(0).contains("commentid=7"));
    }

    /** A comment sent from the article or its comments, a delete and a report, which carry my user id and text, go over https. */
    @Test
    public void commentsGoOverHttps() throws Exception {
        signIn("dota2");
        serveComments("42");
        StandIn.json("http://news.app.example/news/comment/postcomment", "{\"status\":\"ok\",\"msg\":\"\"}");
        StandIn.json("http://news.example/api/comment/postcomment", "{\"status\":\"ok\",\"msg\":\"\",\"commentid\":\"8\"}");
        NewsAndCommentActivity activity = article("false");
        View row = commentRow(activity);
        // The webView's parent holds the page's own comment input, which posts to the app host
        // rather than the comments path used by the list's input.
        View page = (View) activity.findViewById(R.id.webView_news).getParent();
        ((EditText) page.findViewById(R.id.et_comment)).setText("Nice page");
        page.findViewById(R.id.tv_send_comment).performClick();
        // Waiting for the page post's toast here keeps the two "Comment success" toasts from being
        // confused.
        StandIn.await(() -> "Comment success".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        View comments = (View) activity.findViewById(R.id.ptrlv_comment_List).getParent();
        ((EditText) comments.findViewById(R.id.et_comment)).setText("Nice one");
        comments.findViewById(R.id.tv_send_comment).performClick();
        row.findViewById(R.id.iv_delete_comment).performClick();
        row.findViewById(R.id.rl_first_floor_comment).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_report).performClick();

        // The three POSTs under this prefix are the list's comment, the delete and the report. The
        // page's comment went to the other host and was awaited above.
        StandIn.await(() -> StandIn.requests("POST news.example/api/comment/").size() == 3);
        // Both comment paths are checked, so neither the page's post nor the list's posts may
        // appear in the port 80 log.
        assertTrue(StandIn.cleartextRequests().stream().noneMatch(r -> r.startsWith("POST news.example/api/comment/") || r.startsWith("POST news.app.example/news/comment/")));
    }

    @Test
    public void aCommentWithoutASupportFlagIsLiked() throws Exception {
        signIn("dota2");
        // This comment has no isSupport field and starts at up 0. The test shows it is treated as
        // not yet liked.
        StandIn.json(COMMENTS, "{\"status\":\"ok\",\"result\":{\"count\":\"1\",\"comments\":[{\"comment\":"
                + "[{\"commentid\":\"7\",\"userid\":\"9\",\"username\":\"Ann\",\"text\":\"First!\",\"up\":\"0\"}]}]}}");
        StandIn.json("http://news.comments.example/news/comment/support", "{\"status\":\"ok\",\"msg\":\"\"}");
        View row = commentRow(article("false"));
        row.findViewById(R.id.ll_favorable).performClick();
        // The count becomes 1 (0 plus one like) as soon as the click is handled.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_favorable_count)).getText().toString());
        StandIn.await(() -> StandIn.requests("POST news.comments.example/news/comment/support").size() == 1);
        assertTrue(StandIn.requests("POST news.comments.example").get(0).contains("support_type=1"));
    }

    @Test
    public void savesAndUnsavesTheArticle() throws Exception {
        signIn("dota2");
        StandIn.json("http://news.app.example/news/favour/postfavour", "{\"status\":\"ok\",\"msg\":\"\"}");
        StandIn.json("http://news.app.example/news/favour/deletefavour", "{\"status\":\"ok\",\"msg\":\"\"}");
        NewsAndCommentActivity activity = article("false");
        activity.findViewById(R.id.iv_collect).performClick();
        // The saved state is read from the "NEWS" preferences under the news id "5". Once the save
        // reply is handled it must hold "true".
        StandIn.await(() -> "true".equals(AppPrefs.getPrefValue(activity, "NEWS", "5")));
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(StandIn.requests("POST news.app.example/news/favour/postfavour").get(0).contains("newsid=5"));

        // A second click on the same icon unsaves, and the preference returns to "false" after the
        // delete reply.
        activity.findViewById(R.id.iv_collect).performClick();
        StandIn.await(() -> "false".equals(AppPrefs.getPrefValue(activity, "NEWS", "5")));
    }

    @Test
    public void aSaveReplyWithoutMsgStillSavesTheArticle() throws Exception {
        signIn("dota2");
        // This reply has no msg field. The save must still go through and set the preference.
        StandIn.json("http://news.app.example/news/favour/postfavour", "{\"status\":\"ok\"}");
        NewsAndCommentActivity activity = article("false");
        activity.findViewById(R.id.iv_collect).performClick();
        StandIn.await(() -> "true".equals(AppPrefs.getPrefValue(activity, "NEWS", "5")));
    }

    @Test
    public void savingNeedsASignedInUser() throws Exception {
        // No signIn is called here, so no user is saved and the save click must start the login
        // screen instead of posting.
        NewsAndCommentActivity activity = article("false");
        activity.findViewById(R.id.iv_collect).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RegisterOrLoginActivity.class.getName(), next.getComponent().getClassName());
        // The prefix covers both postfavour and deletefavour, so no favour request of any kind may
        // have been sent.
        assertTrue(StandIn.requests("POST news.app.example/news/favour").isEmpty());
    }
}
