// Stand-in for WeChat's sign-in web API (https://api.weixin.qq.com/sns/oauth2/access_token and
// /sns/userinfo), a service that is not rebuilt. The WeChat app issues an authorization code when its
// user allows the sign-in (code(user), which tests call for that consent); a code is good once, and any
// other code is an invalid code. The same user always has the same openid and unionid, and an access
// token issued for a code is kept so that userinfo answers only for the user it was issued to.
package com.zenledor.cn.anjieyu.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class WeChatApi {
    /** access_token -> {openid, unionid} */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** code -> WeChat user, until it is used */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    /** A new authorization code for this WeChat user, as the WeChat app hands it over when the user allows the sign-in. */
    String code(String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        return code;
    }

    Object handle(StubServer.Request r) {
        if (r.path.equals("/sns/oauth2/access_token")) {
            String appid = r.param("appid"), code = r.param("code");
            if (empty(appid)) return error(41002, "appid missing");
            // Any non-empty secret is accepted in this stub, while WeChat rejects a secret that
            // does not belong to the appid.
            if (empty(r.param("secret"))) return error(41004, "appsecret missing");
            if (empty(code)) return error(41008, "missing code");
            if (!"authorization_code".equals(r.param("grant_type"))) return error(40002, "invalid grant_type");
            String user = codes.remove(code);
            if (user == null) return error(40029, "invalid code");
            String openid = "o" + digest(appid + "/" + user, 27), unionid = "u" + digest(user, 27);
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens are kept here for good and never expire, unlike WeChat, where an access token
            // lapses after expires_in seconds.
            tokens.put(token, new String[]{openid, unionid});
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("access_token", token);
            reply.put("expires_in", 7200);
            reply.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
            reply.put("openid", openid);
            reply.put("scope", "snsapi_userinfo");
            reply.put("unionid", unionid);
            return reply;
        }
        if (r.path.equals("/sns/userinfo")) {
            String[] user = tokens.get(String.valueOf(r.param("access_token")));
            if (user == null) return error(40001, "invalid credential, access_token is invalid or not latest");
            if (!user[0].equals(r.param("openid"))) return error(40003, "invalid openid");
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("openid", user[0]);
            reply.put("nickname", "微信用户" + user[1].substring(1, 5));
            reply.put("sex", user[1].charAt(1) < '8' ? 1 : 2);
            reply.put("headimgurl", StubServer.img("wx-" + user[1].substring(1, 9)));
            reply.put("unionid", user[1]);
            return reply;
        }
        return error(40066, "invalid url");
    }

    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("errcode", code);
        reply.put("errmsg", message);
        return reply;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String digest(String text, int length) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, length);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
