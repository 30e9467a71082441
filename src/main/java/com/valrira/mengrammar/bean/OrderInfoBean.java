/*
 * Models the order information reply: lists of chapters, packages and videos, an order summary,
 * usable coupon tickets and course data, each as a nested static class with getters. The nested
 * classes repeat many field names with different types, such as price as a string in ChaptersBean
 * but an int in VideosBean, so each list's JSON must match its own class. OrderCommonBean is the
 * only class with setters; it combines order fields with product fields and is the row type that
 * ListViewConfirmOrderAdapter displays.
 */
package com.valrira.mengrammar.bean;

import java.util.List;

public class OrderInfoBean {
    /**
     * These fields stay null unless the reply sets them, which is why MyCouponActivity checks
     * tickets for null before using it.
     */
    private List<ChaptersBean> chapters;
    private List<PackagesBean> packages;
    private List<VideosBean> videos;
    private OrderBean order;
    /**
     * Coupon tickets usable for this order, read by MyCouponActivity.
     */
    private List<TicketsBean> tickets;
    private CourseDataBean course_data;

    public List<ChaptersBean> getChapters() {
        return chapters;
    }

    public List<PackagesBean> getPackages() {
        return packages;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public OrderBean getOrder() {
        return order;
    }

    public List<TicketsBean> getTickets() {
        return tickets;
    }

    public CourseDataBean getCourse_data() {
        return course_data;
    }
    /**
     * Order summary nested here; it is a different class from
     * com.valrira.mengrammar.bean.OrderBean, which the order list uses.
     */
    public static class OrderBean {
        private String id;
        private String coins;
        /**
         * coins and amount are strings, so any arithmetic needs parsing first.
         */
        private String amount;

        public String getId() {
            return id;
        }

        public String getCoins() {
            return coins;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * One coupon ticket: MyCouponActivity returns ut_id to its caller as checkedId and val as
     * value.
     */
    public static class TicketsBean {
        private String ut_id;
        private int type;
        private String val;

        public String getUt_id() {
            return ut_id;
        }

        public int getType() {
            return type;
        }

        public String getVal() {
            return val;
        }
    }

    /**
     * A single chapter on sale; is_package is an int flag, while all counts and prices are
     * strings.
     */
    public static class ChaptersBean {
        private String sid;
        private String mid;
        private String img;
        private String name;
        private int is_package;
        private String validity;
        private String price;
        private String yprice;
        private String videos;
        private String q_num;

        public String getSid() {
            return sid;
        }

        public String getMid() {
            return mid;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public String getVideos() {
            return videos;
        }

        public String getQ_num() {
            return q_num;
        }
    }

    /**
     * A package of chapters. Unlike ChaptersBean, its videos, q_num and count are ints, and
     * chapters is a list of name groups.
     */
    public static class PackagesBean {
        private String img;
        private String name;
        private int is_package;
        private String validity;
        private String price;
        private String yprice;
        private int videos;
        private int q_num;
        private int count;
        /**
         * Each inner list is one group of chapter names, the same shape that
         * ListViewConfirmOrderAdapter joins into its detail line.
         */
        private List<List<String>> chapters;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getIs_package() {
            return is_package;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public String getYprice() {
            return yprice;
        }

        public int getVideos() {
            return videos;
        }

        public int getQ_num() {
            return q_num;
        }

        public int getCount() {
            return count;
        }

        public List<List<String>> getChapters() {
            return chapters;
        }
    }

    /**
     * A single video; here price and yprice are ints, not strings.
     */
    public static class VideosBean {
        private String img;
        private String name;
        private int is_package;
        private int price;
        private int yprice;
        private int q_num;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getIs_package() {
            return is_package;
        }

        public int getPrice() {
            return price;
        }

        public int getYprice() {
            return yprice;
        }

        public int getQ_num() {
            return q_num;
        }
    }

    /**
     * Course-level summary with its own ChaptersBean, which holds only a name.
     */
    public static class CourseDataBean {
        private String img;
        private String name;
        private String validity;
        private String price;
        private int videos;
        private int q_num;
        private int is_package;
        private List<ChaptersBean> chapters;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getValidity() {
            return validity;
        }

        public String getPrice() {
            return price;
        }

        public int getVideos() {
            return videos;
        }

        public int getQ_num() {
            return q_num;
        }

        public int getIs_package() {
            return is_package;
        }

        public List<ChaptersBean> getChapters() {
            return chapters;
        }
        /**
         * Nested inside CourseDataBean, so it is a different class from the top-level
         * OrderInfoBean.ChaptersBean despite having the same simple name.
         */
        public static class ChaptersBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }

    /**
     * Display row for the confirmation list, mixing order fields (coins, amount, orderid) with
     * product fields; every field has both a getter and a setter. Counts and prices are strings
     * here, so int values from PackagesBean or VideosBean need converting to String to be stored.
     */
    public static class OrderCommonBean {
        private String coins;
        private String amount;
        private String orderid;
        private String sid;
        private String mid;
        private String img;
        private String name;
        private int is_package;
        /**
         * A null validity leaves that part out of the detail line.
         */
        private String validity;
        private String price;
        /**
         * The original price is shown struck through, and null leaves that field blank.
         */
        private String yprice;
        /**
         * videos and q_num are strings that ListViewConfirmOrderAdapter places directly into its
         * detail line.
         */
        private String videos;
        private String q_num;
        /**
         * count is the number shown after 共 in the detail line, beside the chapter groups; it
         * stays 0 unless set.
         */
        private int count;
        /**
         * Groups of chapter names; null hides the chapter part of the detail line.
         */
        private List<List<String>> chapters;

        public String getCoins() {
            return coins;
        }

        public void setCoins(String coins) {
            this.coins = coins;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getOrderid() {
            return orderid;
        }

        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIs_package() {
            return is_package;
        }

        public void setIs_package(int is_package) {
            this.is_package = is_package;
        }

        public String getValidity() {
            return validity;
        }

        public void setValidity(String validity) {
            this.validity = validity;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getYprice() {
            return yprice;
        }

        public void setYprice(String yprice) {
            this.yprice = yprice;
        }

        public String getVideos() {
            return videos;
        }

        public void setVideos(String videos) {
            this.videos = videos;
        }

        public String getQ_num() {
            return q_num;
        }

        public void setQ_num(String q_num) {
            this.q_num = q_num;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<List<String>> getChapters() {
            return chapters;
        }

        public void setChapters(List<List<String>> chapters) {
            this.chapters = chapters;
        }
    }
}
