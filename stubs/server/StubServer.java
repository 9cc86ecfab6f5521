// A stand-in for the app's server, for tests and local runs: accounts, tokens, settings, language,
// dictionary, ignore list, events and a grammar check handed on to LanguageTool, all in memory.
// Base URLs: login http://127.0.0.1:PORT/ , oauth http://127.0.0.1:PORT/oauth/ (the token endpoint
// answers at /token and /oauth/token). The public methods below other than start/port/main are
// for tests only; nothing reaches them over HTTP.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.languagetool.JLanguageTool;
import org.languagetool.Languages;
import org.languagetool.rules.Rule;
import org.languagetool.rules.RuleMatch;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class StubServer {

    private static final class Account {
        final int id;
        final String email, password, first, last;
        boolean premium, trialEnded;
        String language = "en";
        final Set<String> dictionary = new LinkedHashSet<String>();
        final Set<String> ignored = new LinkedHashSet<String>();
        final List<String> events = new ArrayList<String>();

        Account(int id, String email, String password, String first, String last) {
            this.id = id;
            this.email = email;
            this.password = password;
            this.first = first;
            this.last = last;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // Categories shown as basic or style concerns; spelling is told apart by the rule, the rest are
    // grammar concerns. Each type carries a code from the matching list in ConcernColorHelper.
    private static final List<String> BASIC = Arrays.asList("CASING", "PUNCTUATION", "TYPOGRAPHY", "COMPOUNDING");
    private static final List<String> STYLE = Arrays.asList("STYLE", "REDUNDANCY", "PLAIN_ENGLISH", "REPETITIONS_STYLE", "CREATIVE_WRITING", "WIKIPEDIA", "TEXT_ANALYSIS");

    private final HttpServer http;
    private final Map<String, Account> accounts = new HashMap<String, Account>();
    private final Map<String, Account> tokens = new HashMap<String, Account>();
    // Loading LanguageTool takes seconds, so one instance serves every server in the process.
    private static JLanguageTool tool;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                send(ex, 500, error("server_error", String.valueOf(e)));
            } finally {
                ex.close();
            }
        });
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("http://127.0.0.1:" + server.port() + "/");
    }

    // ---- test-only calls ----

    public synchronized void addAccount(String email, String password, String first, String last) {
        accounts.put(email.toLowerCase(Locale.ROOT), new Account(accounts.size() + 1, email, password, first, last));
    }

    public synchronized boolean hasAccount(String email) {
        return accounts.containsKey(email.toLowerCase(Locale.ROOT));
    }

    public synchronized boolean tokenValid(String token) {
        return tokens.containsKey(token);
    }

    public synchronized void makePremium(String email) {
        account(email).premium = true;
    }

    public synchronized void endTrial(String email) {
        account(email).trialEnded = true;
    }

    public synchronized List<String> events(String email) {
        return new ArrayList<String>(account(email).events);
    }

    public synchronized Set<String> dictionary(String email) {
        return new LinkedHashSet<String>(account(email).dictionary);
    }

    public synchronized Set<String> ignored(String email) {
        return new LinkedHashSet<String>(account(email).ignored);
    }

    public synchronized String language(String email) {
        return account(email).language;
    }

    private Account account(String email) {
        Account a = accounts.get(email.toLowerCase(Locale.ROOT));
        if (a == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        return a;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String route = ex.getRequestMethod() + " " + ex.getRequestURI().getPath();
        Map<String, String> query = decode(ex.getRequestURI().getRawQuery());
        String body = read(ex.getRequestBody());
        switch (route) {
            case "POST /token":
            case "POST /oauth/token":
                token(ex, decode(body));
                return;
            case "POST /android-keyboard-registration.ws":
                register(ex, JsonParser.parseString(body).getAsJsonObject());
                return;
            case "POST /api/resetPassword.ws":
                synchronized (this) {
                    String user = query.get("userName");
                    send(ex, 200, user != null && hasAccount(user) ? status("SUCCESS")
                            : status("FAILURE", "fieldErrors", Arrays.asList(map("message", "User not found"))));
                }
                return;
            default:
                break;
        }
        if (route.startsWith("GET /avatar/") && route.endsWith(".png")) {
            avatar(ex, route.substring("GET /avatar/".length(), route.length() - ".png".length()));
            return;
        }
        Account a;
        synchronized (this) {
            a = tokens.get(bearer(ex));
        }
        boolean known = true;
        synchronized (this) {
            switch (route) {
                case "GET /api/usersettings.ws":
                    if (a != null) {
                        send(ex, 200, map("USER_ID", String.valueOf(a.id), "USER_NAME", a.first + " " + a.last,
                                "USER_AVATAR_IMAGE_URL", "avatar/" + a.id + ".png", "USER_LANG", a.language));
                    }
                    break;
                case "POST /api/userlanguage.ws":
                    if (a != null) {
                        String language = query.get("language");
                        if (language == null || language.isEmpty()) {
                            send(ex, 400, status("FAILURE", "MESSAGE", "language is required"));
                        } else {
                            a.language = language;
                            send(ex, 200, status("SUCCESS"));
                        }
                    }
                    break;
                case "GET /api/subscriptions.ws":
                    if (a != null) {
                        send(ex, 200, map("productName", a.premium ? "CE_PG_PRODUCT_NAME" : "", "subscriptionActive", a.premium));
                    }
                    break;
                case "GET /api/userdictionary.ws":
                    if (a != null) {
                        send(ex, 200, new ArrayList<String>(a.dictionary));
                    }
                    break;
                case "POST /api/addtodictionary.ws":
                    if (a != null) {
                        String type = query.get("type"), word = query.get("word");
                        Set<String> list = "PERMANENT".equals(type) ? a.dictionary : "IGNORE".equals(type) ? a.ignored : null;
                        if (list == null || word == null || word.isEmpty()) {
                            send(ex, 400, status("FAILURE", "MESSAGE", "type PERMANENT or IGNORE and a word are required"));
                        } else {
                            list.add(word);
                            send(ex, 200, status("SUCCESS"));
                        }
                    }
                    break;
                case "POST /api/logceevent.ws":
                    if (a != null) {
                        JsonObject event = JsonParser.parseString(body).getAsJsonObject();
                        a.events.add(event.has("eventType") ? event.get("eventType").getAsString() : "");
                        send(ex, 200, status("SUCCESS"));
                    }
                    break;
                case "POST /j_security_logout":
                    if (a != null) {
                        tokens.remove(bearer(ex));
                        send(ex, 200, status("SUCCESS"));
                    }
                    break;
                case "POST /api/grammarCheckExt.ws":
                    if (a != null && a.trialEnded && !a.premium) {
                        send(ex, 426, status("FAILURE", "MESSAGE", "Trial period is over"));
                        return;
                    }
                    break;
                default:
                    known = false;
            }
        }
        if (!known) {
            send(ex, 404, status("FAILURE", "MESSAGE", "Not found: " + route));
        } else if (a == null) {
            send(ex, 401, error("invalid_token", "Invalid access token"));
        } else if (route.equals("POST /api/grammarCheckExt.ws")) {
            grammar(ex, a, JsonParser.parseString(body).getAsJsonObject());
        }
    }

    private synchronized void token(HttpExchange ex, Map<String, String> form) {
        String client = ex.getRequestHeaders().getFirst("Authorization");
        // This stub checks only that the Basic credentials decode to text with a colon, so any
        // client id and secret pass. A standard OAuth 2 token endpoint authenticates the client
        // and, on failure, answers 401 with the error invalid_client. Base64 that does not decode
        // makes the decoder throw IllegalArgumentException; the handler in the constructor catches
        // it and answers 500 rather than 401. The scheme test is case-sensitive, so a header
        // starting "basic " is refused, unlike HTTP, where scheme names are case-insensitive.
        if (client == null || !client.startsWith("Basic ")
                || !new String(Base64.getDecoder().decode(client.substring(6).trim()), StandardCharsets.UTF_8).contains(":")) {
            // This 401, like the one for an unknown bearer token in handle, goes out without a
            // WWW-Authenticate header, because send sets only Content-Type. HTTP requires that
            // header on every 401 response.
            send(ex, 401, error("unauthorized", "Full authentication is required to access this resource"));
            return;
        }
        if (!"password".equals(form.get("grant_type"))) {
            send(ex, 400, error("unsupported_grant_type", "Unsupported grant type: " + form.get("grant_type")));
            return;
        }
        String user = form.get("username"), password = form.get("password");
        Account a = user == null ? null : accounts.get(user.toLowerCase(Locale.ROOT));
        if (a == null || !a.password.equals(password)) {
            send(ex, 400, error("invalid_grant", "Bad credentials"));
            return;
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, a);
        send(ex, 200, map("access_token", token, "token_type", "bearer", "scope", form.get("scope")));
    }

    private synchronized void register(HttpExchange ex, JsonObject req) {
        String email = string(req, "email"), password = string(req, "password");
        if (email.isEmpty() || password.isEmpty() || !password.equals(string(req, "passwordConfirm"))) {
            send(ex, 400, status("FAILURE", "MESSAGE", "email, password and a matching passwordConfirm are required"));
        } else if (hasAccount(email)) {
            send(ex, 409, status("FAILURE", "MESSAGE", "A user with this email address already exists"));
        } else {
            addAccount(email, password, string(req, "firstName"), string(req, "lastName"));
            send(ex, 200, status("SUCCESS"));
        }
    }

    private void grammar(HttpExchange ex, Account a, JsonObject req) throws IOException {
        // The app adds the editor's leading whitespace back to span offsets, so the text is checked
        // and returned without it.
        String text = string(req, "text");
        int begin = 0;
        while (begin < text.length() && Character.isWhitespace(text.charAt(begin))) {
            begin++;
        }
        text = text.substring(begin);
        Set<Integer> ignoredRules = new LinkedHashSet<Integer>();
        if (req.has("ignoredRules") && req.get("ignoredRules").isJsonArray()) {
            req.getAsJsonArray("ignoredRules").forEach(e -> ignoredRules.add(e.getAsInt()));
        }
        Set<String> skip = new LinkedHashSet<String>();
        synchronized (this) {
            for (String w : a.dictionary) skip.add(w.toLowerCase(Locale.ROOT));
            for (String w : a.ignored) skip.add(w.toLowerCase(Locale.ROOT));
        }
        List<RuleMatch> matches;
        synchronized (StubServer.class) {
            if (tool == null) {
                tool = new JLanguageTool(Languages.getLanguageForShortCode("en-US"));
            }
            matches = new ArrayList<RuleMatch>(tool.check(text));
        }
        matches.sort(Comparator.comparingInt(RuleMatch::getFromPos));
        StringBuilder out = new StringBuilder();
        Map<String, List<Map<String, Object>>> suggestions = new LinkedHashMap<String, List<Map<String, Object>>>();
        int pos = 0, lastFrom = -1, lastTo = -1;
        for (RuleMatch m : matches) {
            int from = m.getFromPos(), to = m.getToPos();
            Rule rule = m.getRule();
            String category = rule.getCategory().getId().toString();
            boolean spelling = rule.isDictionaryBasedSpellingRule() || category.equals("TYPOS");
            String type = spelling ? "Spelling concerns" : BASIC.contains(category) ? "Basic concerns"
                    : STYLE.contains(category) ? "Style concerns" : "Grammar concerns";
            int code = spelling ? 2 : BASIC.contains(category) ? 5 : STYLE.contains(category) ? 58 : 1;
            if (skip.contains(text.substring(from, to).toLowerCase(Locale.ROOT)) || ignoredRules.contains(code)
                    || (from < lastTo && !(from == lastFrom && to == lastTo))) {
                continue;
            }
            List<String> replacements = m.getSuggestedReplacements();
            Map<String, Object> model = map("ADVICE", m.getMessage().replaceAll("</?suggestion>", "\""),
                    "ERROR_TYPE", type, "RULE_ID", code,
                    "SUGGESTION", new ArrayList<String>(replacements.subList(0, Math.min(5, replacements.size()))));
            if (from == lastFrom && to == lastTo) {
                suggestions.get(String.valueOf(suggestions.size())).add(model);
                continue;
            }
            String key = String.valueOf(suggestions.size() + 1);
            out.append(escape(text.substring(pos, from))).append("<span seid=\"").append(key).append("\">")
                    .append(escape(text.substring(from, to))).append("</span>");
            suggestions.put(key, new ArrayList<Map<String, Object>>(Arrays.asList(model)));
            pos = lastTo = to;
            lastFrom = from;
        }
        out.append(escape(text.substring(pos)));
        send(ex, 200, map("grammar", map("STATUS", "SUCCESS", "MESSAGE", "", "TEXT", out.toString(), "SUGGESTION", suggestions)));
    }

    private void avatar(HttpExchange ex, String id) throws IOException {
        Account a = null;
        synchronized (this) {
            for (Account each : accounts.values()) {
                if (String.valueOf(each.id).equals(id)) a = each;
            }
        }
        if (a == null) {
            send(ex, 404, status("FAILURE", "MESSAGE", "No avatar"));
            return;
        }
        // A filled circle in a colour of the account's own on a clear ground.
        int size = 64, colour = 0xFF000000 | (a.email.hashCode() & 0x7F7F7F);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                double dx = x - size / 2 + 0.5, dy = y - size / 2 + 0.5;
                image.setRGB(x, y, dx * dx + dy * dy <= size * size / 4 ? colour : 0);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        ex.getResponseBody().write(png.toByteArray());
    }

    // ---- helpers ----

    private static String bearer(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        // This stub matches "Bearer " only with that exact case; any other spelling of the scheme
        // gives the empty token, and so a 401 from handle. HTTP treats scheme names
        // case-insensitively. A missing or malformed header also gives the empty string, which
        // finds no account in tokens, because token only ever stores random UUID strings.
        return auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
    }

    private static void send(HttpExchange ex, int code, Object body) {
        try {
            byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            ex.sendResponseHeaders(code, bytes.length);
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }

    private static Map<String, Object> status(String status, Object... more) {
        Map<String, Object> m = map(more);
        m.put("STATUS", status);
        return m;
    }

    private static Map<String, Object> error(String error, String description) {
        return map("error", error, "error_description", description);
    }

    private static String string(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> decode(String form) throws IOException {
        Map<String, String> m = new HashMap<String, String>();
        if (form == null || form.isEmpty()) return m;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            m.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }
}
