/*
 * Stand-in for the school's server: the app's <server_url>/android.php, /ios.php and /gpsdroid.php
 * (rest/ApiService). A small HTTP server on the JDK's com.sun.net.httpserver that keeps its data in
 * memory, read at each start from stubs/data/school.json (system property "stubs.data" names
 * another file). Data is kept per institute (the request's instituteid). login and singlelogin
 * bind the request's deviceid to the user; the requests that carry no user id act for that user,
 * and logout drops the binding. Writes are kept and later reads show them. Files (photos,
 * attachments, uploaded images) are served under <url>/files/: uploads as sent, any other image
 * name as a plain generated square.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

public class SchoolServer {

    /** One request: its parameters (query and form), its institute's data and the device's user. */
    static class Req {
        final Map<String, String> params;
        final String instId;
        final JsonObject inst;
        JsonObject me;

        Req(Map<String, String> params, String instId, JsonObject inst) {
            this.params = params;
            this.instId = instId;
            this.inst = inst;
        }

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        JsonArray arr(String name) {
            if (!inst.has(name)) inst.add(name, new JsonArray());
            return inst.getAsJsonArray(name);
        }

        JsonObject map(String name) {
            if (!inst.has(name)) inst.add(name, new JsonObject());
            return inst.getAsJsonObject(name);
        }

        /** The academic year the request names, else the session student's. */
        String year() {
            String y = p("academic_year").isEmpty() ? p("acayear") : p("academic_year");
            return y.isEmpty() && me != null ? s(me, "year") : y;
        }
    }

    /** Answers the request with an HTTP error status and a {"result": message} body. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement handle(Req r);
    }

    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter NOTICE = DateTimeFormatter.ofPattern("dd-MM-yy HH:mm:ss");
    static final DateTimeFormatter STATUS = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    static final String[] NUMBERS = {"one", "two", "thr", "fou", "fiv"};
    static final String[] PERIODS = {"one", "two", "thr", "four", "five", "six", "seven", "eight", "nine"};
    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday"};
    static final String[] STAFF_DAYS = {"monday", "tueday", "wedday", "thuday", "friday", "satday"};
    static final String[] LEAVE_TYPES = {"", "Causal Leave", "Medical Leave", "Other Leave", "Extra Leave", "OD",
            "CO", "LOP", "Leave"};
    static final String[] LEAVE_STATUS = {"Pending", "Forwarded", "Approved", "Rejected"};
    static final int PAGE = 10;

    private final HttpServer http;
    private final JsonObject data;
    private final Map<String, String> devices = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();

    private SchoolServer(int port) throws IOException {
        String path = System.getProperty("stubs.data", "stubs/data/school.json");
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        data.remove("_comment");
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            seed(new Req(new HashMap<>(), e.getKey(), e.getValue().getAsJsonObject()));
        }
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/app/", this::serve);
        http.start();
    }

    public static SchoolServer start(int port) {
        try {
            return new SchoolServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("School server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/app";
    }

    public void stop() {
        http.stop(0);
    }

    /** The live data of an institute, for tests that check a write no screen shows. */
    public synchronized JsonObject store(String instituteId) {
        return data.getAsJsonObject(instituteId);
    }

    public static void main(String[] args) {
        SchoolServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("School server at " + server.url());
    }

    private void routes() {
        on("acayear", this::acayear);
        on("login", this::login);
        on("singlelogin", this::login);
        on("storeRegId", this::storeRegId);
        on("logout", this::logout);
        on("studentdetails", this::profile);
        on("staffdetails", this::profile);
        on("studentupdate", this::studentupdate);
        on("password", this::password);
        on("liveurl", this::liveurl);
        on("classec", this::classec);
        on("stdsecstudent", this::stdsecstudent);
        on("teachstaffdata", r -> people(r, "teaching"));
        on("nonteachstaffdata", r -> people(r, "nonteaching"));
        on("smsgroup", r -> array(rows(r, "groups").map(g -> pick(g, "smsgrp_id", "smsgrp_name"))));
        on("myteachers", this::myteachers);
        on("subjectlist", r -> array(rows(r, "subjects").map(x -> pick(x, "subj_id", "subj_name"))));
        on("attendmain", this::attendmain);
        on("staffattend", this::staffattend);
        on("studattend", this::studattend);
        on("attendstatus", this::attendstatus);
        on("confirmattendstatus", this::confirmattendstatus);
        on("studentmonthatt", this::monthatt);
        on("staffmonthatt", this::monthatt);
        on("holidaydate", this::holidaydate);
        on("exam", r -> array(rows(r, "exams").filter(e -> is(e, "year", r.year()))
                .map(e -> pick(e, "examId", "examName"))));
        on("exammarks", this::exammarks);
        on("exammarksstudent", this::exammarksstudent);
        on("examsubject", this::examsubject);
        on("exammarksentry", this::exammarksentry);
        on("examtimestudentdetails", this::examtimetable);
        on("timetable", this::timetable);
        on("stafftimetable", this::stafftimetable);
        on("homework", this::homework);
        on("homeworklist", this::homeworklist);
        on("studenthomework", this::studenthomework);
        on("homeworkupdate", this::homeworkupdate);
        on("publishhomework", this::publishhomework);
        on("assessment", this::assessment);
        on("assessmentupdate", this::assessmentupdate);
        on("lessonplan", this::lessonplan);
        on("lessonplanstaff", this::lessonplan);
        on("feesdetails", this::feesdetails);
        on("paymentsuccess", this::paymentsuccess);
        on("feesstatement", this::feesstatement);
        on("accountsreport", r -> array(rows(r, "accounts")
                .filter(a -> within(day(s(a, "acc_date")), r.p("from_date"), r.p("to_date")))));
        on("shownotice", this::shownotice);
        on("noticereceived", this::noticereceived);
        on("publishnotice", this::publishnotice);
        on("replynotice", this::publishnotice);
        on("showunapproednotice", this::showunapproednotice);
        on("approvenoticeboard", r -> review(r, "1"));
        on("rejectnoticeboard", r -> review(r, "2"));
        on("noticeboardlist", this::noticeboardlist);
        on("noticedeliverystatus", this::noticedeliverystatus);
        on("smsapprovaldetails", this::smsapprovaldetails);
        on("smsapproved", this::smsapproved);
        on("defaulterheaders", r -> r.arr("defaulters"));
        on("defaulterstudent", this::defaulterstudent);
        on("defaulterscreate", this::defaulterscreate);
        on("singlestudentleavelist", r -> leaves(r, l -> is(l, "person", r.p("studentid"))));
        on("singlestaffleavelist", r -> leaves(r, l -> is(l, "person", r.p("staffid"))));
        on("studentleavelist", r -> leaves(r, l -> student(r, l) && inRange(r, l)
                && is(user(r, s(l, "person")), "class", r.p("classes"))
                && is(user(r, s(l, "person")), "section", r.p("section"))));
        on("allstudentleavelist", r -> leaves(r, l -> student(r, l) && inRange(r, l)));
        on("staffleavelist", r -> leaves(r, l -> !student(r, l) && inRange(r, l)));
        on("publishstudentleave", r -> applyLeave(r, r.p("studentid")));
        on("publishstaffleave", r -> applyLeave(r, r.p("staffid")));
        on("updatestudentleave", this::updateleave);
        on("updatestaffleave", this::updateleave);
        on("monitorcategory", r -> r.arr("moncategories"));
        on("monitoractivity", r -> array(rows(r, "monactivities").filter(a -> is(a, "category", r.p("category")))
                .map(a -> pick(a, "mona_id", "mona_name", "mona_type", "mona_dropdowntextbox", "mona_dropdownvalues"))));
        on("monitoringstudent", this::monitoringstudent);
        on("lessonlist", r -> array(rows(r, "lessons").filter(l -> is(l, "class", r.p("class"))
                && is(l, "subject", r.p("subject"))).map(l -> pick(l, "id", "name"))));
        on("questionbanklist", r -> array(rows(r, "questions").filter(q -> is(q, "lesson", r.p("lesson")))
                .map(q -> pick(q, "id", "sublesson", "question", "answer", "choiceone", "choicetwo", "choicethr",
                        "choicefou", "questiontype"))));
        on("questionbankentry", this::questionbankentry);
        on("events", r -> array(rows(r, "events").sorted(Comparator.comparing(e -> s(e, "startdate")))));
        on("particularusertasks", this::tasks);
        on("updatetask", this::updatetask);
        on("posttask", this::posttask);
        on("studentprofiles", this::studentprofiles);
        on("bustrax", this::bustrax);
        on("buseslist", r -> array(rows(r, "buses").map(b -> pick(b, "busid", "busno", "busimeino", "busregno"))));
    }

    private void on(String request, Handler handler) {
        handlers.put(request, handler);
    }

    // ---- HTTP ----

    private void serve(HttpExchange x) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = x.getRequestURI().getPath().substring("/app/".length());
            if (path.startsWith("files/")) {
                file(x, path.substring("files/".length()));
                return;
            }
            Map<String, String> params = new HashMap<>();
            decode(x.getRequestURI().getRawQuery(), params);
            String type = x.getRequestHeaders().getFirst("Content-Type");
            byte[] body = x.getRequestBody().readAllBytes();
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                decode(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (this) {
                out = dispatch(path, params);
            }
        } catch (Fail f) {
            code = f.code;
            out = result(f.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            out = result(String.valueOf(e));
        }
        send(x, code, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement dispatch(String endpoint, Map<String, String> params) {
        String instId = params.getOrDefault("instituteid", "");
        JsonObject inst = data.has(instId) ? data.getAsJsonObject(instId) : new JsonObject();
        Req r = new Req(params, instId, inst);
        String bound = devices.get(r.p("deviceid"));
        if (bound != null && bound.startsWith(instId + "|")) {
            r.me = user(r, bound.substring(instId.length() + 1));
        }
        switch (endpoint) {
            case "android.php":
                Handler h = handlers.get(r.p("request"));
                if (h == null) throw new Fail(400, "Unknown request: " + r.p("request"));
                return h.handle(r);
            case "ios.php":
                if (!r.p("request").equals("monitoringcreate")) throw new Fail(400, "Unknown request");
                return monitoringcreate(r);
            case "gpsdroid.php":
                return gps(r);
            default:
                throw new Fail(404, "Not found");
        }
    }

    /** Adds the pairs of a query or form body to the map. */
    static void decode(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    private void file(HttpExchange x, String name) throws IOException {
        byte[] body;
        synchronized (this) {
            body = files.get(name);
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        if (body == null && Arrays.asList("png", "jpg", "jpeg", "gif").contains(ext)) {
            BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 48 * 48; i++) image.setRGB(i % 48, i / 48, Color.HSBtoRGB((name.hashCode() & 255) / 255f, .5f, .8f));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            body = png.toByteArray();
            ext = "png";
        }
        if (body == null) {
            send(x, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(x, 200, ext.equals("pdf") ? "application/pdf" : ext.matches("png|jpe?g|gif") ? "image/" + ext
                    : "application/octet-stream", body);
        }
    }

    /** A file name of the data as the address the app loads it from. */
    private String link(String file) {
        return file.isEmpty() || file.startsWith("http") ? file : url() + "/files/" + file;
    }

    // ---- JSON and data helpers ----

    static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    static boolean is(JsonObject o, String key, String value) {
        return s(o, key).equals(value);
    }

    /** True when a filter is blank or "all" ("0", "-1"), or names the value in its comma list. */
    static boolean any(String filter, String value) {
        return filter.isEmpty() || filter.equals("0") || filter.equals("-1") || ids(filter).contains(value);
    }

    static List<String> ids(String commaList) {
        return Arrays.stream(commaList.split(",")).map(String::trim).filter(v -> !v.isEmpty())
                .collect(Collectors.toList());
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof JsonElement) o.add((String) keysAndValues[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) keysAndValues[i], (Number) v);
            else o.addProperty((String) keysAndValues[i], v == null ? "" : v.toString());
        }
        return o;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.has(k) ? from.get(k) : new JsonPrimitive(""));
        return o;
    }

    static JsonObject result(String text) {
        return obj("result", text);
    }

    static JsonObject ok() {
        return result("Success");
    }

    static Stream<JsonObject> rows(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsJsonObject);
    }

    static Stream<JsonObject> rows(Req r, String table) {
        return rows(r.arr(table));
    }

    static Stream<String> strings(JsonArray a) {
        return StreamSupport.stream(a.spliterator(), false).map(JsonElement::getAsString);
    }

    static JsonArray array(Stream<? extends JsonElement> s) {
        JsonArray a = new JsonArray();
        s.forEach(a::add);
        return a;
    }

    /** The first row of a table whose key has the value, or null. */
    static JsonObject row(Req r, String table, String key, String value) {
        return rows(r, table).filter(o -> is(o, key, value)).findFirst().orElse(null);
    }

    static JsonObject find(Req r, String table, String key, String value) {
        JsonObject o = row(r, table, key, value);
        if (o == null) throw new Fail(404, "No " + table + " " + value);
        return o;
    }

    static String nextId(Req r, String table, String key) {
        return String.valueOf(rows(r, table).mapToInt(o -> Integer.parseInt(s(o, key))).max().orElse(0) + 1);
    }

    static JsonObject user(Req r, String id) {
        return row(r, "users", "id", id);
    }

    static String name(Req r, String userId) {
        return s(user(r, userId), "name");
    }

    static String className(Req r, String id) {
        return s(row(r, "classes", "classid", id), "classname");
    }

    static String sectionName(Req r, String id) {
        return s(row(r, "sections", "secid", id), "secname");
    }

    static JsonObject subject(Req r, String id) {
        return row(r, "subjects", "subj_id", id);
    }

    /** The students of the request's academic year in the named class and section ("0" = all). */
    static Stream<JsonObject> students(Req r, String classId, String sectionId) {
        return rows(r, "users").filter(u -> is(u, "type", "student") && is(u, "year", r.year())
                && any(classId, s(u, "class")) && any(sectionId, s(u, "section")));
    }

    static Stream<JsonObject> staff(Req r, String kind) {
        return rows(r, "users").filter(u -> is(u, "type", "staff") && is(u, "kind", kind));
    }

    static JsonObject session(Req r) {
        if (r.me == null) throw new Fail(401, "Please log in");
        return r.me;
    }

    static LocalDate day(String text) {
        if (text.isEmpty()) return LocalDate.now();
        String[] p = text.trim().split("[ T]")[0].split("-");
        try {
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            throw new Fail(400, "Bad date " + text);
        }
    }

    static LocalDateTime stamp(String text) {
        try {
            return LocalDateTime.parse(text.trim(), STAMP);
        } catch (RuntimeException e) {
            return day(text).atStartOfDay();
        }
    }

    static boolean within(LocalDate d, String from, String to) {
        return !d.isBefore(day(from)) && !d.isAfter(day(to));
    }

    static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    // ---- seed ----

    private static final Pattern RELATIVE = Pattern.compile("today([+-]\\d+)?( \\d\\d:\\d\\d:\\d\\d)?");

    /** Turns the seed's relative dates into dates, then lays out the derived records. */
    private void seed(Req r) {
        relative(r.inst);
        JsonObject att = r.map("att");
        Set<String> absent = rows(r, "absences").map(a -> s(a, "id") + "|" + s(a, "date")).collect(Collectors.toSet());
        for (LocalDate d = day(s(r.inst, "attendfrom")); !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            if (holiday(r, d) != null) continue;
            boolean today = d.equals(LocalDate.now());
            for (JsonObject u : rows(r, "users").collect(Collectors.toList())) {
                String key = s(u, "id") + "|" + d;
                boolean student = is(u, "type", "student");
                if (today) {
                    // Staff have punched in today; students wait for the class's attendance entry.
                    if (!student && !absent.contains(key)) att.addProperty(key, "08:30:00|");
                    continue;
                }
                att.addProperty(key, absent.contains(key) ? "a" : student ? "08:50:00|15:40:00" : "08:30:00|16:10:00");
                if (student) r.map("confirmed").addProperty(s(u, "class") + "|" + s(u, "section") + "|" + d, "1");
            }
        }
        rows(r, "notices").forEach(n -> n.add("to", array(recipients(r, n).stream().map(JsonPrimitive::new))));
    }

    private static void relative(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                JsonElement v = m.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) m.setValue(resolved(v));
                else relative(v);
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (a.get(i).isJsonPrimitive()) a.set(i, resolved(a.get(i)));
                else relative(a.get(i));
            }
        }
    }

    private static final Pattern YEAR = Pattern.compile("acayear(-1)?");

    private static JsonElement resolved(JsonElement v) {
        Matcher y = YEAR.matcher(v.getAsString());
        if (y.matches()) {
            // The academic year starts in May, as the app counts it; "acayear-1" is the one before.
            LocalDate now = LocalDate.now();
            int start = (now.getMonthValue() > 4 ? now.getYear() : now.getYear() - 1) - (y.group(1) == null ? 0 : 1);
            return new JsonPrimitive(start + "-" + (start + 1));
        }
        Matcher m = RELATIVE.matcher(v.getAsString());
        if (!m.matches()) return v;
        LocalDate d = LocalDate.now().plusDays(m.group(1) == null ? 0 : Integer.parseInt(m.group(1)));
        return new JsonPrimitive(d + (m.group(2) == null ? "" : m.group(2)));
    }

    /** The holiday on a day ({kind, reason}) from the institute's list, or null. */
    static JsonObject holiday(Req r, LocalDate d) {
        return rows(r, "holidays").filter(h -> day(s(h, "date")).equals(d)).findFirst().orElse(null);
    }

    // ---- login, session, profile ----

    private JsonElement acayear(Req r) {
        return array(rows(r, "years").map(y -> pick(y, "id", "value")));
    }

    private JsonElement login(Req r) {
        JsonObject u = rows(r, "users").filter(x -> s(x, "username").equalsIgnoreCase(r.p("username"))
                && is(x, "password", r.p("password"))).findFirst().orElse(null);
        boolean knownYear = rows(r, "years").anyMatch(y -> is(y, "id", r.p("acayear")));
        if (u == null || !knownYear || (is(u, "type", "student") && !is(u, "year", r.p("acayear")))) {
            return result("Invalid username or password for this academic year");
        }
        devices.put(r.p("deviceid"), r.instId + "|" + s(u, "id"));
        boolean student = is(u, "type", "student");
        JsonObject o = obj("result", "Success", "userid", s(u, "id"), "type", s(u, "type"),
                "groupid", s(r.inst, "group"), "instituteid", r.instId, "instname", s(r.inst, "name"),
                "instlogo", link(s(r.inst, "logo")), "acayear", student ? s(u, "year") : r.p("acayear"),
                "nameofuser", s(u, "name"), "class_id", s(u, "class"), "section_id", s(u, "section"),
                "class_name", className(r, s(u, "class")), "section_name", sectionName(r, s(u, "section")),
                "regno", s(u, "regno"), "photo", link(s(u, "photo")));
        if (student && !s(u, "family").isEmpty()) {
            List<JsonObject> siblings = rows(r, "users").filter(x -> is(x, "family", s(u, "family"))
                    && !x.equals(u) && is(x, "year", s(u, "year"))).limit(5).collect(Collectors.toList());
            for (int i = 0; i < siblings.size(); i++) {
                JsonObject b = siblings.get(i);
                String p = "sibling" + NUMBERS[i];
                o.addProperty(p, s(b, "id"));
                o.addProperty(p + "class", s(b, "class"));
                o.addProperty(p + "classname", className(r, s(b, "class")));
                o.addProperty(p + "sec", s(b, "section"));
                o.addProperty(p + "secname", sectionName(r, s(b, "section")));
                o.addProperty(p + "name", s(b, "name"));
                o.addProperty(p + "regno", s(b, "regno"));
                o.addProperty(p + "username", s(b, "username"));
                o.addProperty(p + "password", s(b, "password"));
                o.addProperty(p + "photo", link(s(b, "photo")));
            }
        }
        return o;
    }

    private JsonElement storeRegId(Req r) {
        JsonObject u = user(r, r.p("user_id"));
        if (u == null) throw new Fail(404, "No user " + r.p("user_id"));
        u.addProperty("regid", r.p("reg_id"));
        return ok();
    }

    private JsonElement logout(Req r) {
        JsonObject u = user(r, r.p("userid"));
        if (u == null) return result("Unknown user");
        rows(r, "users").filter(x -> !r.p("regid").isEmpty() && is(x, "regid", r.p("regid"))).forEach(x -> x.remove("regid"));
        devices.remove(r.p("deviceid"));
        return ok();
    }

    private JsonElement profile(Req r) {
        JsonObject u = session(r);
        if (is(u, "type", "student") != r.p("request").equals("studentdetails")) return new JsonArray();
        JsonArray a = new JsonArray();
        a.add(obj("stud_name", s(u, "name"), "stud_standard", className(r, s(u, "class")),
                "stud_section", sectionName(r, s(u, "section")), "stud_image", link(s(u, "photo")),
                "stud_father_name", s(u, "father"), "stud_father_mobile", s(u, "fmobile"),
                "stud_father_mail", s(u, "fmail"), "stud_mother_mobile", s(u, "mmobile"),
                "stud_contact_no", s(u, "mobile"), "stud_blood_grp", s(u, "blood"),
                "stud_res_address", s(u, "address")));
        return a;
    }

    private JsonElement studentupdate(Req r) {
        JsonObject u = session(r);
        JsonObject c = pick(obj("blood_group", r.p("blood_group"), "father_name", r.p("father_name"),
                "father_mail", r.p("father_mail"), "father_mobile", r.p("father_mobile"),
                "mother_mobile", r.p("mother_mobile"), "contact_no", r.p("contact_no"),
                "res_address", r.p("res_address"), "remarks", r.p("remarks")), "blood_group", "father_name",
                "father_mail", "father_mobile", "mother_mobile", "contact_no", "res_address", "remarks");
        c.addProperty("user", s(u, "id"));
        c.addProperty("status", "pending");
        c.addProperty("date", now());
        r.arr("corrections").add(c);
        return ok();
    }

    private JsonElement password(Req r) {
        JsonObject u = user(r, r.p("userid"));
        if (u == null) throw new Fail(404, "No user " + r.p("userid"));
        if (!is(u, "password", r.p("old_password"))) throw new Fail(400, "Old password is wrong");
        if (r.p("new_password").isEmpty()) throw new Fail(400, "New password is empty");
        u.addProperty("password", r.p("new_password"));
        return ok();
    }

    private JsonElement liveurl(Req r) {
        JsonObject inst = data.has(r.p("institute")) ? data.getAsJsonObject(r.p("institute")) : r.inst;
        return inst.has("live") ? inst.get("live") : new JsonArray();
    }

    // ---- classes and people ----

    private JsonElement classec(Req r) {
        return obj("classes", r.arr("classes"), "section", r.arr("sections"));
    }

    private JsonObject studentRow(Req r, JsonObject u) {
        return obj("id", s(u, "id"), "name", s(u, "name"), "regno", s(u, "regno"),
                "std", className(r, s(u, "class")), "sec", sectionName(r, s(u, "section")), "photo", link(s(u, "photo")));
    }

    private JsonElement stdsecstudent(Req r) {
        return array(students(r, r.p("class"), r.p("section")).map(u -> studentRow(r, u)));
    }

    private JsonElement people(Req r, String kind) {
        return array(staff(r, kind).map(u -> obj("id", s(u, "id"), "name", s(u, "name"), "photo", link(s(u, "photo")))));
    }

    /** The head of a section's teachers and timetable: the school, the class and section, its class teacher. */
    private JsonObject sectionHead(Req r) {
        JsonObject ct = rows(r, "users").filter(u -> is(u, "type", "staff") && is(u, "class", r.p("class"))
                && is(u, "section", r.p("section"))).findFirst().orElse(new JsonObject());
        return obj("grpname", s(r.inst, "name"), "instname", s(r.inst, "name"), "class", className(r, r.p("class")),
                "section", sectionName(r, r.p("section")), "classteach", s(ct, "name"), "clasteacherno", s(ct, "mobile"));
    }

    private JsonElement myteachers(Req r) {
        // The subjects of the section's timetable, each with its teacher.
        JsonArray week = r.map("timetable").getAsJsonArray(r.p("class") + "|" + r.p("section"));
        Set<String> taught = new LinkedHashSet<>();
        for (int d = 0; week != null && d < week.size(); d++) taught.addAll(period(week, d));
        JsonArray staffs = array(rows(r, "subjects").filter(x -> taught.contains(s(x, "subj_id")))
                .map(x -> obj("subject", s(x, "subj_name"), "staff", name(r, s(x, "staff")),
                        "contactno", s(user(r, s(x, "staff")), "mobile"))));
        JsonObject o = sectionHead(r);
        o.add("staffs", staffs);
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    // ---- attendance ----

    /** A person's day: "h"/"ph"/"sh" on holidays, "a" when absent, "in|out" when present, "" unmarked. */
    private String mark(Req r, String id, LocalDate d) {
        JsonObject h = holiday(r, d);
        return h != null ? s(h, "kind") : s(r.map("att"), id + "|" + d);
    }

    private JsonObject attendanceRow(Req r, JsonObject u, String mark, String confirm) {
        String[] t = (mark + "|").split("\\|", -1);
        return obj("id", s(u, "id"), "name", s(u, "name"), "intime", t[0], "outtime", t[1], "confirm", confirm);
    }

    private JsonElement attendmain(Req r) {
        LocalDate d = day(r.p("date"));
        JsonArray a = new JsonArray();
        a.add(counts(r, "Teaching Staff", staff(r, "teaching"), d));
        a.add(counts(r, "Non - Teaching Staff", staff(r, "nonteaching"), d));
        a.add(counts(r, "Student", students(r, "0", "0"), d));
        return a;
    }

    private JsonObject counts(Req r, String type, Stream<JsonObject> people, LocalDate d) {
        List<String> marks = people.map(u -> mark(r, s(u, "id"), d)).collect(Collectors.toList());
        long present = marks.stream().filter(m -> m.contains("|")).count();
        return obj("type", type, "present", present, "absent", holiday(r, d) == null ? marks.size() - present : 0,
                "total", marks.size());
    }

    private JsonElement staffattend(Req r) {
        LocalDate d = day(r.p("date"));
        return array(staff(r, r.p("staff_type").equals("5") ? "nonteaching" : "teaching")
                .map(u -> attendanceRow(r, u, mark(r, s(u, "id"), d), "1")));
    }

    private JsonElement studattend(Req r) {
        LocalDate d = day(r.p("date"));
        String confirm = r.map("confirmed").has(r.p("class") + "|" + r.p("section") + "|" + d) ? "1" : "0";
        return array(students(r, r.p("class"), r.p("section")).map(u -> attendanceRow(r, u, mark(r, s(u, "id"), d), confirm)));
    }

    private JsonElement attendstatus(Req r) {
        LocalDate d = day(r.p("dater"));
        if (r.map("confirmed").has(r.p("classid") + "|" + r.p("secid") + "|" + d)) return result("Attendance already confirmed");
        if (holiday(r, d) != null) return result("Holiday");
        List<String> absent = ids(r.p("studid"));
        String time = LocalDateTime.now().format(CLOCK);
        students(r, r.p("classid"), r.p("secid")).forEach(u -> {
            String key = s(u, "id") + "|" + d;
            if (absent.contains(s(u, "id"))) r.map("att").addProperty(key, "a");
            else if (!s(r.map("att"), key).contains("|")) r.map("att").addProperty(key, time + "|");
        });
        return ok();
    }

    private JsonElement confirmattendstatus(Req r) {
        r.map("confirmed").addProperty(r.p("classid") + "|" + r.p("secid") + "|" + day(r.p("dater")), "1");
        return ok();
    }

    private JsonElement monthatt(Req r) {
        String id = r.p(r.p("request").equals("staffmonthatt") ? "staff" : "student");
        JsonObject u = user(r, id);
        if (u == null) throw new Fail(404, "No user " + id);
        YearMonth month = YearMonth.of(Integer.parseInt(r.p("year")), Integer.parseInt(r.p("month")));
        JsonArray days = new JsonArray();
        for (int i = 1; i <= month.lengthOfMonth(); i++) {
            String[] t = (mark(r, id, month.atDay(i)) + "|").split("\\|", -1);
            if (!t[0].isEmpty()) days.add(obj("date", String.format("%02d", i), "intime", t[0], "outtime", t[1]));
        }
        return obj("name", s(u, "name"), "id", id, "attendance", days);
    }

    private JsonElement holidaydate(Req r) {
        JsonObject h = holiday(r, day(r.p("dater")));
        JsonArray a = new JsonArray();
        if (h != null) a.add(obj("date", day(r.p("dater")).format(SHOWN), "reason", s(h, "reason")));
        return a;
    }

    // ---- exams and marks ----

    private JsonObject markRow(Req r, JsonObject u, String exam) {
        JsonObject marks = r.map("marks").has(exam + "|" + s(u, "id"))
                ? r.map("marks").getAsJsonObject(exam + "|" + s(u, "id")) : new JsonObject();
        JsonArray list = new JsonArray();
        double total = 0;
        for (JsonObject x : rows(r, "subjects").filter(x -> marks.has(s(x, "subj_id"))).collect(Collectors.toList())) {
            list.add(obj("subjectName", s(x, "subj_name"), "marks", s(marks, s(x, "subj_id"))));
            total += Double.parseDouble(s(marks, s(x, "subj_id")));
        }
        return obj("studentId", s(u, "id"), "studentName", s(u, "name"), "studentRegNo", s(u, "regno"),
                "studentTotal", total == Math.rint(total) ? String.valueOf((long) total) : String.valueOf(total), "marks", list);
    }

    private JsonElement exammarks(Req r) {
        return array(students(r, r.p("class"), r.p("section")).map(u -> markRow(r, u, r.p("exam"))));
    }

    private JsonElement exammarksstudent(Req r) {
        JsonArray a = new JsonArray();
        a.add(markRow(r, session(r), r.p("exam")));
        return a;
    }

    private Stream<JsonObject> examRows(Req r) {
        return rows(r, "examtt").filter(t -> is(t, "exam", r.p("exam")) && is(t, "class", r.p("class")));
    }

    private JsonElement examsubject(Req r) {
        Set<String> set = examRows(r).map(t -> s(t, "subject")).collect(Collectors.toSet());
        return array(rows(r, "subjects").filter(x -> set.isEmpty() || set.contains(s(x, "subj_id")))
                .map(x -> obj("subject_id", s(x, "subj_id"), "subject_name", s(x, "subj_name"))));
    }

    private JsonElement exammarksentry(Req r) {
        JsonArray marks = new Gson().fromJson(r.p("marks"), JsonArray.class);
        for (JsonElement e : marks) {
            String mark = s(e.getAsJsonObject(), "mark");
            if (!mark.matches("\\d+(\\.\\d+)?") || Double.parseDouble(mark) > 100) throw new Fail(400, "Mark out of range: " + mark);
        }
        for (JsonElement e : marks) {
            String student = s(e.getAsJsonObject(), "student_id"), mark = s(e.getAsJsonObject(), "mark");
            String key = r.p("exam") + "|" + student;
            if (!r.map("marks").has(key)) r.map("marks").add(key, new JsonObject());
            r.map("marks").getAsJsonObject(key).addProperty(r.p("subject"), mark);
        }
        return ok();
    }

    private JsonElement examtimetable(Req r) {
        return array(examRows(r).sorted(Comparator.comparing(t -> s(t, "date")))
                .map(t -> obj("date", day(s(t, "date")).format(SHOWN), "time", s(t, "time"),
                        "subject", s(subject(r, s(t, "subject")), "subj_name"), "portion", s(t, "portion"))));
    }

    // ---- timetables ----

    private JsonElement timetable(Req r) {
        JsonObject tt = r.map("timetable");
        String key = r.p("class") + "|" + r.p("section");
        JsonArray a = new JsonArray();
        if (!tt.has(key)) return a;
        JsonObject o = sectionHead(r);
        o.addProperty("maximumdays", tt.getAsJsonArray(key).size());
        o.add("sunday", new JsonArray());
        int hours = 0;
        for (int d = 0; d < DAYS.length; d++) {
            List<String> periods = period(tt.getAsJsonArray(key), d);
            hours = Math.max(hours, periods.size());
            o.add(DAYS[d], array(periods.stream().map(id -> obj("subject", s(subject(r, id), "subj_name")))));
        }
        o.addProperty("maximumhours", hours);
        a.add(o);
        return a;
    }

    private JsonElement stafftimetable(Req r) {
        // The school's longest day and week bound the grid.
        JsonObject o = obj("grpname", s(r.inst, "name"), "instname", s(r.inst, "name"));
        int hours = 0, days = 0;
        for (int d = 0; d < STAFF_DAYS.length; d++) {
            for (int p = 0; p < PERIODS.length; p++) {
                String slot = "";
                for (Map.Entry<String, JsonElement> e : r.map("timetable").entrySet()) {
                    List<String> periods = period(e.getValue().getAsJsonArray(), d);
                    hours = Math.max(hours, periods.size());
                    days = periods.isEmpty() ? days : Math.max(days, d + 1);
                    if (p < periods.size() && is(subject(r, periods.get(p)), "staff", r.p("staff"))) {
                        String[] cs = e.getKey().split("\\|");
                        slot = className(r, cs[0]) + " " + sectionName(r, cs[1]);
                    }
                }
                o.addProperty(STAFF_DAYS[d] + PERIODS[p], slot);
            }
        }
        o.addProperty("maximumhours", String.valueOf(hours));
        o.addProperty("maximumdays", String.valueOf(days));
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The subject ids of a section's day (none on a day its week lacks). */
    private static List<String> period(JsonArray week, int day) {
        return day < week.size() ? ids(week.get(day).getAsString()) : List.of();
    }

    // ---- homework and lesson plans ----

    private Stream<JsonObject> homeworkOf(Req r) {
        return rows(r, "homework").filter(h -> is(h, "year", r.year()) && is(h, "class", r.p("class"))
                && is(h, "section", r.p("section")));
    }

    private JsonElement homework(Req r) {
        return array(homeworkOf(r).filter(h -> day(s(h, "date")).equals(day(r.p("date"))))
                .map(h -> obj("subject", s(subject(r, s(h, "subject")), "subj_name"), "message", s(h, "message"))));
    }

    private JsonObject homeworkRow(Req r, JsonObject h) {
        return obj("id", s(h, "id"), "subject", s(subject(r, s(h, "subject")), "subj_name"), "message", s(h, "message"),
                "date", s(h, "date"), "hasimage", s(h, "image").isEmpty() ? "0" : "1", "image", link(s(h, "image")));
    }

    private JsonElement homeworklist(Req r) {
        String me = s(session(r), "id");
        return array(homeworkOf(r).sorted(Comparator.comparing((JsonObject h) -> s(h, "date")).reversed()).map(h -> {
            JsonObject o = homeworkRow(r, h);
            o.addProperty("hascompleted", h.getAsJsonArray("done").contains(new JsonPrimitive(me)) ? "1" : "0");
            return o;
        }));
    }

    private JsonElement studenthomework(Req r) {
        long total = students(r, r.p("class"), r.p("section")).count();
        return array(homeworkOf(r).filter(h -> day(s(h, "date")).equals(day(r.p("date")))).map(h -> {
            JsonObject o = homeworkRow(r, h);
            JsonArray done = h.getAsJsonArray("done");
            o.addProperty("completed", done.size() + " of " + total + " completed");
            o.add("student", array(rows(r, "users").filter(u -> done.contains(u.get("id"))).map(u -> studentRow(r, u))));
            return o;
        }));
    }

    private JsonElement homeworkupdate(Req r) {
        JsonArray done = find(r, "homework", "id", r.p("homeid")).getAsJsonArray("done");
        if (!done.contains(new JsonPrimitive(r.p("stud_id")))) done.add(r.p("stud_id"));
        return ok();
    }

    private JsonElement publishhomework(Req r) {
        if (r.p("message").isEmpty() || ids(r.p("section")).isEmpty()) return result("Message and section are required");
        for (String section : ids(r.p("section"))) {
            r.arr("homework").add(obj("id", nextId(r, "homework", "id"), "year", r.year(), "class", r.p("class"),
                    "section", section, "date", day(r.p("dater")).toString(), "subject", r.p("subject"),
                    "message", r.p("message"), "usertype", r.p("usertype"), "sms", r.p("smsstatus"), "image", "",
                    "done", new JsonArray()));
        }
        return ok();
    }

    private JsonObject planRow(Req r, JsonObject p) {
        int percent = Integer.parseInt(s(p, "percentage"));
        return obj("id", s(p, "id"), "date", s(p, "date"), "dateString", day(s(p, "date")).format(SHOWN),
                "subject", s(subject(r, s(p, "subject")), "subj_name"), "message", s(p, "message"),
                "sender", name(r, s(p, "sender")), "percentage", s(p, "percentage"),
                "status", percent == 0 ? "Not started" : percent == 100 ? "Completed" : "In progress");
    }

    private JsonElement assessment(Req r) {
        return array(rows(r, "plans").filter(p -> is(p, "year", r.year()) && is(p, "class", r.p("class"))
                && is(p, "section", r.p("section")) && day(s(p, "date")).equals(day(r.p("date")))).map(p -> planRow(r, p)));
    }

    /** Lesson plans in a date range, of a class and section ("lessonplan") or by a staff member. */
    private JsonElement lessonplan(Req r) {
        boolean byStaff = r.p("request").equals("lessonplanstaff");
        return array(rows(r, "plans").filter(p -> is(p, "year", r.year())
                && (byStaff ? is(p, "sender", r.p("staff_id")) : is(p, "class", r.p("class")) && is(p, "section", r.p("section")))
                && within(day(s(p, "date")), r.p("fromdate"), r.p("todate"))).map(p -> planRow(r, p)));
    }

    private JsonElement assessmentupdate(Req r) {
        int percent = Integer.parseInt(r.p("completedstatus"));
        if (percent < 0 || percent > 100) throw new Fail(400, "Percentage out of range");
        JsonObject p = find(r, "plans", "id", r.p("assessid"));
        p.addProperty("percentage", String.valueOf(percent));
        p.addProperty("remarks", r.p("remarks"));
        return ok();
    }

    // ---- fees ----

    private double paid(Req r, String student, String head) {
        return rows(r, "payments").filter(p -> is(p, "student", student) && is(p, "head", head))
                .mapToDouble(p -> Double.parseDouble(s(p, "amount"))).sum();
    }

    private Stream<JsonObject> heads(Req r, JsonObject student) {
        return rows(r, "feeheads").filter(h -> any(s(h, "class"), s(student, "class")));
    }

    static String money(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.2f", v);
    }

    private JsonElement feesdetails(Req r) {
        JsonObject st = user(r, r.p("studid"));
        if (st == null) return new JsonArray();
        return array(heads(r, st).map(h -> {
            double amount = Double.parseDouble(s(h, "amount")), pending = amount - paid(r, r.p("studid"), s(h, "id"));
            JsonObject m = find(r, "merchants", "id", s(h, "merchant"));
            return obj("fee_name", s(h, "name"), "fee_status", pending <= 0 ? "Paid" : pending < amount ? "Partially Paid" : "Unpaid",
                    "fee_amount", money(amount), "fee_pending", money(Math.max(pending, 0)), "fee_paynow", s(h, "paynow"),
                    "fee_bankmerc", s(h, "merchant"), "fee_bankname", s(m, "bankname"), "fee_feeid", s(h, "id"),
                    "fee_apikey", s(m, "apikey"));
        }));
    }

    private JsonElement paymentsuccess(Req r) {
        JsonObject st = user(r, r.p("student_id"));
        List<String> checked = ids(r.p("checkedids"));
        if (st == null || checked.isEmpty() || r.p("razorpay_payment_id").isEmpty()) return result("Failure");
        double due = 0;
        for (String id : checked) {
            JsonObject h = heads(r, st).filter(x -> is(x, "id", id)).findFirst().orElse(null);
            if (h == null) return result("Failure: no fee " + id);
            due += Double.parseDouble(s(h, "amount")) - paid(r, s(st, "id"), id);
        }
        if (Math.abs(due - Double.parseDouble(r.p("apaid"))) > 0.5) return result("Failure: amount paid is not the amount due");
        for (String id : checked) {
            JsonObject h = heads(r, st).filter(x -> is(x, "id", id)).findFirst().get();
            double pending = Double.parseDouble(s(h, "amount")) - paid(r, s(st, "id"), id);
            if (pending <= 0) continue;
            r.arr("payments").add(obj("pon", "ON-" + (r.arr("payments").size() + 1), "student", s(st, "id"), "head", id,
                    "amount", money(pending), "date", now(), "mode", "Online",
                    "bank", s(find(r, "merchants", "id", s(h, "merchant")), "bankname"),
                    "detail", r.p("razorpay_payment_id"), "billby", "Online"));
        }
        return ok();
    }

    private JsonElement feesstatement(Req r) {
        return array(rows(r, "payments").filter(p -> within(day(s(p, "date")), r.p("from_date"), r.p("to_date"))).map(p -> {
            JsonObject st = user(r, s(p, "student"));
            JsonObject h = find(r, "feeheads", "id", s(p, "head"));
            return obj("fede_datetime", stamp(s(p, "date")).format(STATUS), "fede_pon", s(p, "pon"), "fede_inst", s(r.inst, "name"),
                    "fede_student", s(st, "name"), "fede_standard", className(r, s(st, "class")),
                    "fede_section", sectionName(r, s(st, "section")), "fede_packdetails", s(h, "name"),
                    "fede_terminfo", s(h, "term"), "fede_paymentype", s(p, "mode"), "fede_bank", s(p, "bank"),
                    "fede_paydetail", s(p, "detail"), "fede_packpaid", s(p, "amount"), "fede_billby", s(p, "billby"));
        }));
    }

    // ---- notices ----

    /** The user ids a notice reaches: usertype 0 all, 1 students, 2 teaching, 3 non-teaching, 4 groups, else (5, replies) the named users. */
    private Set<String> recipients(Req r, JsonObject n) {
        String type = s(n, "usertype"), userid = s(n, "userid");
        Req year = new Req(Map.of("academic_year", s(n, "year")), r.instId, r.inst);
        Stream<JsonObject> people;
        switch (type) {
            case "0":
                people = rows(r, "users").filter(u -> !is(u, "type", "student") || is(u, "year", s(n, "year")));
                break;
            case "1":
                people = students(year, s(n, "class"), s(n, "section")).filter(u -> any(userid, s(u, "id")));
                break;
            case "2":
            case "3":
                people = staff(r, type.equals("2") ? "teaching" : "nonteaching").filter(u -> any(userid, s(u, "id")));
                break;
            case "4":
                return rows(r, "groups").filter(g -> any(userid, s(g, "smsgrp_id")))
                        .flatMap(g -> ids(s(g, "members")).stream()).collect(Collectors.toCollection(LinkedHashSet::new));
            default:
                people = rows(r, "users").filter(u -> ids(userid).contains(s(u, "id")));
        }
        return people.map(u -> s(u, "id")).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    private String sentTo(Req r, JsonObject n) {
        String type = s(n, "usertype"), userid = s(n, "userid");
        if (!any(userid, "") || type.equals("5")) {
            return ids(userid).stream().map(id -> type.equals("4") ? s(find(r, "groups", "smsgrp_id", id), "smsgrp_name")
                    : name(r, id)).collect(Collectors.joining(", "));
        }
        switch (type) {
            case "1":
                return "Students " + (any(s(n, "class"), "") ? "(all classes)"
                        : className(r, s(n, "class")) + " " + (any(s(n, "section"), "") ? "" : sectionName(r, s(n, "section"))));
            case "2":
                return "Teaching Staff";
            case "3":
                return "Non-Teaching Staff";
            case "4":
                return "All groups";
            default:
                return "All";
        }
    }

    private JsonElement shownotice(Req r) {
        String me = s(session(r), "id");
        int page = Math.max(1, r.p("limit").isEmpty() ? 1 : Integer.parseInt(r.p("limit")));
        return array(rows(r, "notices").filter(n -> is(n, "status", "1") && is(n, "year", r.year())
                && n.getAsJsonArray("to").contains(new JsonPrimitive(me)))
                .sorted(Comparator.comparing((JsonObject n) -> s(n, "datetime")).reversed())
                .skip((page - 1L) * PAGE).limit(PAGE)
                .map(n -> obj("notid", s(n, "notid"), "subject", s(n, "subject"), "message", s(n, "message"),
                        "hasimage", s(n, "image").isEmpty() ? "0" : "1", "image", link(s(n, "image")),
                        "datetime", stamp(s(n, "datetime")).format(NOTICE), "sender", name(r, s(n, "sender")),
                        "sender_id", s(n, "sender"), "readstatus", n.getAsJsonObject("read").has(me) ? "1" : "0",
                        "signstatus", n.getAsJsonObject("signed").has(me) ? "1" : "0",
                        "isurl", s(n, "message").contains("http") ? "1" : "0", "imageBlob", "")));
    }

    private JsonElement noticereceived(Req r) {
        String me = s(session(r), "id");
        JsonObject n = find(r, "notices", "notid", r.p("noticereceived"));
        LocalDateTime seen;
        try {
            seen = LocalDateTime.parse(r.p("viewedtime"), STAMP);
        } catch (RuntimeException e) {
            seen = LocalDateTime.now();
        }
        if (!n.getAsJsonObject("read").has(me)) n.getAsJsonObject("read").addProperty(me, seen.format(STAMP));
        if (!r.p("sign").isEmpty()) n.getAsJsonObject("signed").addProperty(me, r.p("sign"));
        return ok();
    }

    /** publishnotice, and replynotice (with replyto: the reply goes to userid, else to the notice's sender). */
    private JsonElement publishnotice(Req r) {
        String sender = r.p("entrybyid").isEmpty() ? s(session(r), "id") : r.p("entrybyid");
        JsonObject from = user(r, sender);
        if (from == null) throw new Fail(404, "No user " + sender);
        if (r.p("subject").isEmpty() || r.p("message").isEmpty()) throw new Fail(400, "Subject and message are required");
        String id = nextId(r, "notices", "notid"), image = "";
        if (!r.p("image").isEmpty()) {
            String ext = r.p("imagetype").replace(".", "").toLowerCase();
            image = "notice-" + id + "." + (ext.matches("[a-z0-9]{1,5}") ? ext : "jpg");
            files.put(image, Base64.getMimeDecoder().decode(r.p("image")));
        }
        boolean reply = r.p("request").equals("replynotice");
        String userid = reply && any(r.p("userid"), "") ? s(find(r, "notices", "notid", r.p("replyto")), "sender") : r.p("userid");
        JsonObject n = obj("notid", id, "year", r.year(), "sender", sender, "datetime", now(),
                "usertype", reply ? "5" : r.p("usertype"), "class", r.p("class"), "section", r.p("section"), "userid", userid,
                "subject", r.p("subject"), "message", r.p("message"), "image", image, "replyto", r.p("replyto"),
                "status", reply || is(from, "type", "principal") ? "1" : "0", "read", new JsonObject(), "signed", new JsonObject());
        n.add("to", array(recipients(r, n).stream().filter(u -> !u.equals(sender)).map(JsonPrimitive::new)));
        r.arr("notices").add(n);
        return obj("result", "Success", "notid", id);
    }

    private JsonElement showunapproednotice(Req r) {
        return array(rows(r, "notices").filter(n -> is(n, "status", "0") && is(n, "year", r.year()))
                .map(n -> obj("notid", s(n, "notid"), "subject", s(n, "subject"), "message", s(n, "message"),
                        "sender", name(r, s(n, "sender")), "sentto", sentTo(r, n),
                        "datetime", stamp(s(n, "datetime")).format(NOTICE), "hasimage", s(n, "image").isEmpty() ? "0" : "1",
                        "image", link(s(n, "image")))));
    }

    /** approvenoticeboard ("1") and rejectnoticeboard ("2", with its reason) of a pending notice. */
    private JsonElement review(Req r, String status) {
        JsonObject n = find(r, "notices", "notid", r.p("noticeid"));
        if (!is(n, "status", "0")) return result("Notice is not pending");
        if (status.equals("2") && r.p("rejectreason").isEmpty()) return result("Reason is required");
        n.addProperty("status", status);
        n.addProperty("rejectreason", r.p("rejectreason"));
        return ok();
    }

    private JsonElement noticeboardlist(Req r) {
        Set<String> section = students(r, r.p("classes"), r.p("section")).map(u -> s(u, "id")).collect(Collectors.toSet());
        return array(rows(r, "notices").filter(n -> is(n, "status", "1") && is(n, "year", r.year())
                && within(day(s(n, "datetime")), r.p("fromdate"), r.p("todate"))
                && strings(n.getAsJsonArray("to")).anyMatch(section::contains))
                .map(n -> obj("notid", s(n, "notid"), "subject", s(n, "subject"), "message", s(n, "message"),
                        "sentdate", stamp(s(n, "datetime")).format(NOTICE))));
    }

    private JsonElement noticedeliverystatus(Req r) {
        JsonObject n = find(r, "notices", "notid", r.p("noticeid"));
        return array(strings(n.getAsJsonArray("to")).map(id -> user(r, id)).filter(u -> u != null).map(u -> {
            String id = s(u, "id"), read = s(n.getAsJsonObject("read"), id);
            String type = is(u, "type", "student") ? "Student" : is(u, "type", "principal") ? "Principal"
                    : is(u, "kind", "teaching") ? "Teaching Staff" : "Non-Teaching Staff";
            return obj("username", s(u, "name"), "usertype", type, "className", className(r, s(u, "class")),
                    "section", sectionName(r, s(u, "section")), "status", read.isEmpty() ? "sent" : n.getAsJsonObject("signed").has(id) ? "signed" : "read",
                    "statustime", stamp(read.isEmpty() ? s(n, "datetime") : read).format(STATUS));
        }));
    }

    // ---- SMS queue ----

    private JsonElement smsapprovaldetails(Req r) {
        String[] status = {"", "Waiting For Approval", "Approved", "Rejected"};
        return array(rows(r, "sms").filter(m -> within(day(s(m, "date")), r.p("from_date"), r.p("to_date")))
                .map(m -> obj("id", s(m, "id"), "approvalusers", s(m, "approvalusers"), "message", s(m, "message"),
                        "status", status[Integer.parseInt(s(m, "status"))], "date", s(m, "date"))));
    }

    private JsonElement smsapproved(Req r) {
        JsonObject m = find(r, "sms", "id", r.p("id"));
        if (!r.p("status").matches("[23]")) throw new Fail(400, "Status must be 2 or 3");
        if (!is(m, "status", "1")) return result("Already reviewed");
        m.addProperty("status", r.p("status"));
        m.addProperty("approvedby", r.p("approvedby"));
        if (r.p("status").equals("2") && !r.p("message").isEmpty()) m.addProperty("message", r.p("message"));
        return ok();
    }

    // ---- discipline ----

    private JsonElement defaulterstudent(Req r) {
        return array(rows(r, "conduct").filter(c -> is(c, "student", r.p("student_id")))
                .sorted(Comparator.comparing((JsonObject c) -> s(c, "date")).reversed()).map(c -> {
                    JsonObject h = find(r, "defaulters", "default_id", s(c, "header"));
                    return obj("defstu_date", s(c, "date"), "defstu_type", is(h, "default_type", "0") ? "Code of Conduct" : "Positive",
                            "defstu_points", s(c, "points"), "defstu_default", s(h, "default_name"), "defstu_remarks", s(c, "remarks"));
                }));
    }

    private JsonElement defaulterscreate(Req r) {
        if (user(r, r.p("student_id")) == null) return result("Failed: no such student");
        JsonObject h = row(r, "defaulters", "default_id", r.p("header"));
        if (h == null) return result("Failed: no such header");
        if (r.p("remarks").isEmpty()) return result("Failed: remarks are required");
        String points = is(h, "default_type", "0") ? r.p("rempoint") : s(h, "default_point");
        r.arr("conduct").add(obj("student", r.p("student_id"), "header", r.p("header"), "date", day(r.p("date")).toString(),
                "points", points, "remarks", r.p("remarks")));
        return result("Record added successfully");
    }

    // ---- leave ----

    private boolean student(Req r, JsonObject leave) {
        return is(user(r, s(leave, "person")), "type", "student");
    }

    private boolean inRange(Req r, JsonObject l) {
        LocalDate from = day(r.p("fromdate")), to = day(r.p("todate"));
        return within(day(s(l, "sent")), r.p("fromdate"), r.p("todate"))
                || !day(s(l, "from")).isAfter(to) && !day(s(l, "to")).isBefore(from);
    }

    private JsonElement leaves(Req r, java.util.function.Predicate<JsonObject> which) {
        return array(rows(r, "leaves").filter(which).sorted(Comparator.comparing((JsonObject l) -> s(l, "sent")).reversed()).map(l -> {
            JsonObject u = user(r, s(l, "person"));
            boolean student = is(u, "type", "student");
            return obj("leave_id", s(l, "leave_id"), "id", s(u, "id"), "name", s(u, "name"),
                    "className", student ? className(r, s(u, "class")) : "", "section", student ? sectionName(r, s(u, "section")) : "",
                    "type", LEAVE_TYPES[Integer.parseInt(s(l, "type"))], "sentdate", s(l, "sent"), "reason", s(l, "reason"),
                    "starts", s(l, "from"), "ends", s(l, "to"), "status", LEAVE_STATUS[Integer.parseInt(s(l, "status"))]);
        }));
    }

    private JsonElement applyLeave(Req r, String person) {
        if (user(r, person) == null) return result("No such user");
        if (!r.p("leave_type").matches("[1-8]") || r.p("reason").isEmpty()) return result("Leave type and reason are required");
        r.arr("leaves").add(obj("leave_id", nextId(r, "leaves", "leave_id"), "person", person, "type", r.p("leave_type"),
                "reason", r.p("reason"), "from", day(r.p("fromdate")).toString(), "to", day(r.p("todate")).toString(),
                "sent", LocalDate.now().toString(), "status", "0"));
        return ok();
    }

    private JsonElement updateleave(Req r) {
        JsonObject l = find(r, "leaves", "leave_id", r.p("leaveid"));
        if (!r.p("status").matches("[0-3]")) return result("Unknown status");
        if (student(r, l) != r.p("request").equals("updatestudentleave")) return result("Not a leave of this kind");
        l.addProperty("status", r.p("status"));
        return ok();
    }

    // ---- monitoring, question bank, tasks ----

    private JsonElement monitoringstudent(Req r) {
        return array(rows(r, "monitor").filter(m -> is(m, "student", r.p("student_id")) && day(s(m, "date")).equals(day(r.p("date"))))
                .map(m -> obj("mon_date", s(m, "date"),
                        "mon_category", s(find(r, "moncategories", "monm_id", s(m, "category")), "monm_name"),
                        "mon_activity", s(find(r, "monactivities", "mona_id", s(m, "activity")), "mona_name"),
                        "mon_points", "", "mon_remarks", s(m, "value"), "mon_hasimage", "0", "mon_imagename", "")));
    }

    /** /ios.php request=monitoringcreate: one entry per student of itemdatas. */
    private JsonElement monitoringcreate(Req r) {
        JsonObject activity = find(r, "monactivities", "mona_id", r.p("activity"));
        if (!is(activity, "category", r.p("category"))) throw new Fail(400, "Activity is not of this category");
        for (JsonElement e : new Gson().fromJson(r.p("itemdatas"), JsonArray.class)) {
            JsonObject item = e.getAsJsonObject();
            r.arr("monitor").remove(rows(r, "monitor").filter(m -> is(m, "student", s(item, "student_id"))
                    && is(m, "activity", r.p("activity")) && day(s(m, "date")).equals(day(r.p("dates")))).findFirst().orElse(new JsonObject()));
            r.arr("monitor").add(obj("student", s(item, "student_id"), "date", day(r.p("dates")).toString(),
                    "category", r.p("category"), "activity", r.p("activity"), "value", s(item, "value"), "type", s(item, "mona_type")));
        }
        return ok();
    }

    private JsonElement questionbankentry(Req r) {
        JsonObject lesson = find(r, "lessons", "id", r.p("lesson"));
        String[] types = {"Multi choice", "True or False", "Fill Up", "Question and Answer"};
        if (!r.p("questiontype").matches("[0-3]") || r.p("question").isEmpty()) throw new Fail(400, "Question and type are required");
        r.arr("questions").add(obj("id", nextId(r, "questions", "id"), "lesson", s(lesson, "id"), "sublesson", r.p("sublesson"),
                "question", r.p("question"), "answer", r.p("answer"), "choiceone", r.p("choiceone"), "choicetwo", r.p("choicetwo"),
                "choicethr", r.p("choicethree"), "choicefou", r.p("choicefour"), "remarks", r.p("remarks"),
                "questiontype", types[Integer.parseInt(r.p("questiontype"))]));
        return ok();
    }

    private JsonElement tasks(Req r) {
        String me = s(session(r), "id");
        Map<String, String> status = Map.of("6", "Open", "7", "Progress", "8", "Close");
        return array(rows(r, "tasks").filter(t -> is(t, "givenby", me) || ids(s(t, "allotedto")).contains(me))
                .sorted(Comparator.comparing((JsonObject t) -> s(t, "allotedon")).reversed()).map(t -> {
                    JsonArray comments = t.getAsJsonArray("comments");
                    return obj("taskid", s(t, "taskid"), "taskdispid", String.format("TSK%04d", Integer.parseInt(s(t, "taskid"))),
                            "institute", s(r.inst, "name"), "allotedon", s(t, "allotedon"), "allotedto", s(t, "allotedto"),
                            "lastcomment", comments.size() == 0 ? "" : comments.get(comments.size() - 1).getAsString(),
                            "type", s(t, "type"), "status", status.getOrDefault(s(t, "status"), "Close"),
                            "tobecompleted", s(t, "tobecompleted"), "givenby", name(r, s(t, "givenby")),
                            "lastupdate", s(t, "lastupdate"), "imageurl", link(s(t, "image")),
                            "hasimage", s(t, "image").isEmpty() ? "0" : "1");
                }));
    }

    private JsonElement updatetask(Req r) {
        JsonObject t = find(r, "tasks", "taskid", r.p("taskid"));
        if (!r.p("status").matches("[678]")) throw new Fail(400, "Status must be 6, 7 or 8");
        t.addProperty("status", r.p("status"));
        if (!r.p("allotedto").isEmpty()) t.addProperty("allotedto", r.p("allotedto"));
        // A status-only update sends the last comment back: it is kept once.
        JsonArray comments = t.getAsJsonArray("comments");
        if (!r.p("description").isEmpty() && !r.p("description").equals(comments.get(comments.size() - 1).getAsString())) {
            comments.add(r.p("description"));
        }
        t.addProperty("lastupdate", now());
        return ok();
    }

    private JsonElement posttask(Req r) {
        if (user(r, r.p("userid")) == null) throw new Fail(404, "No user " + r.p("userid"));
        if (ids(r.p("allotedto")).isEmpty() || r.p("description").isEmpty()) throw new Fail(400, "Assignees and description are required");
        String id = nextId(r, "tasks", "taskid"), image = "";
        if (!r.p("image").isEmpty()) {
            image = "task-" + id + ".jpg";
            files.put(image, Base64.getMimeDecoder().decode(r.p("image")));
        }
        JsonArray comments = new JsonArray();
        comments.add(r.p("subject").isEmpty() ? r.p("description") : r.p("subject") + ": " + r.p("description"));
        r.arr("tasks").add(obj("taskid", id, "givenby", r.p("userid"), "allotedto", r.p("allotedto"), "type", r.p("type"),
                "status", r.p("status").matches("[678]") ? r.p("status") : "6", "allotedon", now(),
                "tobecompleted", r.p("completeby"), "comments", comments, "image", image, "lastupdate", now(), "sms", r.p("sms")));
        return obj("result", "Success", "taskid", id);
    }

    private JsonElement studentprofiles(Req r) {
        return array(students(r, "0", "0").map(u -> obj("name", s(u, "name"), "className", className(r, s(u, "class")),
                "section", sectionName(r, s(u, "section")), "fathername", s(u, "father"), "fatherno", s(u, "fmobile"),
                "mothername", s(u, "mother"), "motherno", s(u, "mmobile"), "smsno", s(u, "mobile"),
                "bloodgrp", s(u, "blood"), "address", s(u, "address"), "institute", s(r.inst, "name"),
                "stud_image", link(s(u, "photo")))));
    }

    // ---- transport ----

    private JsonElement bustrax(Req r) {
        return array(rows(r, "riders").filter(x -> is(x, "user", r.p("student_id"))).map(x -> {
            JsonObject b = find(r, "buses", "busid", s(x, "bus"));
            return obj("bustraxusername", s(b, "trackuser"), "bustraxpassword", s(b, "trackpass"), "busimeino", s(b, "busimeino"),
                    "bus_no", s(b, "busno"), "bus_driver_contact", s(b, "driver"), "bus_condut_contact", s(b, "conductor"),
                    "bus_stop", s(x, "stop"), "bus_morningtime", s(x, "morning"), "bus_eveningtime", s(x, "evening"));
        }));
    }

    /** /gpsdroid.php: the bus's latest position as the tracking packet the app reads. */
    private JsonElement gps(Req r) {
        JsonObject b = find(r, "buses", "busimeino", r.p("imeino"));
        LocalDateTime t = LocalDateTime.now().withNano(0);
        Instant at = t.atZone(ZoneId.systemDefault()).toInstant();
        double speed = Double.parseDouble(s(b, "speed"));
        JsonObject inbox = obj("imeiNo", s(b, "busimeino"), "dateNTime", at.toString(), "createdTime", at.toString(),
                "deviceTime", at.toEpochMilli(), "dateNTimeInLong", at.toEpochMilli(),
                "timeFormatAmPm", t.format(DateTimeFormatter.ofPattern("hh:mm a", java.util.Locale.US)),
                "latitude", Double.parseDouble(s(b, "lat")), "longitude", Double.parseDouble(s(b, "lng")),
                "speedOfVehicle", speed, "remarks", "", "devProb", speed > 0 ? "1" : "0", "bateryInfo", "1",
                "temperature", "", "fuelLevel", "1", "packetStatus", "A");
        return obj("inbox", inbox, "vehicleDetails", obj("vehicleNo", s(b, "busregno"), "ignitionStatus",
                new JsonPrimitive(speed > 0)));
    }
}
