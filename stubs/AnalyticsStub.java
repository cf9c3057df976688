// Stand-in for the Adobe Analytics REST API and Adobe sign-in (IMS), for tests and the example; not the real service.
// One HTTPS server on 127.0.0.1:443 (key store stubs/stub.p12). Every answer is computed from the files in stubs/data/.

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class AnalyticsStub {
  static final ObjectMapper M = new ObjectMapper();
  static final String DIR = System.getProperty("analytics.stub.dir", "stubs");
  /** The largest page the list endpoints answer (1000, as the service; tests set it lower to page through small data). */
  static final int MAX_PAGE_SIZE = Integer.getInteger("analytics.stub.maxPageSize", 1000);
  static final char[] PASS = "changeit".toCharArray();
  static final SecureRandom RND = new SecureRandom();
  /** The authorization codes not yet exchanged, each with the client id and redirect_uri it was issued for. */
  static final Map<String, String> CODES = new ConcurrentHashMap<>();
  static final Set<String> EXPANDABLE = Set.of("definition", "ownerFullName", "modified", "favorite", "approved", "tags",
      "usageSummary", "reportSuiteName", "shares", "parentRsid", "currency", "timezoneZoneinfo");
  // REST path under /api/{company}/, data file, key field, "page" (paged answer) or "array" (bare array)
  static final String[][] COLLECTIONS = {
      {"collections/suites", "suites", "rsid", "page"}, {"metrics", "metrics", "id", "array"},
      {"calculatedmetrics", "calculatedmetrics", "id", "page"}, {"dimensions", "dimensions", "id", "array"},
      {"segments", "segments", "id", "page"}, {"dateranges", "dateranges", "id", "page"}, {"users", "users", "loginId", "page"},
      {"annotations", "annotations", "id", "page"}, {"componentmetadata/tags", "tags", "id", "page"},
      {"componentmetadata/shares", "shares", "shareId", "page"}, {"report_suites/timezones", "timezones", "id", "array"},
      {"export_locations/analytics/exportlocations/account", "exportaccounts", "uuid", "page"},
      {"export_locations/analytics/exportlocations/location", "exportlocations", "uuid", "page"},
      {"projects", "projects", "id", "array"}};
  static boolean started;
  static HttpsServer server;
  static byte[] key;

  /** Thrown to answer with a JSON error body. */
  static class StubError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    final int status; final JsonNode body;
    StubError(int status, String code, String message) {
      this(status, obj("errorCode", code, "errorDescription", message, "errorId", UUID.randomUUID().toString()));
    }
    StubError(int status, JsonNode body) { super(body.toString()); this.status = status; this.body = body; }
  }

  /** Starts the server once per JVM; returns quietly if it runs already or another process holds port 443. */
  public static synchronized void start() {
    if (started) return;
    try {
      HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
      s.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
      s.createContext("/", AnalyticsStub::handle);
      s.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "analytics-stub"); t.setDaemon(true); return t; }));
      Thread t = new Thread(s::start); // the dispatcher thread inherits daemon status: the stub never keeps a JVM alive
      t.setDaemon(true);
      t.start();
      t.join();
      server = s;
    } catch (BindException e) {
      // port 443 is taken, most likely by a stub started in another JVM: use that one
    } catch (Exception e) {
      throw new IllegalStateException("Cannot start the Adobe Analytics stub: " + e, e);
    }
    started = true;
  }

  /** Issues an access token the same way POST /ims/token/v3 does, valid for 86399 seconds. */
  public static String issueToken() { return sign("at", 86399); }

  public static void main(String[] args) throws Exception {
    start();
    System.out.println(server != null ? "Adobe Analytics stub listening on https://127.0.0.1:443 (analytics.adobe.io, ims-na1.adobelogin.com); access token: " + issueToken()
        : "Port 443 is already in use; is the stub running in another process?");
    if (server != null) Thread.currentThread().join();
  }

  static SSLContext sslContext() throws Exception {
    KeyStore ks = KeyStore.getInstance("PKCS12");
    try (InputStream in = Files.newInputStream(Paths.get(DIR, "stub.p12"))) { ks.load(in, PASS); }
    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    kmf.init(ks, PASS);
    SSLContext c = SSLContext.getInstance("TLS");
    c.init(kmf.getKeyManagers(), null, null);
    return c;
  }

  // ---- tokens: random, signed with a key derived from stub.p12, so every stub process on this checkout accepts them
  static synchronized byte[] key() {
    try {
      if (key == null) key = MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(Paths.get(DIR, "stub.p12")));
      return key;
    } catch (Exception e) { throw new IllegalStateException(e); }
  }

  static String mac(String body) {
    try {
      Mac m = Mac.getInstance("HmacSHA256");
      m.init(new SecretKeySpec(key(), "HmacSHA256"));
      return Base64.getUrlEncoder().withoutPadding().encodeToString(m.doFinal(body.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) { throw new IllegalStateException(e); }
  }

  static String sign(String kind, long seconds) {
    byte[] r = new byte[24];
    RND.nextBytes(r);
    String body = kind + "." + Base64.getUrlEncoder().withoutPadding().encodeToString(r) + "." + (System.currentTimeMillis() / 1000 + seconds);
    return body + "." + mac(body);
  }

  static boolean valid(String kind, String token) {
    if (token == null) return false;
    int i = token.lastIndexOf('.');
    if (i < 0) return false;
    String body = token.substring(0, i);
    String[] p = body.split("\\.");
    return p.length == 3 && p[0].equals(kind) && p[2].matches("\\d{1,18}")
        && MessageDigest.isEqual(mac(body).getBytes(StandardCharsets.UTF_8), token.substring(i + 1).getBytes(StandardCharsets.UTF_8))
        && Long.parseLong(p[2]) > System.currentTimeMillis() / 1000;
  }

  // ---- HTTP plumbing
  static void handle(HttpExchange x) throws IOException {
    int status = 200;
    JsonNode answer;
    try {
      String path = x.getRequestURI().getPath();
      Map<String, String> q = params(x.getRequestURI().getRawQuery());
      if (path.startsWith("/ims/")) {
        answer = ims(x, path, q);
        if (answer == null) return;
      } else {
        String auth = x.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "Bearer ", 0, 7) || !valid("at", auth.substring(7).trim()))
          throw new StubError(401, obj("error_code", "401013", "message", "Oauth token is not valid"));
        answer = analytics(x, path, q);
      }
    } catch (StubError e) {
      status = e.status;
      answer = e.body;
    } catch (Exception e) {
      status = 500;
      answer = new StubError(500, "internal_error", String.valueOf(e)).body;
    }
    send(x, status, answer);
  }

  static void send(HttpExchange x, int status, JsonNode body) throws IOException {
    byte[] b = M.writeValueAsBytes(body);
    x.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
    x.sendResponseHeaders(status, b.length);
    x.getResponseBody().write(b);
    x.close();
  }

  static Map<String, String> params(String raw) {
    Map<String, String> m = new LinkedHashMap<>();
    if (raw != null && !raw.isEmpty())
      for (String kv : raw.split("&")) {
        int i = kv.indexOf('=');
        m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
      }
    return m;
  }

  static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
  static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }
  static boolean blank(String s) { return s == null || s.isBlank(); }

  static ObjectNode obj(Object... kv) {
    ObjectNode o = M.createObjectNode();
    for (int i = 0; i < kv.length; i += 2) o.set((String) kv[i], M.valueToTree(kv[i + 1]));
    return o;
  }

  static final Map<String, Object[]> CACHE = new ConcurrentHashMap<>();

  /** A data file, read again when it changes. */
  static JsonNode data(String name) {
    try {
      Path p = Paths.get(DIR, "data", name + ".json");
      long modified = Files.getLastModifiedTime(p).toMillis();
      Object[] c = CACHE.get(name);
      if (c == null || (long) c[0] != modified) CACHE.put(name, c = new Object[] {modified, M.readTree(p.toFile())});
      return (JsonNode) c[1];
    } catch (IOException e) { throw new IllegalStateException("Cannot read stub data " + name + ": " + e); }
  }

  static List<JsonNode> list(String name) {
    List<JsonNode> l = new ArrayList<>();
    data(name).forEach(l::add);
    return l;
  }

  // ---- Adobe sign-in (IMS)
  static JsonNode ims(HttpExchange x, String path, Map<String, String> q) throws IOException {
    if (path.equals("/ims/authorize/v2")) {
      JsonNode client = client(q.get("client_id"), null);
      String code = sign("code", 600), redirect = q.getOrDefault("redirect_uri", ""), state = q.get("state");
      if (!blank(redirect) && !M.convertValue(client.path("redirectUris"), List.class).contains(redirect))
        throw imsError(400, "invalid_request", "redirect_uri is not registered for the client");
      CODES.put(code, client.path("id").asText() + " " + redirect);
      if (blank(redirect)) redirect = client.path("redirectUris").path(0).asText();
      String loc = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + enc(code) + (state == null ? "" : "&state=" + enc(state));
      x.getResponseHeaders().set("Location", loc);
      x.sendResponseHeaders(302, -1);
      x.close();
      return null;
    }
    // Only the authorize v2 and token v3 paths of the sign-in service are imitated; any other path
    // under /ims/ answers 404 here, though the real service offers more endpoints.
    if (!path.equals("/ims/token/v3") || !x.getRequestMethod().equals("POST")) throw imsError(404, "not_found", "Unknown sign-in path " + path);
    Map<String, String> f = new HashMap<>(q);
    f.putAll(params(new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim()));
    String basic = x.getRequestHeaders().getFirst("Authorization");
    if (basic != null && basic.regionMatches(true, 0, "Basic ", 0, 6)) {
      String[] cs = new String(Base64.getDecoder().decode(basic.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
      f.putIfAbsent("client_id", dec(cs[0]));
      if (cs.length > 1) f.putIfAbsent("client_secret", dec(cs[1]));
    }
    String grant = String.valueOf(f.get("grant_type")), refresh;
    client(f.get("client_id"), f.getOrDefault("client_secret", ""));
    switch (grant) {
      case "client_credentials":
        // A client_credentials grant also gets a refresh token in this stub, while the real
        // server-to-server token answer carries only the access token, its type and its lifetime.
        refresh = sign("rt", 14 * 86400);
        break;
      case "authorization_code":
        if (!valid("code", f.get("code")) || !(f.get("client_id") + " " + f.getOrDefault("redirect_uri", "")).equals(CODES.remove(f.get("code"))))
          throw imsError(400, "invalid_grant", "Code is not valid, already used or issued to another client or redirect_uri");
        refresh = sign("rt", 14 * 86400);
        break;
      case "refresh_token":
        refresh = f.get("refresh_token");
        if (!valid("rt", refresh)) throw imsError(400, "invalid_grant", "Refresh token is not valid");
        break;
      default:
        throw imsError(400, "unsupported_grant_type", "Unsupported grant_type " + grant);
    }
    return obj("access_token", issueToken(), "refresh_token", refresh, "expires_in", 86399, "token_type", "bearer");
  }

  /** The client of stubs/data/clients.json with the id, and the secret unless it is null; else 401 invalid_client. */
  static JsonNode client(String id, String secret) {
    for (JsonNode c : data("clients"))
      if (c.path("id").asText().equals(id) && (secret == null || c.path("secret").asText().equals(secret))) return c;
    throw imsError(401, "invalid_client", "Unknown client_id or wrong client_secret");
  }

  static StubError imsError(int status, String error, String description) {
    return new StubError(status, obj("error", error, "error_description", description));
  }

  // ---- Adobe Analytics
  static final Pattern API = Pattern.compile("/api/([^/]+)/(.+?)/?");

  static JsonNode analytics(HttpExchange x, String path, Map<String, String> q) throws IOException {
    JsonNode me = data("company");
    if (path.equals("/discovery/me")) return me;
    Matcher m = API.matcher(path);
    if (!m.matches()) throw new StubError(404, "resource_not_found", "Unknown path " + path);
    if (!me.findValuesAsText("globalCompanyId").contains(m.group(1)))
      throw new StubError(403, "forbidden", "Unknown global company id '" + m.group(1) + "'");
    String rest = m.group(2);
    if (rest.equals("reports")) {
      if (!x.getRequestMethod().equals("POST")) throw new StubError(405, "method_not_allowed", "Use POST for reports");
      return report(M.readTree(x.getRequestBody()));
    }
    // This stub answers every method other than GET on a collection or an item with 405, whereas
    // the real Analytics API also creates, updates and deletes components such as segments and
    // calculated metrics.
    if (!x.getRequestMethod().equals("GET")) throw new StubError(405, "method_not_allowed", "This stub only reads " + rest);
    for (String[] c : COLLECTIONS) {
      if (rest.equals(c[0])) return collection(c, q);
      if (rest.startsWith(c[0] + "/")) return item(c, dec(rest.substring(c[0].length() + 1)), q);
    }
    throw new StubError(404, "resource_not_found", "Unknown path " + path);
  }

  static void checkRsid(String coll, Map<String, String> q) {
    String rsid = q.get("rsid");
    if (rsid == null && (coll.equals("metrics") || coll.equals("dimensions"))) throw new StubError(400, "missing_parameter", "rsid is required");
    if (rsid != null && suite(rsid) == null) throw new StubError(400, "invalid_rsid", "Report suite '" + rsid + "' not found");
  }

  static JsonNode suite(String rsid) {
    for (JsonNode s : data("suites")) if (s.path("rsid").asText().equals(rsid)) return s;
    return null;
  }

  static JsonNode item(String[] c, String id, Map<String, String> q) {
    checkRsid(c[1], q);
    for (JsonNode it : data(c[1])) {
      String k = it.path(c[2]).asText();
      if (k.equals(id) || k.equals("metrics/" + id) || k.equals("variables/" + id)) return expand(it, q.get("expansion"));
    }
    throw new StubError(404, "resource_not_found", "No " + c[1] + " item with id '" + id + "'");
  }

  static JsonNode collection(String[] c, Map<String, String> q) {
    checkRsid(c[1], q);
    List<JsonNode> items = new ArrayList<>();
    // timezoneZoneinfo is an expansion of collections/suites only: report_suites/timezones always holds it
    for (JsonNode it : data(c[1])) if (keep(it, q)) items.add(c[1].equals("timezones") ? it : expand(it, q.get("expansion")));
    if (c[3].equals("array")) return M.valueToTree(items);
    int page = num(q.get("page"), 0, "page"), limit = Math.min(num(q.get("limit"), 10, "limit"), MAX_PAGE_SIZE);
    return page(items, page, Math.max(limit, 1), "content");
  }

  static int num(String s, int dflt, String name) {
    if (blank(s)) return dflt;
    try { return Math.max(0, Integer.parseInt(s.trim())); }
    catch (NumberFormatException e) { throw new StubError(400, "invalid_parameter", name + " must be a number: " + s); }
  }

  static ObjectNode page(List<? extends JsonNode> all, int page, int limit, String field) {
    int total = all.size(), pages = (total + limit - 1) / limit, from = Math.min(page * limit, total), to = Math.min(from + limit, total);
    ObjectNode o = obj("totalElements", total, "totalPages", pages, "number", page, "size", limit, "numberOfElements", to - from,
        "firstPage", page == 0, "lastPage", page >= pages - 1);
    o.set(field, M.valueToTree(all.subList(from, to)));
    return o;
  }

  /** The list filters that the driver's scripts and loaders send. */
  static boolean keep(JsonNode it, Map<String, String> q) {
    String v;
    if ((v = q.get("name")) != null && !it.path("name").asText().toLowerCase().contains(v.toLowerCase())) return false;
    for (String p : new String[] {"filterByIds", "segmentFilter"})
      if ((v = q.get(p)) != null && !Arrays.asList(v.split("\\s*,\\s*")).contains(it.path("id").asText())) return false;
    if ((v = q.get("ownerId")) != null && !it.path("owner").path("id").asText().equals(v)) return false;
    if ((v = q.get("tagNames")) != null)
      for (String t : v.split("\\s*,\\s*")) if (it.path("tags").findValuesAsText("name").stream().noneMatch(t::equalsIgnoreCase)) return false;
    for (String p : new String[] {"rsid", "toBeUsedInRsid"})
      if ((v = q.get(p)) != null && it.has("rsid") && !it.path("rsid").asText().equals(v)) return false;
    // each filter parameter (an input's name, or a column's name in lower case) with the item's field it is compared with
    for (String[] p : new String[][] {{"approved", "approved"}, {"classifiable", "classifiable"}, {"componenttype", "componentType"}, {"type", "type"},
        {"createdby", "createdBy"}, {"accountid", "accountUuid"}, {"application", "application"}})
      if ((v = q.get(p[0])) != null && !it.path(p[1]).asText("false").equalsIgnoreCase(v)) return false;
    if ("true".equalsIgnoreCase(q.get("reportable")) && it.has("reportable") && it.path("reportable").isEmpty()) return false;
    boolean template = it.path("template").asBoolean(false);
    if ("true".equalsIgnoreCase(q.get("templatesOnly"))) return template;
    if (!template) return true; // includeType adds templates (and shared items) to the user's own
    List<String> types = Arrays.asList(q.getOrDefault("includeType", "").toLowerCase().split("\\s*,\\s*"));
    return types.contains("templates") || types.contains("curateditem");
  }

  /** Leaves out the fields that the real API only returns when asked for them with expansion=... */
  static JsonNode expand(JsonNode it, String expansion) {
    Set<String> asked = new HashSet<>(Arrays.asList(String.valueOf(expansion).split("\\s*,\\s*")));
    ObjectNode o = it.deepCopy();
    for (String f : EXPANDABLE) if (!asked.contains(f)) o.remove(f);
    return o;
  }

  // ---- reports: count and sum the hit rows
  static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US), MONTH = DateTimeFormatter.ofPattern("MMM yyyy", Locale.US),
      HOUR = DateTimeFormatter.ofPattern("HH:mm yyyy-MM-dd", Locale.US), ID = DateTimeFormatter.ofPattern("yyMMddHHmm", Locale.US);

  static JsonNode report(JsonNode req) {
    String rsid = req.path("rsid").asText(), dim = req.path("dimension").asText();
    if (suite(rsid) == null) throw new StubError(400, "invalid_rsid", "Report suite '" + rsid + "' not found");
    if (list("dimensions").stream().noneMatch(d -> d.path("id").asText().equals(dim)))
      throw new StubError(400, "invalid_dimension", "Dimension '" + dim + "' is not valid");
    JsonNode settings = req.path("settings");
    List<JsonNode> hits = new ArrayList<>();
    LocalDateTime[] range = null;
    for (JsonNode h : data("hits")) if (h.path("rsid").asText().equals(rsid)) hits.add(h);
    for (JsonNode f : req.path("globalFilters")) {
      if (f.path("type").asText().equals("dateRange")) range = range(f.path("dateRange").asText());
      hits.removeIf(h -> !matches(f, h));
    }
    Map<String, JsonNode> filters = new HashMap<>();
    for (JsonNode f : req.path("metricContainer").path("metricFilters")) filters.put(f.path("id").asText(), f);
    JsonNode metrics = req.path("metricContainer").path("metrics");
    List<JsonNode> cms = list("calculatedmetrics"), known = list("metrics");
    ArrayNode columnIds = M.createArrayNode();
    int sortColumn = -1;
    String sortOrder = settings.path("dimensionSort").asText("");
    for (int i = 0; i < metrics.size(); i++) {
      JsonNode mt = metrics.get(i);
      String id = mt.path("id").asText();
      if (known.stream().noneMatch(k -> k.path("id").asText().equals(id)) && calculated(id, cms) == null)
        throw new StubError(400, "invalid_metric", "Metric '" + id + "' is not valid");
      for (JsonNode f : mt.path("filters"))
        if (!filters.containsKey(f.asText())) throw new StubError(400, "invalid_filter", "Metric filter '" + f.asText() + "' is not defined");
      columnIds.add(mt.path("columnId").asText(String.valueOf(i)));
      if (mt.hasNonNull("sort") && sortColumn < 0) { sortColumn = i; sortOrder = mt.path("sort").asText(); }
    }
    // group the hits by the item of the dimension
    boolean time = dim.startsWith("variables/daterange"), nones = !settings.path("nonesBehavior").asText().equals("exclude-nones");
    Clause clause = req.path("search").hasNonNull("clause") ? new Clause(req.path("search").path("clause").asText()) : null;
    TreeMap<String, String> values = new TreeMap<>();
    Map<String, List<JsonNode>> groups = new HashMap<>();
    if (time && range != null && !dim.endsWith("hour") && !dim.endsWith("minute"))
      for (LocalDateTime t = bucket(range[0], dim); t.isBefore(range[1]) && values.size() < 5000; t = next(t, dim)) {
        String[] it = item(t, dim);
        values.put(it[0], it[1]);
      }
    for (JsonNode h : hits) {
      String[] it = item(h, dim);
      if (it == null && !nones) continue;
      if (it == null) it = new String[] {"0", "Unspecified"};
      values.put(it[0], it[1]);
      groups.computeIfAbsent(it[0], k -> new ArrayList<>()).add(h);
    }
    List<ObjectNode> rows = new ArrayList<>();
    List<JsonNode> shown = new ArrayList<>();
    for (Map.Entry<String, String> e : values.entrySet()) {
      if (clause != null && !clause.test(e.getValue())) continue;
      List<JsonNode> g = groups.getOrDefault(e.getKey(), List.of());
      ArrayNode data = values(metrics, g, filters, cms);
      boolean zero = true;
      for (JsonNode d : data) zero &= d.asDouble() == 0;
      if (zero && !time && metrics.size() > 0) continue;
      shown.addAll(g);
      ObjectNode row = obj("itemId", e.getKey(), "value", e.getValue());
      row.set("data", data);
      rows.add(row);
    }
    // sort: by a metric column, by value (dimensionSort) or by default (time ascending, others by the first column)
    final int col = sortColumn;
    Comparator<ObjectNode> byKey = Comparator.comparing(r -> time ? r.path("itemId").asText() : r.path("value").asText().toLowerCase());
    Comparator<ObjectNode> order = col >= 0 ? Comparator.comparingDouble(r -> r.path("data").path(col).asDouble())
        : !sortOrder.isEmpty() || time || metrics.size() == 0 ? byKey : Comparator.comparingDouble(r -> -r.path("data").path(0).asDouble());
    if (col >= 0 || !sortOrder.isEmpty()) order = sortOrder.equalsIgnoreCase("desc") ? order.reversed() : order;
    rows.sort(order.thenComparing(byKey));
    int page = num(settings.path("page").asText(null), 0, "page"), limit = Math.min(Math.max(num(settings.path("limit").asText(null), 50, "limit"), 1), 50000);
    ObjectNode o = page(rows, page, limit, "rows");
    ObjectNode columns = o.putObject("columns");
    columns.set("dimension", obj("id", dim, "type", time ? "time" : "string"));
    columns.set("columnIds", columnIds);
    ObjectNode summary = o.putObject("summaryData");
    summary.set("filteredTotals", values(metrics, shown, filters, cms));
    summary.set("totals", values(metrics, hits, filters, cms));
    return o;
  }

  static ArrayNode values(JsonNode metrics, List<JsonNode> hits, Map<String, JsonNode> filters, List<JsonNode> cms) {
    ArrayNode a = M.createArrayNode();
    for (JsonNode mt : metrics) {
      List<JsonNode> l = new ArrayList<>(hits);
      for (JsonNode f : mt.path("filters")) l.removeIf(h -> !matches(filters.get(f.asText()), h));
      a.add(metric(mt.path("id").asText(), l, cms));
    }
    return a;
  }

  static JsonNode calculated(String id, List<JsonNode> cms) {
    for (JsonNode c : cms) if (c.path("id").asText().equals(id)) return c;
    return null;
  }

  /**
   * A calculated metric is read here as a flat list of metric ids under definition.metrics, folded
   * left to right with the single func: divide (a zero divisor gives 0), multiply, subtract, or
   * add for anything else. The real service stores a nested formula tree, which this stub does not
   * evaluate.
   */
  static double metric(String id, List<JsonNode> hits, List<JsonNode> cms) {
    JsonNode cm = calculated(id, cms);
    if (cm != null) {
      JsonNode d = cm.path("definition");
      List<Double> args = new ArrayList<>();
      for (JsonNode m : d.path("metrics")) args.add(metric(m.asText(), hits, cms));
      double r = args.isEmpty() ? 0 : args.get(0);
      for (int i = 1; i < args.size(); i++)
        switch (d.path("func").asText()) {
          case "divide": r = args.get(i) == 0 ? 0 : r / args.get(i); break;
          case "multiply": r *= args.get(i); break;
          case "subtract": r -= args.get(i); break;
          default: r += args.get(i);
        }
      return Math.round(r * 1e6) / 1e6;
    }
    String f = id.substring(id.indexOf('/') + 1);
    if (f.equals("occurrences")) return hits.size();
    if (f.equals("visits") || f.equals("visitors")) return hits.stream().map(h -> h.path(f.substring(0, f.length() - 1)).asText()).distinct().count();
    double sum = 0;
    for (JsonNode h : hits) sum += h.path(f).asDouble(0);
    return Math.round(sum * 100) / 100.0;
  }

  /** One global or metric filter: dateRange, segment or breakdown (itemId or itemIds of a dimension). */
  static boolean matches(JsonNode f, JsonNode h) {
    switch (f.path("type").asText()) {
      case "dateRange": {
        LocalDateTime[] r = range(f.path("dateRange").asText());
        LocalDateTime t = LocalDateTime.parse(h.path("time").asText());
        return !t.isBefore(r[0]) && t.isBefore(r[1]);
      }
      case "segment": {
        String id = f.path("segmentId").asText();
        for (JsonNode s : data("segments")) if (s.path("id").asText().equals(id)) return segment(s.path("definition"), h);
        throw new StubError(400, "invalid_segment", "Segment '" + id + "' not found");
      }
      case "breakdown": {
        String[] it = item(h, f.path("dimension").asText());
        String id = it == null ? "0" : it[0];
        if (f.has("itemIds")) { for (JsonNode i : f.path("itemIds")) if (i.asText().equals(id)) return true; return false; }
        return id.equals(f.path("itemId").asText()) || it != null && it[1].equals(f.path("itemId").asText());
      }
      default:
        throw new StubError(400, "invalid_filter", "Unknown filter type '" + f.path("type").asText() + "'");
    }
  }

  /**
   * Segment definitions are read here as a small tree of and, or and not over equals or contains
   * tests on one dimension's value. The stub cannot read the real service's container-based
   * definition format.
   */
  static boolean segment(JsonNode d, JsonNode h) {
    if (d.has("and")) { for (JsonNode p : d.path("and")) if (!segment(p, h)) return false; return true; }
    if (d.has("or")) { for (JsonNode p : d.path("or")) if (segment(p, h)) return true; return false; }
    if (d.has("not")) return !segment(d.path("not"), h);
    String[] it = item(h, d.path("dimension").asText());
    if (it == null) return false;
    if (d.has("equals")) return it[1].equals(d.path("equals").asText());
    return !d.has("contains") || it[1].toLowerCase().contains(d.path("contains").asText().toLowerCase());
  }

  static LocalDateTime[] range(String s) {
    String[] p = s.split("/");
    try {
      if (p.length == 2) return new LocalDateTime[] {time(p[0]), time(p[1])};
    } catch (RuntimeException e) { /* answered below */ }
    throw new StubError(400, "invalid_dateRange", "dateRange must be 'start/end' in ISO format: " + s);
  }

  static LocalDateTime time(String s) {
    s = s.trim().replaceAll("(Z|[+-]\\d\\d:?\\d\\d)$", "");
    return s.length() == 10 ? LocalDate.parse(s).atStartOfDay() : LocalDateTime.parse(s);
  }

  /** The {itemId, value} of a hit for a dimension, or null when the hit has no value for it. */
  static String[] item(JsonNode h, String dim) {
    if (dim.startsWith("variables/daterange")) return item(bucket(LocalDateTime.parse(h.path("time").asText()), dim), dim);
    String v = h.path(dim.substring(dim.indexOf('/') + 1)).asText("");
    if (v.isEmpty()) return null;
    CRC32 crc = new CRC32();
    crc.update(v.getBytes(StandardCharsets.UTF_8));
    // Item ids are the CRC32 of the value's UTF-8 bytes. They stay stable from run to run here,
    // but they need not match the ids the real service gives the same value.
    return new String[] {String.valueOf(crc.getValue()), v};
  }

  /** Item ids are "1" + yyMMdd (+HH, +HHmm) of the start of the period; values as the real API writes them. */
  static String[] item(LocalDateTime t, String dim) {
    String id = "1" + t.format(ID), unit = dim.substring("variables/daterange".length());
    switch (unit) {
      case "year": return new String[] {id.substring(0, 3) + "0000", String.valueOf(t.getYear())};
      case "quarter": case "month": return new String[] {id.substring(0, 5) + "00", t.format(MONTH)};
      case "week": case "day": return new String[] {id.substring(0, 7), t.format(DAY)};
      case "hour": return new String[] {id.substring(0, 9), t.format(HOUR)};
      default: return new String[] {id, t.format(HOUR)};
    }
  }

  static LocalDateTime bucket(LocalDateTime t, String dim) {
    LocalDate d = t.toLocalDate();
    switch (dim.substring("variables/daterange".length())) {
      case "year": return d.withDayOfYear(1).atStartOfDay();
      case "quarter": return d.withDayOfMonth(1).withMonth((d.getMonthValue() - 1) / 3 * 3 + 1).atStartOfDay();
      case "month": return d.withDayOfMonth(1).atStartOfDay();
      case "week": return d.minusDays(d.getDayOfWeek().getValue() % 7).atStartOfDay();
      case "day": return d.atStartOfDay();
      case "hour": return t.withMinute(0).withSecond(0).withNano(0);
      default: return t.withSecond(0).withNano(0);
    }
  }

  static LocalDateTime next(LocalDateTime t, String dim) {
    switch (dim.substring("variables/daterange".length())) {
      case "year": return t.plusYears(1);
      case "quarter": return t.plusMonths(3);
      case "month": return t.plusMonths(1);
      case "week": return t.plusWeeks(1);
      case "day": return t.plusDays(1);
      case "hour": return t.plusHours(1);
      default: return t.plusMinutes(1);
    }
  }

  /** The search clause of a report: MATCH, CONTAINS, BEGINS-WITH, ENDS-WITH 'value', with NOT, AND, OR and parentheses. */
  static final class Clause {
    final List<String> t = new ArrayList<>();
    int i;
    String v;

    Clause(String s) {
      Matcher m = Pattern.compile("'((?:[^']|'')*)'|[()]|[^\\s()']+").matcher(s);
      while (m.find()) t.add(m.group(1) != null ? "'" + m.group(1).replace("''", "'") : m.group().toLowerCase());
    }

    boolean test(String value) {
      i = 0;
      v = value.toLowerCase();
      boolean r = or();
      if (i != t.size()) throw bad();
      return r;
    }

    StubError bad() { return new StubError(400, "invalid_search_clause", "Cannot read the search clause " + t); }
    boolean at(String s) { return i < t.size() && t.get(i).equals(s); }
    String next() { if (i >= t.size()) throw bad(); return t.get(i++); }
    boolean or() { boolean r = and(); while (at("or")) { i++; r |= and(); } return r; }
    boolean and() { boolean r = not(); while (at("and")) { i++; r &= not(); } return r; }

    boolean not() {
      if (at("not")) { i++; return !not(); }
      if (at("(")) { i++; boolean r = or(); if (!next().equals(")")) throw bad(); return r; }
      String op = next(), val = next();
      if (!val.startsWith("'")) throw bad();
      val = val.substring(1).toLowerCase();
      switch (op) {
        case "match": return v.equals(val);
        case "contains": return v.contains(val);
        case "begins-with": return v.startsWith(val);
        case "ends-with": return v.endsWith(val);
        default: throw bad();
      }
    }
  }
}
