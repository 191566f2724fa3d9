// Stand-in for the school server (Constvalue.BASE_URL, ".../EduAtHome.asmx/") and for the S3 photo
// upload, neither of which can be had here: a small working server on 127.0.0.1. Schools, classes,
// tests, curriculum and settings come from stubs/school-data.txt; users, OTPs and photos are kept in
// memory while it runs. OTPs are "sent" by printing them on the console. Requests are handled one
// at a time on the server's own thread; the maps a test reads are concurrent.
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SchoolServer {
    static final String[] COLUMNS = {"first", "second", "third", "fourth", "fifth", "sixth", "seventh", "eighth", "nineth"};

    /** Settings of the data file; a test may change one while the server runs. */
    public final Map<String, String> settings = new ConcurrentHashMap<>();
    final List<String[]> schools = new ArrayList<>(), classes = new ArrayList<>(), tests = new ArrayList<>(), curriculum = new ArrayList<>();
    /** Registered users by mobile number: id, name, email, address, school id, class id, photo file name, mobile. */
    final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** The last OTP sent to each mobile number. */
    public final Map<String, String> otps = new ConcurrentHashMap<>();
    /** Uploaded photos by "bucket/key". */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    public SchoolServer(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|");
            String[] rest = java.util.Arrays.copyOfRange(f, 1, f.length);
            switch (f[0]) {
                case "setting": settings.put(f[1], f[2]); break;
                case "school": schools.add(rest); break;
                case "class": classes.add(rest); break;
                case "test": tests.add(rest); break;
                case "curriculum": curriculum.add(rest); break;
                default: throw new IOException("Unknown record: " + line);
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/EduAtHome.asmx/", this::service);
        http.createContext("/", this::s3Put);
        http.start();
    }

    /** Starts it on the data file of stubs/ (the stubs.dir system property, else ./stubs). */
    public static SchoolServer start() throws IOException {
        return new SchoolServer(new File(System.getProperty("stubs.dir", "stubs"), "school-data.txt"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/EduAtHome.asmx/";
    }

    public String s3Endpoint() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void service(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object answer;
        switch (path.substring(path.lastIndexOf('/') + 1)) {
            case "GetSchoolList": answer = ok(null, "strlist", rows(schools, 0, 1)); break;
            case "GetClassList": answer = ok(null, "strlist", rows(classes, 0, 1)); break;
            case "GetDocumentUploadFTPDetails":
                answer = ok(null, "strlist", rows(java.util.Collections.singletonList(new String[]{
                        settings.get("bucket"), settings.get("accessKeyId"), settings.get("secretKey")}), 0, 1, 2));
                break;
            case "SubmitUserDetail": answer = register(q); break;
            case "ResendOTP": answer = sendOtp(q.get("MobileNumber")); break;
            case "VerifyOtp": answer = verifyOtp(q.get("MobileNumber"), q.get("Otp")); break;
            case "GetPendingTestCount": answer = pendingTestCount(q.get("userid")); break;
            case "UpdateUserDetail": answer = update(q); break;
            case "folderFileList": answer = curriculumList(q.get("class_id"), q.get("folderId")); break;
            case "GetTestList": answer = testList(q.get("userid")); break;
            default: reply(exchange, 404, "Unknown method".getBytes(StandardCharsets.UTF_8)); return;
        }
        reply(exchange, 200, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private Map<String, Object> register(Map<String, String> q) {
        String mobile = q.get("mobile");
        if (mobile == null || users.containsKey(mobile)) return fail("This mobile number is already registered.");
        String[] schoolClass = find(classes, q.get("classid"));
        if (schoolClass == null) return fail("Please select a class.");
        String schoolId = q.get("schoolid");
        if (find(schools, schoolId) == null) {
            // A school name that is not in the list becomes a new school.
            String[] school = {String.valueOf(schools.size() + 1), schoolId};
            schools.add(school);
            schoolId = school[0];
        }
        users.put(mobile, new String[]{String.valueOf(users.size() + 1), q.get("name"), q.get("email"),
                q.get("address"), schoolId, schoolClass[0], q.get("ProfileImage"), mobile});
        return ok("Registered successfully.", null, null);
    }

    private Map<String, Object> sendOtp(String mobile) {
        if (mobile == null || !users.containsKey(mobile)) return fail("This mobile number is not registered.");
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": your OTP is " + otp);
        return ok("OTP sent.", null, null);
    }

    private Map<String, Object> verifyOtp(String mobile, String otp) {
        if (mobile == null || otp == null || !otp.equals(otps.get(mobile))) return fail("Invalid OTP. Please try again.");
        otps.remove(mobile);
        String[] u = users.get(mobile);
        String photo = u[6] == null || u[6].isEmpty() ? "" : settings.get("photoUrlPrefix") + u[6];
        String[] row = {u[0], u[1], u[2], u[3], find(schools, u[4])[1], find(classes, u[5])[1], photo, u[4], u[5]};
        return ok(null, "listArray", rows(java.util.Collections.singletonList(row), 0, 1, 2, 3, 4, 5, 6, 7, 8));
    }

    private Map<String, Object> pendingTestCount(String userId) {
        String[] u = user(userId);
        if (u == null) return fail("Unknown user.");
        int count = 0;
        for (String[] test : tests) if (test[1].equals(u[5])) count++;
        return ok(count + "," + settings.get("isShowadd") + "," + settings.get("CAN_UPDATE"), null, null);
    }

    private Map<String, Object> update(Map<String, String> q) {
        String[] u = user(q.get("userid"));
        if (u == null) return fail("Unknown user.");
        if (find(classes, q.get("classid")) == null) return fail("Please select a class.");
        u[1] = q.get("name");
        u[5] = q.get("classid");
        u[3] = q.get("address");
        u[6] = q.get("ProfileImage");
        return ok("Profile updated.", null, null);
    }

    private Map<String, Object> curriculumList(String classId, String folderId) {
        List<String[]> items = new ArrayList<>();
        for (String[] c : curriculum) if (c[1].equals(classId) && c[2].equals(folderId)) items.add(new String[]{c[0], c[3]});
        return ok(null, "list", rows(items, 0, 1));
    }

    private Map<String, Object> testList(String userId) {
        String[] u = user(userId);
        if (u == null) return fail("Unknown user.");
        List<String[]> items = new ArrayList<>();
        for (String[] test : tests) if (test[1].equals(u[5])) items.add(new String[]{test[0], test[2]});
        return ok(null, "strlist", rows(items, 0, 1));
    }

    /** PUT /bucket/key as the S3 client sends it to an IP endpoint, its body "aws-chunked". */
    private void s3Put(HttpExchange exchange) throws IOException {
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // Any method but PUT gets 405 in this stub, unlike S3, which also serves GET, HEAD and
        // DELETE on objects.
        if (!"PUT".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, new byte[0]);
            return;
        }
        // Only the access key id named in the Authorization header is checked and the signature is
        // never verified, unlike S3, which rejects a request whose signature does not match the
        // secret key.
        if (auth == null || !auth.contains("Credential=" + settings.get("accessKeyId") + "/")) {
            reply(exchange, 403, "<Error><Code>InvalidAccessKeyId</Code></Error>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha != null && sha.startsWith("STREAMING-")) body = unchunk(body);
        // The bucket in the path is stored without checking that it exists, unlike S3, which
        // answers NoSuchBucket for an unknown bucket.
        objects.put(exchange.getRequestURI().getPath().substring(1), body);
        try {
            StringBuilder md5 = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02x", b));
            exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        reply(exchange, 200, new byte[0]);
    }

    /** Each chunk is "hex-size;chunk-signature=...\r\n" + bytes + "\r\n"; a 0-size chunk ends it. */
    static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < body.length) {
            int eol = pos;
            while (body[eol] != '\r') eol++;
            String header = new String(body, pos, eol - pos, StandardCharsets.US_ASCII);
            // Each chunk's signature after the semicolon is dropped unread, unlike S3, which
            // checks every chunk signature against the one before it.
            int size = Integer.parseInt(header.split(";")[0], 16);
            if (size == 0) break;
            out.write(body, eol + 2, size);
            pos = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private String[] user(String userId) {
        for (String[] u : users.values()) if (u[0].equals(userId)) return u;
        return null;
    }

    private static String[] find(List<String[]> records, String id) {
        for (String[] r : records) if (r[0].equals(id)) return r;
        return null;
    }

    /** Rows of the answer: the given fields of each record as first, second, ... */
    private static List<Map<String, String>> rows(List<String[]> records, int... fields) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] r : records) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < fields.length; i++) row.put(COLUMNS[i], r[fields[i]]);
            rows.add(row);
        }
        return rows;
    }

    private static Map<String, Object> ok(String strResult, String listName, Object list) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", "1");
        answer.put("strResult", strResult == null ? "" : strResult);
        if (listName != null) answer.put(listName, list);
        return answer;
    }

    private static Map<String, Object> fail(String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("response", "0");
        answer.put("strResult", message);
        return answer;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
            else q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", code == 200 && body.length > 0 ? "application/json; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
