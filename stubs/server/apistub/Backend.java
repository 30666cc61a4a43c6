package apistub;

import apistub.ApiStandIn.Part;
import apistub.ApiStandIn.Raw;
import apistub.ApiStandIn.Req;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The calls of the API stand-in and the data they keep, all in memory (see ApiStandIn). Every
 * api.example answer is the envelope {"code","description","response"}: code 1 is success, -4 a
 * missing or wrong agentId/signature pair.
 */
final class Backend {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final String API = "http://api.example";
    private static final String VERSION_HOST = "secondhand.example";
    private static final int AUTHORIZE_LIMIT = 3;
    private static final ZoneId ZONE = ZoneId.systemDefault();
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- starting data (data.json) ----
    private final JsonNode data;
    private final JsonNode config;
    private final Map<Integer, JsonNode> cities = new LinkedHashMap<>();
    private final Map<Long, Community> communities = new LinkedHashMap<>();
    private final Map<Integer, JsonNode> companies = new LinkedHashMap<>();

    // ---- what the app stores ----
    private final Map<Long, Agent> agents = new LinkedHashMap<>();
    private final Map<String, Long> signatures = new HashMap<>();
    private final Map<Long, Pic> pics = new HashMap<>();
    private final Map<Long, House> houses = new LinkedHashMap<>();
    private final Map<String, byte[]> backupFiles = new HashMap<>();
    private final List<Map<String, Object>> launchLog = new ArrayList<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();
    private long nextAgentId = 10001, nextHouseId = 50001, nextPicId = 70001;

    // ---- the version the version check holds ----
    private String latestVersion;
    private String versionDescription;
    private byte[] apk;

    // ---- the stand-in's clock: the real one, moved on by passDays ----
    private long daysPassed;

    private final Map<String, Function<Req, Object>> apiCalls = new HashMap<>();

    record Community(long hi, String hn, String hp, String ha, int hb, int cityId, long distId, String distName,
                     long hotId, String hotName) {
    }

    static final class Agent {
        long id;
        String accname, passwd, name, telphone, agentInfo;
        int cityId, districtId, hotareaId, companyId;
        long validUntil;
        int usableScore, signDays;
        LocalDate lastSignIn;
        String backupKey;
        long lastBackupTime;
        Map<String, String> registration;
    }

    record Pic(long id, String ext, byte[] data, long agentId) {
        String url() {
            return API + "/Pic/" + id + "." + ext;
        }
    }

    static final class House {
        long id, agentId, houseId;
        boolean sale;
        int cityId, liveType, buildType, bedroom, livingroom, bathroom, exposure, fitment, floor, floorMax;
        int buildYear, propertyNature, priceUnit, priceType, rentType, shareType;
        double area, price;
        String title, description;
        int status; // 1 online, 2 stock
        int isTeSe, isJiShou, isMianZu, isJingPin;
        long addTime, modifyTime, lastFlush;
        int result = -3; // authorisation: -3 never, 2 pending, 1 verified, -1 failed, -2 expired
        String failReason = "";
        byte[] authorizeFile;
        List<Pic> root = new ArrayList<>(), layout = new ArrayList<>(), facade = new ArrayList<>();
        String saveKey; // draft id + body of the Save that made it, so a repeated POST is not a second house
    }

    Backend() {
        data = loadData();
        config = data.get("config");
        for (JsonNode city : data.get("cities")) {
            int cityId = city.get("city_id").asInt();
            cities.put(cityId, city);
            for (JsonNode d : city.get("district")) {
                for (JsonNode h : d.get("hotarea")) {
                    for (JsonNode c : h.get("house")) {
                        communities.put(c.get("hi").asLong(), new Community(c.get("hi").asLong(), c.get("hn").asText(),
                                c.get("hp").asText(), c.get("ha").asText(), c.get("hb").asInt(), cityId,
                                d.get("distId").asLong(), d.get("distName").asText(),
                                h.get("hotarea_id").asLong(), h.get("hotarea_name").asText()));
                    }
                }
            }
        }
        for (JsonNode c : data.get("companies")) {
            companies.put(c.get("company_id").asInt(), c);
        }
        latestVersion = data.path("appVersion").path("versionName").asText("0");
        versionDescription = data.path("appVersion").path("description").asText("");

        apiCalls.put("/Agent/UserAuthenticationApp", this::login);
        apiCalls.put("/Agent/Register", this::register);
        apiCalls.put("/Agent/GetUserInfo", authed(this::userInfo));
        apiCalls.put("/Agent/AddLogAnd", authed(this::addLog));
        apiCalls.put("/Agent/FeedBackAnd", authed(this::feedback));
        apiCalls.put("/Common/SearchCompany", this::searchCompany);
        apiCalls.put("/app/citylist", this::cityList);
        apiCalls.put("/Common/UpdateConfData", this::updateConfData);
        apiCalls.put("/House/CheckConfVersion", this::checkConfVersion);
        apiCalls.put("/House/Search", this::searchCommunity);
        apiCalls.put("/House/AddPicture", authed(this::addPicture));
        for (boolean sale : new boolean[]{true, false}) {
            String base = sale ? "/House/Sale/" : "/House/Rent/";
            apiCalls.put(base + "Save", authed((r, a) -> save(r, a, sale, false)));
            apiCalls.put(base + "EditSave", authed((r, a) -> save(r, a, sale, true)));
            apiCalls.put(base + "List", authed((r, a) -> list(r, a, sale, false)));
            apiCalls.put(base + "Search", authed((r, a) -> list(r, a, sale, true)));
            apiCalls.put(base + "Detail", authed((r, a) -> detail(r, a, sale)));
            apiCalls.put(base + "SetHouseStatus", authed((r, a) -> setStatus(r, a, sale)));
            apiCalls.put(base + "Delete", authed((r, a) -> delete(r, a, sale)));
            apiCalls.put(base + "HouseFlush", authed((r, a) -> flush(r, a, sale)));
            apiCalls.put(base + "UploadAuthorize", authed((r, a) -> uploadAuthorize(r, a, sale)));
        }
        apiCalls.put("/Agent/BackUp", authed(this::backUp));
        apiCalls.put("/Agent/LastBackUp", authed(this::lastBackUp));
        apiCalls.put("/Agent/Restore", authed(this::restore));
        apiCalls.put("/Agent/CheckSignIn", authed(this::checkSignIn));
        apiCalls.put("/Agent/AddSignInScore", authed(this::addSignInScore));
    }

    /** The data file: classpath resource /apistub/data.json, else stubs/server/apistub/data.json. */
    private static JsonNode loadData() {
        try (InputStream in = Backend.class.getResourceAsStream("/apistub/data.json")) {
            if (in != null) {
                return JSON.readTree(in);
            }
            return JSON.readTree(Files.readAllBytes(Path.of("stubs/server/apistub/data.json")));
        } catch (IOException e) {
            throw new UncheckedIOException("apistub/data.json not found", e);
        }
    }

    synchronized void setLatestVersion(String versionName, String description, byte[] apkBytes) {
        latestVersion = versionName;
        versionDescription = description;
        apk = apkBytes;
    }

    // ---- dispatch ----------------------------------------------------------------------------

    synchronized Object call(Req r) {
        boolean loopback = r.host.equals("127.0.0.1") || r.host.equals("localhost") || r.host.equals("[::1]");
        if (r.host.equals(VERSION_HOST) || loopback && r.path.startsWith("/commons/")) {
            if (r.path.equals("/commons/version_check")) {
                return versionCheck(r);
            }
            if (r.path.equals(apkPath())) {
                return new Raw(apk, "application/vnd.android.package-archive");
            }
            return new Raw(null, "text/plain");
        }
        if (!r.host.equals("api.example") && !loopback) {
            return new Raw(null, "text/plain");
        }
        if (r.path.startsWith("/Pic/")) {
            Pic pic = pics.get(parseLong(r.path.substring(5).replaceFirst("\\..*$", "")));
            return pic == null || !r.path.equals("/Pic/" + pic.id() + "." + pic.ext())
                    ? new Raw(null, "text/plain") : new Raw(pic.data(), mimeOf(pic.ext()));
        }
        if (r.path.startsWith("/BackUpFile/")) {
            return new Raw(backupFiles.get(r.path.substring(12)), "application/json; charset=UTF-8");
        }
        Function<Req, Object> f = apiCalls.get(r.path);
        return f == null ? env(-1, "接口不存在：" + r.path, null) : f.apply(r);
    }

    interface AgentCall {
        Object apply(Req r, Agent a);
    }

    /** Runs the call only for a logged-in agent: agentId and signature must match, else code -4. */
    private Function<Req, Object> authed(AgentCall call) {
        return r -> {
            String sig = r.get("signature");
            Long id = sig == null ? null : signatures.get(sig);
            if (id == null || id != parseLong(r.get("agentId"))) {
                return env(-4, "登录已失效，请重新登录", null);
            }
            return call.apply(r, agents.get(id));
        };
    }

    static Map<String, Object> env(int code, String description, Object response) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("description", description);
        m.put("response", response);
        return m;
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    // ---- A. accounts -------------------------------------------------------------------------

    private Object login(Req r) {
        String username = trim(r.get("username"));
        Agent a = agents.values().stream().filter(x -> x.accname.equals(username)).findFirst().orElse(null);
        if (a == null || !a.passwd.equals(r.get("passwd"))) {
            return env(0, "用户名或密码错误", null);
        }
        String sig = token();
        signatures.put(sig, a.id);
        return env(1, "登录成功", obj("signature", sig, "agentId", a.id, "cityId", a.cityId));
    }

    private static final String[] REGISTER_FIELDS =
            {"accname", "passwd", "passwd2", "name", "telphone", "cityId", "districtId", "hotareaId", "companyId", "agentInfo"};

    private Object register(Req r) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String k : REGISTER_FIELDS) {
            form.put(k, trim(r.get(k)));
        }
        String accname = form.get("accname");
        Agent same = agents.values().stream().filter(x -> x.accname.equals(accname)).findFirst().orElse(null);
        if (same != null && same.registration.equals(form)) {
            return env(1, "注册成功", obj("broker_id", same.id, "illegal", ""));  // the same form sent again
        }
        String illegal = null, why = null;
        int cityId = (int) parseLong(form.get("cityId"));
        long distId = parseLong(form.get("districtId")), hotId = parseLong(form.get("hotareaId"));
        JsonNode company = companies.get((int) parseLong(form.get("companyId")));
        if (!accname.matches("[A-Za-z0-9_@.]{5,15}")) {
            illegal = "accname"; why = "账号须为5-15位字母、数字或下划线";
        } else if (same != null) {
            illegal = "accname"; why = "该账号已被注册";
        } else if (form.get("passwd").length() < 6 || form.get("passwd").length() > 16) {
            illegal = "passwd"; why = "密码须为6-16位";
        } else if (!form.get("passwd").equals(form.get("passwd2"))) {
            illegal = "passwd2"; why = "两次输入的密码不一致";
        } else if (form.get("name").length() < 2 || form.get("name").length() > 6) {
            illegal = "name"; why = "姓名须为2-6个字";
        } else if (!form.get("telphone").matches("1\\d{10}")) {
            illegal = "telphone"; why = "请输入正确的11位手机号码";
        } else if (!cities.containsKey(cityId)) {
            illegal = "cityId"; why = "请选择服务区域";
        } else if (district(cityId, distId) == null) {
            illegal = "districtId"; why = "请选择服务区域";
        } else if (hotarea(district(cityId, distId), hotId) == null) {
            illegal = "hotareaId"; why = "请选择服务区域";
        } else if (company == null || company.get("city_id").asInt() != cityId) {
            illegal = "companyId"; why = "请选择所属公司";
        } else if (form.get("agentInfo").length() < 2 || form.get("agentInfo").length() > 15) {
            illegal = "agentInfo"; why = "所在门店须为2-15个字";
        }
        if (illegal != null) {
            return env(0, why, obj("broker_id", 0, "illegal", illegal));
        }
        Agent a = new Agent();
        a.id = nextAgentId++;
        a.accname = accname;
        a.passwd = form.get("passwd");
        a.name = form.get("name");
        a.telphone = form.get("telphone");
        a.agentInfo = form.get("agentInfo");
        a.cityId = cityId;
        a.districtId = (int) distId;
        a.hotareaId = (int) hotId;
        a.companyId = company.get("company_id").asInt();
        a.validUntil = now() + data.path("accountValidDays").asLong(365) * 86400;
        a.registration = form;
        agents.put(a.id, a);
        return env(1, "注册成功", obj("broker_id", a.id, "illegal", ""));
    }

    private Object userInfo(Req r, Agent a) {
        JsonNode city = cities.get(a.cityId), dist = district(a.cityId, a.districtId);
        JsonNode hot = hotarea(dist, a.hotareaId);
        long today = todayStart();
        Map<String, Object> m = obj("accName", a.accname, "userName", a.name, "headUrl", null,
                "companyLocation", companies.get(a.companyId).get("company_name").asText(),
                "accountDeadTime", a.validUntil - now(),
                "serverArea", text(city, "city_name") + "-" + text(dist, "distName") + "-" + text(hot, "hotarea_name"),
                "cellPhone", a.telphone, "telPhone1", "", "personalSign", "");
        for (boolean sale : new boolean[]{true, false}) {
            String p = sale ? "sale" : "rent";
            m.put(p + "HasPublished", count(a, sale, h -> h.status == 1));
            m.put(p + "TodayPublished", count(a, sale, h -> h.addTime >= today));
            m.put(p + "ToRefreshCount", count(a, sale, h -> h.status == 1 && h.lastFlush < today));
        }
        m.put("uploadedAuthorizeCount", authorizedCount(a));
        m.put("kefuPhone", data.path("kefuPhone").asText());
        m.put("varifyPrinciple", data.path("varifyPrinciple").asText());
        return env(1, "", m);
    }

    private Object addLog(Req r, Agent a) {
        launchLog.add(obj("agentId", a.id, "time", now(), "versionName", r.get("versionName"),
                "versionCode", r.get("versionCode"), "androidVersion", r.get("androidVersion"),
                "displayDefinity", r.get("displayDefinity")));
        return env(1, "", null);
    }

    private Object feedback(Req r, Agent a) {
        String content = r.get("content");
        if (content == null || content.trim().length() < 5) {
            return env(0, "反馈内容不能少于5个字", null);
        }
        feedback.add(obj("agentId", a.id, "content", content, "time", now()));
        return env(1, "提交成功，感谢您的反馈", feedback.size());
    }

    private Object searchCompany(Req r) {
        int cityId = (int) parseLong(r.get("cityId"));
        String key = lower(trim(r.get("key")));
        List<Map<String, Object>> found = companies.values().stream()
                .filter(c -> c.get("city_id").asInt() == cityId)
                .filter(c -> key.isEmpty() || lower(c.get("company_name").asText()).contains(key)
                        || lower(c.get("company_name_abbr").asText()).contains(key)
                        || lower(c.get("company_pinyin").asText()).startsWith(key)
                        || lower(c.get("company_pinyin_abbr").asText()).startsWith(key))
                .limit(limit(r))
                .map(c -> obj("company_id", c.get("company_id").asInt(), "company_name", c.get("company_name").asText(),
                        "company_name_abbr", c.get("company_name_abbr").asText(),
                        "company_pinyin", c.get("company_pinyin").asText(),
                        "company_pinyin_abbr", c.get("company_pinyin_abbr").asText(), "city_id", c.get("city_id").asInt()))
                .toList();
        return env(1, found.isEmpty() ? "没有找到相关公司" : "", found.isEmpty() ? null : found);
    }

    // ---- B. city, community and config data --------------------------------------------------

    private Object cityList(Req r) {
        List<Object> list = new ArrayList<>();
        for (JsonNode c : cities.values()) {
            list.add(obj("city_id", c.get("city_id").asInt(), "city_name", c.get("city_name").asText()));
        }
        return env(1, "", list);
    }

    private Object updateConfData(Req r) {
        int cityId = (int) parseLong(r.get("cityId"));
        JsonNode city = cities.get(cityId);
        if (city == null) {
            return env(0, "没有该城市的数据", null);
        }
        List<Object> districts = new ArrayList<>();
        for (JsonNode d : city.get("district")) {
            List<Object> hots = new ArrayList<>();
            for (JsonNode h : d.get("hotarea")) {
                hots.add(obj("hotarea_id", h.get("hotarea_id").asLong(), "hotarea_name", h.get("hotarea_name").asText()));
            }
            districts.add(obj("distId", d.get("distId").asLong(), "distName", d.get("distName").asText(), "hotarea", hots));
        }
        List<Map<String, Object>> house = communities.values().stream().filter(c -> c.cityId() == cityId).map(Backend::communityJson).toList();
        return env(1, "", obj("cityId", cityId, "version", city.get("version").asText(),
                "district", districts, "house", house, "config", config));
    }

    private Object checkConfVersion(Req r) {
        JsonNode city = cities.get((int) parseLong(r.get("cityId")));
        boolean current = city != null && city.get("version").asText().equals(r.get("version"));
        return env(1, "", obj("result", current ? 1 : 0));
    }

    private Object searchCommunity(Req r) {
        int cityId = (int) parseLong(r.get("cityId"));
        String key = lower(trim(r.get("key")));
        List<Map<String, Object>> found = communities.values().stream()
                .filter(c -> c.cityId() == cityId && !key.isEmpty())
                .filter(c -> lower(c.hn()).contains(key) || c.hp().startsWith(key) || c.ha().startsWith(key))
                .limit(limit(r)).map(Backend::communityJson).toList();
        return env(1, "", obj("dataList", found));
    }

    private static Map<String, Object> communityJson(Community c) {
        return obj("hi", c.hi(), "hn", c.hn(), "hp", c.hp(), "ha", c.ha(), "hc", c.cityId(), "hb", c.hb());
    }

    // ---- C. houses for sale and rent --------------------------------------------------------

    private Object addPicture(Req r, Agent a) {
        Part file = r.files.get("file");
        if (file == null || file.data().length == 0) {
            return env(0, "图片上传失败", null);
        }
        String name = r.get("fileName") != null ? r.get("fileName") : file.filename();
        String ext = name.contains(".") ? lower(name.substring(name.lastIndexOf('.') + 1)) : "jpg";
        if (!ext.matches("[a-z0-9]{1,5}")) {
            ext = "jpg";
        }
        Pic pic = new Pic(nextPicId++, ext, file.data(), a.id);
        pics.put(pic.id(), pic);
        return env(1, "上传成功", obj("image_id", pic.id(), "ext", pic.ext(), "url", pic.url()));
    }

    /** Save (new) and EditSave (sourceId = the resourceId being edited), from the raw publish body. */
    private Object save(Req r, Agent a, boolean sale, boolean edit) {
        House h;
        if (edit) {
            h = houses.get(parseLong(r.get("sourceId")));
            if (h == null || h.agentId != a.id || h.sale != sale) {
                return env(0, "房源不存在或已被删除", null);
            }
        } else {
            String key = r.params.toString();
            House before = houses.values().stream()
                    .filter(x -> x.agentId == a.id && key.equals(x.saveKey)).findFirst().orElse(null);
            if (before != null) {
                return env(1, "发布成功", obj("resourceId", before.id));  // the same POST sent again
            }
            h = new House();
            h.saveKey = key;
        }
        int publishType = (int) parseLong(r.get("publishType"));
        Community c = communities.get(parseLong(r.get("houseId")));
        List<Pic> root = pics(r, a, "rootPic[]"), layout = pics(r, a, "layoutPic[]"), facade = pics(r, a, "facadePic[]");
        String title = trim(r.get("title"));
        if (publishType != 1 && publishType != 2) {
            return env(0, "发布类型错误", null);
        }
        if (c == null || c.cityId() != a.cityId) {
            return env(0, "请选择您所在城市的小区", null);
        }
        if (title.isEmpty() || title.equals("null")) {
            return env(0, "请填写房源标题", null);
        }
        if (liveType((int) parseLong(r.get("liveType"))) == null) {
            return env(0, "请选择房屋用途", null);
        }
        if (root.isEmpty()) {
            return env(0, "请至少上传一张室内图", null);
        }
        long t = now();
        h.sale = sale;
        h.agentId = a.id;
        h.cityId = a.cityId;
        h.houseId = c.hi();
        h.title = title;
        h.description = nullText(r.get("description"));
        h.liveType = (int) parseLong(r.get("liveType"));
        h.buildType = (int) parseLong(r.get("buildType"));
        h.bedroom = (int) parseLong(r.get("bedroom"));
        h.livingroom = (int) parseLong(r.get("livingroom"));
        h.bathroom = (int) parseLong(r.get("bathroom"));
        h.area = parseDouble(r.get("area"));
        h.price = parseDouble(r.get("price"));
        h.exposure = (int) parseLong(r.get("exposure"));
        h.fitment = (int) parseLong(r.get("fitment"));
        h.floor = (int) parseLong(r.get("floor"));
        h.floorMax = (int) parseLong(r.get("floorMax"));
        if (sale) {
            h.buildYear = (int) parseLong(r.get("buildYear"));
            h.propertyNature = (int) parseLong(r.get("property_nature"));
        } else {
            h.priceUnit = (int) parseLong(r.get("priceUnit"));
            h.priceType = (int) parseLong(r.get("priceType"));
            h.rentType = (int) parseLong(r.get("rentType"));
            h.shareType = (int) parseLong(r.get("shareType"));
        }
        h.root = root;
        h.layout = layout;
        h.facade = facade;
        h.status = publishType;
        h.modifyTime = t;
        if (!edit) {
            h.id = nextHouseId++;
            h.addTime = t;
            h.lastFlush = t;
            houses.put(h.id, h);
        }
        return env(1, publishType == 1 ? "发布成功" : "已保存到待发布", obj("resourceId", h.id));
    }

    /** "<image_id>.<ext>" values of a picture key, each an uploaded picture of this agent. */
    private List<Pic> pics(Req r, Agent a, String key) {
        List<Pic> out = new ArrayList<>();
        for (String v : r.all(key)) {
            Pic p = pics.get(parseLong(v.replaceFirst("\\..*$", "")));
            if (p != null && p.agentId() == a.id && v.equals(p.id() + "." + p.ext())) {
                out.add(p);
            }
        }
        return out;
    }

    /** List (filters status/houseType, paging curPage/pageSize) and Search (the same plus Key). */
    private Object list(Req r, Agent a, boolean sale, boolean search) {
        int status = (int) parseLong(r.get("status"));
        String houseType = r.get("houseType") == null ? "allHouse" : r.get("houseType");
        String key = lower(trim(r.get("Key")));
        long today = todayStart();
        Predicate<House> type = switch (houseType) {
            case "featureHouse" -> h -> h.isTeSe == 1;
            case "goodsHouse" -> h -> h.isJingPin == 1;
            case "hintHouse" -> h -> h.isTeSe + h.isJiShou + h.isMianZu + h.isJingPin > 0;
            case "todayNoF5" -> h -> h.lastFlush < today;
            default -> h -> true;
        };
        List<House> all = houses.values().stream()
                .filter(h -> h.agentId == a.id && h.sale == sale && h.status == status && type.test(h))
                .filter(h -> !search || key.isEmpty() || lower(h.title).contains(key)
                        || lower(communities.get(h.houseId).hn()).contains(key) || String.valueOf(h.id).equals(key))
                .sorted(Comparator.comparingLong((House h) -> status == 1 ? h.lastFlush : h.modifyTime)
                        .thenComparingLong(h -> h.id).reversed())
                .toList();
        int page = Math.max(1, (int) parseLong(r.get("curPage")));
        int size = Math.max(1, r.get("pageSize") == null ? 10 : (int) parseLong(r.get("pageSize")));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        List<Object> items = new ArrayList<>();
        for (House h : all.subList(from, to)) {
            items.add(obj("resourceId", h.id, "projName", communities.get(h.houseId).hn(), "roomType", roomType(h),
                    "area", number(h.area) + "平", "price", price(h), "addTime", h.addTime, "last_flush", h.lastFlush,
                    "imageurl", h.root.isEmpty() ? null : h.root.get(0).url(), "result", h.result,
                    "failReason", h.failReason, "isTeSe", h.isTeSe, "isJiShou", h.isJiShou,
                    "isMianZu", h.isMianZu, "isJingPin", h.isJingPin));
        }
        return env(1, "", obj("hasNext", to < all.size() ? 1 : 0, "verify_next", verifyNext(a), "list", items));
    }

    private Object detail(Req r, Agent a, boolean sale) {
        House h = own(a, sale, parseLong(r.get("resourceId")));
        if (h == null) {
            return env(0, "房源不存在或已被删除", null);
        }
        Community c = communities.get(h.houseId);
        JsonNode lt = liveType(h.liveType);
        Map<String, Object> m = obj("title", h.title, "projName", c.hn(), "purpose", text(lt, "name"),
                "houseType", roomType(h), "area", number(h.area) + "平", "price", price(h),
                "flower", h.floor + "/" + h.floorMax + "层", "fitment", optionName("fitment", h.fitment),
                "forward", optionName("exposure", h.exposure),
                "address", text(cities.get(c.cityId()), "city_name") + c.distName() + c.hotName() + " " + c.hn(),
                "district_name", c.distName(), "hot_area_name", c.hotName(),
                "addTime", h.addTime, "last_flush", h.lastFlush, "modifyTime", h.modifyTime, "resourceId", h.id,
                "isTeSe", h.isTeSe, "isJiShou", h.isJiShou, "isMianZu", h.isMianZu,
                "ncity_id", h.cityId, "nhouse_id", h.houseId, "npurpose", h.liveType, "nbuild_type", h.buildType,
                "nbedroom", h.bedroom, "nliving_room", h.livingroom, "nbathroom", h.bathroom, "narea", h.area,
                "nexposure", h.exposure, "nfitment", h.fitment, "nfloor", h.floor, "nfloorMax", h.floorMax,
                "ndescription", h.description, "ndistrict_id", c.distId(), "nhot_area_id", c.hotId());
        if (sale) {
            m.putAll(obj("nprice", h.price, "nbuild_year", h.buildYear, "nproperty_nature", h.propertyNature));
        } else {
            m.putAll(obj("nrent_price", h.price, "nprice_unit", h.priceUnit, "nrent_price_type", h.priceType,
                    "nrent_type", h.rentType, "nshare_type", h.shareType));
        }
        m.put("rootPicList", pictures(h.root));
        m.put("layoutPicList", pictures(h.layout));
        m.put("facadePicList", pictures(h.facade));
        return env(1, "", m);
    }

    private static List<Object> pictures(List<Pic> list) {
        return list.stream().map(p -> (Object) obj("url", p.url(), "image_id", p.id(), "image_ext", p.ext())).toList();
    }

    /** action onLine: stock (2) to online (1); offLine: online to stock. resourceId may be "id1,id2". */
    private Object setStatus(Req r, Agent a, boolean sale) {
        String action = r.get("action");
        if (!"onLine".equals(action) && !"offLine".equals(action)) {
            return env(0, "操作类型错误", null);
        }
        int from = action.equals("onLine") ? 2 : 1;
        return forEachHouse(r, a, sale, h -> h.status == from, h -> {
            h.status = 3 - from;
            h.modifyTime = now();
            if (from == 2) {
                h.lastFlush = now();
            }
        }, action.equals("onLine") ? "上架成功" : "下架成功");
    }

    private Object delete(Req r, Agent a, boolean sale) {
        return forEachHouse(r, a, sale, h -> true, h -> houses.remove(h.id), "删除成功");
    }

    /** Refresh: only online houses; sets last_flush to now. */
    private Object flush(Req r, Agent a, boolean sale) {
        return forEachHouse(r, a, sale, h -> h.status == 1, h -> h.lastFlush = now(), "刷新成功");
    }

    /** Code 1 when every id was acted on; -606 (the list is stale) when some were not. */
    private Object forEachHouse(Req r, Agent a, boolean sale, Predicate<House> allowed,
                                Consumer<House> action, String done) {
        List<String> ids = Arrays.stream(String.valueOf(r.get("resourceId")).split(","))
                .map(String::trim).filter(s -> !s.isEmpty()).toList();
        if (ids.isEmpty()) {
            return env(0, "请选择房源", null);
        }
        int failed = 0;
        for (String id : ids) {
            House h = own(a, sale, parseLong(id));
            if (h != null && allowed.test(h)) {
                action.accept(h);
            } else {
                failed++;
            }
        }
        Map<String, Object> status = obj("verify_next", verifyNext(a), "list", List.of());
        if (failed == 0) {
            return env(1, done, status);
        }
        return env(-606, failed == ids.size() ? "房源状态已变化，请刷新列表"
                : failed + "条房源状态已变化，其余" + done, status);
    }

    private Object uploadAuthorize(Req r, Agent a, boolean sale) {
        House h = own(a, sale, parseLong(r.get("resourceId")));
        Part file = r.files.get("file");
        if (h == null) {
            return env(0, "房源不存在或已被删除", null);
        }
        if (file == null || file.data().length == 0) {
            return env(0, "请上传授权书照片", null);
        }
        if (h.result != 2 && h.result != -1 && verifyNext(a) != 1) {
            return env(0, "最多" + AUTHORIZE_LIMIT + "条房源可同时认证", obj("verify_next", -1));
        }
        h.authorizeFile = file.data();
        h.result = 2;
        h.failReason = "";
        return env(1, "授权书已上传，等待审核", obj("verify_next", verifyNext(a)));
    }

    // ---- D. customer backup -----------------------------------------------------------------

    private Object backUp(Req r, Agent a) {
        Part file = r.files.get("file");
        if (file == null || file.data().length == 0) {
            return env(0, "备份文件为空", null);
        }
        if (a.backupKey != null) {
            backupFiles.remove(a.backupKey);
        }
        a.backupKey = token() + ".json";
        backupFiles.put(a.backupKey, file.data());
        a.lastBackupTime = now();
        return env(1, "备份成功", null);
    }

    private Object lastBackUp(Req r, Agent a) {
        return env(1, "", obj("lastBackUpTime", a.lastBackupTime));
    }

    private Object restore(Req r, Agent a) {
        if (a.backupKey == null) {
            return env(0, "您还没有备份过客户数据", null);
        }
        return env(1, "", obj("url", "/BackUpFile/" + a.backupKey));
    }

    // ---- E. daily sign-in -------------------------------------------------------------------

    private Object checkSignIn(Req r, Agent a) {
        boolean signed = today().equals(a.lastSignIn);
        int days = streak(a);
        return env(1, "", obj("isSignIn", signed ? 1 : -1, "days", days, "usablescore", a.usableScore,
                "tomorrow", points(signed ? days + 1 : days + 2)));
    }

    private Object addSignInScore(Req r, Agent a) {
        if (today().equals(a.lastSignIn)) {
            return env(0, "今天已经签到过了，明天再来吧", null);
        }
        a.signDays = streak(a) + 1;
        a.lastSignIn = today();
        int earned = points(a.signDays);
        a.usableScore += earned;
        return env(1, "签到成功", obj("today", earned, "tomorrow", points(a.signDays + 1),
                "days", a.signDays, "usablescore", a.usableScore));
    }

    /** Consecutive days up to today or yesterday; 0 once a day was missed. */
    private int streak(Agent a) {
        return a.lastSignIn != null && !a.lastSignIn.isBefore(today().minusDays(1)) ? a.signDays : 0;
    }

    /** Points for the n-th consecutive day, from data.json signInPoints (the last entry caps it). */
    private int points(int day) {
        JsonNode p = data.get("signInPoints");
        return p.get(Math.max(0, Math.min(day, p.size()) - 1)).asInt();
    }

    // ---- F. version check (secondhand.example) ----------------------------------------------

    private Object versionCheck(Req r) {
        String appVersion = r.get("app_version");
        if (appVersion == null || !appVersion.matches("\\d+(\\.\\d+)*")) {
            return obj("errorCode", 1, "data", null);
        }
        if (compareVersions(appVersion, latestVersion) >= 0) {
            return obj("errorCode", 0, "data", obj("newVersion", false));
        }
        return obj("errorCode", 0, "data", obj("newVersion", true, "url", "http://" + VERSION_HOST + apkPath(),
                "description", versionDescription));
    }

    private String apkPath() {
        return "/download/secondhand-" + latestVersion + ".apk";
    }

    static int compareVersions(String x, String y) {
        String[] a = x.split("\\D+"), b = y.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long p = i < a.length ? parseLong(a[i]) : 0, q = i < b.length ? parseLong(b[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }

    // ---- helpers ------------------------------------------------------------------------------

    private House own(Agent a, boolean sale, long id) {
        House h = houses.get(id);
        return h != null && h.agentId == a.id && h.sale == sale ? h : null;
    }

    private int count(Agent a, boolean sale, Predicate<House> p) {
        return (int) houses.values().stream().filter(h -> h.agentId == a.id && h.sale == sale && p.test(h)).count();
    }

    /** Houses whose authorisation is pending or verified. */
    private int authorizedCount(Agent a) {
        return (int) houses.values().stream().filter(h -> h.agentId == a.id && (h.result == 2 || h.result == 1)).count();
    }

    private int verifyNext(Agent a) {
        return authorizedCount(a) < AUTHORIZE_LIMIT ? 1 : -1;
    }

    private JsonNode district(int cityId, long distId) {
        JsonNode city = cities.get(cityId);
        if (city != null) {
            for (JsonNode d : city.get("district")) {
                if (d.get("distId").asLong() == distId) {
                    return d;
                }
            }
        }
        return null;
    }

    private static JsonNode hotarea(JsonNode district, long hotId) {
        if (district != null) {
            for (JsonNode h : district.get("hotarea")) {
                if (h.get("hotarea_id").asLong() == hotId) {
                    return h;
                }
            }
        }
        return null;
    }

    private JsonNode liveType(int id) {
        for (JsonNode lt : config.get("live_type")) {
            if (lt.get("id").asInt() == id) {
                return lt;
            }
        }
        return null;
    }

    private String optionName(String list, int id) {
        for (JsonNode o : config.get(list)) {
            if (o.get("id").asInt() == id) {
                return o.get("name").asText();
            }
        }
        return null;
    }

    private static String roomType(House h) {
        return h.bedroom + "室" + h.livingroom + "厅" + h.bathroom + "卫";
    }

    /** "amount##unit": 万 for sale, the rent_price option for rent. */
    private String price(House h) {
        if (h.sale) {
            return number(h.price) + "##万";
        }
        String unit = optionName("rent_price", h.priceUnit);
        return number(h.price) + "##" + (unit == null ? "元/月" : unit);
    }

    private static String number(double d) {
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    private static String text(JsonNode node, String key) {
        return node == null ? "" : node.path(key).asText("");
    }

    private static long limit(Req r) {
        long l = parseLong(r.get("limit"));
        return l > 0 ? l : 20;
    }

    private static String mimeOf(String ext) {
        return switch (ext) {
            case "png" -> "image/png";
            case "gif" -> "image/gif";
            case "webp" -> "image/webp";
            default -> "image/jpeg";
        };
    }

    static long parseLong(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(s);
        }
    }

    static double parseDouble(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nullText(String s) {
        return s == null || s.equals("null") ? "" : s;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    synchronized void passDays(int days) {
        daysPassed += days;
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + daysPassed * 86400;
    }

    private LocalDate today() {
        return LocalDate.now(ZONE).plusDays(daysPassed);
    }

    private long todayStart() {
        return today().atStartOfDay(ZONE).toEpochSecond();
    }
}
