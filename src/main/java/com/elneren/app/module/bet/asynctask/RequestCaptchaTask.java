/*
 * Downloads an image in the background with a GET request, sending a Cookie header built from the
 * stored user's identity. On a 200 reply it keeps the first Set-Cookie value and decodes the
 * response body into a Bitmap. Back on the UI thread the bitmap and the cookie go to the listener,
 * but only when decoding produced a bitmap. A non-200 status, a decode that yields null, or any
 * exception means the listener is never called.
 */
package com.elneren.app.module.bet.asynctask;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.elneren.app.cache.AppPrefs;
import com.elneren.app.network.request.ApiRequestClient;
import com.elneren.app.util.AppUtils;
import com.elneren.app.util.Logger;
import com.elneren.app.util.ValidationUtil;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class RequestCaptchaTask extends AsyncTask<String, Void, Bitmap> {
    private final OnCompleteListener mOnCompleteListener;
    private final Context mContext;
    /**
     * The cookie starts empty and a value is appended to it. An AsyncTask runs only once, so this
     * holds at most the first Set-Cookie value of one reply.
     */
    private  String url_cookie = "";

    public interface OnCompleteListener {
        public void onComplete(Bitmap bitmap, String url_cookie);
    }

    public RequestCaptchaTask(Context mContext,
                               OnCompleteListener listener) {
        this.mOnCompleteListener = listener;
        this.mContext = mContext;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        Bitmap bitmap = null;
        HttpClient httpClient = new DefaultHttpClient();
        // The first execute argument is required; it is turned into the full request URL.
        String http_url = ApiRequestClient.getMaxHttpurl(params[0], mContext);
        HttpGet httpGet = new HttpGet(http_url);
        addHeader(httpGet);
        HttpResponse httpResponse;
        try {
            httpResponse = httpClient.execute(httpGet);
            if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
                InputStream inputStream = httpResponse.getEntity().getContent();

                // Only the first Set-Cookie header is kept, and only its value, with no header
                // name.
                Header[] headers = httpResponse.getHeaders("Set-Cookie");
                if(headers.length > 0){
                    url_cookie += headers[0].getValue();
                }
                Logger.debug("RequestNeedVerifyTask", "doInBackground cookie length=" + url_cookie.length());

                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Runs on the UI thread; a null bitmap is dropped without any callback.
     */
    protected void onPostExecute(Bitmap bitmap) {
        if(bitmap != null){
            mOnCompleteListener.onComplete(bitmap,url_cookie);
        }
    }

    /**
     * Picks one identity key in a fixed order: phone number, then web id, then Facebook id, then
     * Steam id. If none is set, it sends an empty phone_num. It then appends pkey and maxid,
     * unencoded and separated by ';'. For example, a phone plus pkey k gives "phone_num=<encoded
     * phone>;pkey=k".
     */
    private void addHeader(HttpGet httpGet) {
        httpGet.addHeader("Referer", "");
        httpGet.addHeader(
                "User-Agent",
                "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2272.118 Safari/537.36 ApiTradeApp/1.0");
        String user_string = "";
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
                .getTelephoneNum())) {
            user_string = "phone_num="
                    + AppUtils.encodeValue(AppPrefs.loadUser(mContext)
                            .getTelephoneNum());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
                .getWebid())) {
            user_string = "web_id="
                    + AppUtils.encodeValue(AppPrefs.loadUser(mContext)
                            .getWebid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
                .getFacebookid())) {
            user_string = "facebook_id="
                    + AppUtils.encodeValue(AppPrefs.loadUser(mContext)
                            .getFacebookid());
        } else if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext)
                .getAuth_steam_id())) {
            user_string = "auth_steam_id="
                    + AppUtils.encodeValue(AppPrefs.loadUser(mContext)
                            .getAuth_steam_id());
        } else {
            user_string = "phone_num=" + AppUtils.encodeValue("");
        }
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getPkey())) {
            user_string += ";pkey="
                    + AppPrefs.loadUser(mContext).getPkey();
        }
        if (!ValidationUtil.isEmpty(AppPrefs.loadUser(mContext).getMaxid())) {
            user_string += ";maxid="
                    + AppPrefs.loadUser(mContext).getMaxid();
        }
        // Any Cookie headers already on the request are merged in; in this flow only Referer and
        // User-Agent were added before this point.
        Header[] headers = httpGet.getHeaders("Cookie");
        if (headers != null && headers.length > 0) {
            for (Header header : headers) {
                user_string = user_string + ";" + header.getValue();
            }
        }
        // setHeader replaces any earlier Cookie header, so the request carries just this one
        // combined value.
        httpGet.setHeader("Cookie", user_string);
    }
}
