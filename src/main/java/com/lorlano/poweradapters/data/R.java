package com.lorlano.poweradapters.data;

public final class R {
    private R() {
    }

    public static final class animator {
        private animator() {
        }

        public static final int data_layout_default_in = 0x7f020000;
        public static final int data_layout_default_out = 0x7f020001;
    }

    public static final class attr {
        private attr() {
        }

        public static final int animationsEnabled = 0x7f030038;
        public static final int animatorIn = 0x7f030039;
        public static final int animatorOut = 0x7f03003a;
        public static final int contentView = 0x7f030117;
        public static final int data_layout_animationsEnabled = 0x7f03013a;
        public static final int data_layout_animatorIn = 0x7f03013b;
        public static final int data_layout_animatorOut = 0x7f03013c;
        public static final int data_layout_componentVisibilityWhenHidden = 0x7f03013d;
        public static final int emptyView = 0x7f030176;
        public static final int errorView = 0x7f030180;
        public static final int layout_component = 0x7f030208;
        public static final int loadingView = 0x7f03025b;
    }

    public static final class id {
        private id() {
        }

        public static final int content = 0x7f0900d0;
        public static final int empty = 0x7f090124;
        public static final int error = 0x7f09012c;
        public static final int gone = 0x7f090161;
        public static final int invisible = 0x7f09018e;
        public static final int loading = 0x7f0901a8;
        public static final int none = 0x7f0901db;
    }

    public static final class layout {
        private layout() {
        }

        public static final int power_adapters_divider_adapter_wrapper = 0x7f0c0095;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] DataLayout = { 0x7f030038, 0x7f030039, 0x7f03003a, 0x7f030117, 0x7f03013a, 0x7f03013b, 0x7f03013c, 0x7f03013d, 0x7f030176, 0x7f030180, 0x7f03025b
        };
        public static final int DataLayout_animationsEnabled = 0;
        public static final int DataLayout_animatorIn = 1;
        public static final int DataLayout_animatorOut = 2;
        public static final int DataLayout_contentView = 3;
        public static final int DataLayout_data_layout_animationsEnabled = 4;
        public static final int DataLayout_data_layout_animatorIn = 5;
        public static final int DataLayout_data_layout_animatorOut = 6;
        public static final int DataLayout_data_layout_componentVisibilityWhenHidden = 7;
        public static final int DataLayout_emptyView = 8;
        public static final int DataLayout_errorView = 9;
        public static final int DataLayout_loadingView = 10;
        public static final int[] DataLayout_Layout = { 0x7f030208
        };
        public static final int DataLayout_Layout_layout_component = 0;
    }
}
