/*
 * Holds one response shaped as an integer ret code, a msg string and a data object whose list
 * carries item records with many optional text fields. CashListBean owns a DataBean, which owns a
 * List of ListBean, so a reader walks getData(), then getList(), then each item's getters. The
 * classes do no parsing or checking of their own; every field starts as null, or 0 for the two int
 * fields, until a setter or a reflection-based mapper fills it. Callers must therefore guard each
 * step of that chain against null before reading.
 */
package com.evbero.zhuanmitu.bean;

import java.util.List;

/**
 * Top-level holder with the implicit no-argument constructor and a getter/setter pair per field,
 * which is what bean-style reflection binders need to create and fill it.
 */
public class CashListBean {

    /**
     * Stays 0 when never set, so a missing value and an explicit 0 look the same to callers.
     */
    private int ret;
    private String msg;
    /**
     * Null until set; getData() hands back this same reference, so the list beneath it may be
     * absent as well.
     */
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing CashListBean instance, as
     * reflective instantiation requires.
     */
    public static class DataBean {
        /**
         * setList stores the caller's list object itself, not a copy, so later changes to that
         * list show through getList(); null and empty lists are both accepted, and iterating needs
         * a null check first.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One item record, static like DataBean so it can be built on its own; only info_id is
         * numeric, and every other field is kept as raw text.
         */
        public static class ListBean {

            /**
             * Primitive int, so an absent id reads as 0 rather than null; two records with the
             * same id are neither merged nor rejected here.
             */
            private int info_id;
            private String last_cate_id;
            private String audit;
            private String info_title;
            private String info_img;
            private String info_attr_title;
            private String info_tags;
            private String info_desc;
            private String info_editor;
            private String info_from;
            private String info_visitors;
            private String info_order;
            private String info_py;
            private String info_jump_url;
            /**
             * Kept as text with no format enforced; sorting by time needs the caller to parse it,
             * and string order only matches time order when every value shares one fixed-width
             * layout.
             */
            private String create_time;
            private String info_extern;
            /**
             * The flag_ fields are plain strings with no allowed values enforced; any text,
             * including null, is stored as given.
             */
            private String flag_c;
            private String flag_h;
            private String flag_s;
            private String flag_a;
            private String flag_d;
            private String flag_img;
            private String comments_total;
            private String brand;
            private String guige;
            /**
             * Prices are strings, so arithmetic needs parsing first; Double.parseDouble throws
             * NullPointerException on null and NumberFormatException on empty or non-numeric text,
             * e.g. "12.50" parses to 12.5 but "" fails.
             */
            private String market_price;
            private String now_price;
            /**
             * Like the prices, sales and goods_total are text; compare them as numbers only after
             * parsing, since string comparison puts "9" after "10".
             */
            private String sales;
            private String packing;
            private String title_other;
            private String origin;
            private String unit;
            private String goods_sn;
            private String goods_total;
            private String templates;
            /**
             * A string, not a boolean, so a check must compare text, and calling
             * isnewhand.equals(...) on a null value throws.
             */
            private String isnewhand;

            public int getInfo_id() {
                return info_id;
            }

            /**
             * Setters assign without validation, and every setter in this class is the same plain
             * store, so a zero or negative id is kept as is.
             */
            public void setInfo_id(int info_id) {
                this.info_id = info_id;
            }

            public String getLast_cate_id() {
                return last_cate_id;
            }

            public void setLast_cate_id(String last_cate_id) {
                this.last_cate_id = last_cate_id;
            }

            public String getAudit() {
                return audit;
            }

            public void setAudit(String audit) {
                this.audit = audit;
            }

            public String getInfo_title() {
                return info_title;
            }

            public void setInfo_title(String info_title) {
                this.info_title = info_title;
            }

            public String getInfo_img() {
                return info_img;
            }

            public void setInfo_img(String info_img) {
                this.info_img = info_img;
            }

            public String getInfo_attr_title() {
                return info_attr_title;
            }

            public void setInfo_attr_title(String info_attr_title) {
                this.info_attr_title = info_attr_title;
            }

            public String getInfo_tags() {
                return info_tags;
            }

            public void setInfo_tags(String info_tags) {
                this.info_tags = info_tags;
            }

            public String getInfo_desc() {
                return info_desc;
            }

            public void setInfo_desc(String info_desc) {
                this.info_desc = info_desc;
            }

            public String getInfo_editor() {
                return info_editor;
            }

            public void setInfo_editor(String info_editor) {
                this.info_editor = info_editor;
            }

            public String getInfo_from() {
                return info_from;
            }

            public void setInfo_from(String info_from) {
                this.info_from = info_from;
            }

            public String getInfo_visitors() {
                return info_visitors;
            }

            public void setInfo_visitors(String info_visitors) {
                this.info_visitors = info_visitors;
            }

            public String getInfo_order() {
                return info_order;
            }

            public void setInfo_order(String info_order) {
                this.info_order = info_order;
            }

            public String getInfo_py() {
                return info_py;
            }

            public void setInfo_py(String info_py) {
                this.info_py = info_py;
            }

            public String getInfo_jump_url() {
                return info_jump_url;
            }

            public void setInfo_jump_url(String info_jump_url) {
                this.info_jump_url = info_jump_url;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getInfo_extern() {
                return info_extern;
            }

            public void setInfo_extern(String info_extern) {
                this.info_extern = info_extern;
            }

            public String getFlag_c() {
                return flag_c;
            }

            public void setFlag_c(String flag_c) {
                this.flag_c = flag_c;
            }

            public String getFlag_h() {
                return flag_h;
            }

            public void setFlag_h(String flag_h) {
                this.flag_h = flag_h;
            }

            public String getFlag_s() {
                return flag_s;
            }

            public void setFlag_s(String flag_s) {
                this.flag_s = flag_s;
            }

            public String getFlag_a() {
                return flag_a;
            }

            public void setFlag_a(String flag_a) {
                this.flag_a = flag_a;
            }

            public String getFlag_d() {
                return flag_d;
            }

            public void setFlag_d(String flag_d) {
                this.flag_d = flag_d;
            }

            public String getFlag_img() {
                return flag_img;
            }

            public void setFlag_img(String flag_img) {
                this.flag_img = flag_img;
            }

            public String getComments_total() {
                return comments_total;
            }

            public void setComments_total(String comments_total) {
                this.comments_total = comments_total;
            }

            public String getBrand() {
                return brand;
            }

            public void setBrand(String brand) {
                this.brand = brand;
            }

            public String getGuige() {
                return guige;
            }

            public void setGuige(String guige) {
                this.guige = guige;
            }

            public String getMarket_price() {
                return market_price;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getNow_price() {
                return now_price;
            }

            public void setNow_price(String now_price) {
                this.now_price = now_price;
            }

            public String getSales() {
                return sales;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public String getPacking() {
                return packing;
            }

            public void setPacking(String packing) {
                this.packing = packing;
            }

            public String getTitle_other() {
                return title_other;
            }

            public void setTitle_other(String title_other) {
                this.title_other = title_other;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public String getGoods_sn() {
                return goods_sn;
            }

            public void setGoods_sn(String goods_sn) {
                this.goods_sn = goods_sn;
            }

            public String getGoods_total() {
                return goods_total;
            }

            public void setGoods_total(String goods_total) {
                this.goods_total = goods_total;
            }

            public String getTemplates() {
                return templates;
            }

            public void setTemplates(String templates) {
                this.templates = templates;
            }

            public String getIsnewhand() {
                return isnewhand;
            }

            public void setIsnewhand(String isnewhand) {
                this.isnewhand = isnewhand;
            }
        }
    }
}
