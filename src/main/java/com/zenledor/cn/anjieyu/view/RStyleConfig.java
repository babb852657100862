package com.zenledor.cn.anjieyu.view;

/**
 * The footer texts of an RRecyclerView: while loading, after a failed load (tap to retry), and
 * when there is no more.
 */
public class RStyleConfig {
    /**
     * Package-private so RRecyclerView reads them directly; they are set only through Build.
     */
    String tipLoading;
    String tipError;
    String tipEnd;

    private RStyleConfig(Build build) {
        tipLoading = build.tipLoading;
        tipError = build.tipError;
        tipEnd = build.tipEnd;
    }

    public static class Build {
        /**
         * Defaults, used unless a setter replaces them.
         */
        private String tipLoading = "加载中...";
        private String tipError = "加载失败，点击重试";
        private String tipEnd = "没有更多了";

        public Build setTipLoading(String tipLoading) {
            this.tipLoading = tipLoading;
            return this;
        }

        public Build setTipError(String tipError) {
            this.tipError = tipError;
            return this;
        }

        public Build setTipEnd(String tipEnd) {
            this.tipEnd = tipEnd;
            return this;
        }

        public RStyleConfig build() {
            // Copies the builder's current values; setters called on the builder later do not
            // change a config already built.
            return new RStyleConfig(this);
        }
    }
}
