/*
 * Bean for one entry of the global switch answer, holding max and min as text; the getters and
 * setters only store and return them.
 */
package com.weltavel.sdk.models;

/**
 * 全局开关
 */
public class SwithBean {

    public static class SwithDataBean {
        private String max;
        private String min;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }
    }
}
