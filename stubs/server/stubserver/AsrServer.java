/*
 * A plain stand-in for the maker's speech recogniser, which can't be had. It does not recognise
 * words: its transcript is computed from the audio it heard, e.g. "听到1.5秒语音，平均音量32%"
 * from the duration and RMS level of the PCM it received.
 *
 * Protocol: the client sends {"fileId":"...","sampleRate":16000,"isSpeaking":true}, then binary
 * frames of 16-bit little-endian mono PCM, then {"isSpeaking":false}. The server sends
 * {"text":"...","isFinal":false} after each ~0.5 s of audio and {"text":"...","isFinal":true}
 * after the end message.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AsrServer extends WebSocketServer {

    /** What one connection has heard since its start message. */
    private static final class Session {
        final String fileId;
        final int sampleRate;
        long samples;
        double sumSquares;
        long nextPartialAt;
        int carry = -1; // a low byte left over from an odd-length frame

        Session(String fileId, int sampleRate) {
            this.fileId = fileId;
            this.sampleRate = sampleRate;
            this.nextPartialAt = sampleRate / 2;
        }

        void add(ByteBuffer data) {
            while (data.hasRemaining()) {
                int b = data.get() & 0xFF;
                if (carry < 0) {
                    carry = b;
                } else {
                    short sample = (short) (carry | (b << 8));
                    sumSquares += (double) sample * sample;
                    samples++;
                    carry = -1;
                }
            }
        }

        String transcript() {
            double seconds = samples / (double) sampleRate;
            double rms = samples == 0 ? 0 : Math.sqrt(sumSquares / samples);
            return String.format("听到%.1f秒语音，平均音量%d%%", seconds, Math.round(rms / 32768 * 100));
        }
    }

    private final Gson gson = new Gson();
    private final List<String> fileIds = Collections.synchronizedList(new ArrayList<>());
    private final CountDownLatch started = new CountDownLatch(1);
    private volatile Exception startError;

    private AsrServer(int port) {
        super(new InetSocketAddress(port));
        setReuseAddr(true);
    }

    /** Starts on the port (0 = any free port) and waits until it listens. */
    public static AsrServer start(int port) {
        AsrServer server = new AsrServer(port);
        server.start();
        try {
            if (!server.started.await(10, TimeUnit.SECONDS) || server.startError != null) {
                server.stop();
                throw new IllegalStateException("speech stand-in could not listen on " + port, server.startError);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
        return server;
    }

    @Override
    public void stop() {
        try {
            stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The port it listens on. */
    public int port() {
        return getPort();
    }

    /** The fileId of every session started, in order. */
    public List<String> fileIds() {
        synchronized (fileIds) {
            return new ArrayList<>(fileIds);
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject json;
        try {
            JsonElement e = JsonParser.parseString(message);
            json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return;
        }
        JsonElement speaking = json.get("isSpeaking");
        if (speaking == null || speaking.isJsonNull()) return;
        if (speaking.getAsBoolean()) {
            String fileId = json.has("fileId") ? json.get("fileId").getAsString() : "";
            int rate = json.has("sampleRate") ? json.get("sampleRate").getAsInt() : 16000;
            fileIds.add(fileId);
            conn.setAttachment(new Session(fileId, rate > 0 ? rate : 16000));
        } else {
            Session s = conn.getAttachment();
            if (s == null) s = new Session("", 16000);
            send(conn, s.transcript(), true);
            conn.setAttachment(null);
        }
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer bytes) {
        Session s = conn.getAttachment();
        if (s == null) return; // audio before a start message is ignored
        s.add(bytes);
        if (s.samples >= s.nextPartialAt) {
            s.nextPartialAt = s.samples + s.sampleRate / 2;
            send(conn, s.transcript(), false);
        }
    }

    private void send(WebSocket conn, String text, boolean isFinal) {
        if (conn.isOpen()) conn.send(gson.toJson(StubServer.obj("text", text, "isFinal", isFinal)));
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            startError = ex;
            started.countDown();
        }
    }
}
