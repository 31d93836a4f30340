package cz.privemex;

public final class R {
    public static final class attr {
        public static final int pull_containerResourceId=0x7f0200fc;
        public static final int pull_displayResourceId=0x7f0200fd;
        public static final int pull_duration=0x7f0200fe;
        public static final int pull_headerStrategy=0x7f0200ff;
        public static final int pull_headerType=0x7f020100;
        public static final int pull_pullMaxSize=0x7f020101;
        public static final int pull_refreshMode=0x7f020102;
        public static final int pull_resistance=0x7f020103;

        private attr() {}
    }
    public static final class drawable {
        public static final int refresh_flip=0x7f0600a6;
        public static final int refresh_indicator=0x7f0600a7;

        private drawable() {}
    }
    public static final class id {
        public static final int display=0x7f07003c;
        public static final int flip=0x7f070049;
        public static final int follow=0x7f07004b;
        public static final int front=0x7f07004e;
        public static final int indicator=0x7f070055;
        public static final int iv_indicator=0x7f07005c;

        public static final int material=0x7f07007f;
        public static final int overlap=0x7f07008b;
        public static final int progress=0x7f07008d;
        public static final int refresh_both=0x7f070093;
        public static final int refresh_bottom=0x7f070094;
        public static final int refresh_none=0x7f070095;
        public static final int refresh_text=0x7f070096;
        public static final int refresh_time=0x7f070097;
        public static final int refresh_top=0x7f070098;
        public static final int scroll=0x7f07009c;
        public static final int text=0x7f0700bb;

        private id() {}
    }
    public static final class layout {
        public static final int header_flip_layout=0x7f090025;
        public static final int header_indicator_layout=0x7f090026;

        private layout() {}
    }
    public static final class string {
        public static final int app_name=0x7f0b001f;
        public static final int pull_to_refresh_pull=0x7f0b002b;
        public static final int pull_to_refresh_release=0x7f0b002d;
        public static final int pull_to_refresh_loading=0x7f0b002a;
        public static final int pull_to_refresh_refreshing=0x7f0b002c;
        public static final int pull_to_refresh_time=0x7f0b002f;
        public static final int pull_to_refresh_time_first=0x7f0b0030;
        public static final int pull_to_refresh_complete=0x7f0b0029;
        public static final int pull_to_refresh_check_network=0x7f0b0028;
        public static final int pull_to_refresh_retry=0x7f0b002e;

        private string() {}
    }
    public static final class styleable {
        /**
         Attributes of PullToRefreshLayout.

         @see #PullToRefreshLayout_pull_containerResourceId
         @see #PullToRefreshLayout_pull_displayResourceId
         @see #PullToRefreshLayout_pull_duration
         @see #PullToRefreshLayout_pull_headerStrategy
         @see #PullToRefreshLayout_pull_headerType
         @see #PullToRefreshLayout_pull_pullMaxSize
         @see #PullToRefreshLayout_pull_refreshMode
         @see #PullToRefreshLayout_pull_resistance
         */
        public static final int[] PullToRefreshLayout = {
            0x7f0200fc, 0x7f0200fd, 0x7f0200fe, 0x7f0200ff,
            0x7f020100, 0x7f020101, 0x7f020102, 0x7f020103
        };
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_containerResourceId}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
*/
        public static final int PullToRefreshLayout_pull_containerResourceId = 0;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_displayResourceId}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
*/
        public static final int PullToRefreshLayout_pull_displayResourceId = 1;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_duration}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_duration = 2;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_headerStrategy}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_headerStrategy = 3;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_headerType}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_headerType = 4;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_pullMaxSize}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_pullMaxSize = 5;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_refreshMode}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_refreshMode = 6;
        /**
          <p>This symbol is the offset where the {@link cz.privemex.R.attr#pull_resistance}
          attribute's value can be found in the {@link #PullToRefreshLayout} array.
        */
        public static final int PullToRefreshLayout_pull_resistance = 7;

        private styleable() {}
    };

    private R() {}
}
