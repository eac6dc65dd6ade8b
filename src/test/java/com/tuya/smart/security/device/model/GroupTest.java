/*
 * Drives group creation, renaming, membership changes, dp publishing and dismissal through
 * TuyaSmartGroupDeviceManager and TuyaGroupManager. Each test checks both the callback answers and
 * what GroupStorage keeps. setUp makes a fresh product and three device ids from the static
 * counter, joins them through the cloud with one token and saves them in GwStorage as online
 * gateways of that product. One Heard object implements every callback interface in use, so a
 * single list records answers, group events and device dp reports in order.
 */
package com.tuya.smart.security.device.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.api.response.GwDevResp;
import com.tuya.smart.android.hardware.TuyaSmartHardwareManager;
import com.tuya.smart.android.hardware.model.IControlCallback;
import com.tuya.smart.android.network.cloud.ActivatorApis;
import com.tuya.smart.android.network.cloud.Cloud;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ICreateGroupCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IGetDevicesInGroupCallback;
import com.tuya.smart.sdk.api.IGetDevsFromGroupByPidCallback;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.security.device.utils.GroupStorage;
import com.tuya.smart.security.device.utils.GwStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupTest {
    /**
     * Incremented in every setUp, so each test gets product and device ids no earlier test used.
     */
    private static int sRun;
    private String mProduct;
    private String d1;
    private String d2;
    private String d3;

    /** Records every answer as one line. */
    private static class Heard implements IControlCallback, ICreateGroupCallback, IGetDevsFromGroupByPidCallback,
            IGetDevicesInGroupCallback, IGroupListener, IDevListener {
        final List<String> lines = new ArrayList<>();
        /**
         * Id handed to onSuccess(long) when a group is created; create() returns it.
         */
        long groupId;

        @Override public void onSuccess() { lines.add("ok"); }
        @Override public void onSuccess(long groupId) { this.groupId = groupId; lines.add("created"); }
        /**
         * Device-list answer: one line per device as "id:checked", e.g. "dev1a:true" for a group
         * member.
         */
        @Override public void onSuccess(List<GroupDeviceBean> beans) {
            for (GroupDeviceBean bean : beans) {
                lines.add(bean.getDeviceBean().getDevId() + ":" + bean.isChecked());
            }
        }
        @Override public void onError(String code, String error) { lines.add("error:" + code); }
        @Override public void onDpUpdate(long groupId, String dps) { lines.add("dp:" + groupId + ":" + dps); }
        @Override public void onGroupInfoUpdate(long groupId) { lines.add("info:" + groupId); }
        @Override public void onGroupRemoved(long groupId) { lines.add("removed:" + groupId); }
        /**
         * Status, network, removal and info events are ignored, so only the events the tests
         * assert appear in lines.
         */
        @Override public void onStatusChanged(long groupId, boolean online) { }
        @Override public void onNetworkStatusChanged(long groupId, boolean status) { }
        @Override public void onDpUpdate(String devId, String dps) { lines.add("dp " + devId + " " + dps); }
        @Override public void onRemoved(String devId) { }
        @Override public void onStatusChanged(String devId, boolean online) { }
        @Override public void onNetworkStatusChanged(String devId, boolean status) { }
        @Override public void onDevInfoUpdate(String devId) { }
    }

    @Before
    public void setUp() {
        TuyaSdk.init(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setUid("group-user");
        user.setSid("group-session");
        TuyaSmartUserManager.getInstance().setUser(user);
        // The user's devices: three of one product, activated in the cloud and kept on the phone.
        sRun++;
        mProduct = "product" + sRun;
        d1 = "dev" + sRun + "a";
        d2 = "dev" + sRun + "b";
        d3 = "dev" + sRun + "c";
        String token = JSON.parseObject(Cloud.call(ActivatorApis.API_TOKEN_CREATE, new HashMap<String, Object>())
                .getResult()).getString("token");
        List<GwDevResp> devs = new ArrayList<>();
        for (String devId : Arrays.asList(d1, d2, d3)) {
            // All three devices join with the same token; each join must report true or setup
            // fails.
            assertTrue(ActivatorApis.joinGateway(token, devId, mProduct, 1));
            GwDevResp resp = new GwDevResp();
            resp.setGwId(devId);
            resp.setProductId(mProduct);
            resp.setIsOnline(true);
            devs.add(resp);
        }
        // The third argument is false, so the devices are added to what GwStorage already holds.
        GwStorage.getInstance().addGwDevs(devs, 0, false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long create(String name, String... devIds) {
        Heard heard = new Heard();
        TuyaSmartGroupDeviceManager.getInstance().createNewGroup("gw", name, Arrays.asList(devIds), heard);
        idle();
        // Creation must answer with exactly one "created" line before the id is trusted.
        assertEquals(Arrays.asList("created"), heard.lines);
        return heard.groupId;
    }

    private static GroupBean stored(long groupId) {
        // Linear search of stored groups; returns null when no group has that id, which the
        // dismissal tests rely on.
        for (GroupBean bean : GroupStorage.getInstance().queryGwGroup()) {
            if (bean.getId() == groupId) {
                return bean;
            }
        }
        return null;
    }

    @Test
    public void createdGroupIsStoredAndProductListShowsItsDevices() {
        long groupId = create("lights", d1, d2);
        GroupBean bean = stored(groupId);
        assertEquals("lights", bean.getName());
        assertEquals(mProduct, bean.getProductId());
        assertEquals(Arrays.asList(d1, d2), bean.getDevIds());

        Heard heard = new Heard();
        TuyaSmartGroupDeviceManager.getInstance().getGroupDevList(mProduct, heard);
        idle();
        // The product list shows all three devices of the product, checked only for the two
        // members.
        assertEquals(Arrays.asList(d1 + ":true", d2 + ":true", d3 + ":false"), heard.lines);
    }

    @Test
    public void groupCallsActOnTheStoredGroup() {
        long groupId = create("lights", d1, d2);
        TuyaGroupManager group = new TuyaGroupManager(groupId);
        Heard heard = new Heard();
        group.updateGroupName("hall", heard);
        group.updateGroupRelations(Arrays.asList(d2, d3), heard);
        group.publishDps("{\"1\":true}", heard);
        idle();
        // The three calls are queued before a single idle() and each is answered "ok".
        assertEquals(Arrays.asList("ok", "ok", "ok"), heard.lines);
        assertEquals("hall", stored(groupId).getName());
        // updateGroupRelations replaces the member list: d1 leaves and d3 joins.
        assertEquals(Arrays.asList(d2, d3), stored(groupId).getDevIds());

        heard.lines.clear();
        group.getGroupDevList(heard);
        idle();
        assertEquals(Arrays.asList(d1 + ":false", d2 + ":true", d3 + ":true"), heard.lines);

        heard.lines.clear();
        group.dismissGroup(heard);
        idle();
        assertEquals(Arrays.asList("ok"), heard.lines);
        // Dismissal also removes the group from GroupStorage.
        assertNull(stored(groupId));
        group.onDestroy();
    }

    @Test
    public void publishDpsGoesOverTheLanWhenEveryDeviceIsOnIt() {
        TuyaGroupManager group = new TuyaGroupManager(create("lights", d1, d2));
        Heard heard = new Heard();
        // The monitors share the Heard object, so device dp lines interleave with the group
        // answers in one list.
        TuyaDeviceMonitorManager m1 = new TuyaDeviceMonitorManager(d1, heard);
        TuyaDeviceMonitorManager m2 = new TuyaDeviceMonitorManager(d2, heard);
        TuyaSmartHardwareManager lan = TuyaSmartHardwareManager.getInstance();
        lan.startEZBroadcast("home", "pw", null);
        lan.addGateway(d1, mProduct, 1, false, false, "home", "pw");
        // d2 is not on the LAN: the cloud takes the dps and d1's gateway hears nothing
        group.publishDps("{\"1\":true}", heard);
        idle();
        // d1's LAN copy of dp "1" stays null, so the publish did not go through its gateway.
        assertNull(lan.getDps(d1).get("1"));
        // Over the cloud, "ok" comes first and then one dp report per member.
        assertEquals(Arrays.asList("ok", "dp " + d1 + " {\"1\":true}", "dp " + d2 + " {\"1\":true}"), heard.lines);
        lan.addGateway(d2, mProduct, 1, false, false, "home", "pw");
        lan.stopEZBroadcast();
        heard.lines.clear();
        group.publishDps("{\"1\":false}", heard);
        idle();
        assertEquals(false, lan.getDps(d1).get("1"));
        assertEquals(false, lan.getDps(d2).get("1"));
        // With both members on the LAN, both gateways hold false, and the dp reports come before
        // "ok", the reverse of the cloud order.
        assertEquals(Arrays.asList("dp " + d1 + " {\"1\":false}", "dp " + d2 + " {\"1\":false}", "ok"), heard.lines);
        m1.onDestroy();
        m2.onDestroy();
        group.onDestroy();
    }

    @Test
    public void listenerHearsItsOwnGroupOnly() {
        long groupA = create("a", d1);
        long groupB = create("b", d2, d3);
        TuyaGroupManager a = new TuyaGroupManager(groupA);
        TuyaGroupManager b = new TuyaGroupManager(groupB);
        Heard listener = new Heard();
        a.registerGroupListener(listener);
        Heard answers = new Heard();

        b.publishDps("{\"2\":5}", answers);
        b.updateGroupName("b2", answers);
        idle();
        // b's publish and rename must reach nothing registered on a.
        assertEquals(Arrays.asList(), listener.lines);

        a.publishDps("{\"1\":false}", answers);
        a.updateGroupName("a2", answers);
        a.dismissGroup(answers);
        idle();
        // a's publish, rename and dismissal reach its listener as dp, info and removed lines, all
        // carrying groupA.
        assertEquals(Arrays.asList("dp:" + groupA + ":{\"1\":false}", "info:" + groupA, "removed:" + groupA),
                listener.lines);
        // Five answers: two from b's calls and three from a's.
        assertEquals(Arrays.asList("ok", "ok", "ok", "ok", "ok"), answers.lines);

        a.onDestroy();
        // b is dismissed so no group from this test stays in storage.
        b.dismissGroup(answers);
        b.onDestroy();
        idle();
    }

    @Test
    public void errorsReachTheCallback() {
        Heard heard = new Heard();
        // Id -1 matches no stored group, so the rename fails with GROUP_NOT_FOUND.
        new TuyaGroupManager(-1).updateGroupName("x", heard);
        // One unknown id makes the whole creation fail; no "created" line and no group appear.
        TuyaSmartGroupDeviceManager.getInstance().createNewGroup("gw", "x", Arrays.asList(d1, "unknown"), heard);
        long groupId = create("lights", d1);
        new TuyaGroupManager(groupId).updateGroupRelations(Arrays.asList("unknown"), heard);
        idle();
        assertEquals(Arrays.asList("error:GROUP_NOT_FOUND", "error:DEVICE_NOT_FOUND", "error:DEVICE_NOT_FOUND"),
                heard.lines);
        // The failed relation update leaves the stored members unchanged.
        assertEquals(Arrays.asList(d1), stored(groupId).getDevIds());

        // Data points that are no JSON object never leave the phone.
        heard.lines.clear();
        new TuyaGroupManager(groupId).publishDps("[1]", heard);
        // "[1]" is a JSON array, not an object; the 001 error is asserted without idle(), so the
        // answer comes back during the publishDps call itself.
        assertEquals(Arrays.asList("error:001"), heard.lines);
    }
}
