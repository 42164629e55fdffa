/*
 * Declares the app's HTTP endpoints as a Retrofit interface whose methods return RxJava
 * Observables. Each method sends a Domain-Name header (news, weixin, font, version or check) that
 * names the backend it belongs to. News and WeChat calls return the raw body as a String. Font
 * downloads return a streamed ResponseBody. The version files are returned as the beans
 * VersionBean and CheckVersionBean.
 */
package com.orange.anquanqi.network;

import rx.Observable;

import com.orange.anquanqi.bean.CheckVersionBean;
import com.orange.anquanqi.bean.VersionBean;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

public interface ApiService {

    /**
     * Fills the channel into the path and appends ftime as a query parameter after the fixed query
     * string. The body comes back unparsed as a String.
     */
    @Headers("Domain-Name: news")
    @GET("iflow/api/v1/channel/{channel}?app=YOUR_APP_ID&zzd_from=YOUR_APP_ID&uc_param_str=dndsfrvesvntnwpfgi&uc_biz_str=S%3Acustom%7CC%3Azzd_list&is_default_wolong=1&is_hide_top=1&is_hide_bottom=1&client_os=webapp&sn=YOUR_SN&fr=android&ve=11.8.3&summary=0&content_cnt=0&m_ch=500&bid=800&count=20&method=new")
    Observable<String> loadNewsChannel(@Path("channel") String channel, @Query("ftime") long ftime);

    /**
     * Adds appid, secret and code as query parameters after the fixed grant_type. The raw response
     * text is left for the caller to parse.
     */
    @Headers("Domain-Name: weixin")
    @GET("sns/oauth2/access_token?grant_type=authorization_code")
    Observable<String> requestAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code);

    @Headers("Domain-Name: weixin")
    @GET("sns/userinfo?")
    Observable<String> requestUserInfo(@Query("access_token") String accessToken, @Query("openid") String openId);

    @Headers("Domain-Name: font")
    @GET("fonts.zip")
    @Streaming
    Observable<ResponseBody> downloadFonts();

    /**
     * fileName becomes the entire relative path, so it must be a name relative to the font
     * backend's base URL.
     */
    @Headers("Domain-Name: font")
    @GET("{name}")
    @Streaming
    Observable<ResponseBody> downloadFont(@Path("name") String fileName);

    @Headers("Domain-Name: version")
    @GET("com.orange.rl/update.txt")
    @Streaming
    Observable<VersionBean> getVersionInfo();

    /**
     * The version fills the file name. For example, "3" requests com.orange.rl/check_3.txt.
     */
    @Headers("Domain-Name: check")
    @GET("com.orange.rl/check_{version}.txt")
    @Streaming
    Observable<CheckVersionBean> checkVersion(@Path("version") String version);

}
