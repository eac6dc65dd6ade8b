// Part of the cloud stand-in (see Cloud): the APIs of one domain and the store they keep.
// Sharing: who shares which devices and groups with whom, the name each side gives the other and
// the auto-share flag. The caller is the signed-in user (TuyaSmartUserManager); accounts are kept
// by account name.
package com.tuya.smart.android.network.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.TuyaSmartUserManager;
import com.tuya.smart.android.user.bean.User;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class ShareApis {

    /** One share: an owner shares devices and groups with a receiver. */
    private static final class Share {
        final long id;
        final String owner;
        final String receiver;
        /** The owner's name for the receiver. */
        String name;
        /** The receiver's name for the owner. */
        String receivedName;
        final Set<String> devIds = new LinkedHashSet<>();
        final Set<Long> groupIds = new LinkedHashSet<>();
        boolean autoSharing;

        Share(long id, String owner, String receiver) {
            this.id = id;
            this.owner = owner;
            this.receiver = receiver;
            this.name = receiver;
            this.receivedName = owner;
        }
    }

    /**
     * Accounts, shares and share ids exist only in process memory and start over with the process,
     * unlike the cloud, which keeps them for each account.
     */
    private static final Set<String> ACCOUNTS = new LinkedHashSet<>();
    private static final Map<Long, Share> SHARES = new LinkedHashMap<>();
    private static long sNextId = 1;

    private ShareApis() {
    }

    @SuppressWarnings("unchecked")
    static void install() {
        Cloud.register("share.add", p -> share(p, (Collection<String>) p.get("devIds"),
                (Collection<Long>) p.get("groupIds"), Boolean.TRUE.equals(p.get("isCheckName"))).id);
        Cloud.register("share.add.devs", p -> {
            share(p, (Collection<String>) p.get("devIds"), null, false);
            return true;
        });
        Cloud.register("share.add.group", p -> {
            share(p, null, Collections.singleton(number(p, "groupId")), false);
            return true;
        });
        Cloud.register("share.list", p -> {
            String me = me();
            JSONArray list = new JSONArray();
            for (Share s : SHARES.values()) {
                if (s.owner.equals(me)) {
                    list.add(person(s.id, s.name, s.receiver));
                }
            }
            return list;
        });
        Cloud.register("share.received.list", p -> {
            String me = me();
            JSONArray list = new JSONArray();
            for (Share s : SHARES.values()) {
                if (s.receiver.equals(me)) {
                    list.add(person(s.id, s.receivedName, s.owner));
                }
            }
            return list;
        });
        Cloud.register("share.dev.users", p -> {
            String me = me();
            JSONArray list = new JSONArray();
            for (Share s : SHARES.values()) {
                if (s.owner.equals(me) && s.devIds.contains((String) p.get("devId"))) {
                    list.add(person(s.id, s.name, s.receiver));
                }
            }
            return list;
        });
        Cloud.register("share.group.users", p -> {
            String me = me();
            JSONArray list = new JSONArray();
            for (Share s : SHARES.values()) {
                if (s.owner.equals(me) && s.groupIds.contains(number(p, "groupId"))) {
                    list.add(person(s.id, s.name, s.receiver));
                }
            }
            return list;
        });
        Cloud.register("share.info", p -> {
            Share s = owned(p);
            JSONObject info = contents(s);
            info.put("mobile", s.receiver);
            info.put("name", s.name);
            info.put("autoSharing", s.autoSharing);
            return info;
        });
        Cloud.register("share.received.info", p -> {
            Share s = received(p);
            JSONObject info = contents(s);
            info.put("mobile", s.owner);
            info.put("name", s.receivedName);
            return info;
        });
        Cloud.register("share.dev.add", p -> {
            owned(p).devIds.add((String) p.get("devId"));
            return true;
        });
        Cloud.register("share.dev.remove", p -> {
            owned(p).devIds.remove((String) p.get("devId"));
            return true;
        });
        Cloud.register("share.group.add", p -> {
            owned(p).groupIds.add(number(p, "groupId"));
            return true;
        });
        Cloud.register("share.group.remove", p -> {
            owned(p).groupIds.remove(number(p, "groupId"));
            return true;
        });
        Cloud.register("share.rename", p -> {
            owned(p).name = (String) p.get("name");
            return true;
        });
        Cloud.register("share.received.rename", p -> {
            received(p).receivedName = (String) p.get("name");
            return true;
        });
        Cloud.register("share.remove", p -> {
            SHARES.remove(owned(p).id);
            return true;
        });
        Cloud.register("share.received.remove", p -> {
            SHARES.remove(received(p).id);
            return true;
        });
        Cloud.register("share.future", p -> {
            owned(p).autoSharing = Boolean.TRUE.equals(p.get("autoSharing"));
            return true;
        });
    }

    /** The signed-in user's account, kept in the store. */
    private static String me() throws Cloud.CloudError {
        User user = TuyaSmartUserManager.getInstance().getUser();
        if (user == null) {
            throw new Cloud.CloudError("USER_SESSION_INVALID", "nobody is signed in");
        }
        ACCOUNTS.add(user.getUsername());
        return user.getUsername();
    }

    /**
     * The caller's share with the account in the params, found or made, with the devices and
     * groups added. With checkName the account must already be known to the cloud.
     */
    private static Share share(Map<String, Object> p, Collection<String> devIds, Collection<Long> groupIds,
                               boolean checkName) throws Cloud.CloudError {
        String me = me();
        String account = (String) p.get("account");
        // The check only knows accounts this process has already seen, as the signed-in user or as
        // a named receiver, not the accounts registered with the cloud, so a real account never
        // used here still gives USER_NOT_EXIST.
        if (checkName && !ACCOUNTS.contains(account)) {
            throw new Cloud.CloudError("USER_NOT_EXIST", "no such account: " + account);
        }
        ACCOUNTS.add(account);
        Share share = null;
        for (Share s : SHARES.values()) {
            if (s.owner.equals(me) && s.receiver.equals(account)) {
                share = s;
            }
        }
        if (share == null) {
            share = new Share(sNextId++, me, account);
            SHARES.put(share.id, share);
        }
        // Device and group ids are added as given, with no check that they exist or that the
        // caller owns them, which the cloud checks before sharing.
        if (devIds != null) {
            share.devIds.addAll(devIds);
        }
        if (groupIds != null) {
            share.groupIds.addAll(groupIds);
        }
        return share;
    }

    /** The share of the params that the caller gives. */
    private static Share owned(Map<String, Object> p) throws Cloud.CloudError {
        Share s = SHARES.get(number(p, "shareId"));
        if (s == null || !s.owner.equals(me())) {
            throw new Cloud.CloudError("SHARE_NOT_EXIST", "no share " + p.get("shareId"));
        }
        return s;
    }

    /** The share of the params that the caller receives. */
    private static Share received(Map<String, Object> p) throws Cloud.CloudError {
        Share s = SHARES.get(number(p, "shareId"));
        if (s == null || !s.receiver.equals(me())) {
            throw new Cloud.CloudError("SHARE_NOT_EXIST", "no received share " + p.get("shareId"));
        }
        return s;
    }

    private static long number(Map<String, Object> p, String key) {
        return ((Number) p.get(key)).longValue();
    }

    private static JSONObject person(long id, String name, String account) {
        JSONObject person = new JSONObject();
        person.put("id", id);
        person.put("name", name);
        person.put("mobile", account);
        return person;
    }

    private static JSONObject contents(Share s) {
        JSONArray devices = new JSONArray();
        for (String devId : s.devIds) {
            devices.add(Collections.singletonMap("devId", devId));
        }
        JSONArray groups = new JSONArray();
        for (long groupId : s.groupIds) {
            groups.add(Collections.singletonMap("groupId", groupId));
        }
        JSONObject info = new JSONObject();
        info.put("devices", devices);
        info.put("groups", groups);
        return info;
    }
}
