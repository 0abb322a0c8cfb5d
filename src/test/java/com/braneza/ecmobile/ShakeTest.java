/*
 * Drives the shake lottery screens against StubServer. A simulated accelerometer reading triggers
 * a draw, and the tests check the result dialog, the remaining count, the ad for a losing draw,
 * the refusal when Lottery.draws is 0, and the paged record lists. Tests that draw more than once
 * depend on the seeded draw order noted on the class. The helpers open activities with a "name"
 * extra, feed sensor events, and read list rows through the HeaderViewListAdapter, whose position
 * 0 is the pull header.
 */
package com.braneza.ecmobile;

import static com.braneza.ecmobile.GoodsTest.next;
import static com.braneza.ecmobile.GoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.activity.A0_SigninActivity;
import com.braneza.ecmobile.activity.B7_AccelerometerShakeActivity;
import com.braneza.ecmobile.activity.B7_LotteryRecordActivity;
import com.braneza.ecmobile.activity.B7_QianDaoActivity;
import com.braneza.ecmobile.activity.B7_RedWalletRecordActivity;
import com.braneza.ecmobile.activity.B7_ShackProductListActivity;
import com.braneza.ecmobile.activity.B7_ShakeLotteryDrawResultActivity;
import com.braneza.ecmobile.activity.BannerWebActivity;
import com.braneza.jingying.accelerometer.ShakeEventListener;
import com.jinying.R;

import stubserver.Accounts.Account;
import stubserver.Lottery;

/** The stand-in's seeded draws go: 蓝牙音箱, no prize, ... (9 prizes in the pool). */
public class ShakeTest extends ServerCase {
    /**
     * The ad link the losing-draw screens are expected to open in BannerWebActivity.
     */
    private static final String PAGE = "http://a.shop.example/yun/page/shake.html";
    private SensorManager sensors;

    @Before
    public void devices() {
        // Robolectric's MediaPlayer shadow fails on a source it has no info for, so every source
        // gets a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService("sensor");
        // The shadow SensorManager starts with no sensors. Adding an accelerometer lets the screen
        // register its listener and lets event() find a default sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    @Test
    public void shakeWinsAPrizeThatTheRecordsList() {
        Account a = signIn();
        B7_AccelerometerShakeActivity shake = open(B7_AccelerometerShakeActivity.class);
        // Waits for the first reply, which fills in the remaining-prize count, before shaking.
        waitFor(() -> text(shake, R.id.remainingscount).contains("9份奖品"));
        shake();
        waitFor(() -> shake.getSupportFragmentManager().findFragmentByTag("Result") != null);
        assertTrue(((DialogFragment) shake.getSupportFragmentManager().findFragmentByTag("Result")).getDialog().isShowing());
        waitFor(() -> text(shake, R.id.remainingscount).contains("8份奖品"));
        // The win is stored as exactly one record for this uid.
        assertEquals(1, Lottery.records(a.uid).size());
        shake.findViewById(R.id.award).performClick();
        // The intent the award button started is opened for real, so the records screen loads from
        // the same account.
        B7_LotteryRecordActivity records = open(next(shake, B7_LotteryRecordActivity.class));
        waitFor(() -> rows(records, R.id.lotteryrecordlist) == 1);
        assertEquals("蓝牙音箱", row(records, R.id.lotteryrecordlist, 0, R.id.lottery_prizename));
        assertEquals("未领取", row(records, R.id.lotteryrecordlist, 0, R.id.lottery_status));
    }

    @Test
    public void shakeWithoutPrizeShowsTheAdAndNoDrawsLeftIsRefused() {
        Account a = signIn();
        B7_AccelerometerShakeActivity shake = open(B7_AccelerometerShakeActivity.class);
        // The first draw must finish, shown by its dialog appearing, before the second shake,
        // which is the losing one whose ad panel is checked.
        shake();
        waitFor(() -> shake.getSupportFragmentManager().findFragmentByTag("Result") != null);
        shake();
        waitFor(() -> shake.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
        assertEquals("很遗憾没有中奖,看看本期活动", text(shake, R.id.adinfo));
        shake.findViewById(R.id.ad).performClick();
        assertEquals(PAGE, next(shake, BannerWebActivity.class).getStringExtra("url"));
        // With the draw count set to 0 the next shake is refused. The record count stays 1, so
        // neither the losing draw nor the refused one adds a record.
        Lottery.draws.put(a.uid, 0);
        shake();
        waitFor(() -> "您的抽奖机会已用完".equals(lastToast()));
        assertEquals(1, Lottery.records(a.uid).size());
    }

    @Test
    public void drawReplyAfterLeavingKeepsTheSensorOffUntilResume() {
        signIn();
        ActivityController<B7_AccelerometerShakeActivity> c = Robolectric.buildActivity(
                B7_AccelerometerShakeActivity.class, new Intent().putExtra("name", "摇一摇")).setup();
        // The activity's own listener is read by reflection, so its registration can be checked
        // after pause and resume.
        SensorEventListener l = ReflectionHelpers.getField(c.get(), "mSensorListener");
        shadowOf(sensors).sendSensorEventToListeners(event(25));
        // The shake is sent and the activity paused before the delayed draw request runs, so the
        // reply arrives while the screen is not resumed.
        c.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("Result") != null);
        // Although the reply came after pause, the listener is not registered again until resume.
        assertFalse(shadowOf(sensors).hasListener(l));
        c.resume();
        assertTrue(shadowOf(sensors).hasListener(l));
    }

    @Test
    public void shakeNeedsAStrongMoveAndASignedInUser() {
        int[] shakes = {0};
        ShakeEventListener listener = new ShakeEventListener();
        listener.setOnShakeListener(() -> shakes[0]++);
        // A y reading of 15 does not count as a shake and 25 does, so the listener's threshold
        // lies between them.
        listener.onSensorChanged(event(15));
        assertEquals(0, shakes[0]);
        listener.onSensorChanged(event(25));
        assertEquals(1, shakes[0]);

        // Without signIn() the screen starts sign-in, finishes itself and shows a toast.
        B7_AccelerometerShakeActivity shake = open(B7_AccelerometerShakeActivity.class);
        next(shake, A0_SigninActivity.class);
        assertTrue(shake.isFinishing());
        assertEquals("您还没有登录,请先登录", lastToast());
    }

    @Test
    public void drawResultShowsThePrizeOrTheAdOrTheRefusal() {
        Account a = signIn();
        // Opening the result screen directly performs a draw, and this account's first draw wins.
        B7_ShakeLotteryDrawResultActivity won = open(B7_ShakeLotteryDrawResultActivity.class);
        waitFor(() -> won.findViewById(R.id.award).getVisibility() == View.VISIBLE);
        assertEquals("恭喜您抽中蓝牙音箱", text(won, R.id.lotteryinfo));
        won.findViewById(R.id.award).performClick();
        next(won, B7_LotteryRecordActivity.class);

        // The second draw loses and shows the ad panel.
        B7_ShakeLotteryDrawResultActivity lost = open(B7_ShakeLotteryDrawResultActivity.class);
        waitFor(() -> lost.findViewById(R.id.ad).getVisibility() == View.VISIBLE);
        assertEquals("很遗憾没有中奖,看看本期活动", text(lost, R.id.adinfo));
        lost.findViewById(R.id.ad).performClick();
        assertEquals(PAGE, next(lost, BannerWebActivity.class).getStringExtra("url"));
        Lottery.draws.put(a.uid, 0);
        // With no draws left, a third opening is refused with a toast.
        open(B7_ShakeLotteryDrawResultActivity.class);
        waitFor(() -> "您的抽奖机会已用完".equals(lastToast()));
    }

    @Test
    public void lotteryRecordsLoadPagesUntilNoMore() throws Exception {
        Account a = signIn();
        // Twelve records make a first page of 10 and leave 2 for the footer's load-more. The
        // newest, 奖品12, is listed first.
        for (int i = 1; i <= 12; i++) Lottery.record(a.uid, "奖品" + i);
        B7_LotteryRecordActivity records = open(B7_LotteryRecordActivity.class);
        waitFor(() -> rows(records, R.id.lotteryrecordlist) == 10);
        assertEquals("奖品12", row(records, R.id.lotteryrecordlist, 0, R.id.lottery_prizename));
        // The footer click loads page 2 and brings the total to 12, after which the footer hides
        // because nothing more remains.
        footer(records, R.id.lotteryrecordlist).performClick();
        waitFor(() -> rows(records, R.id.lotteryrecordlist) == 12);
        assertEquals(View.GONE, footer(records, R.id.lotteryrecordlist).getVisibility());
        // A pull refresh goes back to page 1: 10 rows, and the footer visible again.
        pull(records, R.id.lotteryrecordlist);
        waitFor(() -> rows(records, R.id.lotteryrecordlist) == 10);
        assertEquals(View.VISIBLE, footer(records, R.id.lotteryrecordlist).getVisibility());
        Lottery.records(a.uid).clear();
        // After the records are cleared, a refresh shows the nodata view. A footer click on the
        // empty list still ends with the footer reading 查看更多.
        pull(records, R.id.lotteryrecordlist);
        waitFor(() -> records.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        footer(records, R.id.lotteryrecordlist).performClick();
        waitFor(() -> "查看更多".equals(footer(records, R.id.lotteryrecordlist).getText().toString()));
    }

    @Test
    public void redWalletRecordsShowEmptyThenRefresh() throws Exception {
        Account a = signIn();
        B7_RedWalletRecordActivity wallet = open(B7_RedWalletRecordActivity.class);
        waitFor(() -> wallet.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        pull(wallet, R.id.lotteryrecordlist);
        ListView list = (ListView) wallet.findViewById(R.id.lotteryrecordlist);
        // Position 0 is the pull header, and its first child going GONE marks the refresh as
        // finished.
        waitFor(() -> ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0).getVisibility() == View.GONE);
        // A record added on the server shows up only after another pull.
        Lottery.record(a.uid, "10元优惠券");
        pull(wallet, R.id.lotteryrecordlist);
        waitFor(() -> rows(wallet, R.id.lotteryrecordlist) == 1);
        assertEquals(View.GONE, wallet.findViewById(R.id.nodata).getVisibility());
        assertEquals("10元优惠券", row(wallet, R.id.lotteryrecordlist, 0, R.id.lottery_prizename));
    }

    @Test
    public void checkInPageOpens() {
        B7_QianDaoActivity page = open(B7_QianDaoActivity.class);
        // Only checks that the screen stays open and that some text under the decor view contains
        // 签到.
        assertTrue(!page.isFinishing() && texts(page.getWindow().getDecorView()).contains("签到"));
    }

    @Test
    public void shakeGoodsListPagesAndCollects() {
        Account a = signIn();
        // With no draws left, the goods list stays open instead of forwarding to the draw screen,
        // as the next test shows.
        Lottery.draws.put(a.uid, 0);
        B7_ShackProductListActivity goods = open(B7_ShackProductListActivity.class);
        // Expected counts: 5 rows on open with the footer hidden, 8 after a pull, then 10 after
        // the footer loads more, with the footer hidden again.
        waitFor(() -> rows(goods, R.id.goods_listview) == 5);
        assertEquals(View.GONE, footer(goods, R.id.goods_listview).getVisibility());
        pull(goods, R.id.goods_listview);
        waitFor(() -> rows(goods, R.id.goods_listview) == 8);
        footer(goods, R.id.goods_listview).performClick();
        waitFor(() -> rows(goods, R.id.goods_listview) == 10);
        assertEquals(View.GONE, footer(goods, R.id.goods_listview).getVisibility());
        // Cell 0 is the first goods row, and its collect button must report success by toast.
        cell(goods, R.id.goods_listview, 0).findViewById(R.id.goods_collect).performClick();
        waitFor(() -> "收藏成功".equals(lastToast()));
    }

    @Test
    public void shakeGoodsGoToTheDrawWhileDrawsRemainAndNeedAUser() {
        // When signed out, the list finishes and forwards to sign-in.
        B7_ShackProductListActivity signedOut = open(B7_ShackProductListActivity.class);
        waitFor(signedOut::isFinishing);
        next(signedOut, A0_SigninActivity.class);

        signIn();
        // When signed in with draws remaining, the list finishes and forwards to the draw result
        // screen.
        B7_ShackProductListActivity goods = open(B7_ShackProductListActivity.class);
        waitFor(goods::isFinishing);
        next(goods, B7_ShakeLotteryDrawResultActivity.class);
    }

    private <T extends Activity> T open(Class<T> type) {
        // Opening by class goes through the intent overload, so every screen gets the same "name"
        // extra.
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Intent intent) {
        intent.putExtra("name", "摇一摇");
        try {
            // The activity class is read from the intent's component, so an intent captured from
            // an earlier screen can be opened as it is. An unknown class fails the test.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds an accelerometer event with x at 0, the given y, and z at standard gravity, so only y
     * changes how strong the move is.
     */
    private SensorEvent event(float y) {
        return SensorEventBuilder.newBuilder().setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, y, SensorManager.GRAVITY_EARTH}).build();
    }

    /** A strong move fed to the accelerometer's listeners; the screen asks for the draw a second later. */
    private void shake() {
        shadowOf(sensors).sendSensorEventToListeners(event(25));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Joins the text of every TextView under v, depth first. Views that hold no text add nothing.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static HeaderViewListAdapter list(Activity a, int id) {
        return (HeaderViewListAdapter) ((ListView) a.findViewById(id)).getAdapter();
    }

    private static int rows(Activity a, int id) {
        // Counts only the wrapped adapter's rows, leaving out the header and footer. The result is
        // -1 until the list has an adapter, which waitFor conditions treat as not loaded yet.
        return list(a, id) == null ? -1 : list(a, id).getWrappedAdapter().getCount();
    }

    private static View cell(Activity a, int id, int i) {
        // Adding 1 skips the header at position 0, so i = 0 is the first data row.
        return list(a, id).getView(1 + i, null, (ListView) a.findViewById(id));
    }

    private static String row(Activity a, int id, int i, int textId) {
        return ((TextView) cell(a, id, i).findViewById(textId)).getText().toString();
    }

    private static TextView footer(Activity a, int id) {
        // The footer follows the data rows, so it is cell(rows): with 10 rows that is full-adapter
        // position 11. Its first child is the label.
        return (TextView) ((ViewGroup) cell(a, id, rows(a, id))).getChildAt(0);
    }

    /** A pull down from the top of the list. */
    private static void pull(Activity a, int id) {
        ListView list = (ListView) a.findViewById(id);
        // Down at y 0 and up at y 500 50 ms later: a long downward drag, which the list treats as
        // pull-to-refresh.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 500, 0));
    }
}
