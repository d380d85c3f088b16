/*
 * Tests the quest centre screen. setUp gives the task list URL three groups, each holding one task
 * of type sign, goto_tab or url, whose state_desc labels "Go", "Jump" and "Open" serve as the
 * buttons the tests tap. The tests count task list requests to tell whether the list was reloaded,
 * so one request means the first load only and two mean one reload. The invite code helper types
 * "FRIEND1", and that code must match the referrer in the registered update_invited URL.
 */
package com.elneren.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.elneren.app.module.main.MainActivity;
import com.elneren.app.module.setting.QuestCenterActivity;
import com.elneren.app.module.webaction.WebActionActivity;
import com.elneren.app.testsupport.Screens;
import com.elneren.app.testsupport.StandIn;
import com.maxplus.maxplus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quest centre's tasks and level, sign-in, invite code and task links. */
@RunWith(RobolectricTestRunner.class)
public class QuestCenterTest {

    /**
     * Counted with StandIn.requests in several tests to detect a reload of the tasks.
     */
    private static final String TASKS = "http://api.service.example/api/activity/task_list/v2/";
    /**
     * The referrer value must equal the code typed in enterInviteCode, or the request matches no
     * reply.
     */
    private static final String INVITED = "http://api.service.example/api/account/update_invited/?referrer=FRIEND1";

    @Before
    public void setUp() throws Exception {
        StandIn.reset();
        Account.signIn("dota2");
        // The sign task gives the "Go" button, the goto_tab task with tab_id "2" gives "Jump", and
        // the url task gives "Open". The level_info values 5 and is_vip "1" are expected to be
        // stored on the account.
        StandIn.json(TASKS, StandIn.ok("{'fill_invitation':'1','level_info':{'level':'5','exp':'30','max_exp':'80','is_vip':'1'},"
                + "'task_list':[{'title':'Daily Task','task_list':[{'title':'Sign in','desc':'Each day','award':['10 coins'],'state':'todo','state_desc':'Go','type':'sign'}]},"
                + "{'title':'Game Task','task_list':[{'title':'Play','desc':'A tab','award':[],'state':'todo','state_desc':'Jump','type':'goto_tab','tab_id':'2'}]},"
                + "{'title':'Share Task','task_list':[{'title':'Read','desc':'A page','award':['5 exp'],'state':'todo','state_desc':'Open','type':'url','url':'http://news.example/r'}]}]}"));
    }

    /**
     * Waits for "Open", the button of the last group, so the test goes on only once the list has
     * been drawn.
     */
    private QuestCenterActivity start() throws Exception {
        QuestCenterActivity activity = Account.open(QuestCenterActivity.class);
        StandIn.await(() -> StandIn.shows(activity, "Open"));
        return activity;
    }

    @After
    public void tearDown() {
        Account.closeAll();
    }

    /** The invite icon of the "Share Task" group opens the code window; the code is confirmed. */
    private void enterInviteCode(QuestCenterActivity activity) {
        // Clicks each touchable view that has the iv_add id, and the latest popup window is then
        // taken as the code window.
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == R.id.iv_add) v.performClick();
        }
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_invation_code)).setText("FRIEND1");
        popup.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void showsTheTasksAndStoresTheLevel() throws Exception {
        QuestCenterActivity activity = start();
        assertTrue(StandIn.shows(activity, "Sign in"));
        assertTrue(StandIn.shows(activity, "10 coins"));
        // "Lv 5" is expected from level_info.level "5", and the same value is expected on the
        // stored account.
        assertTrue(StandIn.shows(activity, "Lv 5"));
        assertEquals("5", Account.stored().getLevel());
        assertEquals("1", Account.stored().getIs_vip());
    }

    @Test
    public void signingInShowsTheRewardAndReloadsTheTasks() throws Exception {
        // The result field is a JSON string holding max_coin, and the reply's msg is expected to
        // be shown in the dialog.
        StandIn.json("http://api.service.example/api/activity/sign_in/", "{\"status\":\"ok\",\"msg\":\"Signed in +10\",\"result\":\"{\\\"max_coin\\\":\\\"110\\\"}\"}");
        QuestCenterActivity activity = start();
        Screens.clickText(activity, "Go");

        StandIn.await(() -> Account.dialogShows("Signed in +10"));
        Account.clickDialog(R.id.positiveButton);
        // Two task list requests mean the first load plus one reload after the dialog is
        // confirmed.
        StandIn.await(() -> StandIn.requests("GET api.service.example/api/activity/task_list/v2/").size() == 2);
    }

    @Test
    public void anInviteCodeIsSentAndTheTasksReload() throws Exception {
        StandIn.json(INVITED, StandIn.ok("{}"));
        QuestCenterActivity activity = start();
        enterInviteCode(activity);

        // "Set success" is expected as a toast, and a second task list request shows the list was
        // reloaded.
        StandIn.await(() -> "Set success".equals(Screens.toast()));
        StandIn.await(() -> StandIn.requests("GET api.service.example/api/activity/task_list/v2/").size() == 2);
    }

    @Test
    public void aRefusedInviteCodeShowsTheMessage() throws Exception {
        StandIn.json(INVITED, StandIn.failed("Unknown code"));
        QuestCenterActivity activity = start();
        enterInviteCode(activity);

        StandIn.await(() -> Account.dialogShows("Unknown code"));
        // The count stays at one because a refused code must not reload the tasks.
        assertEquals(1, StandIn.requests("GET api.service.example/api/activity/task_list/v2/").size());
    }

    @Test
    public void taskButtonsOpenTheTaskPageOrTab() throws Exception {
        QuestCenterActivity activity = start();
        // The url task's button opens the web page with the task's URL, and the goto_tab button
        // opens the main screen on tab 2. The default of -1 makes a missing extra fail the check.
        Screens.clickText(activity, "Open");
        Intent page = Screens.next(activity);
        assertEquals(WebActionActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/r", page.getStringExtra("pageurl"));

        Screens.clickText(activity, "Jump");
        Intent tab = Screens.next(activity);
        assertEquals(MainActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra("currentpage", -1));
    }
}
