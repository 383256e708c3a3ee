/*
 * Stand-in for the app backend's logic and database (served by StubServer): the state lives in memory, seeded
 * from data.json, and each request of the app is answered from it as {"status":200,"message":...,"data":...};
 * a refused request gets status 500 (404 for an unknown route) and a message saying why. The SMS gateway is an
 * outbox (also printed on the console); pictures named in the data file are drawn on first request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

final class Backend {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Type LIST = new TypeToken<List<Map<String, Object>>>() {
    }.getType();
    private static final int PAGE_SIZE = 10;
    private static final String PHONE = "1\\d{10}";
    private final Random random = new Random();
    final List<Map<String, String>> outbox = new ArrayList<>();
    private final Map<String, String[]> codes = new HashMap<>(); // code_id -> phone, code, send_type
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String[]> regions = new LinkedHashMap<>(); // region_id -> name, parent id
    private final Map<String, Integer> serials = new HashMap<>();
    private Map<String, Object> db;
    private int visits;

    Backend() {
        reset();
    }

    synchronized void reset() {
        try (Reader in = new InputStreamReader(new FileInputStream(StubServer.DIR + "data.json"), StandardCharsets.UTF_8)) {
            db = GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        outbox.clear();
        codes.clear();
        files.clear();
        regions.clear();
        serials.clear();
        visits = 0;
        index(list("regions"), "0");
    }

    private void index(List<Map<String, Object>> level, String parent) {
        for (Map<String, Object> region : level) {
            regions.put(s(region, "region_id"), new String[]{s(region, "region_name"), parent});
            for (String key : new String[]{"city", "district"})
                if (region.get(key) != null) index(cast(region.get(key)), s(region, "region_id"));
        }
    }

    synchronized String call(String route, Map<String, String> p, Map<String, byte[]> f) {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            Object[] done = route(route.replaceAll("/$", ""), s(p, "act"), p, f);
            answer.put("status", 200);
            answer.put("message", done[0]);
            answer.put("data", done[1]);
        } catch (Refused e) {
            answer.put("status", e.status);
            answer.put("message", e.getMessage());
            answer.put("data", new HashMap<>());
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer.put("status", 500);
            answer.put("message", "服务器出错：" + e);
            answer.put("data", new HashMap<>());
        }
        return GSON.toJson(answer);
    }

    synchronized byte[] file(String path) {
        Map<String, Object> pictures = cast(db.get("pictures"));
        if (!files.containsKey(path) && pictures.containsKey(path)) files.put(path, picture(s(pictures, path)));
        return files.get(path);
    }

    /**
     * Only this method moves an order to a paid status (2, 3 or 4) and stamps its pay_time. The
     * pay routes change no order, and no payment notice to notify_url is ever received here.
     */
    synchronized void setOrder(String orderId, String orderStatus, String huiStatus) {
        Map<String, Object> order = find(list("orders"), "order_id", orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (orderStatus != null) order.put("order_status", orderStatus);
        if (orderStatus != null && orderStatus.matches("[234]") && s(order, "pay_time").isEmpty()) order.put("pay_time", now());
        if (huiStatus != null) order.put("hui_status", huiStatus);
    }

    private Object[] route(String route, String act, Map<String, String> p, Map<String, byte[]> f) {
        switch (route) {
            case "Index/index":
                if (act.equals("banner")) return ok(list("banner"));
                if (act.equals("agreement")) return ok(db.get("agreement"));
                if (act.equals("active_number")) return ok(m("active_number", String.valueOf(++visits)));
                break;
            case "About/index":
                if (act.equals("about")) return ok(db.get("about"));
                break;
            case "Message/index":
                if (!act.equals("message")) break;
                check(!s(p, "content").trim().isEmpty(), "请输入吐槽内容");
                check(s(p, "content").length() <= 200, "吐槽内容不能超过200字");
                check(s(p, "phone").matches(PHONE), "请输入正确的手机号");
                list("feedback").add(m("phone", p.get("phone"), "content", p.get("content"), "add_time", now()));
                return ok("提交成功，感谢您的反馈", m());
            case "Site/index":
                if (act.equals("commonly_size")) return ok(commonly(s(p, "cat_id")));
                break;
            case "Site/province":
            case "Site/city":
            case "Site/district": {
                String parent = route.equals("Site/province") ? "0" : s(p, "id");
                check(parent.equals("0") || regions.containsKey(parent), "地区不存在");
                List<Object> children = new ArrayList<>();
                for (Map.Entry<String, String[]> region : regions.entrySet())
                    if (region.getValue()[1].equals(parent)) children.add(m("region_id", region.getKey(), "region_name", region.getValue()[0]));
                return ok(children);
            }
            case "Site/action_region_list":
                return ok(m("list", list("regions")));
            case "Site/get_img_list":
                return ok(album(shop(p, null)));
            case "User/index":
                return account(act, p, f);
            case "Address/index":
                return address(act, p);
            case "Credentials/index":
                return shops("1", p);
            case "Live/index":
                return shops("0", p);
            case "Wedding/index":
                return shops("2", p);
            case "Parenting/index":
                return shops("3", p);
            case "Credentials/store_detail":
            case "Wedding/store_detail":
            case "Parenting/store_detail": {
                Map<String, Object> shop = shop(p, route.startsWith("C") ? "1" : route.startsWith("W") ? "2" : "3");
                if (act.equals("store_look")) {
                    check(s(shop, "look").equals("1"), "该店铺暂未开放，请选择其他店铺");
                    return ok(m());
                }
                Map<String, Object> info = pick(shop, "store_id", "store_img", "star", "is_receipt", "is_distribution", "address", "tel",
                        "business_scope", "business_scope_content", "coordinate_x", "coordinate_y");
                info.put("title", shop.get("store_name"));
                return ok(m("shop", info, "img", album(shop)));
            }
            case "Live/store_info": {
                Map<String, Object> shop = shop(p, "0");
                return ok(m("shop", pick(shop, "store_id", "store_img", "store_name", "is_receipt", "is_distribution", "star", "address", "tel",
                                "business_scope", "business_scope_content", "coordinate_x", "coordinate_y"), "img", album(shop),
                        "size", offer(shop, "sizes", "life_size", "size_id", "size_price"),
                        "plastic", offer(shop, "plastics", "plastic", "plastic_id", "plastic_price"),
                        "frame", offer(shop, "frames", "frame", "frame_id", "frame_price"),
                        "other_goods", offer(shop, "goods", "other_goods", "other_goods_id", "goods_price")));
            }
            case "Credentials/credentials_type": {
                Map<String, Object> shop = shop(p, "1");
                List<Object> types = new ArrayList<>();
                for (Map<String, Object> type : list("credentials_type"))
                    types.add(m("title", type.get("title"), "teshu", type.get("teshu"), "is_open", s(shop, "types").contains(s(type, "teshu")) ? "1" : "0"));
                return ok(types);
            }
            case "Credentials/type_goods_list": {
                Map<String, Object> shop = shop(p, "1");
                check(!s(p, "cat_id").isEmpty() && s(shop, "types").contains(s(p, "cat_id")), "该店铺不提供此类证件照");
                return ok(commonly(s(p, "cat_id")));
            }
            case "Image/index":
                if (act.equals("update_img")) return ok("上传成功", save("Uploads/img/", f.get("img"), "请选择要上传的图片"));
                break;
            case "Credentials/fill_order":
            case "Live/fill_order": {
                Map<String, Object> user = user(p);
                boolean idPhoto = route.startsWith("C");
                Map<String, Object> shop = shop(p, idPhoto ? "1" : "0");
                Map<String, Object> data = m("delivery", delivery(shop), "user_address", consignees(user));
                if (idPhoto) {
                    data.put("commonly", photo(p, shop));
                    data.put("shop", m("title", shop.get("store_name"), "receipt_price", shop.get("receipt_price"), "is_receipt",
                            shop.get("is_receipt"), "is_distribution", shop.get("is_distribution"), "address", shop.get("address")));
                }
                return ok(data);
            }
            case "Order/add_order":
                return addOrder(p);
            case "Order/order_list":
            case "Order/hui_order_list":
                return orders(route.equals("Order/hui_order_list") ? "1" : "0", p);
            case "Order/order_detail":
                return ok(detail(order(p)));
            case "Order/order_cancel": {
                Map<String, Object> order = order(p);
                check(s(order, "order_status").equals("1"), "只有待付款的订单可以取消");
                order.put("order_status", "0");
                return ok("订单已取消", m());
            }
            case "Order/order_consummation": {
                Map<String, Object> order = order(p);
                check(s(order, "order_status").equals("3"), "只有待收货的订单可以确认收货");
                order.put("order_status", "4");
                return ok("已确认收货", m());
            }
            case "Order/del_order": {
                Map<String, Object> user = user(p);
                List<Map<String, Object>> gone = new ArrayList<>();
                for (String id : s(p, "order_id").split(",")) {
                    Map<String, Object> order = find(list("orders"), "order_id", id.trim());
                    check(order != null && s(order, "user_id").equals(s(user, "user_id")), "订单不存在");
                    check(s(order, "order_status").matches("[04]"), "只能删除已取消或已完成的订单");
                    gone.add(order);
                }
                list("orders").removeAll(gone);
                return ok("删除成功", m());
            }
            case "Order/remake": {
                Map<String, Object> order = order(p);
                check(s(order, "is_hui").equals("1") && s(order, "order_status").equals("1") && s(order, "hui_status").equals("3"), "该订单不需要重拍");
                check(files.containsKey(s(p, "img_src")), "照片不存在，请重新上传");
                order.put("images", new ArrayList<>(Collections.singletonList(m("img_src", p.get("img_src"), "img_total", order.get("img_total")))));
                order.put("hui_status", "1");
                return ok("照片已重新提交，请等待审核", m());
            }
            case "Order/pay_ok": {
                Map<String, Object> order = order(p);
                return ok(m("total_price", order.get("total_price"), "delivery_information", pick(order, "delivery_type", "receiver", "phone", "address")));
            }
            case "Wxpay/dowxpay":
            case "Alipay/doalipay":
                return pay(route, p);
        }
        throw new Refused(404, "接口不存在：" + route + (act.isEmpty() ? "" : " act=" + act));
    }

    private Object[] account(String act, Map<String, String> p, Map<String, byte[]> f) {
        String phone = s(p, "mobile_phone");
        Map<String, Object> owner = find(list("users"), "phone", phone);
        switch (act) {
            case "send_message": {
                String type = s(p, "send_type");
                check(phone.matches(PHONE), "请输入正确的手机号");
                check(type.matches("[1-5]"), "短信类型错误");
                check(type.equals("1") == (owner == null), type.equals("1") ? "该手机号已注册" : "该手机号未注册");
                // The six-digit code is only kept in memory, added to the outbox and printed on
                // the console; no SMS reaches the phone, so the code must be read from the outbox
                // or the console.
                String code = String.format(Locale.US, "%06d", random.nextInt(1000000)), codeId = serial("codes");
                codes.put(codeId, new String[]{phone, code, type});
                Map<String, String> sms = new LinkedHashMap<>();
                sms.put("phone", phone);
                sms.put("code", code);
                sms.put("send_type", type);
                sms.put("text", "您的验证码为" + code + "，请勿泄露给他人。");
                outbox.add(sms);
                System.out.println("[SMS to " + phone + "] " + sms.get("text"));
                return ok("验证码已发送", m("code_id", codeId));
            }
            case "register": {
                check(phone.matches(PHONE), "请输入正确的手机号");
                check(owner == null, "该手机号已注册");
                password(p, "password");
                code(p, "1", phone);
                String id = serial("users");
                list("users").add(m("user_id", id, "phone", phone, "password", p.get("password"), "user_name", "用户" + phone.substring(7),
                        "sex", "0", "header_img", "", "store_id", ""));
                return ok("注册成功", m("user_id", id));
            }
            case "login":
                check(owner != null, "该手机号未注册");
                check(s(owner, "password").equals(s(p, "password")), "密码错误");
                return ok("登录成功", m("user_id", owner.get("user_id")));
            case "fast_login":
                check(owner != null, "该手机号未注册");
                code(p, "4", phone);
                return ok("登录成功", m("user_id", owner.get("user_id")));
            case "reset_passwd":
                check(owner != null, "该手机号未注册");
                password(p, "password");
                code(p, "2", phone);
                owner.put("password", p.get("password"));
                return ok("密码重置成功，请重新登录", m());
        }
        Map<String, Object> user = user(p);
        switch (act) {
            case "userInfo":
                return ok(pick(user, "user_name", "phone", "header_img", "sex", "store_id"));
            case "update_nickname":
                check(!s(p, "nickname").trim().isEmpty(), "昵称不能为空");
                user.put("user_name", p.get("nickname").trim());
                return ok("昵称修改成功", m());
            case "update_sex":
                check(s(p, "sex").matches("[012]"), "性别选择有误");
                user.put("sex", p.get("sex"));
                return ok("性别修改成功", m());
            case "update_header_img":
                user.put("header_img", save("Uploads/head/", f.get("header_img"), "请选择头像图片"));
                return ok("头像修改成功", m("header_img", user.get("header_img")));
            case "update_phone":
                check(phone.matches(PHONE), "请输入正确的手机号");
                check(owner == null, "该手机号已被使用");
                code(p, "3", s(user, "phone"));
                user.put("phone", phone);
                return ok("手机号修改成功", m());
            case "update_secret":
                check(s(user, "password").equals(s(p, "old_psd")), "原密码错误");
                password(p, "new_psd");
                code(p, "5", s(user, "phone"));
                user.put("password", p.get("new_psd"));
                return ok("密码修改成功，请重新登录", m());
        }
        throw new Refused(404, "接口不存在：User/index act=" + act);
    }

    private void password(Map<String, String> p, String key) {
        check(!s(p, key).isEmpty(), "请输入密码");
        check(s(p, key).equals(s(p, "confirm_password")), "两次输入的密码不一致");
    }

    /** Checks the SMS code the user typed against the one sent under code_id; a code serves once. */
    private void code(Map<String, String> p, String type, String phone) {
        String[] sent = codes.get(s(p, "code_id"));
        check(sent != null && sent[0].equals(phone) && sent[2].equals(type) && sent[1].equals(s(p, "mobile_code")), "验证码错误");
        codes.remove(s(p, "code_id"));
    }

    private Object[] address(String act, Map<String, String> p) {
        if (act.equals("list")) {
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> address : addresses(user(p))) {
                Map<String, Object> row = pick(address, "address_id", "name", "phone", "address", "is_mo", "province", "city", "district");
                for (String key : new String[]{"province", "city", "district"}) row.put(key + "_title", regions.get(s(address, key))[0]);
                rows.add(row);
            }
            return ok(rows);
        }
        if (act.equals("add")) {
            Map<String, Object> user = user(p);
            Map<String, Object> address = m("address_id", "", "user_id", user.get("user_id"), "is_mo", addresses(user).isEmpty() ? "1" : "0");
            fill(address, p);
            address.put("address_id", serial("addresses"));
            list("addresses").add(address);
            return ok("地址添加成功", m("address_id", address.get("address_id")));
        }
        Map<String, Object> address = find(list("addresses"), "address_id", s(p, "address_id"));
        check(address != null, "地址不存在");
        switch (act) {
            case "update":
                fill(address, p);
                return ok("地址修改成功", m());
            case "is_mo":
                check(s(address, "user_id").equals(s(p, "user_id")), "地址不存在");
                for (Map<String, Object> other : list("addresses"))
                    if (s(other, "user_id").equals(s(address, "user_id"))) other.put("is_mo", other == address ? "1" : "0");
                return ok("设置成功", m());
            case "del_address":
                list("addresses").remove(address);
                for (Map<String, Object> other : list("addresses"))
                    if (s(address, "is_mo").equals("1") && s(other, "user_id").equals(s(address, "user_id"))) {
                        other.put("is_mo", "1");
                        break;
                    }
                return ok("删除成功", m());
        }
        throw new Refused(404, "接口不存在：Address/index act=" + act);
    }

    private void fill(Map<String, Object> address, Map<String, String> p) {
        check(!s(p, "name").trim().isEmpty(), "请输入收货人姓名");
        check(s(p, "phone").matches(PHONE), "请输入正确的手机号");
        check(within(s(p, "province"), "0") && within(s(p, "city"), s(p, "province")) && within(s(p, "district"), s(p, "city")), "请选择所在地区");
        check(!s(p, "address").trim().isEmpty(), "请输入详细地址");
        for (String key : new String[]{"name", "phone", "province", "city", "district", "address"}) address.put(key, s(p, key).trim());
    }

    private boolean within(String regionId, String parent) {
        return regions.containsKey(regionId) && regions.get(regionId)[1].equals(parent);
    }

    /** The user's addresses, the default first. */
    private List<Map<String, Object>> addresses(Map<String, Object> user) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> address : list("addresses"))
            if (s(address, "user_id").equals(s(user, "user_id"))) found.add(s(address, "is_mo").equals("1") ? 0 : found.size(), address);
        return found;
    }

    /** The user's addresses as the checkout shows them: region names, not ids. */
    private List<Map<String, Object>> consignees(Map<String, Object> user) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> address : addresses(user)) {
            Map<String, Object> row = pick(address, "address_id", "name", "phone", "address");
            for (String key : new String[]{"province", "city", "district"}) row.put(key, regions.get(s(address, key))[0]);
            rows.add(row);
        }
        return rows;
    }

    private Object[] shops(String kind, Map<String, String> p) {
        List<Map<String, Object>> found = new ArrayList<>();
        shops:
        for (Map<String, Object> shop : list("shops")) {
            if (!s(shop, "kinds").contains(kind)) continue;
            if (p.containsKey("keyword") && !(s(shop, "store_name") + s(shop, "address") + s(shop, "business_scope")).contains(p.get("keyword"))) continue;
            for (String key : new String[]{"province", "city", "district"}) if (p.containsKey(key) && !p.get(key).equals(s(shop, key))) continue shops;
            found.add(shop);
        }
        boolean located = p.containsKey("coordinate_x") && p.containsKey("coordinate_y");
        if ("1".equals(p.get("order_count"))) found.sort((a, b) -> sales(b) - sales(a));
        else if (located) found.sort(Comparator.comparingDouble(shop -> distance(shop, p)));
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> shop : found) {
            Map<String, Object> row = pick(shop, "store_id", "store_name", "store_img", "is_receipt", "is_distribution", "address", "business_scope");
            double metres = located ? distance(shop, p) : 0;
            row.put("distance", !located ? "" : metres < 1000 ? Math.round(metres) + "m" : String.format(Locale.US, "%.1fkm", metres / 1000));
            row.put("order_count", String.valueOf(sales(shop)));
            rows.add(row);
        }
        return ok(m("shop", rows));
    }

    /** Great-circle distance in metres from the position asked (coordinate_x latitude, coordinate_y longitude). */
    private static double distance(Map<String, Object> shop, Map<String, String> p) {
        double lat1 = Math.toRadians(Double.parseDouble(p.get("coordinate_x"))), lat2 = Math.toRadians(Double.parseDouble(s(shop, "coordinate_x")));
        double dLng = Math.toRadians(Double.parseDouble(s(shop, "coordinate_y")) - Double.parseDouble(p.get("coordinate_y")));
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(h));
    }

    /** The shop's sales: those it had before plus its paid orders here. */
    private int sales(Map<String, Object> shop) {
        int count = Integer.parseInt(s(shop, "sales"));
        for (Map<String, Object> order : list("orders"))
            if (s(order, "store_id").equals(s(shop, "store_id")) && s(order, "order_status").matches("[234]")) count++;
        return count;
    }

    private Map<String, Object> shop(Map<String, String> p, String kind) {
        Map<String, Object> shop = find(list("shops"), "store_id", s(p, "store_id"));
        check(shop != null && (kind == null || s(shop, "kinds").contains(kind)), "店铺不存在");
        return shop;
    }

    private static List<Object> album(Map<String, Object> shop) {
        List<Object> images = new ArrayList<>();
        for (Object path : (List<?>) shop.get("album")) images.add(m("original_img", path));
        return images;
    }

    /** The rows of a catalogue table that the shop offers, with their price text. */
    private List<Map<String, Object>> offer(Map<String, Object> shop, String ids, String table, String idKey, String priceKey) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : list(table))
            if (((List<?>) shop.get(ids)).contains(row.get(idKey))) {
                Map<String, Object> item = new LinkedHashMap<>(row);
                item.put("price_unit", "¥" + row.get(priceKey) + "/" + row.get("unit"));
                rows.add(item);
            }
        return rows;
    }

    private List<Object> commonly(String catId) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : list("commonly"))
            if (s(row, "cat_id").equals(catId)) rows.add(pick(row, "commonly_id", "title", "size", "short", "price"));
        return rows;
    }

    /** The ID-photo size ordered: a listed one, or commonly_id "0" with width and height in mm. */
    private Map<String, Object> photo(Map<String, String> p, Map<String, Object> shop) {
        if (s(p, "commonly_id").equals("0")) {
            check(s(shop, "types").contains("0"), "该店铺不提供自定义尺寸");
            check(s(p, "width").matches("\\d*\\.?\\d+") && s(p, "height").matches("\\d*\\.?\\d+")
                    && num(p.get("width")) > 0 && num(p.get("height")) > 0, "请输入正确的照片尺寸");
            return m("commonly_id", "0", "title", "自定义尺寸", "size", p.get("width") + "*" + p.get("height"), "short", "自定义", "price", shop.get("custom_price"));
        }
        Map<String, Object> size = find(list("commonly"), "commonly_id", s(p, "commonly_id"));
        check(size != null && s(shop, "types").contains(s(size, "cat_id")), "该店铺不提供此规格");
        return pick(size, "commonly_id", "title", "size", "short", "price");
    }

    private List<Map<String, Object>> delivery(Map<String, Object> shop) {
        List<Map<String, Object>> ways = new ArrayList<>();
        for (Map<String, Object> way : list("delivery"))
            if (s(way, "delivery_id").equals("0") || s(shop, "is_distribution").equals("1")) ways.add(way);
        return ways;
    }

    private Object[] addOrder(Map<String, String> p) {
        Map<String, Object> user = user(p);
        String type = s(p, "order_type");
        check(type.matches("[12]"), "订单类型错误");
        Map<String, Object> shop = shop(p, type.equals("1") ? "1" : "0");
        Map<String, Object> way = find(delivery(shop), "delivery_id", s(p, "delivery_id"));
        check(way != null, "请选择配送方式");
        Map<String, Object> order = m("user_id", user.get("user_id"), "store_id", shop.get("store_id"), "order_type", type, "order_status", "1",
                "is_hui", "0", "hui_status", "0", "hui_price", "0.00", "delivery_id", way.get("delivery_id"), "delivery_type", way.get("delivery_name"),
                "delivery_price", way.get("delivery_price"), "add_time", now(), "pay_time", "", "bgtype", s(p, "bgtype"),
                "frame", new ArrayList<>(), "other_goods", new ArrayList<>());
        if (s(way, "delivery_id").equals("0")) {
            order.putAll(m("receiver", shop.get("store_name"), "phone", shop.get("tel"), "address", shop.get("address")));
        } else {
            Map<String, Object> address = find(consignees(user), "address_id", s(p, "address_id"));
            check(address != null, "请先添加收货地址");
            order.putAll(m("receiver", address.get("name"), "phone", address.get("phone"),
                    "address", s(address, "province") + s(address, "city") + s(address, "district") + s(address, "address")));
        }
        List<Map<String, Object>> images = GSON.fromJson(s(p, "order_img"), LIST);
        check(images != null && !images.isEmpty(), "请上传照片");
        int prints = 0;
        for (Map<String, Object> image : images) {
            check(files.containsKey(s(image, "img_src")), "照片不存在，请重新上传");
            check(s(image, "img_total").matches("[1-9]\\d{0,3}"), "照片数量有误");
            prints += Integer.parseInt(s(image, "img_total"));
        }
        double[] total = {num(s(way, "delivery_price"))};
        Map<String, Object> size;
        if (type.equals("1")) {
            size = photo(p, shop);
            if ("1".equals(p.get("is_hui"))) {
                check(s(shop, "is_receipt").equals("1"), "该店铺不提供回执服务");
                order.putAll(m("is_hui", "1", "hui_status", "1", "hui_price", shop.get("receipt_price")));
                total[0] += num(s(shop, "receipt_price"));
            }
        } else {
            Map<String, Object> life = find(offer(shop, "sizes", "life_size", "size_id", "size_price"), "size_id", s(p, "size_id"));
            check(life != null, "请选择照片尺寸");
            size = m("title", life.get("size_name"), "size", life.get("size"), "price", life.get("size_price"));
            if (!s(p, "plastic_id").matches("0?")) {
                Map<String, Object> film = find(offer(shop, "plastics", "plastic", "plastic_id", "plastic_price"), "plastic_id", p.get("plastic_id"));
                check(film != null, "塑封膜不存在");
                order.put("plastic", m("plastic_img", film.get("plastic_img"), "plastic_price", film.get("plastic_price"), "plastic_totla", String.valueOf(prints)));
                total[0] += num(s(film, "plastic_price")) * prints;
            }
            order.put("frame", extras(p, "order_frame", offer(shop, "frames", "frame", "frame_id", "frame_price"), "frame_id", "frame_img", "frame_price", "frame_total", total));
            order.put("other_goods", extras(p, "order_other_goods", offer(shop, "goods", "other_goods", "other_goods_id", "goods_price"),
                    "other_goods_id", "goods_img", "goods_price", "other_goods_total", total));
        }
        total[0] += num(s(size, "price")) * prints;
        String id = serial("orders");
        order.putAll(m("order_id", id, "order_sn", new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format(Locale.US, "%04d", Integer.parseInt(id)),
                "images", images, "img_info_title", size.get("title"), "img_info_size", size.get("size"), "img_price", size.get("price"),
                "img_total", String.valueOf(prints), "total_price", String.format(Locale.US, "%.2f", total[0])));
        list("orders").add(order);
        return ok(s(order, "is_hui").equals("1") ? "订单已提交，请等待门店审核" : "订单提交成功",
                m("order_id", id, "order_sn", order.get("order_sn"), "total_price", order.get("total_price")));
    }

    /** Frames or other goods of a life-photo order, as the order detail shows them; their cost is added to total. */
    private List<Object> extras(Map<String, String> p, String param, List<Map<String, Object>> offered, String idKey, String imgKey,
                                String priceKey, String countKey, double[] total) {
        List<Object> chosen = new ArrayList<>();
        if (!p.containsKey(param)) return chosen;
        for (Map<String, Object> pick : GSON.<List<Map<String, Object>>>fromJson(p.get(param), LIST)) {
            Map<String, Object> item = find(offered, idKey, s(pick, idKey));
            check(item != null && s(pick, countKey).matches("[1-9]\\d{0,3}"), "配件选择有误");
            chosen.add(m(imgKey, item.get(imgKey), priceKey, item.get(priceKey), countKey, s(pick, countKey)));
            total[0] += num(s(item, priceKey)) * Integer.parseInt(s(pick, countKey));
        }
        return chosen;
    }

    private Object[] orders(String isHui, Map<String, String> p) {
        Map<String, Object> user = user(p);
        String status = p.containsKey("order_status") ? p.get("order_status") : "-1";
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> order : list("orders"))
            if (s(order, "user_id").equals(s(user, "user_id")) && s(order, "is_hui").equals(isHui)
                    && (status.equals("-1") || s(order, "order_status").equals(status))
                    && (!p.containsKey("hui_status") || s(order, "hui_status").equals(p.get("hui_status")))) found.add(0, order);
        int page = Math.max(1, p.containsKey("p") ? Integer.parseInt(p.get("p")) : 1);
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> order : found.subList(Math.min(found.size(), (page - 1) * PAGE_SIZE), Math.min(found.size(), page * PAGE_SIZE))) {
            Map<String, Object> row = pick(order, "order_id", "order_sn", "order_status", "hui_status", "delivery_id", "img_info_title", "img_price",
                    "img_info_size", "img_total", "total_price", "delivery_price");
            row.put("number", order.get("order_sn"));
            row.put("img_src", firstImage(order));
            rows.add(row);
        }
        return ok(m("total_page", String.valueOf(Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE)), "list", rows));
    }

    private Map<String, Object> detail(Map<String, Object> order) {
        Map<String, Object> shop = find(list("shops"), "store_id", s(order, "store_id"));
        Object plastic = order.get("plastic");
        return m("order_status", m("order_status", order.get("order_status"), "end_time", ""),
                "delivery_information", pick(order, "delivery_id", "delivery_type", "receiver", "phone", "address", "delivery_price"),
                "order_info", m("order_number", order.get("order_sn"), "add_time", order.get("add_time"), "pay_time", order.get("pay_time"),
                        "order_type", s(order, "order_type").equals("1") ? "证件照" : "生活照", "is_hui", order.get("is_hui"), "hui_status", order.get("hui_status")),
                "store_name", s(shop, "store_name"), "store_tel", s(shop, "tel"),
                "goods_info", m("img", firstImage(order), "img_info_title", order.get("img_info_title"), "img_info_price", order.get("img_price"),
                        "img_info_size", order.get("img_info_size"), "total", order.get("img_total"), "is_hui", order.get("is_hui"),
                        "hui_price", order.get("hui_price"), "goods_price", order.get("total_price")),
                "accessories", m("plastic", plastic == null ? m("plastic_totla", "") : plastic, "frame", order.get("frame"), "other_goods", order.get("other_goods")));
    }

    private static String firstImage(Map<String, Object> order) {
        List<Map<String, Object>> images = cast(order.get("images"));
        return s(images.get(0), "img_src");
    }

    private Object[] pay(String route, Map<String, String> p) {
        Map<String, Object> order = find(list("orders"), "order_sn", s(p, "order_sn"));
        check(order != null, "订单不存在");
        check(s(order, "order_status").equals("1"), "该订单不是待付款状态");
        check(s(order, "is_hui").equals("0") || s(order, "hui_status").equals("2"), "回执审核通过后才能付款");
        Map<String, Object> pay = cast(db.get("pay"));
        if (route.startsWith("Alipay")) {
            Map<String, Object> shop = find(list("shops"), "store_id", s(order, "store_id"));
            return ok(m("notify_url", pay.get("notify_url"), "subject", s(shop, "store_name") + (s(order, "order_type").equals("1") ? "证件照订单" : "生活照订单"),
                    "out_trade_no", order.get("order_sn"), "total_fee", order.get("total_price")));
        }
        String nonce = String.format(Locale.US, "%016x", random.nextLong()), timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The prepay id is made up here from the time and the order id, not issued by WeChat Pay,
        // so the WeChat app cannot complete a real payment with the answer built from it.
        String prepayId = "wx" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + order.get("order_id");
        String signed = "appid=" + pay.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + pay.get("mch_id")
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp + "&key=" + pay.get("key");
        return ok(m("return_code", "SUCCESS", "appid", pay.get("appid"), "mch_id", pay.get("mch_id"), "prepay_id", prepayId, "packages", "Sign=WXPay",
                "nonce_str", nonce, "timestamp", timestamp, "sign", md5(signed).toUpperCase(Locale.US)));
    }

    private Map<String, Object> user(Map<String, String> p) {
        Map<String, Object> user = find(list("users"), "user_id", s(p, "user_id"));
        check(user != null, "用户不存在，请重新登录");
        return user;
    }

    private Map<String, Object> order(Map<String, String> p) {
        Map<String, Object> order = find(list("orders"), "order_id", s(p, "order_id"));
        check(order != null, "订单不存在");
        return order;
    }

    private String save(String folder, byte[] data, String missing) {
        check(data != null && data.length > 0, missing);
        String path = folder + serial("files") + (data[0] == (byte) 0x89 ? ".png" : ".jpg");
        files.put(path, data);
        return path;
    }

    /** A picture of the data file: "width height #colour [label]". */
    private static byte[] picture(String spec) {
        String[] parts = spec.split(" ", 4);
        int width = Integer.parseInt(parts[0]), height = Integer.parseInt(parts[1]);
        Color color = Color.decode(parts[2]);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color);
        g.fillRect(0, 0, width, height);
        if (parts.length > 3) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, height / 5));
            g.drawString(parts[3], width / 12, height * 3 / 5);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static String md5(String text) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    List<Map<String, Object>> list(String name) {
        return cast(db.get(name));
    }

    private String serial(String name) {
        serials.put(name, serials.containsKey(name) ? serials.get(name) + 1 : 1);
        return String.valueOf(serials.get(name));
    }

    private static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) if (s(row, key).equals(value)) return row;
        return null;
    }

    private static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static Map<String, Object> pick(Map<String, Object> row, String... keys) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (String key : keys) map.put(key, s(row, key));
        return map;
    }

    private static String s(Map<String, ?> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value == null ? "" : value.toString();
    }

    private static double num(String text) {
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    @SuppressWarnings("unchecked")
    private static <T> T cast(Object value) {
        return (T) value;
    }

    private static Object[] ok(Object data) {
        return ok("请求成功", data);
    }

    private static Object[] ok(String message, Object data) {
        return new Object[]{message, data};
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Refused(500, message);
    }

    private static final class Refused extends RuntimeException {
        final int status;

        Refused(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }
}
