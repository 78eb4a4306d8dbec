package com.scoreloop.client.android.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EnvelopeTest {

    private static byte[] crypt(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    /** Answers each message with its own content, as the server decrypted it. */
    private static final class EchoHandler implements HttpHandler {
        final byte[] key;
        String contentType;

        EchoHandler(byte[] key) {
            this.key = key;
        }

        @Override
        public void handle(HttpExchange exchange) {
            try {
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                JSONObject message = new JSONArray(new String(crypt(Cipher.DECRYPT_MODE, key, body.toByteArray()), "UTF-8")).getJSONObject(0);
                JSONObject reply = new JSONObject().put("id", message.getInt("id")).put("status", 201).put("data", new JSONObject().put("echo", message));
                byte[] out = crypt(Cipher.ENCRYPT_MODE, key, new JSONArray().put(reply).toString().getBytes("UTF-8"));
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            } finally {
                exchange.close();
            }
        }
    }

    @Test
    public void messageTravelsEncryptedBothWays() throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("secret".getBytes("UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        EchoHandler handler = new EchoHandler(key);
        server.createContext("/bayeux", handler);
        server.start();
        RequestQueue queue = new RequestQueue(RuntimeEnvironment.getApplication(),
                URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/bayeux"), key,
                new JSONObject("{\"game\":{\"id\":\"g1\",\"secret\":\"secret\"}}"));
        final Request[] done = new Request[1];
        Request request = new Request(new RequestCallback() {
            @Override
            public void onComplete(Request finished) {
                done[0] = finished;
            }
        }) {
            @Override
            public JSONObject getContent() {
                return contentOf("{\"a\":1}");
            }
        };
        request.setPath("/service/games/g1/things");
        request.setMethod(HttpMethod2.PUT);
        queue.enqueue(request);
        for (int i = 0; i < 500 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        queue.close();
        server.stop(0);

        assertEquals(RequestState.COMPLETED, done[0].getState());
        assertEquals("x-application/sjson", handler.contentType);
        Response response = done[0].getResult();
        assertEquals(201, response.getStatusCode());
        JSONObject echo = response.getObject().getJSONObject("echo");
        assertEquals(request.getSerial(), echo.getInt("id"));
        assertEquals("/service/games/g1/things", echo.getString("channel"));
        assertEquals("PUT", echo.getString("method"));
        assertEquals(1, echo.getJSONObject("data").getInt("a"));
        assertEquals("g1", echo.getJSONObject("ext").getJSONObject("game").getString("id"));
    }

    private static JSONObject contentOf(String json) {
        try {
            return new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
