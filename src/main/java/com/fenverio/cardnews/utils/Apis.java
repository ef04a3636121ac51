/*
 * Builds the web addresses the app fetches feeds, articles, photo sets and images from. Fixed
 * addresses are public constants. The rest are static methods that paste a caller's id, date, type
 * or page number into a fixed address with no encoding or checking, so each argument must already
 * be in the form the remote side expects. NewsUrl pairs each news section with an opaque id
 * string, which can be passed as the type argument of getNetNews_URL or getNew_NetNews_URL.
 */
package com.fenverio.cardnews.utils;

public class Apis {

    // 首页顶部轮播
    public static final String HeadImageUrl = "http://pic.news.163.com/photocenter/api/list/0001/00AN0001,00AO0001,00AP0001/0/10/cacheMoreData.json ";

    /**
     * 新闻url main
     */
    public enum NewsUrl {
        /**
         * Each constant carries a section id string; pass getId() rather than name() when building
         * a list address, since only the id appears in the address.
         */
        FinanceNews("T1348648756099"),
        FunNews("T1350383429665"),
        // 自媒体
        NetBlogNews("T1349837698345"),
        NBANews("T1348649145984"),
        EduNews("T1348654225495"),
        TechNews("T1348649580692"),
        ENews("T1348648517839"),
        SportNews("T1348649079062"),
        SpecialNews("T1467284926140"),
        GameNews("T1348654151579"),
        HealthNews("T1414389941036"),
        ScoopsNews("T1370583240249"),
        PoliticsNews("T1414142214384"),
        HistoryNews("T1368497029546"),
        CBANews("T1348649475931"),
        FutureNews("T1351233117091"),
        ArtNews("T1441074311424"),
        FootballNews("T1348649176279"),
        BlizzardNews("T1397016069906"),
        DigitalNews("T1348649776727"),
        StocklNews("T1473054348939"),
        LotteryNews("T1356600029035"),
        RunningNews("T1411113472760"),
        PhoneNews("T1348649654285"),
        TravelNews("T1348654204705"),
        ChinaFootball("T1348649503389");

        /**
         * Set once by the constructor and only read afterwards.
         */
        private String id;

        NewsUrl(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * 头条
     */
    public static String getHeadline_News_URL() {

        return "http://c.m.163.com/nc/article/headline/T1348647909107/";

    }

    /**
     * 网易车
     */
    public static String getAutoNews_URL() {
        return "http://c.m.163.com/nc/auto/list/6buE55%2Bz/";
    }

    /**
     * 最新新闻
     */
    public static String getNewHeadline_URL() {
        // Offset and size are fixed in the query, so this always asks for the first ten items.
        return "http://c.m.163.com/recommend/getSubDocPic?tid=T1348647909107&from=toutiao&offset=0&size=10";
    }

    /**
     * 新闻详情
     */
    public static String getNewsContentUrl(String newsId) {
        // newsId goes straight into the path: "abc" gives .../article/abc/full.html, and a null id
        // becomes the text "null".
        return "http://c.m.163.com/nc/article/" + newsId + "/full.html";
    }

    /**
     * 图片集详情
     */
    public static String getNewsPhotoSetUrl(String id) {
        return "http://c.3g.163.com/photo/api/set/" + id + ".json";
    }

    /**
     * 网易各版块动态新闻
     *
     * @param type 版块id
     */
    public static String getNew_NetNews_URL(String type) {

        // The trailing slash lands inside the from query value, so the value sent is the type
        // followed by "/".
        return "http://c.m.163.com/dlist/article/dynamic?from=" + type + "/";
    }

    /**
     * 网易各版块新闻
     *
     * @param type 版块id
     */
    public static String getNetNews_URL(String type) {
        // For example, NewsUrl.SportNews.getId() as type yields the list address ending in that id
        // and a slash.
        return "http://c.m.163.com/nc/article/list/" + type + "/";
    }

    /**
     * 知乎日报最新消息
     */
    public static final String ZhiHuDailyLatestUrl = "http://news-at.zhihu.com/api/4/news/latest";

    /**
     * 知乎日报过往消息
     *
     * @param date 日期
     */
    public static String getZhiHuDailyBeforeUrl(String date) {
        // date is used verbatim as the final path segment; no format is enforced here.
        return "http://news.at.zhihu.com/api/4/news/before/" + date;
    }

    /**
     * 知乎日报原文页面
     */
    public static String getHuDailyOriginUrl(String id) {
        return "http://daily.zhihu.com/story/" + id;
    }

    /**
     * 知乎日报
     */
    public static String getHuDailyContentUrl(String id) {
        return "http://news-at.zhihu.com/api/4/news/" + id;
    }

    /**
     * 豆瓣个性精选
     */
    public static String getDoubanMomentUrl(String date) {
        return "https://moment.douban.com/api/stream/date/" + date;
    }

    /**
     * 详情
     */
    public static String getDoubanMomentContentUrl(String post) {
        return "https://moment.douban.com/api/post/" + post;
    }

    /**
     * 果壳网科技资讯
     */
    public final static String GuokrcarouselUrl = "http://apis.guokr.com/flowingboard/item/handpick_carousel.json";

    // 每页20条
    public static String getGuokrUrl(int page) {
        // page is zero-based and multiplied by the fixed page size of 20, so page 0 gives offset 0
        // and page 2 gives offset 40. Very large page values overflow int arithmetic before the
        // offset becomes text.
        return "http://apis.guokr.com/handpick/v2/article.json?retrieve_type=by_offset&limit=20&ad=1&offset=" + page * 20;
    }

    /**
     * 内容
     */
    public static String getGuokrContentUrl(String id) {
        return "http://jingxuan.guokr.com/pick/v2/" + id + "/";
    }

    /**
     * 原文页面
     */
    public static String getGuokrOriginUrl(int id) {
        // Takes an int id, unlike getGuokrContentUrl, which takes a String.
        return "http://jingxuan.guokr.com/pick/" + id + "/";
    }

    /*
     * API for Smartisan-OS-Reader
     */
    public final static String ReadListUrlLaster = "http://reader.smartisan.com/index.php?r=line/show&offset=0&page_size=20";

    public static String getReadListUrl(int cate_id, String art_id) {
        // cate_id and art_id are inserted unescaped, and the page size is fixed at 20.
        return " http://reader.smartisan.com/index.php?r=find/GetArticleList&cate_id=" + cate_id + "&art_id=" + art_id + "&page_size=20";

    }

    public static String getReadSiteUrl(int site_id, int offset) {
        // offset is passed through as given, not multiplied, so the caller supplies an item offset
        // rather than a page number.
        return "http://reader.smartisan.com/index.php?r=article/getList&site_id=" + site_id + "&offset=" + offset + "&" + "page_size=20";
    }

}
