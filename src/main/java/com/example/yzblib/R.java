package com.example.yzblib;

public final class R {
    private R() {} 
    public static final class style {
        private style() {}
        public static final int DroidPluginTheme=0x7f0f00d1;
        public static final int DroidPluginThemeDialog=0x7f0f00d2;
    }

    public static final class string {
        private string() {}
        public static final int app_name=0x7f0e005c;
        public static final int service_name_plugin_manager_service=0x7f0e011f;
        public static final int stub_name_activity=0x7f0e013b;
        public static final int stub_name_povider=0x7f0e013c;
        public static final int stub_name_service=0x7f0e013d;
    }

    public static final class drawable {
        private drawable() {}
        public static final int plugin_activity_loading=0x7f08021f;
        public static final int plugin_activity_loading_bitmap=0x7f080220;
    }
}
