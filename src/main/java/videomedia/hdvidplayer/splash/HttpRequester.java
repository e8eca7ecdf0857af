package videomedia.hdvidplayer.splash;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Thin wrapper over the Apache HTTP client; the method is chosen by the POST and GET constants at
 * the bottom.
 */
@SuppressWarnings("deprecation")
public class HttpRequester {

    static String lastResponse = null;

    public String request(String url, int method) {
        return requestWithParams(url, method, null);
    }

    /**
     * Returns the response body as a string, or null if the call throws an IOException.
     * lastResponse keeps the body of the last successful call, shared across all instances.
     */
    public String requestWithParams(String url, int method, List<NameValuePair> params) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpResponse response = null;
            // For POST, params are sent as a UTF-8 form-encoded body. For GET, they become a UTF-8
            // URL-encoded query appended after "?".
            if (method == POST) {
                HttpPost httpPost = new HttpPost(url);
                if (params != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                }
                response = httpClient.execute(httpPost);
            } else if (method == GET) {
                if (params != null) {
                    String paramStr = URLEncodedUtils.format(params, "utf-8");
                    url += "?" + paramStr;
                }
                HttpGet httpGet = new HttpGet(url);
                response = httpClient.execute(httpGet);
            }
            lastResponse = EntityUtils.toString(response.getEntity());
            return lastResponse;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

    static final int POST = 2, GET = 1;
}
