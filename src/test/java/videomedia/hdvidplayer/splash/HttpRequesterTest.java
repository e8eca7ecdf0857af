/*
 * Sends the same two parameters through HttpRequester as a GET and as a POST to the echo server.
 * It then checks the null result once nothing is listening.
 */
package videomedia.hdvidplayer.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

public class HttpRequesterTest {

    @Test
    public void getSendsQueryPostSendsFormAndFailureGivesNull() throws IOException {
        TestServer server = new TestServer();
        String url = server.url("/echo");
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("q", "a b&c"), new BasicNameValuePair("n", "1"));
        HttpRequester http = new HttpRequester();

        // "a b&c" is form-encoded as a+b%26c; the echo's trailing space stands for the empty GET
        // body, while the POST has no query, so the echo prints null in its place.
        assertEquals("GET q=a+b%26c&n=1 ", http.requestWithParams(url, HttpRequester.GET, params));
        assertEquals("POST null q=a+b%26c&n=1", http.requestWithParams(url, HttpRequester.POST, params));
        server.server.stop(0);
        // With the server stopped the connection fails, and request returns null instead of
        // throwing.
        assertNull(http.request(url, HttpRequester.GET));
    }
}
