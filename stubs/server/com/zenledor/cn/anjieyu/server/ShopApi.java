// Stand-in for the app's backend API (http://app.shop.example/api/*.php): app tokens, SMS codes
// (printed on the console as the SMS gateway would send them), accounts and sessions, profiles,
// addresses, the shop's orders, topics with comments and likes, messages, stores, goods and ads.
// All state is in memory and made at start; every reply is computed from it and the request, in
// the envelope {"returnCode","returnMsg","data"} (10000 success, 20003 WeChat identity bound to
// no phone, other codes with a readable message). Routed by the URL's last path segment + act.
package com.zenledor.cn.anjieyu.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static com.zenledor.cn.anjieyu.server.StubServer.HOST;
import static com.zenledor.cn.anjieyu.server.StubServer.img;

public class ShopApi {
    static final String SHOP = "安捷驭官方商城", UNSET = "0000-00-00", PAGES = HOST + "/emall/";
    static final int PAGE = 5;
    static final List<String> STATUS = Arrays.asList("await_pay", "await_ship", "await_receive", "await_evaluation", "service");
    static final String[] STATUS_TEXT = {"待付款", "待发货", "待收货", "待评价", "售后中"};
    /** The order buttons of each state: {name, shop page action, ...}. */
    static final String[][] BUTTONS = {{"取消订单", "cancel", "立即付款", "pay"}, {"提醒发货", "remind"},
            {"查看物流", "logistics", "确认收货", "confirm"}, {"评价晒单", "comment"}, {"售后进度", "service"}};
    /** The shop's stores: {6-character code, name, address, lat, lon (BD09)}. */
    static final String[][] STORES = {{"SH1001", "安捷驭天河旗舰店", "广州市天河区天河路208号", "23.1375", "113.3296"},
            {"SH1002", "安捷驭越秀北京路店", "广州市越秀区北京路168号", "23.1290", "113.2745"},
            {"SZ2001", "安捷驭深圳南山店", "深圳市南山区南海大道3025号", "22.5333", "113.9304"},
            {"SH3001", "安捷驭上海徐汇店", "上海市徐汇区漕溪北路88号", "31.1929", "121.4375"}};
    /** Goods: {name, price, points}; the id is the index + 1. */
    static final String[][] GOODS = {{"浓缩洗衣液 2kg", "39.90", "399"}, {"除菌洗衣凝珠 30颗", "49.90", "499"},
            {"厨房重油污净 500ml", "19.90", "199"}, {"果蔬餐具净 1kg", "15.90", "159"}, {"植物洗手液 300ml", "12.90", "129"},
            {"沐浴露 750ml", "35.00", "350"}, {"地板清洁片 30片", "29.90", "299"}, {"玻璃清洁剂 500ml", "16.80", "168"}};
    static final String[] TYPES = {"生活妙招", "清洁心得", "晒单分享", "问题求助"}, CATEGORIES = {"衣物清洁", "厨房清洁", "个人护理", "家居清洁"};
    /** Ads by position (the positions the app asks for), by name; 13's "我的资料" opens the profile screen. */
    static final String[] ADS = {"2:新人礼包,会员日,限时抢购", "13:我的资料,积分商城,附近门店,邀请有礼", "20:清洁课堂", "21:积分兑好礼",
            "22:每日签到", "23:衣物清洁,厨房清洁", "28:新人专享", "29:话题活动", "41:在线客服"};
    /** The region codes of the address picker (assets/province_data.xml), with their names (others are shown as sent). */
    static final String[] REGIONS = {"110000", "北京市", "110100", "北京市", "110101", "东城区", "110102", "西城区", "110105", "朝阳区",
            "110108", "海淀区", "310000", "上海市", "310100", "上海市", "310101", "黄浦区", "310104", "徐汇区", "310115", "浦东新区",
            "320000", "江苏省", "320100", "南京市", "320102", "玄武区", "320104", "秦淮区", "320106", "鼓楼区", "320500", "苏州市",
            "320506", "吴中区", "320508", "姑苏区", "330000", "浙江省", "330100", "杭州市", "330102", "上城区", "330106", "西湖区",
            "330108", "滨江区", "330200", "宁波市", "330203", "海曙区", "330205", "江北区", "440000", "广东省", "440100", "广州市",
            "440104", "越秀区", "440105", "海珠区", "440106", "天河区", "440300", "深圳市", "440303", "罗湖区", "440304", "福田区",
            "440305", "南山区", "510000", "四川省", "510100", "成都市", "510104", "锦江区", "510105", "青羊区", "510107", "武侯区"};

    private final StubServer server;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Function<StubServer.Request, Object>> routes = new HashMap<>();
    private final Set<String> appTokens = new HashSet<>();
    private final Map<String, String[]> sms = new HashMap<>(); // phone -> {code, expiry millis}
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>(); // cookie_token -> user id
    private final List<Address> addresses = new ArrayList<>();
    private final List<Topic> topics = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Object> feedback = new ArrayList<>();
    private String[] version; // {version, versioncode, msg, apk_upate_level, apkurl}
    private String menuShop; // the page of the app's shop tab, when the token reply names one
    private int ids = 100;

    ShopApi(StubServer server) {
        this.server = server;
        seed();
        routes();
    }

    /** The last SMS code sent to this phone (null if none). */
    public synchronized String smsCode(String phone) {
        String[] code = sms.get(phone);
        return code == null ? null : code[0];
    }

    /** The invitation code of the user with this phone (null if no such user). */
    public synchronized String inviteCode(String phone) {
        User u = byPhone(phone);
        return u == null ? null : u.yqm;
    }

    /** Whether the user with this phone has this password (passwords are set on register, reset and change). */
    public synchronized boolean hasPassword(String phone, String password) {
        User u = byPhone(phone);
        return u != null && u.password.equals(password);
    }

    /** The 6-character codes of the shop's stores (a BA upgrade takes one). */
    public List<String> storeCodes() {
        return Arrays.stream(STORES).map(s -> s[0]).collect(Collectors.toList());
    }

    /** Publishes a new app version (its apk is served): the update check answers it from now on. */
    public synchronized void publishVersion(String name, int code, String msg, boolean forced) {
        byte[] apk = ("anjieyu " + name + " (" + code + ")").getBytes(StandardCharsets.UTF_8);
        version = new String[]{name, String.valueOf(code), msg, forced ? "1" : "0", server.store("apk", "app.apk", apk)};
    }

    /** The web shop's part: the member with this phone places an order of goods (index, number, ...); it awaits payment. */
    public synchronized String placeOrder(String phone, int... goodsAndNumbers) {
        Order o = new Order();
        o.sn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + next();
        o.userId = byPhone(phone).id;
        o.status = STATUS.get(0);
        for (int i = 0; i < goodsAndNumbers.length; i += 2) o.lines.put(goodsAndNumbers[i], goodsAndNumbers[i + 1]);
        orders.add(o);
        return o.sn;
    }

    /** The web shop's part: the order moves to another state (one of STATUS; null: cancelled, it leaves the lists). */
    public synchronized void moveOrder(String sn, String status) {
        for (Order o : orders) if (o.sn.equals(sn)) o.status = status;
        orders.removeIf(o -> o.status == null);
    }

    /** Has the token reply name this page as the app's shop tab (null: it names none). */
    public synchronized void menuShop(String url) {
        menuShop = url;
    }

    synchronized Object handle(StubServer.Request r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        Function<StubServer.Request, Object> route = null;
        for (String key : new String[]{name + "|" + r.form.get("act"), name + "|" + r.query.get("act"), name}) {
            if ((route = routes.get(key)) != null) break;
        }
        if (route == null) return null;
        try {
            refuse(!name.equals("token.php") && !appTokens.contains(r.param("token")), 10002, "应用令牌无效，请重新打开应用");
            return route.apply(r);
        } catch (Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private void routes() {
        // start-up
        routes.put("token.php", r -> {
            refuse(empty(r.param("appid")) || empty(r.param("secret")), 10001, "appid或secret错误");
            String token = uuid();
            appTokens.add(token);
            return ok(obj("token", token, "is_show_menu_shop", menuShop == null ? "0" : "1",
                    "menu_shop_url", menuShop == null ? PAGES + "cart.php" : menuShop));
        });
        routes.put("updatesoft.php", r -> ok(obj("version", version[0], "versioncode", version[1], "msg", version[2],
                "apk_upate_level", version[3], "apkurl", version[4])));
        routes.put("user.php|nologin", r -> ok(obj("wellcome_txt", "您好，欢迎来到" + SHOP + "，请登录/注册", "rank_name_img", img("rank-0"))));
        // account
        routes.put("sms.php", r -> {
            String phone = phone(r), code = String.format("%06d", random.nextInt(1000000));
            sms.put(phone, new String[]{code, String.valueOf(System.currentTimeMillis() + 5 * 60_000)});
            System.out.println("[SMS to " + phone + "] 【安捷驭】您的验证码是" + code + "，5分钟内有效，请勿泄露。");
            return ok("验证码已发送", null);
        });
        routes.put("login.php", r -> {
            User u;
            if ("1".equals(r.param("login_type"))) {
                String phone = phone(r);
                checkCode(phone, r.param("phone_yzm"), true);
                u = byPhone(phone) != null ? byPhone(phone) : newUser(phone, null);
            } else if ("2".equals(r.param("login_type"))) {
                u = byWeChat(r.param("wx_open_id"), r.param("union_id"));
                refuse(u == null, 20003, "该微信尚未绑定手机号，请先绑定");
                u.wxNick = or(r.param("wx_nickname"), u.wxNick);
                u.wxHead = or(r.param("wx_headimg_url"), u.wxHead);
            } else {
                throw new Fail(10001, "登录方式错误");
            }
            return ok("登录成功", session(u));
        });
        routes.put("bind_phone.php", r -> {
            String phone = phone(r), openId = r.param("wx_open_id"), unionId = or(r.param("unionid"), "");
            refuse(empty(openId), 10001, "缺少微信授权信息");
            checkCode(phone, r.param("phone_yzm"), false);
            User bound = byWeChat(openId, unionId), u = byPhone(phone);
            refuse(bound != null && bound != u, 10006, "该微信已绑定其他手机号");
            refuse(u != null && !u.wxOpenId.isEmpty() && !u.wxOpenId.equals(openId), 10006, "该手机号已绑定其他微信");
            sms.remove(phone);
            if (u == null) (u = newUser(phone, null)).nick = or(r.param("wx_nickname"), u.nick);
            u.wxOpenId = openId;
            u.unionId = unionId;
            u.wxNick = or(r.param("wx_nickname"), u.wxNick);
            u.wxHead = or(r.param("wx_headimgurl"), u.wxHead);
            if (u.face.isEmpty()) u.face = u.wxHead;
            if (u.sex.isEmpty()) u.sex = "1".equals(r.param("wx_sex")) ? "男" : "2".equals(r.param("wx_sex")) ? "女" : "";
            u.messages.add(0, "您的账号已绑定微信" + u.wxNick);
            return ok("绑定成功", profile(u));
        });
        routes.put("register.php", r -> {
            String phone = phone(r);
            refuse(!"1".equals(r.param("is_areen")), 10001, "请同意《用户服务协议》");
            checkCode(phone, r.param("phone_yzm"), false);
            String password = newPassword(r);
            refuse(byPhone(phone) != null, 10006, "该手机号已注册，请直接登录");
            User inviter = null;
            refuse(!empty(r.param("yqm")) && (inviter = byYqm(r.param("yqm"))) == null, 10005, "邀请码不存在");
            sms.remove(phone);
            User u = newUser(phone, inviter);
            u.password = password;
            return ok("注册成功", session(u));
        });
        routes.put("find_yqm_user.php", r -> {
            User u = byYqm(r.param("yqm"));
            refuse(u == null, 10005, "邀请码不存在");
            return ok(obj("user_id", u.id, "realname", display(u)));
        });
        routes.put("password.php|forget", r -> {
            checkCode(phone(r), r.param("phone_yzm"), false);
            refuse(byPhone(phone(r)) == null, 10005, "该手机号未注册");
            return ok("验证通过，请设置新密码", null);
        });
        routes.put("password.php|reset", r -> {
            String phone = phone(r), password = newPassword(r);
            checkCode(phone, r.param("phone_yzm"), false);
            refuse(byPhone(phone) == null, 10005, "该手机号未注册");
            sms.remove(phone);
            byPhone(phone).password = password;
            return ok("密码已重置，请登录", null);
        });
        routes.put("password.php|modify", r -> {
            user(r).password = newPassword(r);
            return ok("密码修改成功", null);
        });
        routes.put("user.php|edit_phone", r -> {
            User u = user(r);
            String phone = phone(r);
            checkCode(phone, r.param("phone_yzm"), false);
            refuse(byPhone(phone) != null, 10006, "该手机号已被使用");
            sms.remove(phone);
            u.phone = phone;
            return ok("手机号已修改为" + phone, null);
        });
        routes.put("user.php|basj", r -> {
            User u = user(r);
            String code = or(r.param("shop_no"), "").toUpperCase();
            refuse(code.length() != 6, 10001, "请输入六位邀请码");
            String[] store = store(code);
            refuse(store == null, 10005, "门店邀请码不存在");
            refuse(u.store != null, 10006, "您已是BA，无需重复升级");
            u.store = code;
            u.messages.add(0, "恭喜您成为" + store[1] + "的BA");
            return ok("升级成功", null);
        });
        // profile
        routes.put("user.php|info", r -> ok(profile(user(r))));
        routes.put("user.php|edit", r -> {
            User u = user(r);
            String sex = r.param("sex"), birthday = r.param("birthday");
            refuse(sex == null && birthday == null && r.param("nike_name") == null && r.param("realname") == null, 10001, "没有要修改的资料");
            refuse(sex != null && !sex.equals("男") && !sex.equals("女"), 10001, "性别只能是男或女");
            refuse(birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}"), 10001, "生日格式错误");
            refuse(birthday != null && !u.birthday.equals(UNSET), 10006, "生日只能设置一次");
            u.birthday = or(birthday, u.birthday);
            u.sex = or(sex, u.sex);
            u.nick = or(r.param("nike_name"), u.nick);
            u.realname = or(r.param("realname"), u.realname);
            return ok("修改成功", null);
        });
        routes.put("user.php|upload_face", r -> {
            User u = user(r);
            u.face = upload(r, "face_img", "face");
            return ok("头像已更新", obj("face_img", u.face));
        });
        routes.put("user.php|message", r -> ok(user(r).messages.stream().map(m -> obj("content", m)).collect(Collectors.toList())));
        routes.put("user.php|user_fun", r -> {
            User u = userOrNull(r);
            List<Object> list = new ArrayList<>();
            for (String f : new String[]{"每日签到:" + PAGES + "qiandao.php", "积分商城:" + PAGES + "index.php", "门店管理:app:mdgl"}) {
                if (u != null && u.store != null || !f.endsWith("mdgl")) list.add(obj("ad_name", f.substring(0, 4), "ad_code", img("fun-" + list.size()), "ad_link", f.substring(5)));
            }
            return ok(list);
        });
        // addresses
        routes.put("address.php|list", r -> {
            User u = user(r);
            List<Object> list = addresses.stream().filter(a -> a.userId.equals(u.id)).map(this::address).collect(Collectors.toList());
            return list.isEmpty() ? ok("您还没有收货地址", null) : ok(list);
        });
        routes.put("address.php|info", r -> ok(address(address(r, user(r)))));
        Function<StubServer.Request, Object> save = r -> {
            User u = user(r);
            boolean edit = "edit_address".equals(r.param("act"));
            Address a = edit ? address(r, u) : new Address();
            refuse(empty(r.param("consignee")), 10001, "请填写收货人");
            refuse(!or(r.param("tel"), "").matches("[0-9-]{7,13}"), 10001, "请填写正确的联系电话");
            refuse(empty(r.param("address")), 10001, "请填写详细地址");
            a.consignee = r.param("consignee");
            a.tel = r.param("tel");
            a.province = or(r.param("province"), "");
            a.city = or(r.param("city"), "");
            a.district = or(r.param("district"), "");
            a.address = r.param("address");
            if (!edit) {
                a.id = next();
                a.userId = u.id;
                addresses.add(a);
            }
            boolean noDefault = addresses.stream().noneMatch(o -> o.userId.equals(u.id) && o.isDefault);
            if ("1".equals(r.param("defalut")) || noDefault) makeDefault(a);
            else a.isDefault = false;
            return ok(edit ? "地址已修改" : "地址已添加", null);
        };
        routes.put("address_edit.php|add_address", save);
        routes.put("address_edit.php|edit_address", save);
        routes.put("address.php|set_default", r -> {
            makeDefault(address(r, user(r)));
            return ok("已设为默认地址", null);
        });
        routes.put("address.php|delete", r -> {
            User u = user(r);
            Address a = address(r, u);
            addresses.remove(a);
            if (a.isDefault) addresses.stream().filter(o -> o.userId.equals(u.id)).findFirst().ifPresent(this::makeDefault);
            return ok("地址已删除", null);
        });
        // orders
        routes.put("order.php|list", r -> {
            User u = user(r);
            String status = r.param("order_status");
            refuse(status != null && !STATUS.contains(status), 10001, "订单状态错误");
            return ok(obj("order_list", orders.stream().filter(o -> o.userId.equals(u.id) && (status == null || o.status.equals(status)))
                    .map(this::order).collect(Collectors.toList())));
        });
        // topics
        routes.put("huati.php|list_type", r -> ok(types(true)));
        routes.put("huati.php|list_type_fabu", r -> ok(types(false)));
        routes.put("huati.php|list", r -> {
            String type = or(r.param("type_id"), "0");
            boolean hot = "1".equals(r.param("is_hot"));
            return ok(topicPage(t -> (type.equals("0") || t.type.equals(type)) && (!hot || t.hot), page(r)));
        });
        routes.put("huati.php|find", r -> {
            String keyword = r.param("keyword");
            refuse(empty(keyword), 10001, "请输入搜索关键词");
            return ok(topicPage(t -> t.title.contains(keyword) || t.content.contains(keyword), page(r)));
        });
        routes.put("huati_op.php|insert", r -> {
            User u = user(r);
            refuse(empty(r.param("content")), 10001, "请输入话题内容");
            refuse(typeName(r.param("comment_type")) == null, 10001, "请选择所属分类");
            List<StubServer.Upload> images = r.files("comment_imgs[]");
            refuse(images.size() > 6, 10001, "最多上传6张图片");
            Topic t = topic(u, r.param("comment_type"), or(r.param("title"), ""), r.param("content"), System.currentTimeMillis());
            for (StubServer.Upload image : images) t.images.add(server.store("huati", image.fileName, image.data));
            topics.add(0, t);
            return ok("发布成功", obj("id", t.id));
        });
        routes.put("huati_op.php|my", r -> {
            User u = user(r);
            return ok(obj("huati_list", topics.stream().filter(t -> t.userId.equals(u.id)).map(t -> topic(t, u)).collect(Collectors.toList())));
        });
        routes.put("huati_op.php|detail", r -> {
            Topic t = topic(r);
            Map<String, Object> m = topic(t, userOrNull(r));
            m.put("realname2", m.get("realname"));
            m.put("img_list", t.images.stream().map(url -> obj("url", url)).collect(Collectors.toList()));
            m.put("share", obj("url", m.get("h5_url"), "title", t.title.isEmpty() ? SHOP + "话题" : t.title,
                    "content", t.content.substring(0, Math.min(50, t.content.length())), "logo", t.images.isEmpty() ? img("logo") : t.images.get(0)));
            return ok(m);
        });
        routes.put("huati_op.php|comment_list", r -> {
            List<Object> list = new ArrayList<>();
            for (String[] c : topic(r).comments) {
                User author = users.get(c[1]);
                list.add(0, obj("comment_id", c[0], "content", c[2], "add_time_format", time(Long.parseLong(c[3])), "realname2", display(author),
                        "face_img", face(author), "dianzhan_count", "0", "is_dianzan", "0"));
            }
            return ok(list);
        });
        routes.put("huati_op.php|reply", r -> {
            User u = user(r);
            Topic t = topic(r);
            refuse(empty(r.param("content")), 10001, "请输入评论内容");
            t.comments.add(new String[]{next(), u.id, r.param("content"), String.valueOf(System.currentTimeMillis())});
            if (!t.userId.equals(u.id)) users.get(t.userId).messages.add(0, display(u) + "评论了您的话题《" + t.title + "》");
            return ok("评论成功", null);
        });
        routes.put("huati_op.php|dianzan_add", r -> {
            topic(r).likes.add(user(r).id);
            return ok("点赞成功", null);
        });
        routes.put("huati_op.php|dianzan_cancel", r -> {
            topic(r).likes.remove(user(r).id);
            return ok("取消点赞成功", null);
        });
        routes.put("huati_op.php|hdyj", r -> {
            Topic top = topics.stream().max(Comparator.comparingInt(t -> t.likes.size() + t.comments.size())).orElse(null);
            return ok(obj("title", "互动有奖", "content", "<p>发布话题、评论、点赞都可参与互动有奖，每月评出互动之星。</p>" + (top == null ? ""
                    : "<p>当前最热话题：《" + top.title + "》，" + top.likes.size() + "个赞，" + top.comments.size() + "条评论。</p>")));
        });
        // content
        routes.put("upload.php", r -> {
            user(r);
            return ok("上传成功", obj("img_url", upload(r, "img", "h5")));
        });
        routes.put("ad.php", r -> {
            String position = or(r.param("position_id"), "");
            List<Object> list = new ArrayList<>();
            for (String row : ADS) {
                if (!row.startsWith(position + ":")) continue;
                for (String name : row.substring(position.length() + 1).split(",")) {
                    list.add(obj("ad_name", name, "ad_code", img("ad-" + position + "-" + list.size()),
                            "ad_link", name.equals("我的资料") ? "app:user_info" : PAGES + "ad.php?position=" + position + "&id=" + list.size()));
                }
            }
            return ok(obj("ad_list", list));
        });
        routes.put("goods.php|qianggou", r -> {
            Calendar end = Calendar.getInstance();
            end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DATE) + 1, 0, 0, 0);
            long seconds = end.getTimeInMillis() / 1000;
            return ok(obj("act_list", Arrays.asList(obj("act_name", "今日抢购", "end_time", String.valueOf(seconds),
                    "countdown_time", String.valueOf(seconds - System.currentTimeMillis() / 1000),
                    "goods_list", goods(0, 2, g -> obj("goods_integral", String.valueOf(Integer.parseInt(GOODS[g][2]) * 8 / 10)))))));
        });
        routes.put("goods.php|month", r -> { // this month's gifts can be claimed, next month's are shown ahead
            List<Object> months = new ArrayList<>();
            for (int month = Calendar.getInstance().get(Calendar.MONTH), m = month; m <= month + 1; m++) {
                String name = (m % 12 + 1) + "月", claim = m == month ? "1" : "0";
                months.add(obj("month", name, "goods_list", goods(m % 4, 4, g -> obj("is_lingqu", claim, "date_title", name + "会员礼",
                        "date_text", claim.equals("1") ? "本月可领" : "下月开放", "goods_brief", "会员每月免费领取一件"))));
            }
            return ok(obj("month_list", months));
        });
        routes.put("goods.php|member", r -> ok(goods(4, 1, g -> obj("exchange_integral", String.valueOf(Integer.parseInt(GOODS[g][2]) * 9 / 10)))));
        routes.put("exchange.php|list", r -> ok(page(r) > 1 ? new ArrayList<>() : goods(0, 1, g -> obj("exchange_integral", GOODS[g][2]))));
        routes.put("goods.php|category", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < CATEGORIES.length; i++) {
                list.add(obj("cat_name", CATEGORIES[i], "logo", img("cat-" + i), "h5_url", PAGES + "category.php?id=" + (i + 1)));
            }
            return ok(obj("list", list));
        });
        routes.put("mdgl.php", r -> {
            User u = user(r);
            refuse(u.store == null, 10007, "您还不是门店BA，无法管理门店");
            String[] s = store(u.store);
            String page = PAGES + "mdgl.php?store=" + s[0] + "&act=";
            long members = users.values().stream().filter(m -> u.id.equals(m.parentId)).count();
            Map<String, Object> m = obj("store_info", obj("brand_logo", img("store-" + s[0]), "mdbh", s[0], "brand_address", s[2], "brand_name", s[1]));
            String[][] funs = {{"我的会员(" + members + ")", "members", "门店订单", "orders"}, {"扫码核销", "scan"}, {"业绩统计", "stats", "学习中心", "study"}};
            for (int i = 0; i < funs.length; i++) {
                List<Object> list = new ArrayList<>();
                for (int j = 0; j < funs[i].length; j += 2) list.add(obj("name", funs[i][j], "image", img("mdgl-" + funs[i][j + 1]), "href", page + funs[i][j + 1]));
                m.put("func_" + (i + 1) + "_list", list);
            }
            return ok(m);
        });
        routes.put("store.php|list", r -> {
            double lat, lon;
            try {
                lat = Double.parseDouble(r.param("lat"));
                lon = Double.parseDouble(r.param("lon"));
            } catch (RuntimeException e) {
                throw new Fail(10001, "定位失败，无法查找附近门店");
            }
            String keyword = or(r.param("keyword"), "");
            List<Object> list = Arrays.stream(STORES).filter(s -> s[1].contains(keyword) || s[2].contains(keyword))
                    .sorted(Comparator.comparingDouble(s -> distance(lat, lon, s))).skip((page(r) - 1L) * PAGE).limit(PAGE).map(s -> {
                        double d = distance(lat, lon, s);
                        return obj("brand_name", s[1], "brand_address", s[2], "brand_logo", img("store-" + s[0]),
                                "distance", d < 1000 ? Math.round(d) + "m" : String.format("%.1fkm", d / 1000), "brand_lat", s[3], "brand_lon", s[4],
                                "h5_url", PAGES + "store.php?code=" + s[0]);
                    }).collect(Collectors.toList());
            return list.isEmpty() ? ok(page(r) > 1 ? "没有更多门店了" : "附近暂无门店", null) : ok(list);
        });
        routes.put("feedback.php", r -> {
            User u = userOrNull(r);
            refuse(empty(r.param("content")), 10001, "请填写反馈内容");
            refuse(!empty(r.param("qq")) && !r.param("qq").matches("\\d{5,12}"), 10001, "请填写正确的QQ号");
            List<String> images = new ArrayList<>();
            for (StubServer.Upload image : r.files("imgs[]")) images.add(server.store("feedback", image.fileName, image.data));
            feedback.add(obj("user_id", u == null ? "" : u.id, "content", r.param("content"), "qq", r.param("qq"), "imgs", images));
            return ok("感谢您的反馈，我们会尽快处理", null);
        });
    }

    // ---- the server's own store, made at start ----

    private void seed() {
        publishVersion("1.0", 1, "已是最新版本", false);
        User zhang = newUser("13800000001", null), li = newUser("13800000002", zhang);
        zhang.realname = "张三";
        zhang.store = STORES[0][0];
        li.realname = "李四";
        String[][] rows = {{"1", "白衬衫发黄怎么办", "温水加洗衣液泡半小时，再搓领口袖口。"}, {"2", "重油污净真好用", "油烟机喷上等两分钟，一擦就掉。"},
                {"3", "会员日晒单", "买了洗衣液和凝珠，积分还抵了十几块。"}, {"4", "清洁片能用在木地板吗", "家里是实木地板，有用过的吗？"},
                {"1", "水垢去除小妙招", "白醋加水煮一煮，水垢全掉了。"}, {"2", "凝珠使用心得", "先放凝珠再放衣服，不然化不开。"},
                {"3", "门店提货体验", "在天河旗舰店提货，还送了试用装。"}, {"4", "洗手液有补充装吗", "瓶子用完了，商城里有补充装吗？"}};
        for (int i = 0; i < rows.length; i++) {
            User author = i % 2 == 0 ? zhang : li, other = i % 2 == 0 ? li : zhang;
            Topic t = topic(author, rows[i][0], rows[i][1], rows[i][2], System.currentTimeMillis() - (i + 1) * 3_600_000L);
            t.hot = i < 4;
            if (i % 3 == 0) t.likes.add(other.id);
            if (i % 4 == 0) t.comments.add(new String[]{next(), other.id, "学到了，谢谢分享！", String.valueOf(t.time + 600_000)});
            topics.add(t);
        }
    }

    private User newUser(String phone, User inviter) {
        User u = new User();
        u.id = next();
        u.phone = phone;
        u.nick = "安捷驭会员" + phone.substring(7);
        do u.yqm = String.format("%06d", random.nextInt(1000000)); while (byYqm(u.yqm) != null);
        if (inviter != null) {
            u.parentId = inviter.id;
            inviter.points += 50;
            inviter.messages.add(0, "您邀请的好友" + u.nick + "已注册，奖励50积分");
        }
        u.messages.add("欢迎加入" + SHOP + "，新人礼100积分已到账");
        users.put(u.id, u);
        return u;
    }

    // ---- replies ----

    private Map<String, Object> session(User u) {
        String cookie = uuid();
        sessions.put(cookie, u.id);
        Map<String, Object> m = profile(u);
        m.put("cookie_token", cookie);
        return m;
    }

    /** The union of the profile shapes the app reads (login, bind, register, user info). */
    private Map<String, Object> profile(User u) {
        User parent = users.get(u.parentId);
        boolean ba = u.store != null;
        String[] store = store(ba ? u.store : parent != null ? parent.store : null);
        int rank = u.points >= 5000 ? 3 : u.points >= 1000 ? 2 : 1;
        List<Object> menu = new ArrayList<>();
        for (String[] m : new String[][]{{"个人资料", "app:user_info"}, {"我的订单", PAGES + "user.php?act=order_list"},
                {"邀请好友", PAGES + "invite.php?yqm=" + u.yqm}, {"升级BA", ba ? null : "app:basj"}, {"设置", "app:shezhi"}}) {
            if (m[1] != null) menu.add(obj("name", m[0], "image", img("menu-" + menu.size()), "href", m[1]));
        }
        return obj("user_id", u.id, "mobile_phone", u.phone, "nike_name", u.nick, "realname", u.realname, "sex", u.sex,
                "birthday", u.birthday, "face_img", face(u),
                "wx_open_id", u.wxOpenId, "wx_open_nickname", u.wxNick, "wx_open_headimgurl", u.wxHead, "user_type", ba ? "1" : "0",
                "user_type_name", ba ? "BA" : "会员", "user_type_img", img(ba ? "type-ba" : "type-member"), "user_rank", String.valueOf(rank),
                "rank_name", new String[]{"普通会员", "银卡会员", "金卡会员"}[rank - 1], "rank_name_img", img("rank-" + rank),
                "parent_id", u.parentId, "pay_points", String.valueOf(u.points), "wellcome_txt", "您好，" + display(u),
                "yqm_realname", parent == null ? "" : "邀请人：" + display(parent),
                "yqm_realname_href", parent == null ? null : PAGES + "user.php?act=inviter&user_id=" + parent.id,
                "store_info", obj("store_name", store == null ? SHOP : store[1], "store_txt", "邀请码：" + u.yqm, "is_show_mdgl", ba ? "1" : "0"),
                "memu_list", menu);
    }

    private Map<String, Object> address(Address a) {
        return obj("address_id", a.id, "consignee", a.consignee, "tel", a.tel, "province", a.province, "city", a.city,
                "district", a.district, "province_name", region(a.province), "city_name", region(a.city),
                "district_name", region(a.district), "address", a.address, "default", a.isDefault ? "1" : "0");
    }

    private Map<String, Object> order(Order o) {
        String[] buttons = BUTTONS[STATUS.indexOf(o.status)];
        List<Object> buttonList = new ArrayList<>(), lines = new ArrayList<>();
        for (int i = 0; i < buttons.length; i += 2) {
            buttonList.add(obj("button_name", buttons[i], "go_url", PAGES + "user.php?act=order_" + buttons[i + 1] + "&order_sn=" + o.sn));
        }
        double amount = 0;
        for (Map.Entry<Integer, Integer> line : o.lines.entrySet()) {
            String[] g = GOODS[line.getKey()];
            amount += Double.parseDouble(g[1]) * line.getValue();
            lines.add(obj("goods_name", "安捷驭" + g[0], "goods_price", "￥" + g[1], "goods_number", String.valueOf(line.getValue()),
                    "goods_thumb", img("goods-" + line.getKey())));
        }
        return obj("order_sn", o.sn, "order_status", STATUS_TEXT[STATUS.indexOf(o.status)], "order_amount", String.format("%.2f", amount),
                "goods_list", lines, "button_list", buttonList);
    }

    /** Every step-th goods from the first, each with the fields one list adds. */
    private List<Object> goods(int first, int step, Function<Integer, Map<String, Object>> extra) {
        List<Object> list = new ArrayList<>();
        for (int g = first; g < GOODS.length; g += step) {
            Map<String, Object> m = obj("goods_name", "安捷驭" + GOODS[g][0], "goods_img", img("goods-" + g), "h5_url", PAGES + "goods.php?id=" + (g + 1));
            m.putAll(extra.apply(g));
            list.add(m);
        }
        return list;
    }

    private List<Object> types(boolean withAll) {
        List<Object> list = new ArrayList<>();
        if (withAll) list.add(obj("id", "0", "name", "全部"));
        for (int i = 0; i < TYPES.length; i++) list.add(obj("id", String.valueOf(i + 1), "name", TYPES[i]));
        return list;
    }

    /** One page of topics, newest first, grouped by type in the order they come. */
    private Map<String, Object> topicPage(Predicate<Topic> filter, int page) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        topics.stream().filter(filter).skip((page - 1L) * PAGE).limit(PAGE)
                .forEach(t -> groups.computeIfAbsent(t.type, k -> new ArrayList<>()).add(topic(t, null)));
        List<Object> list = new ArrayList<>();
        groups.forEach((type, topics) -> list.add(obj("type_id", type, "type_name", typeName(type), "index_name", "#" + typeName(type) + "#", "huati_list", topics)));
        return obj("type_list", list);
    }

    private Map<String, Object> topic(Topic t, User me) {
        User author = users.get(t.userId);
        return obj("id", t.id, "type_name", typeName(t.type), "title", t.title, "content", t.content, "realname", display(author),
                "face_img", face(author), "status", "已发布", "add_time_format", time(t.time), "pinglun_count", String.valueOf(t.comments.size()),
                "dianza_count", String.valueOf(t.likes.size()), "is_dianzan", me != null && t.likes.contains(me.id) ? "1" : "0",
                "content_img", t.images.isEmpty() ? "" : t.images.get(0),
                "content_image_list", t.images.stream().map(url -> obj("img_url", url)).collect(Collectors.toList()),
                "h5_url", PAGES + "huati.php?act=detail&id=" + t.id);
    }

    // ---- request helpers ----

    private User user(StubServer.Request r) {
        User u = userOrNull(r);
        refuse(u == null, 10003, "请先登录");
        return u;
    }

    private User userOrNull(StubServer.Request r) {
        return users.get(sessions.get(or(r.param("cookie_token"), "")));
    }

    private static String phone(StubServer.Request r) {
        String phone = r.param("mobile_phone");
        refuse(phone == null || !phone.matches("1\\d{10}"), 10001, "请正确输入11位手机号");
        return phone;
    }

    private void checkCode(String phone, String code, boolean consume) {
        String[] sent = sms.get(phone);
        refuse(sent == null || System.currentTimeMillis() > Long.parseLong(sent[1]), 10004, "请先获取短信验证码");
        refuse(!sent[0].equals(code), 10004, "短信验证码错误");
        if (consume) sms.remove(phone);
    }

    private static String newPassword(StubServer.Request r) {
        String password = or(r.param("password"), "");
        refuse(password.length() < 8 || password.length() > 20, 10001, "请输入8-20位数字、字母或符号");
        refuse(!password.equals(r.param("repassword")), 10001, "密码与确认密码不一致");
        return password;
    }

    private String upload(StubServer.Request r, String field, String kind) {
        List<StubServer.Upload> files = r.files(field);
        refuse(files.isEmpty(), 10001, "请选择图片");
        return server.store(kind, files.get(0).fileName, files.get(0).data);
    }

    private Address address(StubServer.Request r, User u) {
        return addresses.stream().filter(a -> a.userId.equals(u.id) && a.id.equals(r.param("address_id"))).findFirst()
                .orElseThrow(() -> new Fail(10005, "地址不存在"));
    }

    private void makeDefault(Address a) {
        for (Address o : addresses) if (o.userId.equals(a.userId)) o.isDefault = o == a;
    }

    private Topic topic(StubServer.Request r) {
        return topics.stream().filter(t -> t.id.equals(r.param("id"))).findFirst().orElseThrow(() -> new Fail(10005, "话题不存在"));
    }

    private Topic topic(User author, String type, String title, String content, long time) {
        Topic t = new Topic();
        t.id = next();
        t.userId = author.id;
        t.type = type;
        t.title = title;
        t.content = content;
        t.time = time;
        return t;
    }

    private static int page(StubServer.Request r) {
        try {
            return Math.max(1, Integer.parseInt(r.param("page")));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().orElse(null);
    }

    private User byYqm(String yqm) {
        return users.values().stream().filter(u -> u.yqm.equals(yqm)).findFirst().orElse(null);
    }

    private User byWeChat(String openId, String unionId) {
        return users.values().stream().filter(u -> !empty(unionId) && unionId.equals(u.unionId) || !empty(openId) && openId.equals(u.wxOpenId))
                .findFirst().orElse(null);
    }

    private static String[] store(String code) {
        return Arrays.stream(STORES).filter(s -> s[0].equals(code)).findFirst().orElse(null);
    }

    private static String typeName(String id) {
        int i = id == null || !id.matches("\\d") ? 0 : Integer.parseInt(id);
        return i >= 1 && i <= TYPES.length ? TYPES[i - 1] : null;
    }

    private static String region(String code) {
        int i = Arrays.asList(REGIONS).indexOf(code);
        return i >= 0 && i % 2 == 0 ? REGIONS[i + 1] : code;
    }

    private static String display(User u) {
        return !u.realname.isEmpty() ? u.realname : u.nick;
    }

    private static String face(User u) {
        return u.face.isEmpty() ? img("avatar") : u.face;
    }

    private static double distance(double lat, double lon, String[] s) {
        double sLat = Double.parseDouble(s[3]), dLat = Math.toRadians(sLat - lat), dLon = Math.toRadians(Double.parseDouble(s[4]) - lon);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sLat)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.asin(Math.sqrt(a));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    private static void refuse(boolean refused, int code, String message) {
        if (refused) throw new Fail(code, message);
    }

    private String next() {
        return String.valueOf(++ids);
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String or(String s, String orElse) {
        return s != null ? s : orElse;
    }

    private static Map<String, Object> ok(Object data) {
        return envelope(10000, "成功", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        return envelope(10000, message, data);
    }

    private static Map<String, Object> envelope(int code, String message, Object data) {
        return obj("returnCode", code, "returnMsg", message, "data", data);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    /** A refused request: its code and readable message go back in the envelope. */
    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static final class User {
        String id, phone, nick, yqm, store, password = "", realname = "", sex = "", birthday = UNSET, face = "", wxOpenId = "",
                unionId = "", wxNick = "", wxHead = "", parentId = "";
        int points = 100;
        final List<String> messages = new ArrayList<>();
    }

    private static final class Address {
        String id, userId, consignee, tel, province, city, district, address;
        boolean isDefault;
    }

    private static final class Topic {
        String id, userId, type, title, content;
        long time;
        boolean hot;
        final List<String> images = new ArrayList<>();
        final Set<String> likes = new HashSet<>();
        final List<String[]> comments = new ArrayList<>(); // {id, user id, content, time}
    }

    private static final class Order {
        String sn, userId, status;
        final Map<Integer, Integer> lines = new LinkedHashMap<>(); // goods index -> quantity
    }
}
