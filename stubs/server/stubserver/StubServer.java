/*
 * A stand-in for the maker's server, which can't be had. It answers every path the app calls under
 * /account/api/ in the shapes the app reads, keeps its state in memory, and loads its fixed data
 * (models, common questions, instructions, report types, word list, latest version) from a seed
 * JSON file. The model's answer and the speech synthesis are plain stand-ins: each is computed
 * from its input (the answer restates the prompt, the WAV is a tone whose length follows the text).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class StubServer {

    /** One answer streamed to a user. Its vote lives in {@link #feedbackType(String)}. */
    public record Answer(String userId, String eventId, String qaid, String modelTypeId,
                         String question, String answer, String createTime) {}

    /** One POST model/feedback call, stored as given. */
    public record Feedback(String userId, String qaid, int feedbackType, String feedbackProblemTypeId,
                           String modelTypeId, String des) {}

    /** One problem report uploaded through user/uploadfeedback. */
    public record Upload(String id, String description, String phone, List<UploadedFile> files) {}

    public record UploadedFile(String name, long size) {}

    private static final String API = "/account/api/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    private final Seed seed;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();

    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();      // phone -> code
    private final Map<String, String> userIds = new ConcurrentHashMap<>();       // phone -> user id
    private final Map<String, String> phones = new ConcurrentHashMap<>();        // user id -> phone
    private final Map<String, String> tokens = new ConcurrentHashMap<>();        // token -> user id
    private final Map<String, String> conversations = new ConcurrentHashMap<>(); // eventId -> user id
    private final Map<String, String> qaids = new ConcurrentHashMap<>();         // qaid -> user id
    private final Set<String> stopped = ConcurrentHashMap.newKeySet();
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();        // qaid -> feedbackType
    private final Map<String, Integer> problemOffsets = new ConcurrentHashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<Answer> answers = Collections.synchronizedList(new ArrayList<>());
    private final List<Feedback> feedbacks = Collections.synchronizedList(new ArrayList<>());
    private final List<Upload> uploads = Collections.synchronizedList(new ArrayList<>());
    private final List<String[]> requests = Collections.synchronizedList(new ArrayList<>());
    private volatile Seed.Version latest;

    private StubServer(int port, Seed seed) throws IOException {
        this.seed = seed;
        this.latest = seed.latestVersion;
        defineRoutes();
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on the port (0 = any free port), with the seed from -Dstub.seed. */
    public static StubServer start(int port) {
        Path file = Path.of(System.getProperty("stub.seed", "stubs/server/seed.json"));
        try (Reader reader = Files.newBufferedReader(file, UTF_8)) {
            return new StubServer(port, new Gson().fromJson(reader, Seed.class));
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start (seed " + file.toAbsolutePath() + ")", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://localhost:PORT/account/api/" */
    public String baseUrl() {
        return root() + "account/api/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        StubServer server = start(port);
        AsrServer asr = AsrServer.start(10095);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            asr.stop();
            server.stop();
        }));
        System.out.println("Stand-in server: " + server.baseUrl());
        System.out.println("Stand-in speech recogniser: ws://localhost:" + asr.port());
    }

    // ---- for tests ----

    /** The SMS code last made for the phone, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Each request as {method, path, body text}; a multipart body is kept as a summary. */
    public List<String[]> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Requests whose path starts with the prefix, given in full ("/account/api/...") or below /account/api/. */
    public int count(String pathPrefix) {
        int n = 0;
        for (String[] r : requests()) {
            if (r[1].startsWith(pathPrefix) || r[1].startsWith(API + pathPrefix)) n++;
        }
        return n;
    }

    public void setLatestVersion(int versionCode, String versionName, int isForceUpdate) {
        latest = new Seed.Version(versionCode, versionName, isForceUpdate, latest.updateDescription);
    }

    public List<Upload> reports() {
        synchronized (uploads) {
            return new ArrayList<>(uploads);
        }
    }

    public List<Feedback> feedbacks() {
        synchronized (feedbacks) {
            return new ArrayList<>(feedbacks);
        }
    }

    public List<Answer> answers() {
        synchronized (answers) {
            return new ArrayList<>(answers);
        }
    }

    /** The vote last given on the qaid's answer, -1 when none. */
    public int feedbackType(String qaid) {
        return votes.getOrDefault(qaid, -1);
    }

    public boolean isStopped(String qaid) {
        return stopped.contains(qaid);
    }

    // ---- routing ----

    private interface Handler {
        void handle(Call c) throws IOException;
    }

    /** A path pattern below /account/api/ in which "*" stands for one segment. */
    private record Route(String method, String[] pattern, boolean needsToken, Handler handler) {
        List<String> match(String method, String path) {
            String[] segs = path.split("/", -1);
            if (!this.method.equals(method) || segs.length != pattern.length) return null;
            List<String> args = new ArrayList<>();
            for (int i = 0; i < segs.length; i++) {
                if (pattern[i].equals("*") && !segs[i].isEmpty()) args.add(segs[i]);
                else if (!pattern[i].equals(segs[i])) return null;
            }
            return args;
        }
    }

    private void route(String method, String pattern, boolean needsToken, Handler handler) {
        routes.add(new Route(method, pattern.split("/"), needsToken, handler));
    }

    private void defineRoutes() {
        route("GET", "admin/getSmsCode/*", false, this::getSmsCode);
        route("POST", "admin/loginIn", false, this::loginIn);
        route("GET", "admin/loginOut", true, c -> { tokens.remove(c.token); envelopeA(c, ""); });
        route("GET", "admin/getUserInfo", true, c -> envelopeA(c,
                obj("id", c.userId, "phone", phones.get(c.userId), "nickName", "匿名用户")));
        route("GET", "model/modelType/getInfo", true, this::modelInfo);
        route("GET", "model/modelType/getExpertList", true, this::expertList);
        route("GET", "model/modelType/getCommonProblem/*/*", true, this::commonProblems);
        route("GET", "model/modelInstructClassifi/getList/app/*", true, this::categories);
        route("GET", "model/instruct/getInstructByInstructClassifiId/*", true, this::instructions);
        route("GET", "model/feedback/type/get", true, this::feedbackTypes);
        route("POST", "model/feedback", true, this::feedback);
        route("GET", "model/gpt/stopGeneration/*", true, c -> { stopped.add(c.arg(0)); envelopeA(c, null); });
        route("POST", "model/gpt/history/pageWithEvent", true, this::pageWithEvent);
        route("POST", "model/gpt/history/pageByEventId", true, this::pageByEventId);
        route("POST", "model/gpt/history/pageWithQuestion", true, this::pageWithQuestion);
        route("POST", "user/uploadfeedback", false, this::uploadFeedback);
        route("GET", "model/event/getId", true, c -> envelopeB(c, "000000", "success", newId(conversations, c.userId)));
        route("POST", "model/text/examine", true, this::examine);
        route("GET", "model/qaid/getId", true, c -> envelopeB(c, "000000", "success", newId(qaids, c.userId)));
        route("POST", "model/gpt/answer/current", true, this::answer);
        route("POST", "audio/audioCompose/handler", false, this::synthesise);
        route("POST", "user/getsoftversion", false, this::softVersion);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            List<Part> parts = type != null && type.toLowerCase().startsWith("multipart/") ? Part.parse(type, body) : null;
            requests.add(new String[]{method, path, parts != null ? Part.summary(parts) : new String(body, UTF_8)});

            if (method.equals("GET") && path.equals("/files/app.apk")) {
                send(ex, 200, "application/vnd.android.package-archive", apkBytes());
            } else if (method.equals("GET") && path.matches("/files/img/[\\w-]+\\.png")) {
                String name = path.substring("/files/img/".length(), path.length() - 4);
                send(ex, 200, "image/png", images.computeIfAbsent(name, StubServer::png));
            } else if (path.startsWith(API)) {
                dispatch(new Call(ex, body, parts), method, path.substring(API.length()));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
            } catch (Exception ignored) {
                // headers were already sent
            }
        } finally {
            ex.close();
        }
    }

    private void dispatch(Call c, String method, String path) throws IOException {
        for (Route r : routes) {
            List<String> args = r.match(method, path);
            if (args == null) continue;
            c.args = args;
            if (r.needsToken) {
                String auth = c.ex.getRequestHeaders().getFirst("Authorization");
                c.token = auth == null ? null : auth.replaceFirst("^(?i)bearer\\s+", "").trim();
                c.userId = c.token == null ? null : tokens.get(c.token);
                if (c.userId == null) {
                    sendJson(c.ex, 401, obj("status", 401, "msg", "未登录或登录已过期"));
                    return;
                }
            }
            r.handler.handle(c);
            return;
        }
        send(c.ex, 404, "text/plain", "not found".getBytes(UTF_8));
    }

    /** One request: its exchange, body, path arguments and the caller. */
    private final class Call {
        final HttpExchange ex;
        final byte[] body;
        final List<Part> parts;
        List<String> args;
        String token;
        String userId;
        private JsonObject json;

        Call(HttpExchange ex, byte[] body, List<Part> parts) {
            this.ex = ex;
            this.body = body;
            this.parts = parts;
        }

        String arg(int i) {
            return args.get(i);
        }

        JsonObject json() {
            if (json == null) {
                try {
                    JsonElement e = JsonParser.parseString(new String(body, UTF_8));
                    json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                } catch (RuntimeException e) {
                    json = new JsonObject();
                }
            }
            return json;
        }

        String str(String name) {
            JsonElement e = json().get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        int num(String name, int fallback) {
            try {
                return Integer.parseInt(str(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }
    }

    // ---- account ----

    private void getSmsCode(Call c) throws IOException {
        String phone = c.arg(0);
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        envelopeA(c, "");
    }

    private void loginIn(Call c) throws IOException {
        String phone = c.str("phone");
        String code = c.str("phoneCode");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            envelopeB(c, "2004", "验证码错误", null);
            return;
        }
        String userId = userIds.computeIfAbsent(phone, p -> String.valueOf(ids.incrementAndGet()));
        phones.put(userId, phone);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        envelopeB(c, "000000", "success", obj("access_token", token, "user_id", userId));
    }

    // ---- models, questions, instructions ----

    private void modelInfo(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Seed.Model m : allModels()) {
            list.add(obj("id", m.id, "name", m.name, "describe", m.describe,
                    "appBackdrop", imageUrl(mixed(m.colour, 255, 80)), "appArrowBackdrop", imageUrl(m.colour),
                    "appExpertColour", m.colour));
        }
        envelopeA(c, list);
    }

    private void expertList(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Seed.Model m : seed.experts) list.add(obj("id", m.id, "name", m.name));
        envelopeA(c, list);
    }

    /** num questions of the model, starting where the previous call stopped. */
    private void commonProblems(Call c) throws IOException {
        String model = c.arg(0);
        List<String> all = seed.commonProblems.get(model);
        if (all == null || all.isEmpty()) {
            model = seed.general.id;
            all = seed.commonProblems.getOrDefault(model, List.of());
        }
        int num = Math.min(parseInt(c.arg(1), 3), all.size());
        List<String> picked = new ArrayList<>();
        synchronized (problemOffsets) {
            int start = problemOffsets.getOrDefault(model, 0);
            for (int i = 0; i < num; i++) picked.add(all.get((start + i) % all.size()));
            problemOffsets.put(model, all.isEmpty() ? 0 : (start + num) % all.size());
        }
        envelopeA(c, picked);
    }

    private void categories(Call c) throws IOException {
        String model = c.arg(0).equals("0") ? seed.general.id : c.arg(0);
        List<Object> list = new ArrayList<>();
        for (Seed.Category k : seed.categories) {
            if (!k.modelTypeId.equals(model)) continue;
            list.add(obj("instructClassifiId", k.id, "modelTypeId", k.modelTypeId, "name", k.name,
                    "weight", k.weight, "des", k.des, "appBackdrop", imageUrl(mixed(k.colour, 255, 80)),
                    "appBackdropOn", imageUrl(mixed(k.colour, 0, 85)), "appInstructColor", k.colour));
        }
        envelopeA(c, list);
    }

    private void instructions(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Seed.Category k : seed.categories) {
            if (!k.id.equals(c.arg(0))) continue;
            for (Seed.Instruct i : seed.instructions.getOrDefault(k.id, List.of())) {
                list.add(obj("lable", i.lable, "instruct", i.instruct, "modelTypeId", k.modelTypeId));
            }
        }
        envelopeA(c, list);
    }

    // ---- votes and reports ----

    private void feedbackTypes(Call c) throws IOException {
        List<Object> list = new ArrayList<>();
        for (Seed.Named t : seed.feedbackTypes) list.add(obj("id", t.id, "name", t.name));
        envelopeA(c, list);
    }

    private void feedback(Call c) throws IOException {
        String qaid = c.str("qaid");
        int type = c.num("feedbackType", -1);
        String problems = c.str("feedbackProblemTypeId");
        String des = c.str("des");
        if (blank(qaid) || type < 0) {
            envelopeA(c, 1, "缺少qaid或feedbackType", null);
            return;
        }
        if (type == 1 && blank(problems) && blank(des)) {
            envelopeA(c, 1, "请选择问题类型或填写问题描述", null);
            return;
        }
        votes.put(qaid, type);
        feedbacks.add(new Feedback(c.userId, qaid, type, problems, c.str("modelTypeId"), des));
        envelopeA(c, "");
    }

    private void uploadFeedback(Call c) throws IOException {
        if (c.parts == null) {
            envelopeA(c, 1, "需要multipart/form-data", null);
            return;
        }
        String des = Part.text(c.parts, "des");
        if (blank(des)) {
            envelopeA(c, 1, "问题描述不能为空", null);
            return;
        }
        List<UploadedFile> files = new ArrayList<>();
        for (Part p : c.parts) {
            if (p.filename != null) files.add(new UploadedFile(p.filename, p.data.length));
        }
        String id = String.valueOf(ids.incrementAndGet());
        uploads.add(new Upload(id, des, Part.text(c.parts, "phone"), files));
        envelopeA(c, obj("id", id));
    }

    // ---- history ----

    /** One row per conversation with an answer: its first question, latest activity first. */
    private void pageWithEvent(Call c) throws IOException {
        List<Answer> mine = mine(c.userId);
        Map<String, Answer> first = new LinkedHashMap<>();
        // mine is newest first: a key keeps its first (newest) place, its value ends as the oldest answer
        for (Answer a : mine) first.put(a.eventId, a);
        List<Object> rows = new ArrayList<>();
        for (Answer a : first.values()) {
            rows.add(obj("eventId", a.eventId, "question", a.question, "createTime", a.createTime));
        }
        envelopeA(c, page(rows, c));
    }

    private void pageByEventId(Call c) throws IOException {
        String eventId = c.str("eventId");
        List<Object> rows = new ArrayList<>();
        for (Answer a : mine(c.userId)) if (a.eventId.equals(eventId)) rows.add(row(a));
        envelopeA(c, page(rows, c));
    }

    private void pageWithQuestion(Call c) throws IOException {
        String model = c.str("modelTypeId");
        List<Object> rows = new ArrayList<>();
        for (Answer a : mine(c.userId)) if (a.modelTypeId != null && a.modelTypeId.equals(model)) rows.add(row(a));
        envelopeA(c, page(rows, c));
    }

    /** The user's answers, newest first. */
    private List<Answer> mine(String userId) {
        List<Answer> list = new ArrayList<>();
        for (Answer a : answers()) if (a.userId.equals(userId)) list.add(0, a);
        return list;
    }

    private Map<String, Object> row(Answer a) {
        return obj("question", a.question, "answer", a.answer, "qaid", a.qaid, "eventId", a.eventId,
                "modelTypeId", a.modelTypeId, "feedbackType", feedbackType(a.qaid), "createTime", a.createTime);
    }

    private static Map<String, Object> page(List<Object> rows, Call c) {
        int size = Math.max(1, c.num("size", 10));
        int from = Math.min(rows.size(), (Math.max(1, c.num("current", 1)) - 1) * size);
        return obj("records", rows.subList(from, Math.min(rows.size(), from + size)), "total", rows.size());
    }

    // ---- the question chain ----

    private void examine(Call c) throws IOException {
        String problem = c.str("problem");
        if (blank(problem)) {
            envelopeB(c, "1002", "问题不能为空", null);
            return;
        }
        for (String word : seed.sensitiveWords) {
            if (problem.contains(word)) {
                envelopeB(c, "1001", "您的问题包含敏感内容，请换个问题", null);
                return;
            }
        }
        envelopeB(c, "000000", "success", null);
    }

    /** Streams an answer made from the prompt, a few characters every 40 ms, until done or stopped. */
    private void answer(Call c) throws IOException {
        String eventId = blank(c.str("eventId")) ? newId(conversations, c.userId) : c.str("eventId");
        String qaid = blank(c.str("qaId")) ? newId(qaids, c.userId) : c.str("qaId");
        String prompt = c.str("prompt") == null ? "" : c.str("prompt");
        String modelTypeId = c.str("modelTypeId");
        conversations.putIfAbsent(eventId, c.userId);
        String text = Answers.compose(prompt, modelName(modelTypeId));

        c.ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        c.ex.sendResponseHeaders(200, 0);
        OutputStream out = c.ex.getResponseBody();
        StringBuilder sent = new StringBuilder();
        int step = Math.max(4, text.length() / 40);
        try {
            for (int i = 0; i < text.length() && !stopped.contains(qaid); ) {
                int end = Math.min(text.length(), i + step);
                if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end++;
                String piece = text.substring(i, end);
                // Sent in two chunks, the first ending inside a character where the piece has a
                // wide one, as a network may cut a stream anywhere.
                byte[] bytes = piece.getBytes(UTF_8);
                int cut = 1;
                while (cut < bytes.length && (bytes[cut] & 0xC0) != 0x80) cut++;
                out.write(bytes, 0, cut);
                out.flush();
                if (cut < bytes.length) {
                    out.write(bytes, cut, bytes.length - cut);
                    out.flush();
                }
                sent.append(piece);
                i = end;
                Thread.sleep(40);
            }
        } catch (IOException e) {
            // the app went away; keep what it got
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            answers.add(new Answer(c.userId, eventId, qaid, modelTypeId, prompt, sent.toString(),
                    LocalDateTime.now().format(TIME)));
        }
    }

    private String modelName(String id) {
        for (Seed.Model m : allModels()) if (m.id.equals(id)) return m.name;
        return seed.general.name;
    }

    // ---- speech synthesis and update ----

    private void synthesise(Call c) throws IOException {
        String text = c.str("text");
        if (text == null) text = c.json().size() == 0 ? new String(c.body, UTF_8) : "";
        if (text.isBlank()) {
            sendJson(c.ex, 400, obj("code", "1002", "msg", "没有要合成的文字"));
            return;
        }
        send(c.ex, 200, "audio/wav", Wav.tone(Math.max(300, 60 * text.codePointCount(0, text.length()))));
    }

    private void softVersion(Call c) throws IOException {
        Seed.Version v = latest;
        sendJson(c.ex, 200, obj("code", "200", "msg", "success", "data", obj(
                "version", String.valueOf(v.versionCode), "versionName", v.versionName,
                "isForceUpdate", v.isForceUpdate, "updateDescription", v.updateDescription,
                "fileUrl", root() + "files/app.apk")));
    }

    private static byte[] apkBytes() {
        byte[] bytes = new byte[4096];
        byte[] head = "PK stand-in apk\n".getBytes(UTF_8);
        System.arraycopy(head, 0, bytes, 0, head.length);
        for (int i = head.length; i < bytes.length; i++) bytes[i] = (byte) i;
        return bytes;
    }

    // ---- images ----

    private String imageUrl(String hex) {
        return root() + "files/img/" + hex + ".png";
    }

    /**
     * The colour mixed percent% towards target (255 white, 0 black), as hex without '#'. Plain
     * backdrops are light, a selected one dark; text in the colour reads on both.
     */
    private static String mixed(String hex, int target, int percent) {
        int rgb = Integer.parseInt(hex, 16);
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        return String.format("%02X%02X%02X", r + (target - r) * percent / 100,
                g + (target - g) * percent / 100, b + (target - b) * percent / 100);
    }

    /** A solid PNG: the name's colour when it is six hex digits, else a colour from its hash. */
    private static byte[] png(String name) {
        int rgb = name.matches("[0-9A-Fa-f]{6}") ? Integer.parseInt(name, 16) : name.hashCode() & 0xFFFFFF;
        BufferedImage image = new BufferedImage(240, 80, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- helpers ----

    private String root() {
        return "http://localhost:" + port() + "/";
    }

    private List<Seed.Model> allModels() {
        List<Seed.Model> all = new ArrayList<>();
        all.add(seed.general);
        all.addAll(seed.experts);
        return all;
    }

    private String newId(Map<String, String> owners, String userId) {
        String id = String.valueOf(ids.incrementAndGet());
        owners.put(id, userId);
        return id;
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private void envelopeA(Call c, Object result) throws IOException {
        envelopeA(c, 0, "success", result);
    }

    private void envelopeA(Call c, int status, String msg, Object result) throws IOException {
        sendJson(c.ex, 200, obj("status", status, "msg", msg, "result", result));
    }

    private void envelopeB(Call c, String code, String msg, Object data) throws IOException {
        sendJson(c.ex, 200, obj("code", code, "msg", msg, "data", data));
    }

    private void sendJson(HttpExchange ex, int status, Object body) throws IOException {
        send(ex, status, "application/json; charset=UTF-8", gson.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- the stand-in answer ----

    /** The stand-in model: an answer that restates and expands the prompt's words. */
    static final class Answers {
        static String compose(String prompt, String modelName) {
            String question = prompt.strip().replaceAll("\\s+", " ");
            if (question.length() > 40) question = question.substring(0, 40) + "…";
            List<String> words = keywords(prompt);
            StringBuilder sb = new StringBuilder();
            sb.append("你问的是：“").append(question).append("”。");
            sb.append("这个问题共").append(prompt.strip().length()).append("个字");
            if (!words.isEmpty()) sb.append("，要点是“").append(String.join("”、“", words)).append("”");
            sb.append("。\n");
            for (int i = 0; i < words.size(); i++) {
                sb.append(i + 1).append(". 关于“").append(words.get(i))
                        .append("”：先弄清它指的是什么，再看它和你的情况有什么关系。\n");
            }
            sb.append("以上是").append(modelName).append("的替身根据你的问题拼出的回答，仅供测试。");
            String text = sb.toString().replace("&", "＆");
            while (text.contains("code") && text.contains("mes")) text = text.replace("mes", "m-es");
            return text;
        }

        /** Up to three pieces of the prompt, split at spaces, punctuation and question words, at most 8 characters each. */
        static List<String> keywords(String prompt) {
            List<String> words = new ArrayList<>();
            for (String piece : prompt.split("[\\s\\p{P}\\p{S}]+|如何|怎么|怎样|什么|哪些|关于|需要|可以|应该|请问")) {
                for (int i = 0; i < piece.length() && words.size() < 3; i += 8) {
                    String w = piece.substring(i, Math.min(piece.length(), i + 8));
                    if (w.length() > 1 && !words.contains(w)) words.add(w);
                }
            }
            return words;
        }
    }

    // ---- WAV ----

    static final class Wav {
        static final int RATE = 16000;

        /** PCM 16-bit mono 16 kHz: a 440 Hz tone of the given length, faded at both ends. */
        static byte[] tone(int millis) {
            int samples = RATE * millis / 1000;
            ByteBuffer buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
            buf.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + samples * 2).put("WAVE".getBytes(ISO_8859_1));
            buf.put("fmt ".getBytes(ISO_8859_1)).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
            buf.put("data".getBytes(ISO_8859_1)).putInt(samples * 2);
            int fade = RATE / 100;
            for (int i = 0; i < samples; i++) {
                double gain = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
                buf.putShort((short) (Math.sin(2 * Math.PI * 440 * i / RATE) * 8000 * gain));
            }
            return buf.array();
        }
    }

    // ---- multipart ----

    /** One part of a multipart/form-data body. */
    static final class Part {
        private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");
        private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
        private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

        final String name;
        final String filename;
        final byte[] data;

        Part(String name, String filename, byte[] data) {
            this.name = name;
            this.filename = filename;
            this.data = data;
        }

        /** The boundary comes from the Content-Type, or from the body's first line when the header lacks it. */
        static List<Part> parse(String contentType, byte[] body) {
            String s = new String(body, ISO_8859_1);
            Matcher m = BOUNDARY.matcher(contentType);
            String boundary;
            if (m.find()) boundary = m.group(1).trim();
            else if (s.startsWith("--") && s.indexOf("\r\n") > 2) boundary = s.substring(2, s.indexOf("\r\n"));
            else return List.of();
            String delimiter = "--" + boundary;
            List<Part> parts = new ArrayList<>();
            int pos = s.indexOf(delimiter);
            while (pos >= 0) {
                int start = pos + delimiter.length();
                if (s.startsWith("--", start)) break;
                if (s.startsWith("\r\n", start)) start += 2;
                int next = s.indexOf("\r\n" + delimiter, start);
                if (next < 0) break;
                int split = s.indexOf("\r\n\r\n", start);
                if (split >= 0 && split <= next) {
                    String headers = utf8(s.substring(start, split));
                    Matcher n = NAME.matcher(headers);
                    Matcher f = FILENAME.matcher(headers);
                    parts.add(new Part(n.find() ? n.group(1) : "", f.find() ? f.group(1) : null,
                            s.substring(split + 4, next).getBytes(ISO_8859_1)));
                }
                pos = next + 2;
            }
            return parts;
        }

        static String text(List<Part> parts, String name) {
            for (Part p : parts) if (p.name.equals(name) && p.filename == null) return new String(p.data, UTF_8);
            return null;
        }

        static String summary(List<Part> parts) {
            List<String> items = new ArrayList<>();
            for (Part p : parts) {
                items.add(p.filename == null ? p.name + "=" + new String(p.data, UTF_8)
                        : p.name + ":" + p.filename + "(" + p.data.length + " bytes)");
            }
            return "multipart " + String.join("; ", items);
        }

        private static String utf8(String latin1) {
            return new String(latin1.getBytes(ISO_8859_1), UTF_8);
        }
    }

    // ---- seed ----

    /** The seed file's shape. */
    static final class Seed {
        Model general;
        List<Model> experts = List.of();
        Map<String, List<String>> commonProblems = Map.of();
        List<Category> categories = List.of();
        Map<String, List<Instruct>> instructions = Map.of();
        List<Named> feedbackTypes = List.of();
        List<String> sensitiveWords = List.of();
        Version latestVersion;

        static final class Model {
            String id, name, describe, colour;
        }

        static final class Category {
            String id, modelTypeId, name, des, colour;
            int weight;
        }

        static final class Instruct {
            String lable, instruct;
        }

        static final class Named {
            String id, name;
        }

        static final class Version {
            int versionCode;
            String versionName;
            int isForceUpdate;
            String updateDescription;

            Version(int versionCode, String versionName, int isForceUpdate, String updateDescription) {
                this.versionCode = versionCode;
                this.versionName = versionName;
                this.isForceUpdate = isForceUpdate;
                this.updateDescription = updateDescription;
            }
        }
    }
}
