/*
 * Pairs of static helpers send and subscribe to in-app broadcasts, with one action string for each
 * kind of change: profile, phone, nickname, person refresh, city, address, bank list, order,
 * records, wallet and takeaway orders. Every sender targets this app's package and requires
 * PERMISSION of its receivers. Every register method filters on a single action and requires the
 * same permission of senders. Only the phone and nickname broadcasts carry data, in the extras
 * "mobile" and "nike". Registration passes no Handler, so onReceive runs on the main thread.
 * Callers must unregister their own receivers with unregisterReceiver on the same Context, since
 * nothing here does.
 */
package com.bradano.easyphotoclient.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 广播 工具类
 */
public class BroadcastUtil {
    /**
     * Held only by this app (a signature permission in the manifest): receivers take broadcasts
     * from this app alone, and only this app's receivers get its broadcasts.
     */
    private static final String PERMISSION = "com.bradano.easyphotoclient.permission.BROADCAST";

    /**
     * 修改个人信息的广播
     */

    public static final String UPDATA_PERSON = "com.bradano.user.updata.person";

    /**
     * Carries no extras, so receivers only learn that the profile changed and must reload it
     * themselves.
     */
    public static void sendUPDATA_PERSON(Context context) {
        Intent intent = new Intent();
        intent.setAction(UPDATA_PERSON);
        // setPackage limits delivery to receivers in this app's own package, on top of the
        // permission check. Every sender below uses the same pattern.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * Subscribes only to UPDATA_PERSON. A receiver needs a separate registration for each other
     * action it wants.
     */
    public static void registerUPDATA_PERSON(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATA_PERSON);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    /**
     * 修改电话号码
     */
    public static final String CHANGE_PHONE = "com.bradano.user.updatapc";

    /**
     * A null mobile is still sent; receivers reading getStringExtra("mobile") then get null.
     */
    public static void sendCHANGE_PHONE(Context context, String mobile) {
        Intent intent = new Intent();
        intent.putExtra("mobile", mobile);
        intent.setAction(CHANGE_PHONE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * Receivers registered here get the new number in the "mobile" extra set by sendCHANGE_PHONE.
     */
    public static void registerCHANGE_PHONE(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_PHONE);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    /**
     * 修改昵称
     */
    public static final String CHANGE_NIKE = "com.bradano.user.updatanike";

    /**
     * Same shape as sendCHANGE_PHONE, with the value in the "nike" extra, which may be null.
     */
    public static void sendCHANGE_NIKE(Context context, String nike) {
        Intent intent = new Intent();
        intent.putExtra("nike", nike);
        intent.setAction(CHANGE_NIKE);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    public static void registerCHANGE_NIKE(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(CHANGE_NIKE);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    /**
     * 刷新用户信息
     */
    public static final String REFRESH_PERSON = "com.bradano.user.person";

    /**
     * Sends REFRESH_PERSON, which is a different action from UPDATA_PERSON. A receiver registered
     * for one of them does not get the other.
     */
    public static void sendPerson(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRESH_PERSON);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    public static void registerPerson(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_PERSON);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    /**
     * 刷新定位城市
     */
    public static final String REFRESH_CITY = "com.bradano.arriveontime.city";

    /**
     * Subscribes to REFRESH_CITY; refreshCity below is the matching sender.
     */
    public static void registerCity(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRESH_CITY);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void refreshCity(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRESH_CITY);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新收货人地址
     */
    public static final String REFRSH_ADDRESS = "com.bradano.user.address";

    /**
     * Subscribes to REFRSH_ADDRESS; sendAddress below is the matching sender, and it carries no
     * data.
     */
    public static void registerAddress(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_ADDRESS);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendAddress(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_ADDRESS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新银行卡列表
     */
    public static final String REFRSH_BANKLIST = "com.bradano.user.banklist";

    /**
     * Subscribes to REFRSH_BANKLIST, which sendBankList fires with no extras.
     */
    public static void registerBankList(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_BANKLIST);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendBankList(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_BANKLIST);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新用户订单列表
     */
    public static final String REFRSH_ORDER = "com.bradano.user.order";

    /**
     * Despite its name, this registers a receiver for REFRSH_ORDER; sendOrder is the method that
     * sends.
     */
    public static void refreshOrderList(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_ORDER);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendOrder(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_ORDER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新个人的病例列表
     */
    public static final String REFRSH_MEDICAL_RECORDS = "com.bradano.user.medical_records";

    /**
     * Subscribes to REFRSH_MEDICAL_RECORDS, which sendMedicalRecord fires with no extras.
     */
    public static void registerMedicalRecord(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_MEDICAL_RECORDS);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendMedicalRecord(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_MEDICAL_RECORDS);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新我的钱包
     */
    public static final String REFRSH_MY_WALLET = "com.bradano.user.my_wallet";

    /**
     * Subscribes to REFRSH_MY_WALLET; sendMyWallet is the matching sender.
     */
    public static void registerMyWallet(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_MY_WALLET);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendMyWallet(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_MY_WALLET);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }

    /**
     * 刷新外卖订单发送
     */
    public static final String REFRSH_TAKEAWAYORDER = "com.bradano.arriveontime.takeawayorder";

    /**
     * Subscribes to REFRSH_TAKEAWAYORDER; sendTakeAwayOrder is the matching sender, and the action
     * shares its prefix with REFRESH_CITY.
     */
    public static void registerTakeAwayOrder(Context context, BroadcastReceiver br) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(REFRSH_TAKEAWAYORDER);
        context.registerReceiver(br, filter, PERMISSION, null);
    }

    public static void sendTakeAwayOrder(Context context) {
        Intent intent = new Intent();
        intent.setAction(REFRSH_TAKEAWAYORDER);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent, PERMISSION);
    }
}
