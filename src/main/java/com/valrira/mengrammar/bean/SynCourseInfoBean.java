/*
 * Models the response body of the syn_course request. Gson fills each field from the JSON key with
 * the same name, so a renamed field is just left unset instead of causing an error. Course content
 * nests three levels deep: chapter_list holds chapters, each chapter's father_list holds sections,
 * and each section's node_list holds video nodes. Versions nest their grades the same way. Only
 * getters exist, so every value comes from parsing, and a key missing from the JSON leaves its
 * field null or 0.
 */
package com.valrira.mengrammar.bean;

import java.util.List;

public class SynCourseInfoBean {
    private int is_buy;
    private int have_versions;
    /**
     * Each version carries its own grade list. The plain ints version and grade below hold single
     * values, not lists.
     */
    private List<VersionsBean> versions;
    private int version;
    private int grade;
    private CourseDataBean course_data;
    /**
     * A flat chapter list with only id and name per entry, kept separate from the nested
     * chapter_list.
     */
    private List<ChapterDataBean> chapter_data;
    private List<ChapterListBean> chapter_list;
    /**
     * Price options. Each price is kept as a String, so arithmetic on it needs parsing first.
     */
    private List<Price_list> price_list;

    public int getIs_buy() {
        return is_buy;
    }

    public int getHave_versions() {
        return have_versions;
    }

    public List<VersionsBean> getVersions() {
        return versions;
    }

    public int getVersion() {
        return version;
    }

    public int getGrade() {
        return grade;
    }

    public CourseDataBean getCourse_data() {
        return course_data;
    }

    public List<ChapterDataBean> getChapter_data() {
        return chapter_data;
    }

    public List<ChapterListBean> getChapter_list() {
        return chapter_list;
    }

    public List<Price_list> getPrice_list() {
        return price_list;
    }
    public static class ChapterDataBean {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static class VersionsBean {
        private int id;
        private String name;
        private List<GradesBean> grades;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<GradesBean> getGrades() {
            return grades;
        }
        /**
         * A grade within its version. Like the version, it is identified by an int id and a
         * display name.
         */
        public static class GradesBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }

    /**
     * One price option: the id is a String, period an int, and price stays the text the JSON gave.
     */
    public static class Price_list {
        private String id;
        private int period;
        private String price;

        public String getId() {
            return id;
        }

        public int getPeriod() {
            return period;
        }

        public String getPrice() {
            return price;
        }
    }

    public static class CourseDataBean {
        private String course_id;

        public String getCourse_id() {
            return course_id;
        }
    }

    /**
     * One chapter. The sort value is only stored here; this class never reorders father_list by
     * it.
     */
    public static class ChapterListBean {
        private String id;
        private int sort;
        private String name;
        private List<FatherListBean> father_list;

        public String getId() {
            return id;
        }

        public int getSort() {
            return sort;
        }

        public String getName() {
            return name;
        }

        public List<FatherListBean> getFather_list() {
            return father_list;
        }
        /**
         * One section. count_node is read from the JSON, not counted from node_list, so the two
         * can disagree.
         */
        public static class FatherListBean {
            private String id;
            private String father_name;
            private int count_node;
            private List<NodeListBean> node_list;

            public String getId() {
                return id;
            }

            public String getFather_name() {
                return father_name;
            }

            public int getCount_node() {
                return count_node;
            }

            public List<NodeListBean> getNode_list() {
                return node_list;
            }
            /**
             * One video node. It is also the payload type of the exercise and exercise/done
             * requests in APIService, so a field added here changes how those responses are parsed
             * too.
             */
            public static class NodeListBean {
                private String id;
                private String pl_id;
                private String node_name;
                private int isfree;
                private int last_see;
                private int complete_question;
                private int question_num;

                public String getId() {
                    return id;
                }

                public String getPl_id() {
                    return pl_id;
                }

                public String getNode_name() {
                    return node_name;
                }

                public int getIsfree() {
                    return isfree;
                }

                public int getLast_see() {
                    return last_see;
                }

                public int getComplete_question() {
                    return complete_question;
                }

                public int getQuestion_num() {
                    return question_num;
                }
            }
        }
    }
}
