/*
 * Stand-in for the VIP file server (not the app's code): the JSON files, the apk downloads and
 * the pictures the app GETs. JSON is built per request so the addresses name this server.
 */
package gateway;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class GatewayFiles {
	private static final String JSON = "application/json; charset=utf-8";
	private static final byte[] PNG = png();
	private static final byte[] APK = new byte[256 * 1024];
	static {
		for (int i = 0; i < APK.length; i++) {
			APK[i] = (byte) (i * 31);
		}
		APK[0] = 'P';
		APK[1] = 'K';
	}

	// 城市;名称;地址;电话
	private static final String[] LOUNGES = {
		"广州;广州白云国际机场贵宾厅;广州白云国际机场出发大厅二楼1号门附近;020-00000001",
		"广州;广州南站高铁贵宾厅;广州南站三楼候车大厅B区14-15检票口上方夹层;020-00000002",
		"广州;广州白云国际机场国际贵宾厅;广州白云国际机场国际出发区隔离区内;020-00000003",
		"深圳;深圳宝安国际机场贵宾厅;深圳宝安国际机场T3航站楼出发层;0755-00000004",
		"深圳;深圳北站高铁贵宾厅;深圳北站二楼候车大厅东侧;0755-00000005",
		"北京;北京首都机场2号航站楼贵宾厅;2层出港大厅8号门对面;010-00000006",
		"北京;北京首都机场3号航站楼贵宾厅;T3航站楼2层51号登机口东侧;010-00000007",
		"上海;上海虹桥机场T2航站楼贵宾厅;出发办票大厅B、C办票岛中间;021-00000008",
		"上海;上海浦东国际机场T1贵宾厅;浦东机场T1候机楼8号门约会点;021-00000009",
		"杭州;杭州萧山国际机场贵宾厅;萧山国际机场国内出发二楼18号登机口对面;0571-00000010",
		"成都;成都双流国际机场贵宾厅;双流国际机场二楼C指廊;028-00000011",
		"湛江;湛江机场贵宾厅;湛江机场贵宾候机楼一楼V105;0759-00000012",
		"揭阳;揭阳潮汕机场贵宾厅;揭阳潮汕机场2号贵宾厅VIP04;0663-00000013",
		"珠海;珠海金湾机场贵宾厅;珠海金湾机场候机楼二楼贵宾区;0756-00000014",
		"梅州;梅县机场贵宾厅;梅县机场候机楼一楼贵宾室;0753-00000015",
	};

	private final GatewayServer server;
	private final java.util.List<String> lounges = new java.util.ArrayList<String>(java.util.Arrays.asList(LOUNGES));
	private int airportVersion = 1; // 贵宾厅一览表有变化时加1
	private boolean brokenLounge; // 测试用：一览表中间夹一条缺字段的记录
	private int verCode = 10;
	private String verName = "1.1.0", verTips = "";

	GatewayFiles(GatewayServer server) {
		this.server = server;
	}

	synchronized void publishVersion(int verCode, String verName, String verTips) {
		this.verCode = verCode;
		this.verName = verName;
		this.verTips = verTips;
	}

	/** 贵宾厅一览表加一个厅（城市;名称;地址;电话），版本号随之加1 */
	synchronized void addLounge(String line) {
		lounges.add(line);
		airportVersion++;
	}

	/** 一览表中间夹一条缺字段的记录，版本号随之加1；false 在同一版本里改好 */
	synchronized void breakLounges(boolean broken) {
		brokenLounge = broken;
		airportVersion += broken ? 1 : 0;
	}

	/** 按路径返回 {Content-Type, 内容}，没有的返回 null */
	Object[] get(String path) {
		String base = server.url();
		String json = null;
		String lower = path.toLowerCase();
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".gif")) {
			return new Object[] { "image/png", PNG };
		}
		if (lower.endsWith(".apk")) {
			return new Object[] { "application/vnd.android.package-archive", APK };
		}
		if (lower.endsWith(".html")) {
			String html = "<html><head><meta charset='utf-8'><title>VIP尊享</title></head><body><h3>VIP尊享活动</h3>"
					+ "<p>活动页面：" + path + "</p></body></html>";
			return new Object[] { "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8) };
		}
		switch (path) {
			case "/files/sungoal.json":
				String port = String.valueOf(server.port());
				json = "[" + obj("InterfaceIp", "127.0.0.1", "InterfacePort", port, "GiftImageIp", "127.0.0.1",
						"GiftImagePort", port, "MemberActivityIp", "127.0.0.1", "MemberActivityPort", port) + "]";
				break;
			case "/files/ctvip.json":
				synchronized (this) {
					json = "[" + obj("verCode", String.valueOf(verCode), "verName", verName, "verTips", verTips) + "]";
				}
				break;
			case "/files/notice.json":
				json = notices(base);
				break;
			case "/files/airport_version.json":
				synchronized (this) {
					json = obj("version", airportVersion);
				}
				break;
			case "/files/airports.json":
				json = airports();
				break;
			case "/vip/ad.json":
				json = "[" + obj("code", 1, "name", "积分兑换季 好礼等你拿", "imgUrl", base + "/vip/ad.png") + "]";
				break;
			case "/vip/antivet.json":
				json = "[" + obj("code", 1, "name", "幸运大抽奖", "intro", "每天一次抽奖机会，百分百中奖",
						"wapUrl", base + "/vip/lottery.html", "type", 1, "needPwd", false)
						+ "," + obj("code", 2, "name", "积分竞拍", "intro", "用积分竞拍超值好礼，需验证客户密码",
						"wapUrl", base + "/vip/auction.html", "type", 1, "needPwd", true)
						+ "," + obj("code", 3, "name", "实物礼品兑换", "intro", "VIP专享实物礼品，积分轻松兑",
						"wapUrl", "", "type", 2, "needPwd", false) + "]";
				break;
			default:
				return null;
		}
		return new Object[] { JSON, json.getBytes(StandardCharsets.UTF_8) };
	}

	private static String notices(String base) {
		String[][] n = {
			{ "VIP尊享客户端1.1.0版发布", "新增机场贵宾厅在线预约", "<p>VIP尊享客户端1.1.0版发布，新增机场贵宾厅在线预约、积分购物车等功能。</p>", "2014-03-01" },
			{ "积分兑换季活动开始啦", "多款礼品积分减半", "<p>活动期间福利商城多款礼品兑换积分减半，先到先得。</p>", "2014-03-05" },
			{ "机场贵宾厅服务升级", "新增广州南站高铁贵宾厅", "<p>即日起VIP客户可预约广州南站高铁贵宾厅服务。</p>", "2014-03-10" },
			{ "会员俱乐部活动报名", "春季登山活动火热报名中", "<p>春季登山活动火热报名中，名额有限，报满即止。</p>", "2014-03-12" },
			{ "积分到期提醒", "部分积分将于年底到期", "<p>您的部分积分将于年底到期，请及时兑换礼品。</p>", "2014-03-15" },
		};
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < n.length; i++) {
			sb.append(i > 0 ? "," : "").append(obj("id", i + 1, "title", n[i][0], "intro", n[i][1], "content", n[i][2],
					"date", n[i][3], "imgUrl", base + "/files/notice/" + (i + 1) + ".png", "head", i < 2,
					"read", false, "delete", false, "version", 1));
		}
		return sb.append("]").toString();
	}

	private synchronized String airports() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < lounges.size(); i++) {
			String[] c = lounges.get(i).split(";");
			String province = c[0].equals("北京") || c[0].equals("上海") ? c[0]
					: c[0].equals("杭州") ? "浙江" : c[0].equals("成都") ? "四川" : "广东";
			sb.append(i > 0 ? "," : "").append(obj("province", province, "city", c[0], "name", c[1], "address", c[2],
					"linkName", "贵宾厅值班经理", "linkPhone", c[3], "startTime", "06:00", "endTime", "22:00",
					"serviceContent", "免费休息、茶点饮料、报刊杂志、无线上网、协助办理登机手续",
					"serviceObject", "钻卡、金卡、银卡VIP客户及同行人员", "complaintsHotline", "10000", "commstr", ""));
			if (brokenLounge && i == lounges.size() / 2) {
				sb.append(',').append(obj("province", "广东", "city", c[0], "name", "缺字段的贵宾厅")); // 缺 address 等
			}
		}
		return sb.append("]").toString();
	}

	/** 由 键,值,键,值… 组成 JSON 对象；字符串加引号，数字和布尔原样 */
	static String obj(Object... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2) {
			sb.append(i > 0 ? "," : "").append(quote(kv[i].toString())).append(':');
			sb.append(kv[i + 1] instanceof String ? quote((String) kv[i + 1]) : String.valueOf(kv[i + 1]));
		}
		return sb.append('}').toString();
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	/** 一张 48x48 的 PNG（蓝底），不依赖 java.awt */
	private static byte[] png() {
		int w = 48, h = 48;
		byte[] raw = new byte[h * (1 + w * 3)];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int i = y * (1 + w * 3) + 1 + x * 3;
				boolean dot = (x - 24) * (x - 24) + (y - 24) * (y - 24) < 256;
				raw[i] = (byte) (dot ? 0xF5 : 0x1E);
				raw[i + 1] = (byte) (dot ? 0xC2 : 0x6F);
				raw[i + 2] = (byte) (dot ? 0x42 : 0xB8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 }, 0, 8);
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[] { 8, 2, 0, 0, 0 }).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		DeflaterOutputStream d = new DeflaterOutputStream(z);
		try {
			d.write(raw);
			d.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
	}
}
