package com.zenledor.cn.anjieyu.net;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Replies parsed as the app parses them (BaseCallback with the type the callback declares): one
 * GETUSERINFO reply read as the 我的 tab reads it and as the profile screen reads it, and the
 * address list with its "default" key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyParsingTest {

    private static final String USER_INFO = "{\"returnCode\":10000,\"returnMsg\":\"成功\",\"data\":{"
            + "\"user_id\":\"7\",\"nike_name\":\"小安\",\"realname\":\"安小安\",\"pay_points\":\"120\","
            + "\"face_img\":\"http://app.shop.example/uploads/f.png\",\"wellcome_txt\":\"欢迎回来\","
            + "\"yqm_realname\":\"张三\",\"yqm_realname_href\":\"http://app.shop.example/emall/yqm.php\","
            + "\"store_info\":{\"store_name\":\"一号店\",\"store_txt\":\"邀请码：123456\",\"is_show_mdgl\":\"1\"},"
            + "\"memu_list\":[{\"name\":\"设置\",\"image\":\"http://app.shop.example/i.png\",\"href\":\"app:shezhi\"}]}}";

    @Test
    public void userInfoReplyServesBothScreens() throws Exception {
        BaseResponse<UserMessageResponse> message = parse(new Parser<BaseResponse<UserMessageResponse>>() {
        }, USER_INFO);
        assertEquals(10000, message.getReturnCode());
        UserMessageResponse user = message.getData();
        assertEquals("小安", user.getNike_name());
        assertEquals("张三", user.getYqm_realname());
        assertEquals("1", user.getStore_info().getIs_show_mdgl());
        assertEquals("app:shezhi", user.getMemu_list().get(0).getHref());

        GetUserInfoResponse info = parse(new Parser<BaseResponse<GetUserInfoResponse>>() {
        }, USER_INFO).getData();
        assertEquals("邀请码：123456", info.getStore_info().getStore_txt());
        assertEquals("120", info.getPay_points());
    }

    @Test
    public void addressDefaultKey() throws Exception {
        String reply = "{\"returnCode\":10000,\"returnMsg\":\"\",\"data\":["
                + "{\"address_id\":\"3\",\"consignee\":\"李四\",\"province\":\"110000\",\"default\":\"1\"}]}";
        ArrayList<AdressResponse> list = parse(new Parser<BaseResponse<ArrayList<AdressResponse>>>() {
        }, reply).getData();
        assertEquals("1", list.get(0).getDefaultX());
        assertEquals("110000", list.get(0).getProvince());
    }

    private static <T> T parse(Parser<T> parser, String json) throws Exception {
        Response response = new Response.Builder()
                .request(new Request.Builder().url(UrlConstants.GETUSERINFO).build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .build();
        return parser.parseNetworkResponse(response, 0);
    }

    /** A callback as the screens write them; only its parsing runs here. */
    private abstract static class Parser<T> extends BaseCallback<T> {
        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(T response, int id) {
        }
    }
}
