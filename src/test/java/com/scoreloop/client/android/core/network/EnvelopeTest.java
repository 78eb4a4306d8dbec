/*
 * Tests the network layer's message envelope end to end against local HTTP servers. A RequestQueue
 * sends each Request as a JSON array encrypted with AES in CBC mode. The servers here decrypt it,
 * echo the message back inside a reply with status 201, and encrypt the answer with the same key.
 * One test uses the JDK's HttpServer to check the content type and every field of the echoed
 * message. The other uses a raw socket server that closes each connection after one answer, to
 * check that a second request sent after a pause still completes.
 */
package com.scoreloop.client.android.core.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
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

    /**
     * The key is passed both as the AES key and as the IV; the 16-byte MD5 digest used in these
     * tests fits both. The mode argument chooses between encryption and decryption.
     */
    private static byte[] crypt(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return cipher.doFinal(data);
    }

    /** Answers each message with its own content, as the server decrypted it. */
    private static final class EchoHandler implements HttpHandler {
        /**
         * The same key the queue was built with, used to decrypt requests and encrypt replies.
         */
        final byte[] key;
        /**
         * Content-Type of the last request, kept so the test can check it after the queue has
         * closed.
         */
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
                // Reads the body byte by byte to the end of the stream, without relying on a
                // length header.
                for (int b; (b = in.read()) != -1;) {
                    body.write(b);
                }
                byte[] out = echo(key, body.toByteArray());
                // The exact length is sent in the headers, so the reply goes out with a fixed
                // length rather than chunked.
                exchange.sendResponseHeaders(200, out.length);
                exchange.getResponseBody().write(out);
            } catch (Exception e) {
                // Errors are rethrown unchecked because handle may declare only IOException.
                throw new IllegalStateException(e);
            } finally {
                // The exchange is closed in every case, so the client is not left waiting for an
                // answer.
                exchange.close();
            }
        }
    }

    /**
     * Decrypts the body, takes the first message of the array, and answers with that message's id,
     * status 201 and the whole message under data.echo. For example, a message with id 5 gets back
     * [{"id":5,"status":201,"data":{"echo":{...}}}], encrypted.
     */
    private static byte[] echo(byte[] key, byte[] body) throws Exception {
        JSONObject message = new JSONArray(new String(crypt(Cipher.DECRYPT_MODE, key, body), "UTF-8")).getJSONObject(0);
        JSONObject reply = new JSONObject().put("id", message.getInt("id")).put("status", 201).put("data", new JSONObject().put("echo", message));
        return crypt(Cipher.ENCRYPT_MODE, key, new JSONArray().put(reply).toString().getBytes("UTF-8"));
    }

    /**
     * Sends one PUT request to the things path with the content {"a":1}, then returns it; done[0]
     * is set by the callback once the request finishes.
     */
    private static Request enqueue(RequestQueue queue, final Request[] done) {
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
        // Polls up to 500 times, about 5 seconds, idling the main looper before each 10 ms sleep
        // so work posted to it can run.
        for (int i = 0; i < 500 && done[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return request;
    }

    /** A server that keeps no connection alive: it answers one request, then closes the socket without saying so. */
    @Test
    public void requestAfterIdlePauseReachesServerThatClosedTheConnection() throws Exception {
        // The MD5 digest gives a 16-byte key, the length both AES-128 and the IV need.
        final byte[] key = MessageDigest.getInstance("MD5").digest("secret".getBytes("UTF-8"));
        // Port 0 lets the system pick a free port, read back with getLocalPort; the socket listens
        // on the loopback address only.
        final ServerSocket server = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"));
        Thread serving = new Thread() {
            @Override
            public void run() {
                try {
                    // Each connection serves exactly one request and is then closed without a
                    // Connection: close header, so a client that reuses the connection finds it
                    // dead.
                    while (true) {
                        Socket socket = server.accept();
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        int length = 0;
                        // Headers end at the first empty line; only Content-Length is kept, its
                        // value read after the 15 characters of the header name.
                        for (String line; !(line = readLine(in)).isEmpty();) {
                            if (line.toLowerCase().startsWith("content-length:")) {
                                length = Integer.parseInt(line.substring(15).trim());
                            }
                        }
                        byte[] body = new byte[length];
                        // readFully waits for the whole body, even when it arrives in several
                        // pieces.
                        in.readFully(body);
                        byte[] out = echo(key, body);
                        OutputStream os = socket.getOutputStream();
                        os.write(("HTTP/1.1 200 OK\r\nContent-Length: " + out.length + "\r\n\r\n").getBytes("US-ASCII"));
                        os.write(out);
                        os.flush();
                        socket.close();
                    }
                } catch (Exception e) {
                    // the server socket was closed
                }
            }
        };
        serving.start();
        RequestQueue queue = new RequestQueue(RuntimeEnvironment.getApplication(),
                URI.create("http://127.0.0.1:" + server.getLocalPort() + "/bayeux"), key,
                new JSONObject("{\"game\":{\"id\":\"g1\",\"secret\":\"secret\"}}"));
        Request[] first = new Request[1];
        enqueue(queue, first);
        // The 2.5 second pause leaves the first connection idle after the server has already
        // closed it, before the second request goes out.
        Thread.sleep(2500);
        Request[] second = new Request[1];
        enqueue(queue, second);
        // The queue and the server are closed before the asserts, so no thread is left running if
        // an assert fails.
        queue.close();
        server.close();

        assertEquals(RequestState.COMPLETED, first[0].getState());
        assertEquals(RequestState.COMPLETED, second[0].getState());
    }

    /**
     * Reads one header line up to the newline, dropping carriage returns. If the stream ends first
     * it throws EOFException, which ends the serving thread's loop.
     */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int b; (b = in.read()) != '\n';) {
            if (b == -1) {
                throw new EOFException();
            }
            if (b != '\r') {
                line.append((char) b);
            }
        }
        return line.toString();
    }

    @Test
    public void messageTravelsEncryptedBothWays() throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest("secret".getBytes("UTF-8"));
        // Port 0 again; the port that was actually chosen is read from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        EchoHandler handler = new EchoHandler(key);
        server.createContext("/bayeux", handler);
        server.start();
        RequestQueue queue = new RequestQueue(RuntimeEnvironment.getApplication(),
                URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/bayeux"), key,
                new JSONObject("{\"game\":{\"id\":\"g1\",\"secret\":\"secret\"}}"));
        final Request[] done = new Request[1];
        Request request = enqueue(queue, done);
        queue.close();
        server.stop(0);

        assertEquals(RequestState.COMPLETED, done[0].getState());
        // The queue must send its body as x-application/sjson.
        assertEquals("x-application/sjson", handler.contentType);
        Response response = done[0].getResult();
        assertEquals(201, response.getStatusCode());
        JSONObject echo = response.getObject().getJSONObject("echo");
        // The echo shows the envelope's layout: the request's serial as the id, the path in
        // channel, the method name in method, the content in data, and the game object from the
        // config under ext.
        assertEquals(request.getSerial(), echo.getInt("id"));
        assertEquals("/service/games/g1/things", echo.getString("channel"));
        assertEquals("PUT", echo.getString("method"));
        assertEquals(1, echo.getJSONObject("data").getInt("a"));
        assertEquals("g1", echo.getJSONObject("ext").getJSONObject("game").getString("id"));
    }

    /**
     * Wraps the checked JSONException so that getContent can build its JSON inline.
     */
    private static JSONObject contentOf(String json) {
        try {
            return new JSONObject(json);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
