package com.gardanex.bigmodelproject.web.algorithm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.gardanex.bigmodelproject.web.event.AudioResultEventSource;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * One voice input session with the speech recogniser: a websocket to host:port that first names
 * the session ({"fileId", "sampleRate", "isSpeaking": true}), then receives the microphone's
 * 16 kHz mono 16-bit PCM in binary frames, and ends with {"isSpeaking": false}. Each text the
 * recogniser sends back ({"text"}) goes to the AudioResultEventSource on the main thread, until
 * stop(): a stopped session posts nothing more, not even the result of its end message.
 */
public class ClientThread {
    static final int SAMPLE_RATE = 16000;
    private final String fileId;
    private final AudioResultEventSource source;
    private final URI uri;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;
    public Client c;

    public ClientThread(String host, String port, String fileId, AudioResultEventSource source, Context context) {
        this.fileId = fileId;
        this.source = source;
        this.uri = URI.create("ws://" + host + ":" + port);
    }

    /**
     * Starts connecting and returns at once; recording begins when the socket opens.
     */
    public void run() {
        c = new Client(uri);
        c.connect();
    }

    /**
     * Ends the session: recording stops, the end message is sent and the socket closed.
     */
    public void stop() {
        stopped = true;
        if (c != null) {
            c.recorder.pauseRecording();
            if (c.isOpen()) {
                c.send("{\"isSpeaking\":false}");
            }
            c.close();
        }
    }

    public class Client extends WebSocketClient {
        public final Recorder recorder = new Recorder(this);

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            try {
                send(new JSONObject().put("fileId", fileId).put("sampleRate", SAMPLE_RATE)
                        .put("isSpeaking", true).toString());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            recorder.startRecording();
        }

        @Override
        public void onMessage(String message) {
            try {
                String text = new JSONObject(message).optString("text");
                if (!text.isEmpty()) {
                    main.post(() -> {
                        if (!stopped) {
                            source.post(text);
                        }
                    });
                }
            } catch (JSONException e) {
                // Not a result: nothing to show.
            }
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            recorder.stopRecording();
        }

        @Override
        public void onError(Exception ex) {
            recorder.stopRecording();
        }
    }

    /**
     * Reads the microphone on its own thread and sends what it hears while recording is on.
     */
    public static class Recorder {
        private final WebSocketClient socket;
        private AudioRecord audioRecord;
        private Thread thread;
        private volatile boolean sending;

        Recorder(WebSocketClient socket) {
            this.socket = socket;
        }

        @SuppressLint("MissingPermission")
        public synchronized void startRecording() {
            sending = true;
            if (audioRecord != null) {
                return;
            }
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
            AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
            audioRecord = record;
            record.startRecording();
            thread = new Thread(() -> {
                byte[] buffer = new byte[size];
                while (audioRecord == record) {
                    int read = record.read(buffer, 0, buffer.length);
                    if (read > 0 && sending && socket.isOpen()) {
                        socket.send(ByteBuffer.wrap(Arrays.copyOf(buffer, read)));
                    } else if (read <= 0) {
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "voice-recorder");
            thread.start();
        }

        /**
         * Stops sending but keeps the microphone, so that startRecording resumes the session.
         */
        public void pauseRecording() {
            sending = false;
        }

        public synchronized void stopRecording() {
            sending = false;
            AudioRecord record = audioRecord;
            audioRecord = null;
            if (record != null) {
                record.stop();
                record.release();
            }
        }
    }
}
