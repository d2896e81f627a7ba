/*
 * Bean for one entry of the place list: a place number and its enable flag, kept as text just as
 * the JSON gives it quoted.
 */
package com.weltavel.sdk.models;

/**
 * 广告位列表
 */
public class PlaceList {

    public static class ListDataBean {
        private int place;
        private String is_enable;

        public void setPlace(int place) {
            this.place = place;
        }

        public String getIs_enable() {
            return is_enable;
        }

        public void setIs_enable(String is_enable) {
            this.is_enable = is_enable;
        }
    }
}
