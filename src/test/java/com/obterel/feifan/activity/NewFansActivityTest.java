/*
 * Drives the new-fans list screen against the shop back end's fan messages. Each test signs in a
 * fresh user, adds a number of follow messages, builds NewFansActivity and reads the rows' tip
 * texts from the pull-to-refresh recycler. The tests cover the first page and loading more at the
 * end, the empty state with its button, and the back-to-top button after a long scroll.
 */
package com.obterel.feifan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.obterel.feifan.R;
import com.obterel.feifan.ShopTestBase;
import com.obterel.feifan.adapter.NewFansAdapter;
import com.valsaro.minebex.account.UserSessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The new fans list against the stand-in's fan messages. */
@RunWith(RobolectricTestRunner.class)
public class NewFansActivityTest extends ShopTestBase {

    /**
     * Static and incremented per opened screen, so each test's user starts with no fans left over
     * from another test.
     */
    private static int nextUid = 300;
    private NewFansActivity activity;

    private void open(int fans) {
        int uid = nextUid++;
        // The session is saved before the fans are added and before the screen is built, so the
        // screen loads this uid's fans.
        UserSessionManager.saveSession(shop.newSession(uid));
        for (int i = 1; i <= fans; i++) {
            // Fans are added oldest first, so fan N is the newest; with 7 fans the first row reads
            // the seventh fan.
            shop.newFans.follow(uid, null, "粉丝" + i + "关注了你");
        }
        activity = Robolectric.buildActivity(NewFansActivity.class).setup().get();
        settle();
    }

    private RecyclerView list() {
        return ((PullToRefreshRecyclerView) activity.findViewById(R.id.auto_load)).getRefreshableView();
    }

    private NewFansAdapter adapter() {
        return (NewFansAdapter) list().getAdapter();
    }

    /** The tips of the rows the adapter holds, in order. */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        // Only attached child views are walked, so this lists rows currently laid out; views
        // without a tips text, such as a loading footer, are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tips = list.getChildAt(i).findViewById(R.id.tv_tips);
            if (tips != null) {
                rows.add(tips.getText().toString());
            }
        }
        return rows;
    }

    private void scrollToTheEnd() {
        // Scrolled twice with settle() between, so a page that arrives after the first scroll is
        // scrolled past as well.
        list().scrollBy(0, 100000);
        settle();
        list().scrollBy(0, 100000);
        settle();
    }

    @Test
    public void showsTheNewestFansAndLoadsMoreAtTheEnd() {
        open(7);
        assertEquals("粉丝7关注了你", rows().get(0));
        // Five of the seven fans come in the first page; the other two must come from the next
        // load.
        assertEquals(5, adapter().getDataCount());
        List<Integer> inserted = new ArrayList<>();
        adapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted.add(positionStart);
            }
        });

        scrollToTheEnd();
        // The loading footer goes in after the five rows, and the next page's rows before it.
        assertEquals(Arrays.asList(5, 5), inserted);
        // The data count leaves the footer out: 5 first-page rows + 2 loaded rows = 7.
        assertEquals(7, adapter().getDataCount());
        assertTrue(rows().contains("粉丝1关注了你"));
    }

    @Test
    public void showsTheEmptyStateWithItsButton() {
        // With no fans the empty view is shown with its title, subtitle and button texts.
        open(0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ev_empty).getVisibility());
        assertEquals("没有新粉丝", ((TextView) activity.findViewById(R.id.tv_empty)).getText().toString());
        assertEquals("感慨邀请新粉丝去吧", ((TextView) activity.findViewById(R.id.tv_empty_sub)).getText().toString());
        TextView button = activity.findViewById(R.id.btn_empty);
        assertEquals("邀请粉丝", button.getText().toString());
        // Clicking the invite button ends in the toast text checked next.
        button.performClick();
        assertEquals("has no data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBackToTopButtonScrollsTheLongListBack() {
        // Thirty fans at five per page make six pages; the five scroll rounds move the list far
        // enough down for the back-to-top button to show.
        open(30);
        for (int i = 0; i < 5; i++) {
            scrollToTheEnd();
        }
        View backTop = activity.findViewById(R.id.img_back_top);
        assertEquals(View.VISIBLE, backTop.getVisibility());
        backTop.performClick();
        // The main looper is idled directly so the scroll started by the click has run before the
        // first visible position is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, ((LinearLayoutManager) list().getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(View.GONE, backTop.getVisibility());
    }
}
