/*
 * Builds an in-memory table of country and region names with their dialing codes, laid out as an
 * alphabetic list with letter header rows, and derives a per-letter row count from it. The private
 * constructor, reached only through get(), fills mSections in init and then calls createIndex.
 * createIndex walks the finished list once, asks PinYinUtil for each name's first pinyin letter,
 * and records how many consecutive rows share that letter in mIndexMap and how many runs it found
 * in mTitleCount. All state is computed once during construction, and the getters hand out those
 * same collections. getTitleList turns each letter with a nonzero count into a title entry.
 */
package com.lanberix.huabar.new_version.main.common;

import com.alibaba.mobileim.utility.PinYinUtil;
import com.lanberix.huabar.new_version.model.SectionCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class SectionCodeConfig {

    /**
     * Display rows in order, with header rows holding a null code placed between the name and code
     * rows; getAllSections returns this same list.
     */
    private ArrayList<SectionCode> mSections;
    private ArrayList<Integer> mIndex;
    /**
     * Maps each pinyin initial to the length of its run in mSections. Keys keep insertion order,
     * which is what gives getTitleList its letter order.
     */
    private LinkedHashMap<Character, Integer> mIndexMap;
    /**
     * Number of runs with at least one counted row, raised only in createIndex. It counts runs
     * rather than letters, so a letter split into two separate runs adds two.
     */
    private int mTitleCount;

    /**
     * The collections must exist before init runs, because init appends to mSections and
     * createIndex reads it and writes mIndexMap. All the work happens here, so each instance is
     * fully built when the constructor returns.
     */
    private SectionCodeConfig() {
        mSections = new ArrayList<SectionCode>();
        mIndex = new ArrayList<Integer>();
        mIndexMap = new LinkedHashMap<Character, Integer>();
        init();
    }

    /**
     * Returns the live list, not a copy. Rows added or removed through it are not reflected in
     * mIndexMap or mTitleCount, which are computed only once, at construction.
     */
    public ArrayList<SectionCode> getAllSections() {
        return mSections;
    }

    /**
     * Walks the letters in map order ('a' to 'y' first, then any key added later such as 'z') and
     * emits one title for each letter with a nonzero count. For example, {a:20, b:0, c:2} yields
     * titles "a" and "c". Each title is a new SectionCode whose name is the map key and whose code
     * is "", so it is a different object from the header rows in mSections, which carry an
     * uppercase letter and a null code.
     */
    public ArrayList<SectionCode> getTitleList() {
        ArrayList<SectionCode> titles = new ArrayList<SectionCode>();
        for (Character c : mIndexMap.keySet()) {
            if (mIndexMap.get(c) > 0) {
                titles.add(SectionCode.get(String.valueOf(c), ""));
            }
        }
        return titles;
    }

    /**
     * Also the live map; changing it alters what getTitleList returns on later calls.
     */
    public LinkedHashMap<Character, Integer> getIndexedMap() {
        return mIndexMap;
    }

    public int getTotalTitleCount() {
        return mTitleCount;
    }

    /**
     * Row order matters. createIndex walks the list once and only moves forward, so rows must
     * stay grouped by the first pinyin letter of the name, with groups in
     * ascending letter order. Each group is preceded by a single-letter header row with a null
     * code.
     */
    private void init() {
        // A name may appear on several rows with different codes (波多黎各 has two, 多米尼加共和国 has
        // three), and a code may belong to several names (7, 44, 590, 599). Neither the name nor
        // the code identifies a row on its own.
        mSections.add(SectionCode.get("A", null));
        mSections.add(SectionCode.get("阿尔巴尼亚", "355"));
        mSections.add(SectionCode.get("阿尔及利亚", "213"));
        mSections.add(SectionCode.get("阿富汗", "93"));
        mSections.add(SectionCode.get("阿根廷", "54"));
        mSections.add(SectionCode.get("爱尔兰", "353"));
        mSections.add(SectionCode.get("埃及", "20"));
        mSections.add(SectionCode.get("埃塞俄比亚", "251"));
        mSections.add(SectionCode.get("爱沙尼亚", "372"));
        mSections.add(SectionCode.get("阿拉伯联合酋长国", "971"));
        mSections.add(SectionCode.get("阿鲁巴", "297"));
        mSections.add(SectionCode.get("阿曼", "968"));
        mSections.add(SectionCode.get("安道尔", "376"));
        mSections.add(SectionCode.get("安哥拉", "244"));
        mSections.add(SectionCode.get("安圭拉", "1264"));
        mSections.add(SectionCode.get("安提瓜和巴布达", "1268"));
        mSections.add(SectionCode.get("澳大利亚", "61"));
        mSections.add(SectionCode.get("奥地利", "43"));
        mSections.add(SectionCode.get("澳门(中国)", "853"));
        mSections.add(SectionCode.get("阿塞拜疆", "994"));
        mSections.add(SectionCode.get("阿森松岛", "247"));
        mSections.add(SectionCode.get("B", null));
        mSections.add(SectionCode.get("巴巴多斯", "1246"));
        mSections.add(SectionCode.get("巴布亚新几内亚", "675"));
        mSections.add(SectionCode.get("巴哈马", "1242"));
        mSections.add(SectionCode.get("白俄罗斯", "375"));
        mSections.add(SectionCode.get("百慕大", "1441"));
        mSections.add(SectionCode.get("巴基斯坦", "92"));
        mSections.add(SectionCode.get("巴拉圭", "595"));
        mSections.add(SectionCode.get("巴林", "973"));
        mSections.add(SectionCode.get("巴拿马", "507"));
        mSections.add(SectionCode.get("保加利亚", "359"));
        mSections.add(SectionCode.get("巴西", "55"));
        mSections.add(SectionCode.get("北马里亚纳群岛", "1670"));
        mSections.add(SectionCode.get("贝宁", "229"));
        mSections.add(SectionCode.get("比利时", "32"));
        mSections.add(SectionCode.get("冰岛", "354"));
        mSections.add(SectionCode.get("博茨瓦纳", "267"));
        mSections.add(SectionCode.get("波多黎各", "1787"));
        mSections.add(SectionCode.get("波多黎各", "1939"));
        mSections.add(SectionCode.get("波兰", "48"));
        mSections.add(SectionCode.get("玻利维亚", "591"));
        mSections.add(SectionCode.get("伯利兹", "501"));
        mSections.add(SectionCode.get("波斯尼亚和黑塞哥维那", "387"));
        mSections.add(SectionCode.get("不丹", "975"));
        mSections.add(SectionCode.get("布基纳法索", "226"));
        mSections.add(SectionCode.get("布隆迪", "257"));
        // There is no header row for I, O, U or V. createIndex derives its groups from each name's
        // pinyin, not from these header rows, so the counts follow the pinyin even when a name
        // sits under a different header.
        mSections.add(SectionCode.get("C", null));
        mSections.add(SectionCode.get("朝鲜", "850"));
        mSections.add(SectionCode.get("赤道几内亚", "240"));

        mSections.add(SectionCode.get("D", null));
        mSections.add(SectionCode.get("丹麦", "45"));
        mSections.add(SectionCode.get("德国", "49"));
        mSections.add(SectionCode.get("东帝汶", "670"));
        mSections.add(SectionCode.get("多哥", "228"));
        mSections.add(SectionCode.get("多米尼加共和国", "1809"));
        mSections.add(SectionCode.get("多米尼加共和国", "1829"));
        mSections.add(SectionCode.get("多米尼加共和国", "1849"));
        mSections.add(SectionCode.get("多米尼克", "1767"));

        mSections.add(SectionCode.get("E", null));
        mSections.add(SectionCode.get("厄瓜多尔", "593"));
        mSections.add(SectionCode.get("厄立特里亚", "291"));
        mSections.add(SectionCode.get("俄罗斯", "7"));
        mSections.add(SectionCode.get("F", null));
        mSections.add(SectionCode.get("法国", "33"));
        mSections.add(SectionCode.get("法罗群岛", "298"));
        mSections.add(SectionCode.get("梵蒂冈", "379"));
        mSections.add(SectionCode.get("法属波利尼西亚", "689"));
        mSections.add(SectionCode.get("法属圣马丁", "590"));
        mSections.add(SectionCode.get("法属圭亚那", "594"));
        mSections.add(SectionCode.get("斐济", "679"));
        mSections.add(SectionCode.get("菲律宾", "63"));
        mSections.add(SectionCode.get("芬兰", "358"));
        mSections.add(SectionCode.get("佛得角", "238"));
        mSections.add(SectionCode.get("福克兰群岛", "500"));

        mSections.add(SectionCode.get("G", null));
        mSections.add(SectionCode.get("冈比亚", "220"));
        mSections.add(SectionCode.get("刚果(布)", "242"));
        mSections.add(SectionCode.get("刚果(金)", "243"));
        mSections.add(SectionCode.get("格陵兰", "299"));
        mSections.add(SectionCode.get("格林纳达", "1473"));
        mSections.add(SectionCode.get("格鲁吉亚", "995"));
        mSections.add(SectionCode.get("哥伦比亚", "57"));
        mSections.add(SectionCode.get("根西岛", "44"));
        mSections.add(SectionCode.get("哥斯达黎加", "506"));
        mSections.add(SectionCode.get("瓜德罗普岛", "590"));
        mSections.add(SectionCode.get("关岛", "1671"));
        mSections.add(SectionCode.get("古巴", "53"));
        mSections.add(SectionCode.get("圭亚那", "592"));

        mSections.add(SectionCode.get("H", null));
        mSections.add(SectionCode.get("海地", "509"));
        mSections.add(SectionCode.get("韩国", "82"));
        mSections.add(SectionCode.get("哈萨克斯坦", "7"));
        mSections.add(SectionCode.get("黑山共和国", "382"));
        mSections.add(SectionCode.get("荷兰", "31"));
        mSections.add(SectionCode.get("荷属安的列斯群岛", "599"));
        mSections.add(SectionCode.get("洪都拉斯", "504"));

        mSections.add(SectionCode.get("J", null));
        mSections.add(SectionCode.get("加勒比荷兰", "599"));
        mSections.add(SectionCode.get("加纳", "233"));
        mSections.add(SectionCode.get("加拿大", "1"));
        mSections.add(SectionCode.get("柬埔寨", "855"));
        mSections.add(SectionCode.get("加蓬", "241"));
        mSections.add(SectionCode.get("吉布提", "253"));
        mSections.add(SectionCode.get("捷克共和国", "420"));
        mSections.add(SectionCode.get("吉尔吉斯斯坦", "996"));
        mSections.add(SectionCode.get("基里巴斯", "686"));
        mSections.add(SectionCode.get("津巴布韦", "263"));
        mSections.add(SectionCode.get("几内亚", "224"));
        mSections.add(SectionCode.get("几内亚比绍", "245"));

        mSections.add(SectionCode.get("K", null));
        mSections.add(SectionCode.get("开曼群岛", "1345"));
        mSections.add(SectionCode.get("喀麦隆", "237"));
        mSections.add(SectionCode.get("卡塔尔", "974"));
        mSections.add(SectionCode.get("科科斯群岛", "61"));
        mSections.add(SectionCode.get("克罗地亚", "385"));
        mSections.add(SectionCode.get("科摩罗", "269"));
        mSections.add(SectionCode.get("肯尼亚", "254"));
        mSections.add(SectionCode.get("科特迪瓦", "225"));
        mSections.add(SectionCode.get("科威特", "965"));
        mSections.add(SectionCode.get("库克群岛", "682"));

        mSections.add(SectionCode.get("L", null));
        mSections.add(SectionCode.get("莱索托", "266"));
        mSections.add(SectionCode.get("老挝人民民主共和国", "856"));
        mSections.add(SectionCode.get("拉脱维亚", "371"));
        mSections.add(SectionCode.get("黎巴嫩", "961"));
        mSections.add(SectionCode.get("利比里亚", "231"));
        mSections.add(SectionCode.get("利比亚", "218"));
        mSections.add(SectionCode.get("列支敦士登", "423"));
        mSections.add(SectionCode.get("立陶宛", "370"));
        mSections.add(SectionCode.get("罗马尼亚", "40"));
        mSections.add(SectionCode.get("卢森堡", "352"));
        mSections.add(SectionCode.get("卢旺达", "250"));

        mSections.add(SectionCode.get("M", null));
        mSections.add(SectionCode.get("马达加斯加", "261"));
        mSections.add(SectionCode.get("马尔代夫", "960"));
        mSections.add(SectionCode.get("马耳他", "356"));
        mSections.add(SectionCode.get("马来西亚", "60"));
        mSections.add(SectionCode.get("马拉维", "265"));
        mSections.add(SectionCode.get("马里", "223"));
        mSections.add(SectionCode.get("曼岛", "44"));
        mSections.add(SectionCode.get("毛里求斯", "230"));
        mSections.add(SectionCode.get("毛里塔尼亚", "222"));
        mSections.add(SectionCode.get("马其顿", "389"));
        mSections.add(SectionCode.get("马绍尔群岛", "692"));
        mSections.add(SectionCode.get("马提尼克", "596"));
        mSections.add(SectionCode.get("马约特", "262"));
        mSections.add(SectionCode.get("美国", "1"));
        mSections.add(SectionCode.get("美属萨摩亚", "1684"));
        mSections.add(SectionCode.get("美属维京群岛", "1340"));
        mSections.add(SectionCode.get("蒙古", "976"));
        mSections.add(SectionCode.get("孟加拉国", "880"));
        mSections.add(SectionCode.get("蒙塞拉特群岛", "1664"));
        mSections.add(SectionCode.get("缅甸", "95"));
        mSections.add(SectionCode.get("密克罗尼西亚联邦", "691"));
        mSections.add(SectionCode.get("秘鲁", "51"));
        mSections.add(SectionCode.get("摩尔多瓦", "373"));
        mSections.add(SectionCode.get("摩洛哥", "212"));
        mSections.add(SectionCode.get("摩纳哥", "377"));
        mSections.add(SectionCode.get("莫桑比克", "258"));
        mSections.add(SectionCode.get("墨西哥", "52"));

        mSections.add(SectionCode.get("N", null));
        mSections.add(SectionCode.get("纳米比亚", "264"));
        mSections.add(SectionCode.get("南非", "27"));
        mSections.add(SectionCode.get("南苏丹", "211"));
        mSections.add(SectionCode.get("瑙鲁", "674"));
        mSections.add(SectionCode.get("尼泊尔", "977"));
        mSections.add(SectionCode.get("尼加拉瓜", "505"));
        mSections.add(SectionCode.get("尼日尔", "227"));
        mSections.add(SectionCode.get("尼日利亚", "234"));
        mSections.add(SectionCode.get("纽埃", "683"));
        mSections.add(SectionCode.get("诺福克岛", "672"));
        mSections.add(SectionCode.get("挪威", "47"));

        mSections.add(SectionCode.get("P", null));
        mSections.add(SectionCode.get("帕劳", "680"));
        mSections.add(SectionCode.get("葡萄牙", "351"));

        mSections.add(SectionCode.get("R", null));
        mSections.add(SectionCode.get("日本", "81"));
        mSections.add(SectionCode.get("瑞典", "46"));
        mSections.add(SectionCode.get("瑞士", "41"));

        mSections.add(SectionCode.get("S", null));
        mSections.add(SectionCode.get("萨尔瓦多", "503"));
        mSections.add(SectionCode.get("塞尔维亚", "381"));
        mSections.add(SectionCode.get("塞拉利昂", "232"));
        mSections.add(SectionCode.get("塞内加尔", "221"));
        mSections.add(SectionCode.get("塞浦路斯", "357"));
        mSections.add(SectionCode.get("塞舌尔群岛", "248"));
        mSections.add(SectionCode.get("萨摩亚", "685"));
        mSections.add(SectionCode.get("沙特阿拉伯", "966"));
        mSections.add(SectionCode.get("圣巴泰勒米", "590"));
        mSections.add(SectionCode.get("圣诞岛", "61"));
        mSections.add(SectionCode.get("圣多美和普林西比", "239"));
        mSections.add(SectionCode.get("圣赫勒拿", "290"));
        mSections.add(SectionCode.get("圣基茨和尼维斯", "1869"));
        mSections.add(SectionCode.get("圣卢西亚", "1758"));
        mSections.add(SectionCode.get("圣马丁", "1721"));
        mSections.add(SectionCode.get("圣马力诺", "378"));
        mSections.add(SectionCode.get("圣皮埃尔和密克隆", "508"));
        mSections.add(SectionCode.get("圣文森特和格林纳丁斯", "1784"));
        mSections.add(SectionCode.get("斯里兰卡", "94"));
        mSections.add(SectionCode.get("斯洛伐克", "421"));
        mSections.add(SectionCode.get("斯洛文尼亚", "386"));
        mSections.add(SectionCode.get("斯瓦尔巴和扬马延", "47"));
        mSections.add(SectionCode.get("斯威士兰", "268"));
        mSections.add(SectionCode.get("苏丹", "249"));
        mSections.add(SectionCode.get("所罗门群岛", "677"));
        mSections.add(SectionCode.get("索马里", "252"));

        mSections.add(SectionCode.get("T", null));
        mSections.add(SectionCode.get("泰国", "66"));
        mSections.add(SectionCode.get("台湾(中国)", "886"));
        mSections.add(SectionCode.get("塔吉克斯坦", "992"));
        mSections.add(SectionCode.get("汤加", "676"));
        mSections.add(SectionCode.get("坦桑尼亚", "255"));
        mSections.add(SectionCode.get("特克斯和凯科斯群岛", "1649"));
        mSections.add(SectionCode.get("特立尼达和多巴哥", "1868"));
        mSections.add(SectionCode.get("特里斯坦-达库尼亚", "290"));
        mSections.add(SectionCode.get("土耳其", "90"));
        mSections.add(SectionCode.get("土库曼斯坦", "993"));
        mSections.add(SectionCode.get("突尼斯", "216"));
        mSections.add(SectionCode.get("托克劳", "690"));
        mSections.add(SectionCode.get("图瓦卢", "688"));

        mSections.add(SectionCode.get("W", null));
        mSections.add(SectionCode.get("瓦利斯和富图纳", "681"));
        mSections.add(SectionCode.get("瓦努阿图", "678"));
        mSections.add(SectionCode.get("危地马拉", "502"));
        mSections.add(SectionCode.get("委内瑞拉", "58"));
        mSections.add(SectionCode.get("文莱", "673"));
        mSections.add(SectionCode.get("乌干达", "256"));
        mSections.add(SectionCode.get("乌克兰", "380"));
        mSections.add(SectionCode.get("乌拉圭", "598"));
        mSections.add(SectionCode.get("乌兹别克斯坦", "998"));

        mSections.add(SectionCode.get("X", null));
        mSections.add(SectionCode.get("香港(中国)", "852"));
        mSections.add(SectionCode.get("西班牙", "34"));
        mSections.add(SectionCode.get("希腊", "30"));
        mSections.add(SectionCode.get("新加坡", "65"));
        mSections.add(SectionCode.get("新喀里多尼亚", "687"));
        mSections.add(SectionCode.get("新西兰", "64"));
        mSections.add(SectionCode.get("匈牙利", "36"));
        mSections.add(SectionCode.get("西撒哈拉", "212"));
        mSections.add(SectionCode.get("叙利亚", "963"));

        mSections.add(SectionCode.get("Y", null));
        mSections.add(SectionCode.get("牙买加", "1876"));
        mSections.add(SectionCode.get("亚美尼亚", "374"));
        mSections.add(SectionCode.get("也门", "967"));
        mSections.add(SectionCode.get("意大利", "39"));
        mSections.add(SectionCode.get("伊拉克", "964"));
        mSections.add(SectionCode.get("伊朗", "98"));
        mSections.add(SectionCode.get("印度", "91"));
        mSections.add(SectionCode.get("印度尼西亚", "62"));
        mSections.add(SectionCode.get("英国", "44"));
        mSections.add(SectionCode.get("英属维京群岛", "1284"));
        mSections.add(SectionCode.get("英属印度洋领地", "246"));
        mSections.add(SectionCode.get("以色列", "972"));
        mSections.add(SectionCode.get("约旦", "962"));
        mSections.add(SectionCode.get("越南", "84"));

        mSections.add(SectionCode.get("Z", null));
        mSections.add(SectionCode.get("赞比亚", "260"));
        mSections.add(SectionCode.get("泽西岛", "44"));
        mSections.add(SectionCode.get("乍得", "235"));
        mSections.add(SectionCode.get("直布罗陀", "350"));
        mSections.add(SectionCode.get("智利", "56"));
        mSections.add(SectionCode.get("中非共和国", "236"));
        mSections.add(SectionCode.get("中国", "86"));

        // Must run after every row has been added. The index is built once from the finished list
        // and is not refreshed if rows are added later.
        createIndex();
    }

    /**
     * Counts consecutive rows per first pinyin letter and stores each count when the letter
     * changes or the list ends. Example: a run of 20 rows starting with 'a', followed by a 'b' row, stores 'a' ->
     * 20 and raises mTitleCount to 1.
     */
    private void createIndex() {
        // Seeds 25 keys, 'a' through 'y', with 0 because the upper bound is exclusive. 'z' gets a
        // key only when a run is stored for it, and it is then appended after 'y'.
        for (char i = 'a'; i < 'z'; i++) {
            mIndexMap.put(i, 0);
        }
        // The walk starts as if inside an empty 'a' run. If the first counted row begins with 'b',
        // the else branch stores 'a' -> 0 and leaves mTitleCount unchanged, because count is still
        // 0.
        char index = 'a';
        int count = 0;
        for (int i = 0; i < mSections.size(); i++) {
            SectionCode sc = mSections.get(i);
            // first letter of the pinyin of the name's first character
            char firstLetter = PinYinUtil.findPinyin(sc.countryName.charAt(0)).get(0).charAt(0);
            // A matching letter only extends the current run; nothing is written to the map until
            // the letter changes.
            if (index == firstLetter) {
                count++;
            } else {
                // index only ever holds 'a' or a letter at or above 'a' taken from an earlier row.
                // A row whose letter sorts below 'a' (an uppercase letter, a digit or another
                // symbol) therefore never matches and is dropped here, without ending or extending
                // the current run.
                if (firstLetter < 'a') {
                    continue;
                }
                // put replaces any earlier value for the key. If a letter reappears after a
                // different letter, only the count of its last run survives, while mTitleCount has
                // counted both runs.
                mIndexMap.put(index, count);
                if (count > 0) {
                    mTitleCount++;
                }
                // Moves on to this row's letter, which starts the new count. Rows must stay
                // grouped in ascending order.
                index = firstLetter;
                count = 1;
            }
        }
        // The final run never meets a letter change inside the loop, so it is stored here. With a
        // trailing run of 7 rows starting with 'z', this adds 'z' -> 7 at the end of the map. If
        // no row was counted at all, this writes 'a' -> 0 and mTitleCount stays 0.
        mIndexMap.put(index, count);
        if (count > 0) {
            mTitleCount++;
        }
    }

    /**
     * Nothing is cached: every call builds a new instance, reruns init and the pinyin lookup for
     * every row, and returns separate collections.
     */
    public static SectionCodeConfig get() {
        return new SectionCodeConfig();
    }
}
