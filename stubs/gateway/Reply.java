/*
 * Stand-in for the VIP gateway (not the app's code): builds a reply body
 * <Business><ResultType/>...<RecordSets><RecordSet>...</RecordSet></RecordSets></Business>.
 */
package gateway;

public class Reply {
	private final StringBuilder head = new StringBuilder();
	private final StringBuilder records = new StringBuilder();
	private boolean inRecord;

	public static Reply ok() {
		return new Reply().tag("ResultType", "1").tag("ResultInfo", "成功");
	}

	public static Reply fail(String info) {
		return new Reply().tag("ResultType", "0").tag("ResultInfo", info);
	}

	/** 一个字段：在记录中时加入当前 RecordSet，否则加在记录之前 */
	public Reply tag(String name, Object value) {
		StringBuilder sb = inRecord ? records : head;
		sb.append('<').append(name).append('>').append(escape(String.valueOf(value))).append("</").append(name).append('>');
		return this;
	}

	/** 开始一个新的 RecordSet */
	public Reply record() {
		if (inRecord) {
			records.append("</RecordSet>");
		}
		records.append("<RecordSet>");
		inRecord = true;
		return this;
	}

	public String toString() {
		String recs = records.length() == 0 ? "" : "<RecordSets>" + records + "</RecordSet></RecordSets>";
		return "<?xml version='1.0' encoding='GBK' standalone='yes' ?><Business>" + head + recs + "</Business>";
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
