package com.github.mr5.icarus;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class style {
        public static final int EditorIcon = 0x7f1300ea;

        private style() {}
    }

    public static final class string {
        public static final int action_get_content = 0x7f12001b;
        public static final int action_refresh = 0x7f12001c;
        public static final int action_set_content = 0x7f12001d;
        public static final int action_settings = 0x7f12001e;
        public static final int app_name = 0x7f12001f;
        public static final int hello_world = 0x7f120050;
        public static final int icon_align_center = 0x7f120052;
        public static final int icon_align_left = 0x7f120053;
        public static final int icon_align_right = 0x7f120054;
        public static final int icon_blockquote = 0x7f120055;
        public static final int icon_bold = 0x7f120056;
        public static final int icon_caret_down = 0x7f120057;
        public static final int icon_caret_right = 0x7f120058;
        public static final int icon_checklist = 0x7f120059;
        public static final int icon_code = 0x7f12005a;
        public static final int icon_font = 0x7f12005c;
        public static final int icon_font_markdown = 0x7f12005d;
        public static final int icon_font_minus = 0x7f12005e;
        public static final int icon_hr = 0x7f12005f;
        public static final int icon_html5 = 0x7f120060;
        public static final int icon_image = 0x7f120061;
        public static final int icon_indent = 0x7f120062;
        public static final int icon_italic = 0x7f120063;
        public static final int icon_link = 0x7f120064;
        public static final int icon_list_ol = 0x7f120065;
        public static final int icon_list_ul = 0x7f120066;
        public static final int icon_mark = 0x7f120067;
        public static final int icon_minus = 0x7f120068;
        public static final int icon_outdent = 0x7f120069;
        public static final int icon_quote_left = 0x7f12006a;
        public static final int icon_smile_o = 0x7f12006b;
        public static final int icon_strike_through = 0x7f12006c;
        public static final int icon_table = 0x7f12006d;
        public static final int icon_times = 0x7f12006e;
        public static final int icon_tint = 0x7f12006f;
        public static final int icon_underline = 0x7f120070;
        public static final int icon_undo = 0x7f120071;
        public static final int icon_unlink = 0x7f120072;
        public static final int icon_upload = 0x7f120073;

        private string() {}
    }

    public static final class layout {
        public static final int form_font_scale = 0x7f0d002f;
        public static final int form_html = 0x7f0d0030;
        public static final int form_image = 0x7f0d0031;
        public static final int form_link = 0x7f0d0032;

        private layout() {}
    }

    public static final class id {
        public static final int button_cancel = 0x7f0a0086;
        public static final int button_ok = 0x7f0a008c;
        public static final int edit_alt = 0x7f0a00dc;
        public static final int edit_html = 0x7f0a00dd;
        public static final int edit_src = 0x7f0a00df;
        public static final int edit_text = 0x7f0a00e0;
        public static final int edit_url = 0x7f0a00e1;
        public static final int font_button_cancel = 0x7f0a00fd;
        public static final int font_button_ok = 0x7f0a00fe;
        public static final int font_scale_large = 0x7f0a00ff;
        public static final int font_scale_normal = 0x7f0a0100;
        public static final int font_scale_radio_group = 0x7f0a0101;
        public static final int font_scale_small = 0x7f0a0102;
        public static final int font_scale_x_large = 0x7f0a0103;
        public static final int font_scale_x_small = 0x7f0a0104;
        public static final int label_alt = 0x7f0a015b;
        public static final int label_html = 0x7f0a015c;
        public static final int label_src = 0x7f0a015d;
        public static final int label_text = 0x7f0a015e;
        public static final int label_url = 0x7f0a015f;

        private id() {}
    }

    public static final class color {
        public static final int button_activated = 0x7f06002f;
        public static final int button_deactivated = 0x7f060030;
        public static final int button_disabled = 0x7f060031;
        public static final int button_enabled = 0x7f060032;

        private color() {}
    }
}
