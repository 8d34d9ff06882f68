/*
 * Stand-in for the VIP gateway and its file server (not the app's code): HTTP on 127.0.0.1,
 * POST /gateway answers the BusinessIDs from the accounts it holds in memory; GET serves the files
 * (sungoal.json, ctvip.json, notice.json, airports.json, ad.json, antivet.json, apk, pictures).
 * A plain socket server: the JDK's HttpServer refuses request paths starting with "//", which the app uses.
 */
package gateway;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GatewayServer {
	static final Charset GBK = Charset.forName("GBK");
	static final int PAGE_SIZE = 10;

	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "gateway");
		t.setDaemon(true);
		return t;
	});
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> sessions = new HashMap<String, Account>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	final GiftShop shop = new GiftShop();
	final LoungeDesk lounges = new LoungeDesk();
	final GatewayFiles files;

	private GatewayServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		files = new GatewayFiles(this);
		addAccounts();
	}

	public static GatewayServer start() {
		return start(0);
	}

	public static GatewayServer start(int port) {
		try {
			GatewayServer server = new GatewayServer(port);
			server.pool.execute(server::accept);
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public String url() {
		return "http://127.0.0.1:" + port();
	}

	public int port() {
		return socket.getLocalPort();
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	/** 手动运行：java gateway.GatewayServer [端口]，一直运行到进程结束 */
	public static void main(String[] args) throws InterruptedException {
		GatewayServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(server.url());
		Thread.sleep(Long.MAX_VALUE);
	}

	// ===== 测试用 =====

	public Account account(String uid) {
		return accounts.get(uid);
	}

	/** 最近一次下发给该号码、尚未用于登录的随机密码 */
	public synchronized String lastSmsCode(String uid) {
		return smsCodes.get(uid);
	}

	/** 发布新版本（ctvip.json） */
	public void publishVersion(int verCode, String verName, String verTips) {
		files.publishVersion(verCode, verName, verTips);
	}

	/** 贵宾厅一览表（airports.json）加一个厅，airport_version.json 的版本随之升高 */
	public void addLounge(String city, String name, String address, String phone) {
		files.addLounge(city + ";" + name + ";" + address + ";" + phone);
	}

	/** 贵宾厅一览表中间夹一条缺字段的记录，版本随之升高（true）；在同一版本里改好（false） */
	public void breakLounges(boolean broken) {
		files.breakLounges(broken);
	}

	public synchronized List<GiftShop.Order> giftOrders(String uid) {
		return new ArrayList<GiftShop.Order>(shop.orders(uid));
	}

	public synchronized List<LoungeDesk.Booking> loungeBookings(String uid) {
		return new ArrayList<LoungeDesk.Booking>(lounges.bookings(uid));
	}

	// ===== 账户 =====

	private void addAccounts() {
		Account a = new Account("18912345678", "", "123456", "张三", "440106198001011234", 2, 8000);
		a.invalidScore = 500;
		a.managerType = "MAINTAIN";
		a.managerId = "M1001";
		a.managerName = "李经理";
		a.managerPhone = "18900001111";
		a.ecCount = 6;
		a.epCount = 2;
		a.usedCount = 1;
		a.realTimeFee = 5830;
		a.balance = 12050;
		a.totalLL = "2048";
		a.usedLL = "356.5";
		a.credit = "500";
		a.myqx = "国际漫游";
		a.uimType = "4G UIM卡";
		a.mfCount = 3;
		a.usedMfCount = 1;
		accounts.put(a.uid, a);

		a = new Account("13312345678", "", "654321", "李四", "440104199002023456", 4, 300);
		a.invalidScore = 0;
		a.managerType = "MARKET";
		a.managerId = "";
		a.managerName = "中国电信客服";
		a.managerPhone = "10000";
		a.realTimeFee = 2100;
		a.balance = 800;
		a.totalLL = "500";
		a.usedLL = "120";
		a.credit = "100";
		a.myqx = "省内漫游";
		a.uimType = "3G UIM卡";
		accounts.put(a.uid, a);

		a = new Account("87654321", "200", "111111", "王五", "440103197503034567", 1, 20000);
		a.invalidScore = 1200;
		a.managerType = "IVPN";
		a.managerId = "M2001";
		a.managerName = "陈经理";
		a.managerPhone = "02087654000";
		a.ecCount = 10;
		a.epCount = 4;
		a.usedCount = 2;
		a.realTimeFee = 8800;
		a.balance = 30000;
		a.totalLL = "0";
		a.usedLL = "0";
		a.credit = "1000";
		a.myqx = "未开通";
		a.uimType = "固话";
		a.mfCount = 5;
		accounts.put(a.uid, a);
	}

	// ===== HTTP =====

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket c = socket.accept();
				pool.execute(() -> handle(c));
			} catch (IOException e) {
				// stop()
			}
		}
	}

	/** 一个连接一个请求：读请求行、头和 Content-Length 的请求体，应答后关闭 */
	private void handle(Socket c) {
		try (Socket s = c) {
			InputStream in = s.getInputStream();
			String[] request = readLine(in).split(" ");
			int length = 0;
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				if (h.toLowerCase().startsWith("content-length:")) {
					length = Integer.parseInt(h.substring(15).trim());
				} else if (h.toLowerCase().startsWith("expect:")) {
					s.getOutputStream().write("HTTP/1.1 100 Continue\r\n\r\n".getBytes("ISO-8859-1"));
				}
			}
			byte[] body = in.readNBytes(length);
			if (request.length < 2) {
				return;
			}
			String path = request[1];
			int q = path.indexOf('?');
			if (q >= 0) {
				path = path.substring(0, q);
			}
			path = path.replaceFirst("^https?://[^/]+", "").replaceAll("/+", "/");
			OutputStream out = s.getOutputStream();
			if ("POST".equals(request[0]) && path.equals("/gateway")) {
				send(out, 200, "text/xml; charset=GBK", gateway(body).getBytes(GBK));
				return;
			}
			Object[] file = files.get(path);
			if (file == null) {
				send(out, 404, "text/plain", "not found".getBytes());
			} else {
				send(out, 200, (String) file[0], (byte[]) file[1]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString("ISO-8859-1");
	}

	private static void send(OutputStream out, int code, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
				+ "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes("ISO-8859-1"));
		out.write(body);
		out.flush();
	}

	/** 解析请求 XML，按 BusinessID 分发，返回应答 XML */
	synchronized String gateway(byte[] xml) {
		Map<String, String> f = new HashMap<String, String>();
		List<Map<String, String>> lines = new ArrayList<Map<String, String>>();
		try {
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml)).getDocumentElement();
			collect(root, f, lines);
		} catch (Exception e) {
			return Reply.fail("请求格式错误").toString();
		}
		String id = f.getOrDefault("BusinessID", "");
		Account a = sessions.get(f.getOrDefault("SessId", ""));
		switch (id) {
			case "v1001":
				return login(f);
			case "v1061":
				return smsCode(f);
			case "v1051": case "v1052": case "v1053": case "v1054":
				return FlightDesk.reply(id, f, a);
			case "v1041": case "v1042": case "v1043":
			case "v1071": case "v1072": case "v1073":
			case "v1080": case "v1081": case "v1082":
				return MemberDesk.reply(id, f, a);
			case "v1023":
				return shop.query(f, a);
		}
		if (a == null) {
			return Reply.fail("请先登录").toString();
		}
		switch (id) {
			case "v1021":
				return Reply.ok().tag("UsableScore", a.usableScore).tag("InvalidScore", a.invalidScore).toString();
			case "v1022":
				return Reply.ok().tag("AppartType", a.managerType).tag("AppartId", a.managerId)
						.tag("AppartName", a.managerName).tag("LinkPhone", a.managerPhone).toString();
			case "v1091":
				return Reply.ok().tag("RealTimeFee", a.realTimeFee).tag("AvaBlance", a.balance)
						.tag("TotalLL", a.totalLL).tag("UsedLL", a.usedLL).toString();
			case "v1092":
				return Reply.ok().tag("credit", a.credit).tag("myqx", a.myqx).tag("uimtype", a.uimType).toString();
			case "v1024":
			case "v1027":
				return shop.exchange(id, f, lines, a);
			case "v1025":
				return shop.orderList(f, a);
			case "v1031":
				return lounges.quota(a);
			case "v1032":
				return lounges.book(f, a);
			case "v1033":
				return lounges.list(f, a);
			case "v1034":
				return lounges.cancel(f, a);
		}
		return Reply.fail("不支持的业务：" + id).toString();
	}

	/** 叶子元素放入 f（按标签名），RecordSets 下的每个 RecordSet 放入 lines */
	private static void collect(Element e, Map<String, String> f, List<Map<String, String>> lines) {
		NodeList children = e.getChildNodes();
		boolean leaf = true;
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n instanceof Element) {
				leaf = false;
				Element c = (Element) n;
				if ("RecordSet".equals(c.getTagName())) {
					Map<String, String> line = new HashMap<String, String>();
					NodeList cols = c.getChildNodes();
					for (int j = 0; j < cols.getLength(); j++) {
						if (cols.item(j) instanceof Element) {
							line.put(((Element) cols.item(j)).getTagName(), cols.item(j).getTextContent().trim());
						}
					}
					lines.add(line);
				} else {
					collect(c, f, lines);
				}
			}
		}
		if (leaf) {
			f.put(e.getTagName(), e.getTextContent().trim());
		}
	}

	// ===== 登录 =====

	private String login(Map<String, String> f) {
		String uid = f.getOrDefault("Uid", "");
		Account a = accounts.get(uid);
		if (a == null || (!a.latnId.isEmpty() && !a.latnId.equals(f.get("LatnId")))) {
			return Reply.fail("用户不存在").toString();
		}
		String pwd = decryptPassword(f.getOrDefault("Passwd", ""));
		if ("2".equals(f.get("AuthenType"))) {
			String code = smsCodes.get(uid);
			if (code == null || !code.equals(pwd)) {
				return Reply.fail("随机密码错误").toString();
			}
			smsCodes.remove(uid);
		} else if (!a.password.equals(pwd)) {
			return Reply.fail("密码错误").toString();
		}
		String sessId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		sessions.put(sessId, a);
		return Reply.ok().tag("SessId", sessId).tag("LatnId", a.latnId).tag("Custnbr", a.custNbr)
				.tag("UserName", a.name).tag("CardId", a.cardId).tag("VipLevel", a.vipLevel)
				.tag("UsableScore", a.usableScore).tag("InvalidScore", a.invalidScore)
				.tag("AuthenType", f.getOrDefault("AuthenType", "1")).toString();
	}

	/** AES/ECB/PKCS5Padding 解密十六进制密文，明文为 "khmm" + 密码 + 13位毫秒数；失败返回 null */
	static String decryptPassword(String hex) {
		try {
			byte[] data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) {
				data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			}
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("gdctvip201310key".getBytes("UTF-8"), "AES"));
			String plain = new String(cipher.doFinal(data), "UTF-8");
			if (!plain.startsWith("khmm") || plain.length() < 4 + 13) {
				return null;
			}
			return plain.substring(4, plain.length() - 13);
		} catch (Exception e) {
			return null;
		}
	}

	/** v1061：下发5位随机密码（应用把非6位的密码当随机密码，AuthenType 2）；未知号码的应答带中文 ResultInfo */
	private String smsCode(Map<String, String> f) {
		String uid = f.getOrDefault("Uid", "");
		if (!accounts.containsKey(uid)) {
			return new Reply().tag("ResultType", "0").tag("ResultInfo", "号码不存在").toString();
		}
		String code = String.valueOf(10000 + random.nextInt(90000));
		smsCodes.put(uid, code);
		System.out.println("[gateway] SMS to " + uid + ": " + code);
		return new Reply().tag("ResultType", "1").tag("ResultInfo", "OK").toString();
	}

	// ===== 分页 =====

	/** 写 TotalPageNO，返回 CurPageNO（从1起）那一页 */
	static <T> List<T> page(List<T> all, String curPageNO, Reply r) {
		int total = (all.size() + PAGE_SIZE - 1) / PAGE_SIZE;
		int cur = 1;
		try {
			cur = Math.max(1, Integer.parseInt(curPageNO.trim()));
		} catch (Exception e) {
		}
		r.tag("TotalPageNO", total);
		int from = Math.min(all.size(), (cur - 1) * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}
}
