// Stand-in of the warehouse web services that com.data.cfdbl.network.HttpRequest calls (they cannot
// be had here): the PDA .asmx SOAP service, SAP PI (stock query and stock move, test and production
// endpoints alike) and the Maximo MIF service CUSTMAXIMOMATTERIF. One in-memory store serves all
// three, so a transfer made through the PDA service shows in an SAP stock query and an issue
// recorded through Maximo shows in the PDA matter query. Listens on 127.0.0.1 only.
//
//   java stubs/server/WarehouseServices.java [PORT]      (PORT defaults to 18081)
//
// Paths (any host part of the app's urls is replaced by the MAXIMO/SAP settings):
//   .../PdaService.asmx              PDA: Check_Login, Get_MaximoLogin, Get_MaximoReadUser,
//                                    Get_WmsBalance, Create_Transfer, Create_MaximoBackupMatter,
//                                    Create_MaximoReturnMatter, Get_MaximoMatterQuery, PrintPersonLabelTJ
//   /XISOAPAdapter/MessageServlet    SAP PI: MT_SAP_Stock_RF_Request_2, MT_RF_CreateMultiple_SAP_Request_2
//   /meaweb/services/CUSTMAXIMOMATTERIF  Maximo MIF: ReadUser, Login, BackupMatter, ReturnMatter, MatterQuery
//
// Seed data (chosen to match the cfdbl assets):
//   accounts (PDA Check_Login, Get_MaximoLogin, MIF Login): demo_account / PASSWORD_PLACEHOLDER,
//     P01 / 123456
//   persons (id | name | warehouses | platform | post):
//     P01 | 张三 | 1001,1002 | WZ12-1 | 仓库管理员;  P02 | 李四 | 1001 | WZ12-1 | 机械师;
//     P03 | 王五 | 1002 | BZ25-1 | 电工
//   warehouses (LGNUM -> company TXT01, plant WERKS, storage location LGORT): 1001 and 1002 -> 3100, 3110, 0001
//   materials (MATNR | text | unit): 100000001 | 轴承 6205-2RS | EA;  100000002 | 螺栓 M12x50 | PC;
//     100000003 | 密封垫 DN50 | EA
//   stock (LGNUM | LGTYP | LGPLA | MATNR | quantity [| unit, else the material's]): 1001|001|01-01-01|100000001|20,
//     1001|001|01-01-00|100000002|5|BOX, 1001|001|01-01-02|100000002|100, 1001|002|02-01-01|100000003|15,
//     1002|001|01-02-01|100000001|8, 1001|Z05|TEMP|100000001|2  (issued material waits in Z05/TEMP)
//   issue records (blhId | person | MATNR | quantity | unit | LGNUM | LGTYP | LGPLA): 20001 | P01 |
//     100000001 | 2 | EA | 1001 | 001 | 01-01-01
// Transfers move quantities between bins (between the lines of the same unit), BackupMatter creates issue records, ReturnMatter consumes
// them, PrintPersonLabelTJ keeps the print jobs.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers the app's SOAP calls from one in-memory store: each request's body is parsed, the first
 * element inside the SOAP Body picks the operation, and the URL path picks which of the three
 * reply formats to use. Handling runs under a lock on the instance, so transfers, issues and
 * returns from parallel requests apply one at a time. A business refusal comes back as a normal
 * reply with failure codes. Any other exception, such as an unknown path or operation, becomes a
 * SOAP fault with HTTP status 500.
 */
public class WarehouseServices {
    static class Stock {
        String lgnum, lgtyp, lgpla, matnr, unit;
        BigDecimal qty;

        Stock(String lgnum, String lgtyp, String lgpla, String matnr, String qty, String unit) {
            this.lgnum = lgnum; this.lgtyp = lgtyp; this.lgpla = lgpla; this.matnr = matnr; this.qty = new BigDecimal(qty);
            this.unit = unit;
        }
    }

    static class Issue {
        String blhId, person, matnr, unit, jgpc, lgnum, lgtyp, lgpla;
        BigDecimal qty;
    }

    final Map<String, String> accounts = new HashMap<>();
    final Map<String, String[]> persons = new HashMap<>();     // id -> name, warehouses, platform, post
    final Map<String, String[]> warehouses = new HashMap<>();  // LGNUM -> company, plant, storage location
    final Map<String, String[]> materials = new HashMap<>();   // MATNR -> text, unit
    final List<Stock> stock = new ArrayList<>();
    final Map<String, Issue> issues = new LinkedHashMap<>();
    final List<String> prints = new ArrayList<>();
    int nextOrder = 1, nextIssue = 20002;

    WarehouseServices() {
        accounts.put("demo_account", "PASSWORD_PLACEHOLDER");
        accounts.put("P01", "123456");
        persons.put("P01", new String[]{"张三", "1001,1002", "WZ12-1", "仓库管理员"});
        persons.put("P02", new String[]{"李四", "1001", "WZ12-1", "机械师"});
        persons.put("P03", new String[]{"王五", "1002", "BZ25-1", "电工"});
        warehouses.put("1001", new String[]{"3100", "3110", "0001"});
        warehouses.put("1002", new String[]{"3100", "3110", "0001"});
        materials.put("100000001", new String[]{"轴承 6205-2RS", "EA"});
        materials.put("100000002", new String[]{"螺栓 M12x50", "PC"});
        materials.put("100000003", new String[]{"密封垫 DN50", "EA"});
        stock.add(new Stock("1001", "001", "01-01-01", "100000001", "20", "EA"));
        stock.add(new Stock("1001", "001", "01-01-00", "100000002", "5", "BOX"));
        stock.add(new Stock("1001", "001", "01-01-02", "100000002", "100", "PC"));
        stock.add(new Stock("1001", "002", "02-01-01", "100000003", "15", "EA"));
        stock.add(new Stock("1002", "001", "01-02-01", "100000001", "8", "EA"));
        stock.add(new Stock("1001", "Z05", "TEMP", "100000001", "2", "EA"));
        Issue issue = new Issue();
        issue.blhId = "20001"; issue.person = "P01"; issue.matnr = "100000001"; issue.qty = new BigDecimal("2");
        issue.unit = "EA"; issue.jgpc = ""; issue.lgnum = "1001"; issue.lgtyp = "001"; issue.lgpla = "01-01-01";
        issues.put(issue.blhId, issue);
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18081);
        System.out.println("Warehouse services on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the services on 127.0.0.1:port (0 picks a free port) with the seed data. */
    public static HttpServer start(int port) throws IOException {
        WarehouseServices services = new WarehouseServices();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", services::handle);
        server.start();
        return server;
    }

    /** A business refusal, answered in the reply's own failure form. */
    static class Refused extends Exception {
        Refused(String message) { super(message); }
    }

    void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String reply;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
            Element operation = children(children(root).stream().filter(e -> e.getLocalName().equals("Body"))
                .findFirst().orElseThrow(() -> new IllegalArgumentException("no SOAP Body"))).get(0);
            String path = exchange.getRequestURI().getPath();
            synchronized (this) {
                if (path.endsWith(".asmx")) reply = pda(operation);
                else if (path.contains("/meaweb/services/")) reply = maximo(operation);
                else if (path.contains("/XISOAPAdapter/")) reply = sap(operation);
                else throw new IllegalArgumentException("no service at " + path);
            }
        } catch (Exception e) {
            code = 500;
            reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body><soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(String.valueOf(e.getMessage()))
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- PDA service (.asmx, http://tempuri.org/) ----

    String pda(Element op) throws Exception {
        String name = op.getLocalName();
        Map<String, String> p = params(op);
        String result;
        switch (name) {
            case "Check_Login": {
                boolean ok = login(p.get("usercode"), p.get("pwd"));
                result = "<SUBRC>" + ok + "</SUBRC><Message>" + (ok ? "登录成功" : "用户名或密码错误") + "</Message>";
                break;
            }
            case "Get_MaximoLogin":
                result = xml(login(p.get("user"), p.get("gpass")) ? "1|" + p.get("user") : "0|用户名或密码错误");
                break;
            case "Get_MaximoReadUser": {
                String user = readUser(p.get("user"));
                result = xml(user == null ? "NODATA" : user);
                break;
            }
            case "Get_WmsBalance": {
                StringBuilder rows = new StringBuilder();
                for (Stock s : stock(p.get("lgnum"), p.get("werks"), p.get("productcode"), p.get("bintype"), p.get("binnum"))) {
                    String[] w = warehouses.get(s.lgnum), m = materials.get(s.matnr);
                    rows.append("<WmsBalance><CompanyCode>").append(w[0]).append("</CompanyCode><WERKS>").append(w[1])
                        .append("</WERKS><LGORT>").append(w[2]).append("</LGORT><LGNUM>").append(s.lgnum)
                        .append("</LGNUM><ProductCode>").append(s.matnr).append("</ProductCode><ProductName>").append(xml(m[0]))
                        .append("</ProductName><BinType>").append(s.lgtyp).append("</BinType><BinNum>").append(s.lgpla)
                        .append("</BinNum><Quantity>").append(number(s.qty)).append("</Quantity><UnitCode>").append(s.unit)
                        .append("</UnitCode></WmsBalance>");
                }
                result = rows.toString();
                break;
            }
            case "Create_Transfer": {
                String order = "", subrc = "0", message = "";
                try {
                    for (Element flow : descendants(op, "WmsFlow")) {
                        Map<String, String> f = params(flow);
                        order = transfer(f.get("lgnum"), f.get("werks"), f.get("productcode"), f.get("bintype"),
                            f.get("binnum"), f.get("tobintype"), f.get("tobinnum"), f.get("quantity"), f.get("unitcode"));
                        message = "转储单 " + order + " 已创建";
                    }
                } catch (Refused e) {
                    order = "";
                    subrc = "4";
                    message = e.getMessage();
                }
                result = "<TONUM>" + order + "</TONUM><SUBRC>" + subrc + "</SUBRC><Message>" + xml(message) + "</Message>";
                break;
            }
            case "Create_MaximoBackupMatter":
                result = xml(backupMatter(p.get("matternum"), p.get("orderunit"), p.get("jgpc"), p.get("sapstore"),
                    p.get("storetype"), p.get("storelocation"), p.get("quantity"), p.get("personid")));
                break;
            case "Create_MaximoReturnMatter":
                result = xml(returnMatter(p.get("matterid"), p.get("orderqty"), p.get("personid")));
                break;
            case "Get_MaximoMatterQuery":
                result = xml(matterQuery(p.get("personid"), p.get("matternum")));
                break;
            case "PrintPersonLabelTJ": {
                String printer = p.get("printerip"), person = p.get("personname");
                boolean ok = !printer.isEmpty() && !person.trim().isEmpty();
                if (ok) prints.add(printer + "|" + person.trim() + "|" + p.get("platefrom") + "|" + p.get("gangwei"));
                result = "<SUBRC>" + ok + "</SUBRC><Message>"
                    + xml(ok ? "标签已发送至打印机 " + printer : "缺少打印机地址或人员") + "</Message>";
                break;
            }
            default:
                throw new IllegalArgumentException("unknown PDA method " + name);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
            + "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + result + "</" + name + "Result></"
            + name + "Response></soap:Body></soap:Envelope>";
    }

    // ---- SAP PI (XI SOAP adapter) ----

    String sap(Element op) throws Exception {
        String name = op.getLocalName(), ns = op.getNamespaceURI();
        StringBuilder body = new StringBuilder();
        if (name.equals("MT_SAP_Stock_RF_Request_2")) {
            Map<String, String> p = params(op);
            for (Stock s : stock(p.get("lgnum"), p.get("werks"), p.get("matnr"), p.get("lgtyp"), p.get("lgpla"))) {
                String[] w = warehouses.get(s.lgnum), m = materials.get(s.matnr);
                body.append("<Item><LGNUM>").append(s.lgnum).append("</LGNUM><WERKS>").append(w[1]).append("</WERKS><MATNR>")
                    .append(s.matnr).append("</MATNR><LGORT>").append(w[2]).append("</LGORT><MAKTX>").append(xml(m[0]))
                    .append("</MAKTX><LGTYP>").append(s.lgtyp).append("</LGTYP><LGPLA>").append(s.lgpla).append("</LGPLA><MEINS>")
                    .append(s.unit).append("</MEINS><LQANUM></LQANUM><VERME>").append(number(s.qty))
                    .append("</VERME><CHARGE></CHARGE><TXT01>").append(w[0]).append("</TXT01><TXT02></TXT02></Item>");
            }
        } else if (name.equals("MT_RF_CreateMultiple_SAP_Request_2")) {
            Map<String, String> head = params(descendants(op, "Header").get(0));
            for (Element item : descendants(op, "Items")) {
                Map<String, String> i = params(item);
                String order = "", subrc = "0", message;
                try {
                    order = transfer(head.get("lgnum"), head.get("werks"), i.get("matnr"), i.get("lgtyp"), i.get("lgpla"),
                        i.get("ngtyp"), i.get("ngpla"), i.get("qty"), i.get("unit"));
                    message = "转储单 " + order + " 已创建";
                } catch (Refused e) {
                    subrc = "4";
                    message = e.getMessage();
                }
                body.append("<ITEMS><TANUM>").append(order).append("</TANUM><SUBRC>").append(subrc).append("</SUBRC><Message>")
                    .append(xml(message)).append("</Message></ITEMS>");
            }
        } else {
            throw new IllegalArgumentException("unknown SAP interface " + name);
        }
        String reply = name.replace("_Request_", "_Response_");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP:Envelope xmlns:SOAP=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<SOAP:Header/><SOAP:Body><nm:" + reply + " xmlns:nm=\"" + ns + "\">" + body + "</nm:" + reply
            + "></SOAP:Body></SOAP:Envelope>";
    }

    // ---- Maximo MIF (CUSTMAXIMOMATTERIF) ----

    String maximo(Element op) throws Exception {
        String name = op.getLocalName();
        Map<String, String> p = params(op);
        String result;
        switch (name.replaceFirst("^custmaximomatterif", "")) {
            case "ReadUser": {
                String user = readUser(p.get("personid"));
                result = user == null ? "0|NODATA" : user;
                break;
            }
            case "Login":
                result = login(p.get("personid"), p.get("password")) ? "1|" + p.get("personid") : "0|用户名或密码错误";
                break;
            case "BackupMatter":
                result = backupMatter(p.get("matternum"), p.get("orderunit"), p.get("jgpc"), p.get("sapstore"),
                    p.get("storetype"), p.get("storelocation"), p.get("quantity"), p.get("personid"));
                break;
            case "ReturnMatter":
                result = returnMatter(p.get("matterid"), p.get("orderqty"), p.get("personid"));
                break;
            case "MatterQuery":
                result = matterQuery(p.get("personid"), p.get("matternum"));
                break;
            default:
                throw new IllegalArgumentException("unknown Maximo operation " + name);
        }
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\">"
            + "<soapenv:Body><" + name + "Response xmlns=\"http://www.mro.com/mx/integration\"><return>" + xml(result)
            + "</return></" + name + "Response></soapenv:Body></soapenv:Envelope>";
    }

    // ---- the store ----

    boolean login(String user, String password) {
        return !user.isEmpty() && password.equals(accounts.get(user));
    }

    /** "1|name|warehouses|platform|post", or null for an unknown person. */
    String readUser(String id) {
        String[] person = persons.get(id.trim().toUpperCase(Locale.ROOT));
        return person == null ? null : "1|" + String.join("|", person);
    }

    /** Stock rows of a warehouse; blank material, type or bin match any. */
    List<Stock> stock(String lgnum, String werks, String matnr, String lgtyp, String lgpla) {
        List<Stock> rows = new ArrayList<>();
        String[] w = warehouses.get(lgnum);
        if (w == null || !werks.isEmpty() && !werks.equals(w[1])) return rows;
        for (Stock s : stock) {
            if (s.lgnum.equals(lgnum) && (matnr.isEmpty() || s.matnr.equals(matnr))
                && (lgtyp.isEmpty() || s.lgtyp.equals(lgtyp)) && (lgpla.isEmpty() || s.lgpla.equals(lgpla))) rows.add(s);
        }
        return rows;
    }

    /**
     * Moves a quantity of a material between two bins of a warehouse, from and to the lines of the bins in that
     * unit (a blank unit means the source bin's first line; a new line when the destination has none); returns
     * the transfer order number.
     */
    String transfer(String lgnum, String werks, String matnr, String fromType, String fromBin, String toType, String toBin,
                    String quantity, String unit) throws Refused {
        if (!warehouses.containsKey(lgnum)) throw new Refused("仓库 " + lgnum + " 不存在");
        if (!werks.isEmpty() && !werks.equals(warehouses.get(lgnum)[1])) throw new Refused("工厂 " + werks + " 与仓库不符");
        BigDecimal qty = positive(quantity);
        if (toType.isEmpty() || toBin.isEmpty()) throw new Refused("缺少目标仓位");
        List<Stock> from = stock(lgnum, "", matnr, fromType, fromBin);
        if (matnr.isEmpty() || fromType.isEmpty() || fromBin.isEmpty() || from.isEmpty())
            throw new Refused("仓位 " + fromType + "/" + fromBin + " 无物料 " + matnr);
        Stock source = from.stream().filter(s -> s.unit.equals(unit)).findFirst().orElse(from.get(0));
        if (!unit.isEmpty() && !unit.equals(source.unit)) throw new Refused("单位 " + unit + " 与库存单位 " + source.unit + " 不符");
        if (source.qty.compareTo(qty) < 0) throw new Refused("库存不足: " + number(source.qty) + " < " + number(qty));
        source.qty = source.qty.subtract(qty);
        if (source.qty.signum() == 0) stock.remove(source);
        List<Stock> to = stock(lgnum, "", matnr, toType, toBin);
        to.removeIf(s -> !s.unit.equals(source.unit));
        if (to.isEmpty()) stock.add(new Stock(lgnum, toType, toBin, matnr, number(qty), source.unit));
        else to.get(0).qty = to.get(0).qty.add(qty);
        return String.format("%010d", nextOrder++);
    }

    /** Records an issue of material to a person: "1|blhId", or "0|reason". */
    String backupMatter(String matnr, String unit, String jgpc, String lgnum, String lgtyp, String lgpla, String quantity,
                        String person) {
        try {
            if (!persons.containsKey(person)) throw new Refused("领料人 " + person + " 不存在");
            if (!materials.containsKey(matnr)) throw new Refused("物资 " + matnr + " 不存在");
            if (!warehouses.containsKey(lgnum)) throw new Refused("仓库 " + lgnum + " 不存在");
            Issue issue = new Issue();
            issue.qty = positive(quantity);
            issue.blhId = String.valueOf(nextIssue++);
            issue.person = person; issue.matnr = matnr; issue.jgpc = jgpc; issue.lgnum = lgnum; issue.lgtyp = lgtyp;
            issue.lgpla = lgpla; issue.unit = unit.isEmpty() ? materials.get(matnr)[1] : unit;
            issues.put(issue.blhId, issue);
            return "1|" + issue.blhId;
        } catch (Refused e) {
            return "0|" + e.getMessage();
        }
    }

    /** Returns part of an issue line: "1|quantity left", or "0|reason". */
    String returnMatter(String blhId, String quantity, String person) {
        try {
            Issue issue = issues.get(blhId);
            if (issue == null) throw new Refused("领料行 " + blhId + " 不存在");
            if (!person.isEmpty() && !person.equals(issue.person)) throw new Refused("领料行 " + blhId + " 不属于 " + person);
            BigDecimal qty = positive(quantity);
            if (qty.compareTo(issue.qty) > 0) throw new Refused("退料数量超过可退数量 " + number(issue.qty));
            issue.qty = issue.qty.subtract(qty);
            return "1|" + number(issue.qty);
        } catch (Refused e) {
            return "0|" + e.getMessage();
        }
    }

    /** The open issue lines of a person and/or material, as the JSON that MaximoMatterQueryResponse reads. */
    String matterQuery(String person, String matnr) {
        if (person.isEmpty() && matnr.isEmpty()) return "{\"code\":\"1\",\"errMes\":\"请输入物资编码或领料人\",\"data\":[]}";
        StringBuilder data = new StringBuilder();
        for (Issue i : issues.values()) {
            if (i.qty.signum() <= 0 || !person.isEmpty() && !person.equals(i.person) || !matnr.isEmpty() && !matnr.equals(i.matnr)) continue;
            if (data.length() > 0) data.append(',');
            data.append("{\"blhId\":").append(json(i.blhId)).append(",\"jgPc\":").append(json(i.jgpc))
                .append(",\"matDes\":").append(json(materials.get(i.matnr)[0])).append(",\"matNum\":").append(json(i.matnr))
                .append(",\"orderqty\":").append(json(number(i.qty))).append(",\"orderunit\":").append(json(i.unit))
                .append(",\"sapStore\":").append(json(i.lgnum)).append(",\"storeLoc\":").append(json(i.lgpla))
                .append(",\"storeType\":").append(json(i.lgtyp)).append('}');
        }
        return "{\"code\":\"0\",\"errMes\":\"\",\"data\":[" + data + "]}";
    }

    // ---- helpers ----

    static BigDecimal positive(String quantity) throws Refused {
        try {
            BigDecimal qty = new BigDecimal(quantity.trim());
            if (qty.signum() > 0) return qty;
        } catch (NumberFormatException ignored) {
        }
        throw new Refused("数量无效: " + quantity);
    }

    static String number(BigDecimal value) {
        return value.stripTrailingZeros().toPlainString();
    }

    static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) list.add((Element) n);
        }
        return list;
    }

    static List<Element> descendants(Element parent, String localName) {
        List<Element> list = new ArrayList<>();
        for (Element e : children(parent)) {
            if (e.getLocalName().equals(localName)) list.add(e);
            else list.addAll(descendants(e, localName));
        }
        return list;
    }

    /** The text of each child element by its lower-cased local name; a missing one reads as "". */
    static Map<String, String> params(Element parent) {
        Map<String, String> map = new HashMap<String, String>() {
            @Override
            public String get(Object key) {
                return getOrDefault(key, "");
            }
        };
        for (Element e : children(parent)) map.put(e.getLocalName().toLowerCase(Locale.ROOT), e.getTextContent().trim());
        return map;
    }

    static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
