/*
 * Tests TuyaShare, the device-sharing API, under Robolectric. Each test signs in an account with
 * signIn, calls share operations with an R or P callback, and reads the outcome through get, error
 * or list. Each of those first runs the main looper, so callbacks delivered there have fired
 * before the check. Shares made under one account stay in place when signIn switches to another
 * within a test, so the same share can be checked from the owner's and the receiver's side.
 */
package com.tuya.smart.security.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.api.IAddShareCallback;
import com.tuya.smart.android.user.bean.PersonBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IGetReceivedShareInfoCallback;
import com.tuya.smart.sdk.api.IGetUserShareInfoCallback;
import com.tuya.smart.sdk.api.IQueryDevShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryGroupShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryReceivedShareUserListCallback;
import com.tuya.smart.sdk.api.IQueryUserShareListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDeviceShare;
import com.tuya.smart.sdk.bean.DevShareBean;
import com.tuya.smart.sdk.bean.DevShareUserBean;
import com.tuya.smart.sdk.bean.GroupShareBean;
import com.tuya.smart.sdk.bean.UserReceivedShareInfoBean;
import com.tuya.smart.sdk.bean.UserShareInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TuyaShareTest {

    /** Answers every share callback but the person lists: keeps the value or the error code. */
    static class R implements IResultCallback, IAddShareCallback, IGetUserShareInfoCallback,
            IGetReceivedShareInfoCallback, IQueryDevShareUserListCallback, IQueryGroupShareUserListCallback {
        /**
         * Which onSuccess overload ran decides the type held here: Boolean true, a Long share id,
         * a share-info bean, or a list of users.
         */
        Object value;
        String error;

        public void onSuccess() { value = true; }
        public void onSuccess(long shareId) { value = shareId; }
        public void onSuccess(UserShareInfoBean bean) { value = bean; }
        public void onSuccess(UserReceivedShareInfoBean bean) { value = bean; }
        public void onSuccess(List<DevShareUserBean> users) { value = users; }
        public void onError(String code, String msg) { error = code; }

        @SuppressWarnings("unchecked")
        <T> T get() {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(error);
            assertNotNull(value);
            return (T) value;
        }

        /**
         * Asserts that no value came. Returns null when neither callback has fired.
         */
        String error() {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(value);
            return error;
        }
    }

    /** Answers the person lists. */
    static class P implements IQueryUserShareListCallback, IQueryReceivedShareUserListCallback {
        List<PersonBean> persons;

        public void onSuccess(List<PersonBean> persons) { this.persons = persons; }
        /**
         * Errors are ignored, so after a failed query persons stays null and list() throws a
         * NullPointerException.
         */
        public void onError(String code, String msg) { }

        /** "id name account" of each person. */
        List<String> list() {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> out = new ArrayList<>();
            for (PersonBean p : persons) {
                // The mobile field holds the account given to addShare, and the name equals it too
                // until a rename, as in "bob1 bob1".
                out.add(p.getId() + " " + p.getName() + " " + p.getMobile());
            }
            return out;
        }
    }

    private final ITuyaDeviceShare share = TuyaShare.getInstance();

    @Before
    public void setUp() {
        TuyaSdk.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Only uid and username are set. Switching accounts within a test changes which side of a
     * share the calls see.
     */
    private static void signIn(String account) {
        User user = new User();
        user.setUid("uid-" + account);
        user.setUsername(account);
        TuyaSmartUserManager.getInstance().setUser(user);
    }

    /**
     * Country code "86", with the last flag false. Passing true for an unregistered account gives
     * USER_NOT_EXIST in the last test. The Long share id is unboxed on return.
     */
    private long addShare(String account, List<String> devIds, List<Long> groupIds) {
        R r = new R();
        share.addShare("86", account, devIds, groupIds, false, r);
        return r.<Long>get();
    }

    private static List<String> devIds(List<DevShareBean> devices) {
        List<String> out = new ArrayList<>();
        for (DevShareBean d : devices) {
            out.add(d.getDevId());
        }
        return out;
    }

    private static List<Long> groupIds(List<GroupShareBean> groups) {
        List<Long> out = new ArrayList<>();
        for (GroupShareBean g : groups) {
            out.add(g.getGroupId());
        }
        return out;
    }

    @Test
    public void ownerSharesListsRenamesEditsAndRemoves() {
        signIn("alice1");
        long bob = addShare("bob1", Arrays.asList("d1", "d2"), Collections.singletonList(7L));
        P p = new P();
        share.queryUserShareList(p);
        assertEquals(Collections.singletonList(bob + " bob1 bob1"), p.list());

        // These edits pass throwaway callbacks that are never checked; their effect is checked
        // through getUserShareInfo. Devices go from d1,d2 to d1,d2,d3 and then to d2,d3. Groups go
        // from 7 to 7,8 and then to 8.
        share.renameShareUsername(bob, "Bob", new R());
        share.addDevShare("d3", bob, new R());
        share.removeDevShare("d1", bob, new R());
        share.addGroupShare(8L, bob, new R());
        share.removeGroupShare(7L, bob, new R());
        share.setShareFuture(bob, true, new R());
        R info = new R();
        share.getUserShareInfo(bob, info);
        UserShareInfoBean bean = info.get();
        assertEquals("Bob", bean.getName());
        assertEquals("bob1", bean.getMobile());
        assertEquals(Arrays.asList("d2", "d3"), devIds(bean.getDevices()));
        assertEquals(Collections.singletonList(8L), groupIds(bean.getGroups()));
        assertTrue(bean.isAutoSharing());

        // Sharing with a new account creates a second share. Its id is read from the first word of
        // the list's second entry.
        share.addShareUserForDevs("86", "carol1", Collections.singletonList("d2"), new R());
        share.addShareUserForGroup("86", "carol1", 8L, new R());
        p = new P();
        share.queryUserShareList(p);
        long carol = Long.parseLong(p.list().get(1).split(" ")[0]);
        assertEquals(Arrays.asList(bob + " Bob bob1", carol + " carol1 carol1"), p.list());
        R devUsers = new R();
        share.queryDevShareUserList("d2", devUsers);
        // d2 was shared with both accounts, so it has two users. d1 was taken back from the first
        // share and never given to the second, so its list is empty.
        assertEquals(2, devUsers.<List<DevShareUserBean>>get().size());
        R none = new R();
        share.queryDevShareUserList("d1", none);
        assertTrue(none.<List<DevShareUserBean>>get().isEmpty());
        R groupUsers = new R();
        share.queryGroupShareUserList(8L, groupUsers);
        List<DevShareUserBean> users = groupUsers.get();
        // The group's users come back in the order the shares were made, and the rename shows in
        // the group list too.
        assertEquals(Arrays.asList(bob, carol), Arrays.asList(users.get(0).getId(), users.get(1).getId()));
        assertEquals("Bob", users.get(0).getName());

        R removed = new R();
        share.removeUserShare(bob, removed);
        // removeUserShare answers through the no-argument onSuccess, so the value is Boolean true.
        assertEquals(true, removed.get());
        p = new P();
        share.queryUserShareList(p);
        assertEquals(Collections.singletonList(carol + " carol1 carol1"), p.list());
        R gone = new R();
        share.getUserShareInfo(bob, gone);
        assertEquals("SHARE_NOT_EXIST", gone.error());
    }

    @Test
    public void receiverSeesRenamesAndRemovesWhatOthersShare() {
        signIn("alice2");
        // A null device list is accepted, giving a share of group 5 only; d9 is added afterwards.
        long id = addShare("bob2", null, Collections.singletonList(5L));
        R dev = new R();
        share.addDevShare("d9", id, dev);
        assertEquals(true, dev.get());
        signIn("bob2");
        P p = new P();
        share.queryShareReceivedUserList(p);
        // On the receiver's side, both name and mobile show the owner's account.
        assertEquals(Collections.singletonList(id + " alice2 alice2"), p.list());
        share.renameReceivedShareUsername(id, "Mum", new R());
        R info = new R();
        share.getReceivedShareInfo(id, info);
        UserReceivedShareInfoBean bean = info.get();
        // The receiver's rename changes only the name the receiver sees; the mobile still shows
        // the owner's account.
        assertEquals("Mum", bean.getName());
        assertEquals("alice2", bean.getMobile());
        assertEquals(Collections.singletonList("d9"), devIds(bean.getDevices()));
        assertEquals(Collections.singletonList(5L), groupIds(bean.getGroups()));
        R notOwner = new R();
        // getUserShareInfo looks at shares the signed-in account owns, so the receiver gets
        // SHARE_NOT_EXIST although the share exists.
        share.getUserShareInfo(id, notOwner);
        assertEquals("SHARE_NOT_EXIST", notOwner.error());

        // Removal by the receiver also empties the owner's list, as checked after signing back in
        // as the owner.
        share.removeReceivedUserShare(id, new R());
        p = new P();
        share.queryShareReceivedUserList(p);
        assertTrue(p.list().isEmpty());
        signIn("alice2");
        p = new P();
        share.queryUserShareList(p);
        assertTrue(p.list().isEmpty());
    }

    @Test
    public void unknownShareOrAccountEndsInError() {
        signIn("alice3");
        R rename = new R();
        // Share id 9999 was never created in this test, so all four calls below must end in
        // SHARE_NOT_EXIST.
        share.renameShareUsername(9999L, "x", rename);
        R add = new R();
        share.addGroupShare(1L, 9999L, add);
        R received = new R();
        share.getReceivedShareInfo(9999L, received);
        R remove = new R();
        share.removeReceivedUserShare(9999L, remove);
        for (R r : Arrays.asList(rename, add, received, remove)) {
            assertEquals("SHARE_NOT_EXIST", r.error());
        }
        R checked = new R();
        // With the last flag true and an account that was never signed in or shared with, the call
        // fails with USER_NOT_EXIST.
        share.addShare("86", "nobody3", Collections.singletonList("d1"), null, true, checked);
        assertEquals("USER_NOT_EXIST", checked.error());
        P p = new P();
        share.queryUserShareList(p);
        // The failed addShare left no share behind in the owner's list.
        assertTrue(p.list().isEmpty());
    }
}
