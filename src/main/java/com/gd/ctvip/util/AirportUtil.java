/*
 * Supports VIP lounge features at airports and rail stations with three parts: a built-in lounge
 * directory, builders that turn a User plus request fields into request XML, and parsers that turn
 * response XML into result maps. Each of the four build methods fills a header map (BusinessID
 * code v1031 to v1034, session, user, area, customer and user type) and an optional data map, then
 * hands both to NetworkUtil.buildXml. Each of the four parse methods walks the response with an
 * XmlPullParser and stores ResultType and ResultInfo along with any payload. A blank response
 * skips parsing and reports SunGoalResultCode.INVALID_POST_DATA. The only state is the static
 * lounge list, which all instances share.
 */
package com.gd.ctvip.util;

import android.util.Xml;

import com.gd.ctvip.constant.SunGoalResultCode;
import com.gd.ctvip.model.AirportLoungeInfo;
import com.gd.ctvip.model.LoungeBook;
import com.gd.ctvip.model.LoungeUseInfo;
import com.gd.ctvip.model.User;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 机场贵宾厅工具类
 **/
public class AirportUtil {
    /**
     * Shared by every instance because it is static. It starts empty and only getAirportLoungeList
     * fills it, so code that reads the field before that call sees no entries.
     */
    static ArrayList<AirportLoungeInfo> mAirportLoungeList = new ArrayList<AirportLoungeInfo>();
    /**
     * Holds no per-instance state. Every method works only on its arguments and the static lounge
     * list, so any instance, or a new one per call, gives the same results.
     */
    public AirportUtil(){}

    /**
     * Returns the built-in lounge directory, filling it on the first call and returning the same
     * list on later calls. The fill runs only while the list is empty, so a second call adds no
     * duplicates. If a caller clears the returned list, the next call adds all entries again.
     * Entries keep their insertion order, grouped by province as written, so any positional index
     * into the list depends on this order.
     */
    public ArrayList<AirportLoungeInfo> getAirportLoungeList(){
        // The size check is the only guard against refilling. It decides between the one-time fill
        // and returning the existing list unchanged.
        if (mAirportLoungeList.size()==0){
            // Each entry passes five strings in the same order: province, city, lounge name,
            // directions and a contact number. This first entry, for example, passes 广东, 广州, the
            // lounge name, its directions and 000-00000001.
            mAirportLoungeList.add(new AirportLoungeInfo("广东","广州","广东省广州市云帆客户俱乐部机场贵宾厅"
                    , "广东省广州白云国际机场出发大厅二楼1号门或16号门附近","000-00000001"));
            mAirportLoungeList.add(new AirportLoungeInfo("广东","广州","广东省广州市云帆客户俱乐部广州南站贵宾厅"
                    , "广州南站三楼候车大厅B区14-15检票口上方夹层","10000000002"));
            mAirportLoungeList.add(new AirportLoungeInfo("广东","深圳","广东省深圳机场贵宾厅"
                    , "广东省深圳宝安国际机场B楼一楼贵宾厅内","000-00000003"));
            mAirportLoungeList.add(new AirportLoungeInfo("广东","揭阳","广东省揭阳市揭阳潮汕机场贵宾厅"
                    , "广东省揭阳市揭阳潮汕机场2号贵宾厅VIP04","10000000004"));
            mAirportLoungeList.add(new AirportLoungeInfo("广东","湛江","湛江市机场贵宾厅"
                    , "广东省湛江机场贵宾候机楼一楼V105贵宾厅","000--00000005"));
            // This entry and the next one pass empty strings for province and city. Code that
            // groups or filters by those fields will therefore see them under a blank key rather
            // than under a named province.
            mAirportLoungeList.add(new AirportLoungeInfo("","","北京首都机场2号航站楼贵宾厅"
                    , "1、安检外/国内出发：2层出港大厅8号门对面；2、过安检/国内出发：31、32号登机口中间；34、35号登机口对面;" +
                    "3、过安检/国际出发：12、13号登机口中间；9、10号登机口对面","000-00000006"));
            mAirportLoungeList.add(new AirportLoungeInfo("","","北京首都机场3号航站楼贵宾厅"
                    , "1、安检外：T3航站楼1层（四层出港大厅6号门对面旅客服务中心背面专用电梯至一层CIP休息厅）2、过安检/国内出发：2层51号登机口东侧；2层58号登机口西侧","000-00000007"));
            mAirportLoungeList.add(new AirportLoungeInfo("上海","上海","上海市虹桥机场T2航站楼贵宾厅"
                    , "虹桥机场T2航站楼约会点：出发办票大厅B、C办票岛中间(贵宾厅位于北侧V1贵宾室内）","000-00000008"));
            mAirportLoungeList.add(new AirportLoungeInfo("上海","上海","上海市浦东国际机场T1候机楼贵宾厅"
                    , "上海浦东机场T1候机楼8号门约会点（贵宾厅位于１２号登机口楼下）","000-00000009"));
            mAirportLoungeList.add(new AirportLoungeInfo("上海","上海","上海市浦东国际机场T2候机楼贵宾厅"
                    , "上海浦东机场T2候机楼25号门约会点（贵宾厅位于７３号头等舱候机室）","000-00000010"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","南京","江苏省南京禄口机场贵宾厅（外厅）"
                    , "江苏省南京禄口国际机场国内出发安检通道旁","10000000011"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","南京","江苏省南京禄口机场贵宾厅（内厅）"
                    , "江苏省南京禄口国际机场国内出发2号头等舱休息室","10000000012"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","南京","江苏省南京市高铁南京南站贵宾厅"
                    , "江苏省南京市高铁南京南站候车大厅A4-A7检票指示牌下方","10000000013"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","盐城","江苏省盐城市南洋机场贵宾厅"
                    , "江苏省盐城市南洋机场二楼2号星河通讯贵宾休息厅","10000000014"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","无锡","江苏省无锡硕放国际机场贵宾厅"
                    , "江苏省无锡市硕放国际机场候机楼星河通讯贵宾休息厅","000-00000015"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","常州","江苏省常州新北区罗溪镇民航机场贵宾厅"
                    , "江苏省常州新北区罗溪镇民航机场星河通讯贵宾休息厅","000-00000016"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","常州","江苏沪宁城际铁路常州市火车站北广场贵宾厅"
                    , "沪宁城际铁路常州火车站北广场一楼","000－00000016"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","徐州","江苏省徐州火车站贵宾厅"
                    , "江苏徐州火车站内休息厅","10000000018"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","徐州","江苏省徐州市火车东站（高铁站）贵宾厅"
                    , "江苏省徐州市高铁站星河通讯贵宾休息厅","10000000019"));
            mAirportLoungeList.add(new AirportLoungeInfo("江苏","扬州","扬州泰州机场贵宾厅"
                    , "扬州泰州机场二楼星河通讯云帆客户俱乐部机场VIP贵宾厅","10000000020"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","杭州","浙江省杭州市萧山国际机场贵宾厅（一楼）"
                    , "浙江省杭州市萧山国际机场贵宾楼1楼东侧易行商务贵宾室3号厅","000-00000021"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","杭州","浙江省杭州市萧山国际机场贵宾厅（二楼）"
                    , "浙江省杭州市萧山国际机场国内出发二楼18号登机口对面","000-00000022"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","杭州","浙江省杭州市城站火车站贵宾厅"
                    , "浙江省杭州市城站火车站二楼候车大厅安检左侧","000-00000023"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","宁波","浙江省宁波市栎社国际机场贵宾厅"
                    , "浙江省宁波市栎社国际机场商务楼二楼","000-00000024"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","温州","浙江省温州永强机场星河通讯贵宾厅"
                    , "浙江省温州市永强机场尊易贵宾楼21、22号值机柜台","10000"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","温州","浙江省温州动车站星河通讯电宾厅"
                    , "浙江省温州市瓯海潘桥动车站星河通讯贵宾厅","000-00000026"));
            mAirportLoungeList.add(new AirportLoungeInfo("浙江","衢州","浙江省衢州市衢州机场贵宾厅"
                    , "浙江省衢州市城北机场路民航云帆VIP候机室","10000000027"));
            mAirportLoungeList.add(new AirportLoungeInfo("安徽","合肥","安徽省合肥市骆岗机场贵宾厅"
                    , "安徽省合肥骆岗机场2层头等舱休息区（1号登机口旁）","000-00000028"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","福州","福建省福州市长乐机场贵宾厅"
                    , "福建省福州国际航空港有限公司候机厅三楼","10000000029"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","福州","福建省福州火车北站云帆车站贵宾厅"
                    , "福建省福州市火车北站一楼","10000000029"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门市高崎国际机场贵宾厅1"
                    , "福建省厦门高崎国际机场西指廊贵宾厅星河通讯VIP贵宾厅","10000000031"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门市高崎国际机场贵宾厅2"
                    , "福建省厦门高崎国际机场候机楼三号登机口旁国内头等公务舱休息室","10000000031"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门市梧村汽车站贵宾厅"
                    , "福建省厦门市梧村汽车站一楼","10000000031"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门市枋湖汽车站贵宾厅"
                    , "福建省厦门市枋湖汽车站一楼","10000000031"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门火车站贵宾厅"
                    , "福建省厦门市火车北站一楼","10000000031"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","厦门","福建省厦门火车站北站贵宾厅"
                    , "福建省厦门市火车北站二楼候车厅内","10000000036"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","泉州","福建省泉州晋江机场贵宾厅"
                    , "福建省泉州晋江机场贵宾区2楼","000000000037"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","泉州","福建省泉州动车站贵宾厅"
                    , "福建省泉州动车站一楼","000000000038"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","南平","福建省南平武夷山机场贵宾厅"
                    , "福建省南平武夷山机场1楼星河通讯贵宾厅","10000000039"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","三明","福建省三明火车站贵宾厅"
                    , "福建省三明火车站一楼候车大厅内(音乐茶座）","10000000040"));
            mAirportLoungeList.add(new AirportLoungeInfo("福建","莆田","福建省莆田火车站贵宾厅"
                    , "福建省莆田火车站二楼候车大厅左侧贵宾休闲厅","10000000041"));
            mAirportLoungeList.add(new AirportLoungeInfo("江西","南昌","江西省南昌市昌北国际机场贵宾厅"
                    , "江西省南昌市昌北国际机场T2航站楼星河通讯机场贵宾厅（外厅：候机楼2号门正对面  内厅：过安检左手边）","000-00000042"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖北","武汉","湖北省武汉市天河机场贵宾厅"
                    , "湖北省武汉市天河机场候机大厅一楼2号贵宾区","000－00000043"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖北","武汉","湖北省武汉市武昌火车站贵宾厅"
                    , "湖北省武汉市武昌区中山路642号","000-00000044"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖北","武汉","湖北省武汉市汉口火车站贵宾厅"
                    , "湖北省武汉市江汉区火车站内","000－00000045"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖北","恩施","湖北省恩施市许家坪机场贵宾厅"
                    , "湖北省恩施市许家坪机场贵宾厅189号厅（星河通讯贵宾厅）","000-00000046"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖北","宜昌","湖北省宜昌市三峡机场贵宾厅"
                    , "湖北省宜昌市三峡机场候机厅二楼星河通讯VIP贵宾厅","000-00000047"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","长沙","湖南省长沙市黄花机场贵宾厅"
                    , "湖南省长沙黄花国际机场新航站楼隔离区4、5号包厢","10000000048"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","长沙","湖南省长沙市火车站贵宾厅"
                    , "湖南省长沙火车站候车室大厅1楼商务贵宾厅内星河通讯贵宾厅","000-00000049"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","株洲","湖南省株洲市火车站贵宾厅"
                    , "湖南省株洲市火车站候车厅一楼右侧","000-00000050"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","常德","湖南省常德市火车站贵宾厅"
                    , "湖南省常德市火车站1楼侯车大厅内","10000000051"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","娄底","湖南省娄底市火车站贵宾厅"
                    , "湖南省娄底市火车站软席候车室","10000000052"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","张家界","湖南省张家界市荷花机场星河通讯VIP贵宾厅"
                    , "湖南省张家界市荷花机场星河通讯VIP贵宾厅","10000000053"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","张家界","湖南省张家界市火车站绿色通道"
                    , "湖南省张家界市火车站内","000-00000054"));
            mAirportLoungeList.add(new AirportLoungeInfo("湖南","怀化","湖南省怀化市火车站VIP贵宾厅"
                    , "湖南省怀化市火车站出口左侧火车站VIP贵宾厅","10000000055"));
            mAirportLoungeList.add(new AirportLoungeInfo("海南","海口","海南省海口市美兰机场贵宾厅"
                    , "海南省海口市美兰机场一楼国内贵宾厅","000-00000056"));
            mAirportLoungeList.add(new AirportLoungeInfo("广西","南宁","广西省南宁市吴圩国际机场贵宾厅"
                    , "广西省南宁市吴圩国际机场正厅左转在安检口位置","000-00000057"));
            mAirportLoungeList.add(new AirportLoungeInfo("广西","桂林","广西省桂林两江机场贵宾厅"
                    , "广西省桂林两江机场内贵宾服务区星河通讯厅","000-00000058/00000158"));
            mAirportLoungeList.add(new AirportLoungeInfo("四川","成都","四川省成都双流国际机场贵宾厅"
                    , "四川省成都双流国际机场二楼C指廊","10000000059"));
            mAirportLoungeList.add(new AirportLoungeInfo("四川","成都","四川省成都火车北站贵宾厅"
                    , "四川省成都火车北站VIP区","10000000059"));
            mAirportLoungeList.add(new AirportLoungeInfo("四川","阿坝","四川省阿坝州九寨黄龙机场VIP贵宾厅"
                    , "四川省阿坝州九寨黄龙机场贵宾厅（二号候机楼1楼右边1号贵宾厅）","10000000061"));
            mAirportLoungeList.add(new AirportLoungeInfo("贵州","贵阳","贵州省贵阳市龙洞堡机场贵宾厅"
                    , "贵州省贵阳龙洞堡国际机场要客区","10000000062"));
            mAirportLoungeList.add(new AirportLoungeInfo("贵州","贵阳","贵州省贵阳火车站贵宾厅"
                    , "贵州省贵阳市遵义路贵阳火车站内","000－00000063"));
            mAirportLoungeList.add(new AirportLoungeInfo("贵州","铜仁","贵州省铜仁市机场贵宾厅"
                    , "贵州省铜仁大兴机场航站楼北侧货运室","10000000064"));
            mAirportLoungeList.add(new AirportLoungeInfo("贵州","黔西南","贵州省兴义市机场贵宾休息厅"
                    , "贵州省兴义市橘山机场大道机场内","000-00000065"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","西安","陕西省咸阳国际机场贵宾厅"
                    , "陕西省西安机场方T2号航站楼商务贵宾区","000-00000066"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","西安","陕西省西安火车站贵宾厅"
                    , "陕西省西安火车站二楼贵宾厅","000-00000067"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","西安","陕西省咸阳国际机场贵宾厅"
                    , "陕西省西安机场方T3号航站楼商务贵宾区","000-00000068"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","西安","陕西省西安火车北站贵宾厅"
                    , "陕西省西安火车北站一楼贵宾区","10000000069"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","榆林","陕西省榆林机场贵宾厅"
                    , "陕西省榆林飞机场VIP贵宾厅2楼10号房间","00000000070"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","榆林","陕西省榆林车站贵宾厅"
                    , "陕西省榆林火车站候车大厅一楼软席车室里的小套间","10000000071"));
            mAirportLoungeList.add(new AirportLoungeInfo("陕西","延安","陕西省延安机场贵宾厅"
                    , "陕西省延安市东二十里铺飞机场内","10000000072"));
            mAirportLoungeList.add(new AirportLoungeInfo("甘肃","兰州","甘肃省兰州市中川机场贵宾厅"
                    , "甘肃省兰州市中川机场候机楼一楼星河通讯贵宾厅","10000000073"));
            mAirportLoungeList.add(new AirportLoungeInfo("甘肃","敦煌","甘肃省敦煌机场贵宾室"
                    , "甘肃省敦煌市敦煌机场候机厅星河通讯贵宾室","10000000074"));
            mAirportLoungeList.add(new AirportLoungeInfo("甘肃","嘉峪关","甘肃省嘉峪关机场星河通讯贵宾厅"
                    , "甘肃省嘉峪关市嘉峪关机场候机厅星河通讯贵宾室","10000000075"));
            mAirportLoungeList.add(new AirportLoungeInfo("青海","西宁","青海西宁曹家堡机场贵宾厅"
                    , "青海省西宁市曹家堡机场侯机厅二楼东侧","10000000076"));
            mAirportLoungeList.add(new AirportLoungeInfo("宁夏","银川","宁夏银川河东机场贵宾厅"
                    , "宁夏银川河东机场2号航站楼北边商务贵宾厅","10000000077"));
            mAirportLoungeList.add(new AirportLoungeInfo("宁夏","银川","宁夏银川市火车站贵宾厅"
                    , "宁夏银川市火车站候车大厅二楼","10000000077"));
            mAirportLoungeList.add(new AirportLoungeInfo("天津","天津","天津市滨海国际机场贵宾厅（国内1）"
                    , "天津机场新航站楼二楼国内A区6号头等舱休息室","000-00000079"));
            mAirportLoungeList.add(new AirportLoungeInfo("天津","天津","天津市滨海国际机场贵宾厅（国内2）"
                    , "天津机场新航站楼二楼国内C区3号头等舱休息室","000-00000079"));
            mAirportLoungeList.add(new AirportLoungeInfo("天津","天津","天津市滨海国际机场贵宾厅（国际）"
                    , "天津机场新航站楼二楼国际D区2号头等舱休息室","000-00000079"));
            mAirportLoungeList.add(new AirportLoungeInfo("河北","石家庄","河北省石家庄市机场贵宾厅"
                    , "河北省石家庄市正定机场侯机楼二楼贵宾室","10000000082"));
            mAirportLoungeList.add(new AirportLoungeInfo("河北","石家庄","河北省石家庄市火车站北站贵宾厅"
                    , "河北省石家庄市火车站北站软席及动车组候车室内","10000000083"));
            mAirportLoungeList.add(new AirportLoungeInfo("河北","邯郸","河北省邯郸市火车站贵宾厅"
                    , "河北省邯郸市火车站候车室一楼大厅北侧，位于火车站临时休息处与网吧中间","000-00000084"));
            mAirportLoungeList.add(new AirportLoungeInfo("河北","沧州","河北省沧州市西客站车站贵宾厅"
                    , "河北省沧州西客站车站贵宾厅(一楼大厅南侧)","10000000085"));
            mAirportLoungeList.add(new AirportLoungeInfo("河北","邢台","河北省邢台市火车站贵宾厅"
                    , "河北省邢台市火车站候车大厅","10000000086"));
            mAirportLoungeList.add(new AirportLoungeInfo("山西","太原","山西省太原武宿机场贵宾厅"
                    , "山西省太原市武宿机场二层星河通讯贵宾休息厅","000-00000087"));
            mAirportLoungeList.add(new AirportLoungeInfo("内蒙古","呼和浩特","内蒙古呼和浩特机场贵宾厅（二楼vip7号）"
                    , "内蒙古呼和浩特市白塔国际机场新候机楼二楼VIP7号贵宾休息厅","000-00000088 000-00000188"));
            mAirportLoungeList.add(new AirportLoungeInfo("内蒙古","呼和浩特","内蒙古呼和浩特机场贵宾厅（一楼贵宾区vip8号）"
                    , "内蒙古呼和浩特市白塔国际机场新候机楼一楼贵宾区VIP8号贵宾休息厅","000-00000088 000-00000189"));
            mAirportLoungeList.add(new AirportLoungeInfo("内蒙古","包头","内蒙古包头机场贵宾厅"
                    , "内蒙古包头东河区二里半机场内贵宾休息厅","10000000090"));
            mAirportLoungeList.add(new AirportLoungeInfo("内蒙古","包头","内蒙古包头市火车站贵宾厅"
                    , "内蒙古包头市阿尔丁大街南端包头市火车站一楼大厅东侧贵宾室","000-00000091"));
            mAirportLoungeList.add(new AirportLoungeInfo("内蒙古","乌海","内蒙古乌海市火车站贵宾厅"
                    , "内蒙古乌海火车站候车厅内","10000000092"));
            mAirportLoungeList.add(new AirportLoungeInfo("山东","济南","山东省济南机场贵宾厅"
                    , "山东省济南市历城区遥墙镇济南国际机场候机楼一楼贵宾候机厅","000－00000093"));
            mAirportLoungeList.add(new AirportLoungeInfo("山东","济南","山东省济南市火车站贵宾厅(施工原因暂停之用"
                    , "山东省济南火车站总站进站口一楼软席贵宾厅","000－00000093"));
            mAirportLoungeList.add(new AirportLoungeInfo("山东","青岛","山东省青岛市流亭机场贵宾厅"
                    , "山东省青岛市流亭机场候机楼二楼国内出发厅","10000000095"));
            mAirportLoungeList.add(new AirportLoungeInfo("山东","威海","山东省威海市大水泊机场贵宾厅"
                    , "山东省威海文登市大水泊镇国内侯机厅号头等舱休息室","10000000096"));
            mAirportLoungeList.add(new AirportLoungeInfo("山东","烟台","山东省烟台市莱山机场贵宾厅"
                    , "山东省烟台市莱山国际机场国内出发一楼头等舱休息室","000-00000097"));
            mAirportLoungeList.add(new AirportLoungeInfo("黑龙江","哈尔滨","黑龙江省哈尔滨火车站贵宾厅"
                    , "黑龙江省哈尔滨火车站候车主楼一楼大厅内（和谐候车厅旁边）星河通讯贵宾厅","10000000098"));
            mAirportLoungeList.add(new AirportLoungeInfo("黑龙江","哈尔滨","哈尔滨西客站星河通讯贵宾厅"
                    , "哈尔滨西客站火车站入口一楼左侧","10000000099"));
            mAirportLoungeList.add(new AirportLoungeInfo("黑龙江","大庆","黑龙江省大庆火车站1楼贵宾厅"
                    , "黑龙江省大庆市萨尔图区火车站一楼","10000000100"));
            mAirportLoungeList.add(new AirportLoungeInfo("黑龙江","齐齐哈尔","黑龙江省齐齐哈尔火车站贵宾厅"
                    , "黑龙江省齐齐哈尔铁锋区站前大街130号","10000000101"));
            mAirportLoungeList.add(new AirportLoungeInfo("黑龙江","佳木斯","黑龙江省佳木斯火车站贵宾厅"
                    , "黑龙江省佳木斯市火车站候车厅旁","10000000102"));
            mAirportLoungeList.add(new AirportLoungeInfo("辽宁","沈阳","辽宁省沈阳桃仙机场贵宾厅"
                    , "辽宁省沈阳桃仙机场三楼贵宾厅","10000000103"));
            mAirportLoungeList.add(new AirportLoungeInfo("辽宁","沈阳","辽宁省沈阳北站火车站贵宾厅"
                    , "辽宁省沈阳北站新候车大厅二楼B2-B3检票口南侧贵宾厅","10000000104"));
            mAirportLoungeList.add(new AirportLoungeInfo("辽宁","大连","辽宁省大连火车站贵宾厅"
                    , "辽宁省大连市火车站二楼星河通讯贵宾厅","10000000105"));
            mAirportLoungeList.add(new AirportLoungeInfo("辽宁","鞍山","辽宁省鞍山火车站贵宾厅"
                    , "辽宁省鞍山市火车站二楼星河通讯贵宾候车室","10000000106"));
            mAirportLoungeList.add(new AirportLoungeInfo("河南","郑州","河南省郑州市新郑国际机场贵宾厅"
                    , "河南省郑州新郑国际机场候机楼1楼东侧贵宾厅B区8号房间","000-00000107、00000207，00000307"));
            mAirportLoungeList.add(new AirportLoungeInfo("吉林","长春","吉林省长春市龙嘉国际机场贵宾厅"
                    , "吉林省长春龙嘉国际机场机场路3500号","10000000108"));
            mAirportLoungeList.add(new AirportLoungeInfo("吉林","长春","吉林省长春市火车站贵宾厅"
                    , "火车站2楼第三候车室旁（豪华候车室内）","10000000109"));
            mAirportLoungeList.add(new AirportLoungeInfo("吉林","白山","吉林省长白山机场贵宾厅"
                    , "吉林省池西区松江河镇和谐大街1号二楼","10000000110"));
            mAirportLoungeList.add(new AirportLoungeInfo("西藏","拉萨","拉萨贡嘎机场贵宾厅"
                    , "西藏拉萨贡嘎机场贵宾厅内","000-00000111"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","乌鲁木齐","新疆乌鲁木齐市地窝堡国际机场T3航站楼贵宾厅"
                    , "新疆乌鲁木齐地窝堡国际机场南方航空公司T3航站楼贵宾1区8号星河通讯贵宾厅","000-00000112"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","乌鲁木齐","新疆乌鲁木齐市地窝堡国际机场T2航站楼贵宾厅"
                    , "新疆乌鲁木齐地窝堡国际机场南方航空公司T2航站楼3楼星河通讯贵宾厅","000-00000112"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","和田","和田市机场星河通讯贵宾厅"
                    , "新疆和田市迎宾路47号机场星河通讯贵宾厅","10000000114"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","喀什","新疆喀什市机场贵宾厅"
                    , "新疆喀什市机场路473号 喀什机场航站楼内","10000000115"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","阿勒泰","新疆机场（集团）有限责任公司阿勒泰机场贵宾厅"
                    , "新疆机场（集团）有限责任公司阿勒泰机场休息区内","10000000116;机场000-00000116"));
            mAirportLoungeList.add(new AirportLoungeInfo("新疆","伊犁","新疆机场（集团）有限责任公司伊宁机场，航站楼贵宾厅"
                    , "伊宁市飞机场路144号伊宁机场航站楼贵宾厅","000-00000117"));
        }
        // Returns the static list itself, not a copy, so any change a caller makes is seen by
        // every later call on any instance.
        return mAirportLoungeList;
    }
    /**
     * Builds the request XML for business v1031 from the user's session fields alone. Only the
     * header map is filled, so the request carries no business data. The header adds VipLevel on
     * top of the six fields that the order-list and cancel builders send.
     */
    public String buildAirportVipLoungeQuery(User user) {
        // buildAirportVipLoungeOrder fills these same seven header keys with the same values, and
        // the list and cancel builders fill the first six. A header change has to be repeated in
        // each builder to keep the four requests consistent.
        Map<String, String> sourceInfo = new HashMap<>(6);
        sourceInfo.put("BusinessID", "v1031");
        sourceInfo.put("SessId", T.stringValue(user.getSeesId(),""));
        sourceInfo.put("Uid", T.stringValue(user.getMdn(),""));
        sourceInfo.put("LatnId",T.stringValue( user.getLatId(),""));
        sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(),""));
        // UserType is always the fixed string "2", whatever the user object holds.
        sourceInfo.put("UserType", String.valueOf(2));
        // VipLevel is converted with String.valueOf before it goes through T.stringValue, so
        // whatever getVipLevel returns is sent in its string form.
        sourceInfo.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()),""));

        // null is passed instead of an empty map. NetworkUtil.buildXml receives it unchanged, so
        // handling of the missing data section is left to that method.
        Map<String, String> sendData = null;

        return NetworkUtil.buildXml(sourceInfo, sendData);
    }
    /**
     * Builds the request XML for business v1032, a lounge booking. The header matches
     * buildAirportVipLoungeQuery except for BusinessID. The booking fields come from the
     * parameters and from the user's card id.
     */
    public String buildAirportVipLoungeOrder(User user, String restTime, String seesId,String name,
                                             String phone, String loungeId, String flightNum
                                            , String orderType, String orderSource, String peerNum){
        Map<String, String> sourceInfo = new HashMap<>(7);
        sourceInfo.put("BusinessID", "v1032");
        sourceInfo.put("SessId", T.stringValue(user.getSeesId(),""));
        sourceInfo.put("Uid", T.stringValue(user.getMdn(),""));
        sourceInfo.put("LatnId",T.stringValue( user.getLatId(),""));
        sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(),""));
        sourceInfo.put("UserType", String.valueOf(2));
        sourceInfo.put("VipLevel", T.stringValue(String.valueOf(user.getVipLevel()),""));

        // These data keys use the same field names that parseQueryOrderList reads back from each
        // RecordSet, such as ReseTime, AirportHome, PeerNum and CardId.
        Map<String, String> sendData = new HashMap<>(9);
        // CardId, UserName, ReseTime and PeerNum are stored without T.stringValue, so buildXml
        // receives them exactly as given, null included. The other five data fields go through
        // T.stringValue with an empty-string second argument.
        sendData.put("CardId", user.getCardId());
        sendData.put("UserName", name);
        sendData.put("ReseTime", restTime);
        sendData.put("Phone", T.stringValue(phone,""));
        // The lounge identifier is sent under the key AirportHome. parseQueryOrderList reads the
        // same key back into each booking.
        sendData.put("AirportHome", T.stringValue(loungeId,""));
        sendData.put("FlightNum", T.stringValue(flightNum,""));
        sendData.put("OrderType", T.stringValue(orderType,""));
        sendData.put("OrderSource", T.stringValue(orderSource,""));
        sendData.put("PeerNum", peerNum);

        return NetworkUtil.buildXml(sourceInfo, sendData);
    }

    /**
     * Builds the request XML for business v1033, one page of the user's bookings. The header
     * leaves out VipLevel, and the page number is the only data field.
     */
    public String buildQueryOrderList(User user, int pageNo){
        Map<String, String> sourceInfo = new HashMap<>(6);
        sourceInfo.put("BusinessID", "v1033");
        sourceInfo.put("SessId", T.stringValue(user.getSeesId(),""));
        sourceInfo.put("Uid", T.stringValue(user.getMdn(),""));
        sourceInfo.put("LatnId",T.stringValue( user.getLatId(),""));
        sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(),""));
        sourceInfo.put("UserType", String.valueOf(2));

        Map<String, String> sendData = new HashMap<>(1);
        // pageNo is sent as its decimal string, so 2 becomes "2", with no range check here.
        // parseQueryOrderList returns the server's TotalPageNO, which callers can compare against
        // the next page they ask for.
        sendData.put("CurPageNO", String.valueOf(pageNo));

        return NetworkUtil.buildXml(sourceInfo, sendData);
    }
    /**
     * Builds the request XML for business v1034 from a booking's journal number and an execution
     * type, both sent as decimal strings. The header has the same six fields as
     * buildQueryOrderList, without VipLevel.
     */
    public String buildCancelBook(User user,int jnlno, int exeType){
        Map<String, String> sourceInfo = new HashMap<>(6);
        sourceInfo.put("BusinessID", "v1034");
        sourceInfo.put("SessId", T.stringValue(user.getSeesId(),""));
        sourceInfo.put("Uid", T.stringValue(user.getMdn(),""));
        sourceInfo.put("LatnId",T.stringValue( user.getLatId(),""));
        sourceInfo.put("CustNbr", T.stringValue(user.getCustNbr(),""));
        sourceInfo.put("UserType", String.valueOf(2));

        Map<String, String> sendData = new HashMap<>(1);
        // The journal number arrives here as an int, while parseQueryOrderList stores Jnlno as a
        // string. A caller passing a parsed booking must convert it, and a value outside the int
        // range cannot be sent through this method.
        sendData.put("Jnlno", T.stringValue(String.valueOf(jnlno),""));
        sendData.put("ExeType", T.stringValue(String.valueOf(exeType),""));

        return NetworkUtil.buildXml(sourceInfo, sendData);
    }
    /**
     * Parses a lounge usage response into a map with ResultType, ResultInfo and Result, where
     * Result is a LoungeUseInfo filled from the count and score elements. Elements are matched by
     * name, ignoring case, wherever they appear in the document, so nesting does not matter. A
     * repeated element overwrites the earlier value.
     */
    public Map<String, Object> parseAirportVipLoungeQuery(String xml){
        Map<String, Object> map = new HashMap<>(3);
        // A blank response skips parsing. The map then holds only ResultType set to
        // INVALID_POST_DATA and a fixed connection-failure message, with no Result key.
        if (T.isBlank(xml)) {
            map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
            map.put("ResultInfo", "网络连接失败！");
        } else {
            // resultType and resultInfo start as empty strings rather than null, so the map gets
            // empty strings when the response lacks those elements.
            LoungeUseInfo useInfo = null;
            String resultType = "";
            String resultInfo = "";
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                // The string is encoded to UTF-8 bytes and the parser is told the same encoding,
                // so the two agree. getBytes with a charset name can throw
                // UnsupportedEncodingException, which is an IOException and is caught below.
                pullParser.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
                // Right after setInput the event is START_DOCUMENT. The first pass of the loop
                // therefore creates useInfo before any START_TAG is seen, which is why the setters
                // below can rely on it being non-null.
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            useInfo = new LoungeUseInfo();
                            break;
                        case XmlPullParser.START_TAG:
                            // nextText reads a text-only element and leaves the parser on that
                            // element's END_TAG. The later checks compare the same name and fail,
                            // and the loop's next() steps past that END_TAG, so field end tags
                            // never reach the END_TAG case. An element that holds child elements
                            // makes nextText throw XmlPullParserException.
                            if ("Count".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setCount(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("UsedCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setUsedCount(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("RemCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setRemCount(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("CanReseCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setCanReseCount(T.stringValue(pullParser.nextText(),""));
                            }
                            // This branch calls no nextText, so the parser stays on the start tag
                            // and next() moves into its text. The switch ignores that text, so
                            // useInfo is left unchanged.
                            if ("UsableScore".equalsIgnoreCase(pullParser.getName())) {
                                // UsableScore is not stored
                            }
                            if ("EcCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setEcCount(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("EpCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setEpCount(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("RemScore".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setRemScore(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
                                // ResultType passes FAILED as the second argument to
                                // T.stringValue, unlike the empty string used for the other
                                // fields.
                                resultType = T.stringValue(pullParser.nextText(),String.valueOf(SunGoalResultCode.FAILED));
                            }
                            if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
                                resultInfo = T.stringValue(pullParser.nextText(), "");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    // Advances one event at a time. TEXT and other event types fall through the
                    // switch without action.
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // On this path all three keys are always set, even after an exception, so callers see
            // a ResultType key that may be empty.
            map.put("ResultType", resultType);
            map.put("ResultInfo", resultInfo);
            map.put("Result",useInfo);
        }
        return map;
    }
    /**
     * Parses a booking response into the same three keys as parseAirportVipLoungeQuery and fills
     * the same seven LoungeUseInfo fields. It differs in two ways: T.stringValue gets "0" instead
     * of an empty string as its second argument for the counts and score, and any parse or read
     * failure forces ResultType to FAILED instead of keeping what was read.
     */
    public Map<String, Object> parseAirportVipLoungeOrder(String xml){
        Map<String, Object> map = new HashMap<>(3);
        // A blank response gives the same INVALID_POST_DATA result and message as the query
        // parser, with no Result key.
        if (T.isBlank(xml)) {
            map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
            map.put("ResultInfo", "网络连接失败！");
        } else {
            // useInfo stays null until the START_DOCUMENT event and is the object returned under
            // Result.
            LoungeUseInfo useInfo = null;
            String resultType = "";
            String resultInfo = "";
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                pullParser.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            useInfo = new LoungeUseInfo();
                            break;
                        case XmlPullParser.START_TAG:
                            if ("Count".equalsIgnoreCase(pullParser.getName())) {
                                // The "0" second argument, in place of the query parser's empty
                                // string, applies to all seven count and score fields in this
                                // switch.
                                useInfo.setCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("UsedCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setUsedCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("RemCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setRemCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("CanReseCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setCanReseCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("RemScore".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setRemScore(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("EcCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setEcCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("EpCount".equalsIgnoreCase(pullParser.getName())) {
                                useInfo.setEpCount(T.stringValue(pullParser.nextText(),"0"));
                            }
                            if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
                                resultType = T.stringValue(pullParser.nextText(),String.valueOf(SunGoalResultCode.FAILED));
                            }
                            if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
                                resultInfo = T.stringValue(pullParser.nextText(), "");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                // Unlike the query parser, a failure overrides any ResultType read earlier, so a
                // response that breaks after a success code still reports FAILED. ResultInfo keeps
                // whatever was read before the failure.
                resultType = String.valueOf(SunGoalResultCode.FAILED);
                e.printStackTrace();
            } catch (IOException e) {
                resultType = String.valueOf(SunGoalResultCode.FAILED);
                e.printStackTrace();
            }
            map.put("ResultType", resultType);
            map.put("ResultInfo", resultInfo);
            map.put("Result",useInfo);
        }
        return map;
    }
    /**
     * Parses one page of bookings into ResultType, ResultInfo, ResultList (a List of LoungeBook)
     * and TotalPageNO (an Integer). Each RecordSet element becomes one LoungeBook: its start tag
     * creates the object, its child elements fill it and its end tag appends it. For example, two
     * RecordSet elements, the first holding Jnlno 12 and Status 1, plus TotalPageNO 3 give a
     * two-item list whose first book has jnlno "12" and status "1", and TotalPageNO 3.
     */
    public Map<String, Object> parseQueryOrderList(String xml){
        Map<String, Object> map = new HashMap<>(4);
        // Blank input gives a map with only ResultType, set to INVALID_POST_DATA. Unlike the other
        // parsers, no ResultInfo is added, so callers reading it get null.
        if (T.isBlank(xml)) {
            map.put("ResultType", String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
        } else {
            List<LoungeBook> list = null;
            // book is non-null only between a RecordSet start tag and its end tag.
            LoungeBook book = null;
            String resultType = "";
            String resultInfo = "";
            int totalPage = 0;
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                pullParser.setInput(new ByteArrayInputStream(xml.getBytes("utf-8")), "utf-8");
                int eventType = pullParser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_DOCUMENT:
                            // The list is created on START_DOCUMENT, the first event, so it exists
                            // once parsing starts and stays empty if no RecordSet appears. It is
                            // null only if setInput or the first getEventType fails.
                            list = new ArrayList<>();
                            break;
                        case XmlPullParser.START_TAG:
                            // T.integerValue gets 0 as its second argument. totalPage also stays 0
                            // when the element is absent.
                            if ("TotalPageNO".equalsIgnoreCase(pullParser.getName())) {
                                totalPage = T.integerValue(pullParser.nextText(),0);
                            }
                            // RecordSet is not read with nextText because it wraps child elements.
                            // Leaving the parser on its start tag lets the loop move into those
                            // children and later reach the RecordSet END_TAG.
                            if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
                                book = new LoungeBook();
                            }
                            // Each record field below writes into book, so these elements are
                            // expected only between a RecordSet start tag and its end tag, where
                            // book is non-null. Matching uses the element name only and does not
                            // check the parent element.
                            if ("Jnlno".equalsIgnoreCase(pullParser.getName())) {
                                book.setJnlno(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("ReseTime".equalsIgnoreCase(pullParser.getName())) {
                                book.setRestTime(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("UserName".equalsIgnoreCase(pullParser.getName())) {
                                book.setUserName(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("FlightNum".equalsIgnoreCase(pullParser.getName())) {
                                book.setFlightNum(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("AirportHome".equalsIgnoreCase(pullParser.getName())) {
                                book.setAirportHome(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("Phone".equalsIgnoreCase(pullParser.getName())) {
                                book.setPhone(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("CardId".equalsIgnoreCase(pullParser.getName())) {
                                book.setCardId(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("Uid".equalsIgnoreCase(pullParser.getName())) {
                                book.setUid(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("UseScore".equalsIgnoreCase(pullParser.getName())) {
                                book.setUseScore(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("PeerNum".equalsIgnoreCase(pullParser.getName())) {
                                book.setPeerNum(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("Status".equalsIgnoreCase(pullParser.getName())) {
                                book.setStatus(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("OrderType".equalsIgnoreCase(pullParser.getName())) {
                                book.setOrderType(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("OrderSource".equalsIgnoreCase(pullParser.getName())) {
                                book.setOrderSource(T.stringValue(pullParser.nextText(),""));
                            }
                            if ("OrderTime".equalsIgnoreCase(pullParser.getName())) {
                                book.setOrderTime(T.stringValue(pullParser.nextText(),""));
                            }
                            // ResultType and ResultInfo are matched anywhere in the document,
                            // inside or outside a record. As in the other parsers, FAILED is the
                            // second argument for ResultType.
                            if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
                                resultType = T.stringValue(pullParser.nextText(), String.valueOf(SunGoalResultCode.FAILED));
                            }
                            if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
                                resultInfo = T.stringValue(pullParser.nextText(), "");
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            // RecordSet end tags reach this case because their start tag was never
                            // consumed by nextText. Field end tags never reach it.
                            if ("RecordSet".equalsIgnoreCase(pullParser.getName())) {
                                list.add(book);
                                // Clearing book means later field elements cannot change the
                                // object already in the list. The next RecordSet start tag creates
                                // a new one.
                                book = null;
                            }
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            map.put("ResultType", resultType);
            map.put("ResultInfo", resultInfo);
            map.put("ResultList",list);
            // totalPage is boxed to an Integer in this Object map. It is 0 when the element was
            // missing or parsing failed before reaching it.
            map.put("TotalPageNO",totalPage);
        }
        return map;
    }
    /**
     * Parses a cancel response into a string map that holds at most ResultType and ResultInfo.
     * Unlike the other parsers, values are stored exactly as nextText returns them, with no
     * T.stringValue and no default. A missing element leaves its key absent, an empty element
     * stores an empty string and a repeated element overwrites the earlier value.
     */
    public Map<String, String> parseCancelOrder(String xml){
        Map<String, String> map = new HashMap<>(2);

        // Blank input yields INVALID_POST_DATA with a fixed cancel-failed message.
        if (T.isBlank(xml)) {
            map.put("ResultType",String.valueOf(SunGoalResultCode.INVALID_POST_DATA));
            map.put("ResultInfo","取消失败");
        }else {
            XmlPullParser pullParser = Xml.newPullParser();
            try {
                // The response is read through a StringReader, so there is no byte-encoding step,
                // unlike the other three parsers.
                pullParser.setInput(new StringReader(xml));

                int eventType = pullParser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        // Nothing is created on START_DOCUMENT because results go straight into
                        // map.
                        case XmlPullParser.START_DOCUMENT:
                            break;
                        case XmlPullParser.START_TAG:
                            if ("ResultType".equalsIgnoreCase(pullParser.getName())) {
                                map.put("ResultType", pullParser.nextText());
                            }
                            if ("ResultInfo".equalsIgnoreCase(pullParser.getName())) {
                                map.put("ResultInfo", pullParser.nextText());
                            }
                            break;
                        case XmlPullParser.END_TAG:
                            break;
                    }
                    eventType = pullParser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return map;
    }
}
