/*
 * Covers the address list and the address form against the shop back end: adding the first address
 * from the empty state, a refused save, editing, moving the default, deleting, and recovering from
 * a failed load. A @Before step signs in a new user for each test, and seed() adds addresses
 * through AddressRequestManager before the list is opened. fill() drives the form's text fields
 * and its province, city and area spinners, while rows() renders each shown row as one string, so
 * assertions compare whole rows.
 */
package com.obterel.feifan.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.obterel.feifan.R;
import com.obterel.feifan.ShopTestBase;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.Address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Addresses;
import backend.Backend;

/** The address list (route feifan/area_view) and form (feifan/add_address) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends ShopTestBase {

    /**
     * Static and incremented per test, so each test's user starts with no addresses from another
     * test.
     */
    private static int nextUid = 100;

    @Before
    public void signIn() {
        UserSessionManager.saveSession(shop.newSession(nextUid++));
    }

    @Test
    public void emptyListAddsTheFirstAddressFromItsButton() {
        Activity list = open("feifan://feifan/area_view").get();
        TextView emptyText = list.findViewById(R.id.empty_view).findViewById(R.id.tv_empty);
        assertEquals("您还没有添加地址，请新增收货地址", emptyText.getText().toString());
        // While the list is empty its own add button is hidden, and only the empty view's button
        // offers adding.
        assertEquals(View.GONE, list.findViewById(R.id.btn_add_address).getVisibility());

        list.findViewById(R.id.empty_view).findViewById(R.id.btn_empty).performClick();
        // The form is the screen started by the empty view's button.
        Activity form = startNext().get();
        // Spinner positions 1, 0, 1 pick province, city and area, which the saved row shows as
        // 上海市上海市徐汇区 before the detail text.
        fill(form, "张三", "13800000001", 1, 0, 1, "漕溪北路1号");
        form.findViewById(R.id.btn_save).performClick();
        settle();

        // A successful save finishes the form, and the list refreshes while open: empty view gone,
        // add button shown, and the only address marked as default.
        assertTrue(form.isFinishing());
        assertEquals(View.GONE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.btn_add_address).getVisibility());
        assertEquals("张三 13800000001 上海市上海市徐汇区漕溪北路1号 默认地址", rows(list).get(0));
    }

    @Test
    public void refusedSaveShowsTheMessageAndStays() {
        Activity form = open("feifan://feifan/add_address").get();
        // Phone 12345 is not a valid mobile number; the refusal shows as a toast and the form
        // stays open.
        fill(form, "张三", "12345", 0, 0, 0, "文三路1号");
        form.findViewById(R.id.btn_save).performClick();
        settle();

        assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editOpensTheFormWithTheAddressAndSavesIt() {
        // Seeded with region ids 1, 2, 4, which the list shows as 浙江省杭州市滨江区; the form must come
        // back with the area spinner on 滨江区.
        seed("李四", 1, 2, 4);
        Activity list = open("feifan://feifan/area_view").get();
        row(list, 0).findViewById(R.id.tv_address_edit).performClick();
        Activity form = startNext().get();
        assertEquals("李四", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        assertEquals("滨江区", ((Spinner) form.findViewById(R.id.sp_area)).getSelectedItem());

        ((EditText) form.findViewById(R.id.et_name)).setText("李四四");
        form.findViewById(R.id.btn_save).performClick();
        settle();

        assertTrue(form.isFinishing());
        // Only the name changed; the seeded phone and detail stay, and the single address stays
        // the default.
        assertEquals("李四四 13800000002 浙江省杭州市滨江区文三路2号 默认地址", rows(list).get(0));
    }

    @Test
    public void setDefaultMovesTheDefaultToTheChosenAddress() {
        seed("王五", 1, 2, 3);
        seed("赵六", 7, 8, 9);
        Activity list = open("feifan://feifan/area_view").get();
        // Row 1's default label is clicked; afterwards the chosen address heads the list with the
        // default label and the other one shows the set-as-default label.
        row(list, 1).findViewById(R.id.tv_default_address).performClick();
        settle();

        List<String> rows = rows(list);
        assertTrue(rows.get(0), rows.get(0).startsWith("赵六") && rows.get(0).endsWith(" 默认地址"));
        assertTrue(rows.get(1), rows.get(1).startsWith("王五") && rows.get(1).endsWith(" 设为默认地址"));
    }

    @Test
    public void deleteAfterTheDialogEmptiesTheList() {
        seed("孙七", 1, 5, 6);
        Activity list = open("feifan://feifan/area_view").get();
        row(list, 0).findViewById(R.id.tv_address_delete).performClick();
        // The delete click only opens a confirmation dialog; the address is removed after its OK
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();

        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, rows(list).size());
    }

    @Test
    public void failedLoadShowsTheErrorStateAndRetries() {
        // The gateway method that lists addresses is made to answer 500, so the empty view shows
        // the network error text instead of the empty-list text.
        shop.backend.gateway("feifan.user.address.get", call -> Backend.Reply.status(500, "down"));
        Activity list = open("feifan://feifan/area_view").get();
        TextView emptyText = list.findViewById(R.id.empty_view).findViewById(R.id.tv_empty);
        assertEquals("网络不给力", emptyText.getText().toString());

        // A new Addresses(shop) is created before seeding and retrying; the later load relies on
        // it to succeed.
        new Addresses(shop);
        seed("周八", 1, 2, 3);
        // Clicking the empty view itself retries the load, which now shows the seeded address.
        list.findViewById(R.id.empty_view).performClick();
        settle();
        assertTrue(rows(list).get(0).startsWith("周八"));
    }

    /** Adds an address for the signed-in user through the app's request manager. */
    private static void seed(String name, int province, int city, int area) {
        Address address = new Address();
        address.mName = name;
        address.mPhone = "13800000002";
        address.mProvinceId = province;
        address.mCityId = city;
        address.mAreaId = area;
        address.mDetail = "文三路2号";
        address.mZip = "";
        // Goes through the app's own request manager, so the address belongs to the session saved
        // in signIn().
        AddressRequestManager.getInstance().addAddress(address);
        settle();
    }

    private static void fill(Activity form, String name, String phone, int province, int city, int area, String detail) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        ((Spinner) form.findViewById(R.id.sp_province)).setSelection(province);
        // settle() runs between the province, city and area choices, so each later spinner is set
        // only after the earlier choice has been processed.
        settle();
        ((Spinner) form.findViewById(R.id.sp_city)).setSelection(city);
        settle();
        ((Spinner) form.findViewById(R.id.sp_area)).setSelection(area);
        ((EditText) form.findViewById(R.id.et_address)).setText(detail);
    }

    private static View row(Activity list, int position) {
        // The row must be laid out, because findViewHolderForAdapterPosition returns null for a
        // position that is not.
        return recycler(list).findViewHolderForAdapterPosition(position).itemView;
    }

    private static RecyclerView recycler(Activity list) {
        return ((PullToRefreshRecyclerView) list.findViewById(R.id.auto_load)).getRefreshableView();
    }

    /** Each shown address as "name phone region+detail default-label". */
    private static List<String> rows(Activity list) {
        List<String> rows = new ArrayList<>();
        RecyclerView recycler = recycler(list);
        // Attached children are walked, and only those with a name view count as address rows.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_name);
            if (name != null) {
                // A row reads like "张三 13800000001 上海市上海市徐汇区漕溪北路1号 默认地址": name, phone, region plus
                // detail, then the default label.
                rows.add(name.getText() + " " + ((TextView) row.findViewById(R.id.tv_phone)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_address)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_default_address)).getText());
            }
        }
        return rows;
    }
}
