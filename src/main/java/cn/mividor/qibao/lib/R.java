package cn.mividor.qibao.lib;

public final class R {
    private R() {}

    public static final class attr {
        public static final int arrow_icon =0x7f03002a;

        private attr() {}
    }

    public static final class dimen {
        public static final int activity_horizontal_margin =0x7f060043;
        public static final int activity_vertical_margin =0x7f060044;

        private dimen() {}
    }

    public static final class drawable {
        public static final int ic_launcher =0x7f070110;

        private drawable() {}
    }

    public static final class id {
        public static final int iv_header_arrow =0x7f0801a0;
        public static final int ll_header =0x7f0801ed;
        public static final int pb_footer =0x7f08023e;
        public static final int pb_header =0x7f080241;
        public static final int rl_footer =0x7f080297;
        public static final int rl_header =0x7f08029c;
        public static final int tv_footer_hint =0x7f0803a3;
        public static final int tv_header_hint =0x7f0803c1;

        private id() {}
    }

    public static final class layout {
        public static final int weight_footer =0x7f0a009c;
        public static final int weight_header =0x7f0a009d;

        private layout() {}
    }

    public static final class string {
        public static final int app_name =0x7f0d002f;
        public static final int refreshlist_footer_hint =0x7f0d012f;
        public static final int refreshlist_header_hint =0x7f0d0130;

        private string() {}
    }

    public static final class style {
        public static final int AppBaseTheme =0x7f0e0004;

        public static final int AppTheme =0x7f0e0005;

        private style() {}
    }

    public static final class styleable {
        public static final int[] RefreshListView ={
            0x7f03002a
        };
        public static final int RefreshListView_arrow_icon =0;

        private styleable() {}
    }
}
