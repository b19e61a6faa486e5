/*
 * Three-level area tree read from the city picker JSON: a city, its districts as ChildrenBeanX and
 * their sub-areas as ChildrenBean. Each level's parent_id holds the id of the level above, and the
 * public field names match the JSON keys.
 */
package com.valnedor.map.view.citywidget;

import java.util.List;

public class AreasBean {


    /**
     * id : 43
     * parent_id : 42
     * name : 深圳市
     * is_hot : 1
     * children : [{"id":775,"parent_id":43,"name":"南山区","is_hot":1,"children":[{"id":256,"parent_id":775,"name":"智工院区","is_hot":1},{"id":257,"parent_id":775,"name":"西丽","is_hot":1},{"id":258,"parent_id":775,"name":"览海/金色","is_hot":1}]}]
     */

    public int id;
    public int parent_id;
    public String name;
    /**
     * is_hot is an int flag; the sample data uses 1.
     */
    public int is_hot;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX {
        /**
         * id : 775
         * parent_id : 43
         * name : 南山区
         * is_hot : 1
         * children : [{"id":256,"parent_id":775,"name":"智工院区","is_hot":1},{"id":257,"parent_id":775,"name":"西丽","is_hot":1},{"id":258,"parent_id":775,"name":"览海/金色","is_hot":1}]
         */

        public int id;
        public int parent_id;
        public String name;
        public int is_hot;
        public List<ChildrenBean> children;

        /**
         * Leaf level with no children list, so the tree stops at three levels.
         */
        public static class ChildrenBean {
            /**
             * id : 256
             * parent_id : 775
             * name : 智工院区
             * is_hot : 1
             */

            public int id;
            public int parent_id;
            public String name;
            public int is_hot;
        }
    }
}
