/*
 * Builds a fixed list of country and region names with their calling codes, grouped under
 * single-letter header rows, and counts how many rows fall under each pinyin initial. The
 * constructor runs initSections, which appends every row and then calls buildIndex. buildIndex
 * looks up the pinyin of each name's first character with PinYinUtil, counts consecutive rows that
 * share its first letter into letterCounts, and counts the non-empty runs in nonEmptySections. All
 * results live in public mutable fields, so they are complete only once the constructor has
 * returned.
 */
package app.country.index;

import com.alibaba.mobileim.utility.PinYinUtil;
import com.lanberix.huabar.new_version.model.SectionCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CountryCodeIndex {
    /**
     * Rows in display order: each header row is followed by the country rows that share its
     * initial. buildIndex depends on this order.
     */
    public ArrayList<SectionCode> sections = new ArrayList<>();
    public ArrayList<Integer> indexes = new ArrayList<>();
    /**
     * Number of runs written with a count above zero. This equals the number of letters that have
     * rows only while each letter's rows form one unbroken run.
     */
    public int nonEmptySections;
    /**
     * Maps an initial to its row count. Because the zero fill inserts 'a' to 'y' first, and
     * putting an existing key keeps its position, iteration runs alphabetically. Any key that was
     * not pre-filled is appended after 'y'.
     */
    public LinkedHashMap<Character, Integer> letterCounts = new LinkedHashMap<>();

    /**
     * Static factory with the same effect as the constructor. Each call builds a fresh list and
     * fresh counts.
     */
    public static CountryCodeIndex create() {
        return new CountryCodeIndex();
    }

    /**
     * Construction alone yields a filled and counted index, because initSections ends by calling
     * buildIndex. Callers need no separate build step.
     */
    public CountryCodeIndex() {
        initSections();
    }

    /**
     * Walks the list in order, keeping a running count for the current letter. A count is written
     * when a later entry's initial differs, so the entries must stay grouped by pinyin
     * initial. The count for the last group is written after the walk ends.
     */
    public final void buildIndex(){
        //抽取/分割 sections 生成需要的数据
        for(char c = 'a' ; c < 'z' ; c++){
            // The loop stops before 'z', so only 'a' to 'y' start at 0. Letters with no rows keep
            // this 0.
            letterCounts.put(c, 0);
        }
        // The first run is assumed to be 'a'. If the first counted row had another initial, 'a'
        // would be written as 0 and would not be counted as non-empty.
        char mLetter = 'a';
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            SectionCode section = sections.get(i);
            // For a character with several readings, get(0) takes the first entry of the list the
            // library returns. The chosen letter therefore follows the library's order. An empty
            // name makes charAt(0) throw, and an empty result list makes get(0) throw.
            String pinyin = PinYinUtil.findPinyin(section.countryName.charAt(0)).get(0);
            // Letters are compared as char values, so case matters. Only letters at or above 'a'
            // can start a new run.
            char fLetter = pinyin.charAt(0);

            // mLetter only ever holds 'a' or an fLetter that passed the 'a' check. A lower-valued
            // letter can therefore never match and always falls to the else branch, where it is
            // dropped without touching count.
            if (mLetter == fLetter) {
                count ++;
            } else {
                // Upper-case section headers ("A", "B", ...) fall below 'a' and are skipped
                if (fLetter >= 'a') {
                    // Example: the first 'b' entry writes 20 under 'a', bumps nonEmptySections,
                    // moves mLetter to 'b' and restarts at 1, counting the entry that triggers
                    // the switch.
                    letterCounts.put(mLetter, count);
                    // Every run after the first starts at 1, so this check only matters for the
                    // initial 'a' run, which can still be 0 here.
                    if (count > 0) {
                        nonEmptySections++;
                    }
                    // Moves straight to fLetter, so letters absent from the list are passed over.
                    mLetter = fLetter;
                    count = 1;
                }
            }
        }
        // A run's count is only written when a different letter appears, so the final run must be
        // written here. With this data the final run is the Z group, and since 'z' was not
        // pre-filled it becomes the last key. With an empty list this writes 'a' as 0.
        letterCounts.put(mLetter, count);
        // With an empty list count is 0 and nonEmptySections is left unchanged. Nothing is reset
        // at the start of buildIndex, so a second call adds its runs on top of the earlier total.
        if (count > 0) {
            nonEmptySections++;
        }
    }

    /**
     * Returns the live list, not a copy. Rows added or removed through it leave letterCounts stale
     * until buildIndex runs again, and that call would add to nonEmptySections.
     */
    public ArrayList<SectionCode> getSections() {
        return sections;
    }

    /**
     * Appends rows rather than replacing them, so a second call would add a full second copy and
     * rebuild counts on top of the first. Rows must stay grouped by the pinyin initial of their
     * first character.
     */
    public final void initSections() {
        // Header rows carry a single upper-case letter and a null code. They are not counted as
        // entries under any letter.
        sections.add(SectionCode.get("A", null));
        sections.add(SectionCode.get("阿尔巴尼亚", "355"));
        sections.add(SectionCode.get("阿尔及利亚", "213"));
        sections.add(SectionCode.get("阿富汗", "93"));
        sections.add(SectionCode.get("阿根廷", "54"));
        sections.add(SectionCode.get("爱尔兰", "353"));
        sections.add(SectionCode.get("埃及", "20"));
        sections.add(SectionCode.get("埃塞俄比亚", "251"));
        sections.add(SectionCode.get("爱沙尼亚", "372"));
        sections.add(SectionCode.get("阿拉伯联合酋长国", "971"));
        sections.add(SectionCode.get("阿鲁巴", "297"));
        sections.add(SectionCode.get("阿曼", "968"));
        sections.add(SectionCode.get("安道尔", "376"));
        sections.add(SectionCode.get("安哥拉", "244"));
        sections.add(SectionCode.get("安圭拉", "1264"));
        sections.add(SectionCode.get("安提瓜和巴布达", "1268"));
        sections.add(SectionCode.get("澳大利亚", "61"));
        sections.add(SectionCode.get("奥地利", "43"));
        sections.add(SectionCode.get("澳门(中国)", "853"));
        sections.add(SectionCode.get("阿塞拜疆", "994"));
        sections.add(SectionCode.get("阿森松岛", "247"));
        // The rows from here to the next header form the second run. If each of them yields 'b',
        // the first of them writes the 'a' count, and the run ends with 25 rows.
        sections.add(SectionCode.get("B", null));
        sections.add(SectionCode.get("巴巴多斯", "1246"));
        sections.add(SectionCode.get("巴布亚新几内亚", "675"));
        sections.add(SectionCode.get("巴哈马", "1242"));
        sections.add(SectionCode.get("白俄罗斯", "375"));
        sections.add(SectionCode.get("百慕大", "1441"));
        sections.add(SectionCode.get("巴基斯坦", "92"));
        sections.add(SectionCode.get("巴拉圭", "595"));
        sections.add(SectionCode.get("巴林", "973"));
        sections.add(SectionCode.get("巴拿马", "507"));
        sections.add(SectionCode.get("保加利亚", "359"));
        sections.add(SectionCode.get("巴西", "55"));
        sections.add(SectionCode.get("北马里亚纳群岛", "1670"));
        sections.add(SectionCode.get("贝宁", "229"));
        sections.add(SectionCode.get("比利时", "32"));
        sections.add(SectionCode.get("冰岛", "354"));
        sections.add(SectionCode.get("博茨瓦纳", "267"));
        // The same name appears twice with different codes. Each row is counted on its own, so
        // both add to the 'b' count.
        sections.add(SectionCode.get("波多黎各", "1787"));
        sections.add(SectionCode.get("波多黎各", "1939"));
        sections.add(SectionCode.get("波兰", "48"));
        sections.add(SectionCode.get("玻利维亚", "591"));
        sections.add(SectionCode.get("伯利兹", "501"));
        sections.add(SectionCode.get("波斯尼亚和黑塞哥维那", "387"));
        sections.add(SectionCode.get("不丹", "975"));
        sections.add(SectionCode.get("布基纳法索", "226"));
        sections.add(SectionCode.get("布隆迪", "257"));
        sections.add(SectionCode.get("C", null));
        sections.add(SectionCode.get("朝鲜", "850"));
        sections.add(SectionCode.get("赤道几内亚", "240"));
        // If each of the eight rows below yields 'd', the 'd' run counts 8. That includes three
        // rows with the same name and different codes.
        sections.add(SectionCode.get("D", null));
        sections.add(SectionCode.get("丹麦", "45"));
        sections.add(SectionCode.get("德国", "49"));
        sections.add(SectionCode.get("东帝汶", "670"));
        sections.add(SectionCode.get("多哥", "228"));
        // Three rows for one name: each adds one to the count and each is a separate row in
        // sections.
        sections.add(SectionCode.get("多米尼加共和国", "1809"));
        sections.add(SectionCode.get("多米尼加共和国", "1829"));
        sections.add(SectionCode.get("多米尼加共和国", "1849"));
        sections.add(SectionCode.get("多米尼克", "1767"));
        sections.add(SectionCode.get("E", null));
        sections.add(SectionCode.get("厄瓜多尔", "593"));
        sections.add(SectionCode.get("厄立特里亚", "291"));
        sections.add(SectionCode.get("俄罗斯", "7"));
        sections.add(SectionCode.get("F", null));
        sections.add(SectionCode.get("法国", "33"));
        sections.add(SectionCode.get("法罗群岛", "298"));
        sections.add(SectionCode.get("梵蒂冈", "379"));
        sections.add(SectionCode.get("法属波利尼西亚", "689"));
        sections.add(SectionCode.get("法属圣马丁", "590"));
        sections.add(SectionCode.get("法属圭亚那", "594"));
        sections.add(SectionCode.get("斐济", "679"));
        sections.add(SectionCode.get("菲律宾", "63"));
        sections.add(SectionCode.get("芬兰", "358"));
        sections.add(SectionCode.get("佛得角", "238"));
        sections.add(SectionCode.get("福克兰群岛", "500"));
        sections.add(SectionCode.get("G", null));
        sections.add(SectionCode.get("冈比亚", "220"));
        sections.add(SectionCode.get("刚果(布)", "242"));
        sections.add(SectionCode.get("刚果(金)", "243"));
        sections.add(SectionCode.get("格陵兰", "299"));
        sections.add(SectionCode.get("格林纳达", "1473"));
        sections.add(SectionCode.get("格鲁吉亚", "995"));
        sections.add(SectionCode.get("哥伦比亚", "57"));
        sections.add(SectionCode.get("根西岛", "44"));
        sections.add(SectionCode.get("哥斯达黎加", "506"));
        // Codes are not unique across rows; "590" also appears with two other names. Nothing here
        // may assume one code maps to one row.
        sections.add(SectionCode.get("瓜德罗普岛", "590"));
        sections.add(SectionCode.get("关岛", "1671"));
        sections.add(SectionCode.get("古巴", "53"));
        sections.add(SectionCode.get("圭亚那", "592"));
        sections.add(SectionCode.get("H", null));
        sections.add(SectionCode.get("海地", "509"));
        sections.add(SectionCode.get("韩国", "82"));
        // Shares "7" with an earlier row, another case of a repeated code.
        sections.add(SectionCode.get("哈萨克斯坦", "7"));
        sections.add(SectionCode.get("黑山共和国", "382"));
        sections.add(SectionCode.get("荷兰", "31"));
        sections.add(SectionCode.get("荷属安的列斯群岛", "599"));
        sections.add(SectionCode.get("洪都拉斯", "504"));
        sections.add(SectionCode.get("J", null));
        sections.add(SectionCode.get("加勒比荷兰", "599"));
        sections.add(SectionCode.get("加纳", "233"));
        // Shares "1" with a later row under M.
        sections.add(SectionCode.get("加拿大", "1"));
        sections.add(SectionCode.get("柬埔寨", "855"));
        sections.add(SectionCode.get("加蓬", "241"));
        sections.add(SectionCode.get("吉布提", "253"));
        sections.add(SectionCode.get("捷克共和国", "420"));
        sections.add(SectionCode.get("吉尔吉斯斯坦", "996"));
        sections.add(SectionCode.get("基里巴斯", "686"));
        sections.add(SectionCode.get("津巴布韦", "263"));
        sections.add(SectionCode.get("几内亚", "224"));
        sections.add(SectionCode.get("几内亚比绍", "245"));
        sections.add(SectionCode.get("K", null));
        sections.add(SectionCode.get("开曼群岛", "1345"));
        sections.add(SectionCode.get("喀麦隆", "237"));
        sections.add(SectionCode.get("卡塔尔", "974"));
        sections.add(SectionCode.get("科科斯群岛", "61"));
        sections.add(SectionCode.get("克罗地亚", "385"));
        sections.add(SectionCode.get("科摩罗", "269"));
        sections.add(SectionCode.get("肯尼亚", "254"));
        sections.add(SectionCode.get("科特迪瓦", "225"));
        sections.add(SectionCode.get("科威特", "965"));
        sections.add(SectionCode.get("库克群岛", "682"));
        sections.add(SectionCode.get("L", null));
        sections.add(SectionCode.get("莱索托", "266"));
        sections.add(SectionCode.get("老挝人民民主共和国", "856"));
        sections.add(SectionCode.get("拉脱维亚", "371"));
        sections.add(SectionCode.get("黎巴嫩", "961"));
        sections.add(SectionCode.get("利比里亚", "231"));
        sections.add(SectionCode.get("利比亚", "218"));
        sections.add(SectionCode.get("列支敦士登", "423"));
        sections.add(SectionCode.get("立陶宛", "370"));
        sections.add(SectionCode.get("罗马尼亚", "40"));
        sections.add(SectionCode.get("卢森堡", "352"));
        sections.add(SectionCode.get("卢旺达", "250"));
        sections.add(SectionCode.get("M", null));
        sections.add(SectionCode.get("马达加斯加", "261"));
        sections.add(SectionCode.get("马尔代夫", "960"));
        sections.add(SectionCode.get("马耳他", "356"));
        sections.add(SectionCode.get("马来西亚", "60"));
        sections.add(SectionCode.get("马拉维", "265"));
        sections.add(SectionCode.get("马里", "223"));
        sections.add(SectionCode.get("曼岛", "44"));
        sections.add(SectionCode.get("毛里求斯", "230"));
        sections.add(SectionCode.get("毛里塔尼亚", "222"));
        sections.add(SectionCode.get("马其顿", "389"));
        sections.add(SectionCode.get("马绍尔群岛", "692"));
        sections.add(SectionCode.get("马提尼克", "596"));
        sections.add(SectionCode.get("马约特", "262"));
        // Same code as the row under J.
        sections.add(SectionCode.get("美国", "1"));
        sections.add(SectionCode.get("美属萨摩亚", "1684"));
        sections.add(SectionCode.get("美属维京群岛", "1340"));
        sections.add(SectionCode.get("蒙古", "976"));
        sections.add(SectionCode.get("孟加拉国", "880"));
        sections.add(SectionCode.get("蒙塞拉特群岛", "1664"));
        sections.add(SectionCode.get("缅甸", "95"));
        sections.add(SectionCode.get("密克罗尼西亚联邦", "691"));
        sections.add(SectionCode.get("秘鲁", "51"));
        sections.add(SectionCode.get("摩尔多瓦", "373"));
        sections.add(SectionCode.get("摩洛哥", "212"));
        sections.add(SectionCode.get("摩纳哥", "377"));
        sections.add(SectionCode.get("莫桑比克", "258"));
        sections.add(SectionCode.get("墨西哥", "52"));
        sections.add(SectionCode.get("N", null));
        sections.add(SectionCode.get("纳米比亚", "264"));
        sections.add(SectionCode.get("南非", "27"));
        sections.add(SectionCode.get("南苏丹", "211"));
        sections.add(SectionCode.get("瑙鲁", "674"));
        sections.add(SectionCode.get("尼泊尔", "977"));
        sections.add(SectionCode.get("尼加拉瓜", "505"));
        sections.add(SectionCode.get("尼日尔", "227"));
        sections.add(SectionCode.get("尼日利亚", "234"));
        sections.add(SectionCode.get("纽埃", "683"));
        sections.add(SectionCode.get("诺福克岛", "672"));
        sections.add(SectionCode.get("挪威", "47"));
        sections.add(SectionCode.get("P", null));
        sections.add(SectionCode.get("帕劳", "680"));
        sections.add(SectionCode.get("葡萄牙", "351"));
        // The P group has two rows, so the first row under this header writes 'p' as 2.
        sections.add(SectionCode.get("R", null));
        sections.add(SectionCode.get("日本", "81"));
        sections.add(SectionCode.get("瑞典", "46"));
        sections.add(SectionCode.get("瑞士", "41"));
        sections.add(SectionCode.get("S", null));
        sections.add(SectionCode.get("萨尔瓦多", "503"));
        sections.add(SectionCode.get("塞尔维亚", "381"));
        sections.add(SectionCode.get("塞拉利昂", "232"));
        sections.add(SectionCode.get("塞内加尔", "221"));
        sections.add(SectionCode.get("塞浦路斯", "357"));
        sections.add(SectionCode.get("塞舌尔群岛", "248"));
        sections.add(SectionCode.get("萨摩亚", "685"));
        sections.add(SectionCode.get("沙特阿拉伯", "966"));
        sections.add(SectionCode.get("圣巴泰勒米", "590"));
        sections.add(SectionCode.get("圣诞岛", "61"));
        sections.add(SectionCode.get("圣多美和普林西比", "239"));
        sections.add(SectionCode.get("圣赫勒拿", "290"));
        sections.add(SectionCode.get("圣基茨和尼维斯", "1869"));
        sections.add(SectionCode.get("圣卢西亚", "1758"));
        sections.add(SectionCode.get("圣马丁", "1721"));
        sections.add(SectionCode.get("圣马力诺", "378"));
        sections.add(SectionCode.get("圣皮埃尔和密克隆", "508"));
        sections.add(SectionCode.get("圣文森特和格林纳丁斯", "1784"));
        sections.add(SectionCode.get("斯里兰卡", "94"));
        sections.add(SectionCode.get("斯洛伐克", "421"));
        sections.add(SectionCode.get("斯洛文尼亚", "386"));
        sections.add(SectionCode.get("斯瓦尔巴和扬马延", "47"));
        sections.add(SectionCode.get("斯威士兰", "268"));
        sections.add(SectionCode.get("苏丹", "249"));
        sections.add(SectionCode.get("所罗门群岛", "677"));
        sections.add(SectionCode.get("索马里", "252"));
        sections.add(SectionCode.get("T", null));
        sections.add(SectionCode.get("泰国", "66"));
        sections.add(SectionCode.get("台湾(中国)", "886"));
        sections.add(SectionCode.get("塔吉克斯坦", "992"));
        sections.add(SectionCode.get("汤加", "676"));
        sections.add(SectionCode.get("坦桑尼亚", "255"));
        sections.add(SectionCode.get("特克斯和凯科斯群岛", "1649"));
        sections.add(SectionCode.get("特立尼达和多巴哥", "1868"));
        sections.add(SectionCode.get("特里斯坦-达库尼亚", "290"));
        sections.add(SectionCode.get("土耳其", "90"));
        sections.add(SectionCode.get("土库曼斯坦", "993"));
        sections.add(SectionCode.get("突尼斯", "216"));
        sections.add(SectionCode.get("托克劳", "690"));
        sections.add(SectionCode.get("图瓦卢", "688"));
        sections.add(SectionCode.get("W", null));
        sections.add(SectionCode.get("瓦利斯和富图纳", "681"));
        sections.add(SectionCode.get("瓦努阿图", "678"));
        sections.add(SectionCode.get("危地马拉", "502"));
        sections.add(SectionCode.get("委内瑞拉", "58"));
        sections.add(SectionCode.get("文莱", "673"));
        sections.add(SectionCode.get("乌干达", "256"));
        sections.add(SectionCode.get("乌克兰", "380"));
        sections.add(SectionCode.get("乌拉圭", "598"));
        sections.add(SectionCode.get("乌兹别克斯坦", "998"));
        // The first row under X writes the 'w' count, which is 9 if every W row yields 'w'.
        sections.add(SectionCode.get("X", null));
        sections.add(SectionCode.get("香港(中国)", "852"));
        sections.add(SectionCode.get("西班牙", "34"));
        sections.add(SectionCode.get("希腊", "30"));
        sections.add(SectionCode.get("新加坡", "65"));
        sections.add(SectionCode.get("新喀里多尼亚", "687"));
        sections.add(SectionCode.get("新西兰", "64"));
        sections.add(SectionCode.get("匈牙利", "36"));
        sections.add(SectionCode.get("西撒哈拉", "212"));
        sections.add(SectionCode.get("叙利亚", "963"));
        sections.add(SectionCode.get("Y", null));
        sections.add(SectionCode.get("牙买加", "1876"));
        sections.add(SectionCode.get("亚美尼亚", "374"));
        sections.add(SectionCode.get("也门", "967"));
        sections.add(SectionCode.get("意大利", "39"));
        sections.add(SectionCode.get("伊拉克", "964"));
        sections.add(SectionCode.get("伊朗", "98"));
        sections.add(SectionCode.get("印度", "91"));
        sections.add(SectionCode.get("印度尼西亚", "62"));
        sections.add(SectionCode.get("英国", "44"));
        sections.add(SectionCode.get("英属维京群岛", "1284"));
        sections.add(SectionCode.get("英属印度洋领地", "246"));
        sections.add(SectionCode.get("以色列", "972"));
        sections.add(SectionCode.get("约旦", "962"));
        sections.add(SectionCode.get("越南", "84"));
        // The Z group is last. Its count is never written inside the loop and is stored only by
        // the write after the loop ends.
        sections.add(SectionCode.get("Z", null));
        sections.add(SectionCode.get("赞比亚", "260"));
        sections.add(SectionCode.get("泽西岛", "44"));
        sections.add(SectionCode.get("乍得", "235"));
        sections.add(SectionCode.get("直布罗陀", "350"));
        sections.add(SectionCode.get("智利", "56"));
        sections.add(SectionCode.get("中非共和国", "236"));
        // Last data row. Rows added after this point, or after the buildIndex call, would appear
        // in sections but not in the counts.
        sections.add(SectionCode.get("中国", "86"));
        // Must follow every add so that the counts cover the whole list. Because of this call, the
        // constructor returns a fully counted index.
        buildIndex();
    }
}
