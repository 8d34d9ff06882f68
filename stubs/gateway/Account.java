/*
 * Stand-in for the VIP gateway (not the app's code): one customer account the stand-in holds,
 * with everything the calls read or change. GatewayServer keeps them by number.
 */
package gateway;

public class Account {
	public String uid;          // 号码: 手机号或固话号码
	public String latnId;       // 固话的地市编码（手机为空）
	public String password;     // 6位客户密码
	public String name;
	public String cardId;       // 18位证件号码
	public String custNbr;
	public int vipLevel;        // 0 普通, 1 钻卡, 2 金卡, 3 银卡, 4 初级
	public int usableScore;
	public int invalidScore;
	// VIP客户经理
	public String managerType = "MAINTAIN";
	public String managerId = "M001";
	public String managerName;
	public String managerPhone;
	// 机场贵宾厅次数: 基本(Ec)、额外(Ep)、已用
	public int ecCount;
	public int epCount;
	public int usedCount;
	// 话费（分）与流量
	public int realTimeFee;
	public int balance;
	public String totalLL;
	public String usedLL;
	public String credit;
	public String myqx;
	public String uimType;
	// 电脑管家免费次数
	public int mfCount;
	public int usedMfCount;

	public Account(String uid, String latnId, String password, String name, String cardId, int vipLevel, int usableScore) {
		this.uid = uid;
		this.latnId = latnId;
		this.password = password;
		this.name = name;
		this.cardId = cardId;
		this.vipLevel = vipLevel;
		this.usableScore = usableScore;
		this.custNbr = "C" + uid;
	}
}
