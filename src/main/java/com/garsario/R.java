package com.garsario;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int color=0x7f060000;
    }
    public static final class drawable {
        public static final int back1=0x7f020000;
        public static final int back2=0x7f020001;
        public static final int back_style=0x7f020002;
        public static final int charge_backeground_style=0x7f020003;
        public static final int charge_bind_btn_style=0x7f020004;
        public static final int charge_layout_style=0x7f020005;
        public static final int charge_round_corner_style=0x7f020006;
        public static final int checkout=0x7f020007;
        public static final int checkout_button_style=0x7f020008;
        public static final int fortumo=0x7f020009;
        public static final int icon=0x7f02000a;
        public static final int logo=0x7f02000b;
        public static final int pp=0x7f02000c;
        public static final int sms_charge=0x7f02000d;
        public static final int virtual=0x7f02000e;
        public static final int virtual_money_charge=0x7f02000f;
        public static final int yemei=0x7f020010;
    }
    public static final class id {
        public static final int btn_back=0x7f07004c;
        public static final int btn_binding=0x7f07003d;
        public static final int btn_charge_card=0x7f070030;
        public static final int btn_charge_paypal=0x7f070047;
        public static final int btn_charge_sms=0x7f07002f;
        public static final int btn_checkout=0x7f070017;
        public static final int btn_close=0x7f07004e;
        public static final int btn_confirm=0x7f07000b;
        public static final int btn_fortumo=0x7f070048;
        public static final int btn_fortumo_virtual_external=0x7f07000e;
        public static final int btn_paypal_charge_virtual_external=0x7f07000f;
        public static final int btn_select_virtual_external=0x7f070010;
        public static final int btn_sms_charge=0x7f070020;
        public static final int btn_sms_charge_virtual=0x7f070038;
        public static final int btn_virtual=0x7f070031;
        public static final int btn_virtual_charge=0x7f070049;
        public static final int btn_virtual_monye_charge=0x7f070044;
        public static final int charge_amount=0x7f07001b;
        public static final int charge_content=0x7f07004f;
        public static final int charge_description=0x7f07001e;
        public static final int charge_title=0x7f07004d;
        public static final int china_btn_binding=0x7f070025;
        public static final int china_btn_virtual_monye_charge=0x7f07002c;
        public static final int china_charge_types=0x7f07002d;
        public static final int china_dline=0x7f070026;
        public static final int china_first_layout=0x7f070021;
        public static final int china_lab_welcome=0x7f070028;
        public static final int china_relativeLayout1=0x7f070022;
        public static final int china_relativeLayout2=0x7f070027;
        public static final int china_sfsfs=0x7f07002b;
        public static final int china_sms_charge_types=0x7f070032;
        public static final int china_virtual=0x7f07002a;
        public static final int china_virtual_money=0x7f070029;
        public static final int china_uid=0x7f070024;
        public static final int confirm_charge_content=0x7f070009;
        public static final int dline=0x7f07003e;
        public static final int et_email=0x7f070007;
        public static final int et_nickname=0x7f070001;
        public static final int et_password=0x7f070005;
        public static final int et_username=0x7f070003;
        public static final int external_charge_types=0x7f070046;
        public static final int exturnal_charge_virtual_layout=0x7f07000d;
        public static final int firstDivider=0x7f07001d;
        public static final int first_layout=0x7f070039;
        public static final int lab_welcome=0x7f070040;
        public static final int label_description=0x7f070019;
        public static final int label_ok=0x7f07000a;
        public static final int labelpaypel=0x7f070016;
        public static final int labmoney=0x7f070014;
        public static final int labname=0x7f070023;
        public static final int main_layout=0x7f07004a;
        public static final int paypaledit=0x7f070015;
        public static final int paypaltitlelab=0x7f070011;
        public static final int ppLayout=0x7f070013;
        public static final int radioGroup1=0x7f070033;
        public static final int radio_charge_2=0x7f070034;
        public static final int radio_charge_4=0x7f070035;
        public static final int radio_charge_6=0x7f070036;
        public static final int radio_charge_8=0x7f070037;
        public static final int relativeLayout1=0x7f07003a;
        public static final int relativeLayout2=0x7f07003f;
        public static final int scrollView1=0x7f070012;
        public static final int sfsfs=0x7f070043;
        public static final int sms_charge_content=0x7f07001a;
        public static final int sms_charge_desc=0x7f07001f;
        public static final int sms_charge_input=0x7f07001c;
        public static final int title=0x7f07004b;
        public static final int tv_china_select=0x7f07002e;
        public static final int tv_confirm=0x7f070008;
        public static final int tv_email=0x7f070006;
        public static final int tv_external_select_pay=0x7f07000c;
        public static final int tv_labname=0x7f07003b;
        public static final int tv_nickname=0x7f070000;
        public static final int tv_password=0x7f070004;
        public static final int tv_select_external=0x7f070045;
        public static final int tv_tips=0x7f070018;
        public static final int tv_username=0x7f070002;
        public static final int uid=0x7f07003c;
        public static final int virtual=0x7f070042;
        public static final int virtual_money=0x7f070041;
    }
    public static final class layout {
        public static final int account_bind=0x7f030000;
        public static final int confirm_layout=0x7f030001;
        public static final int external_charge_virtual=0x7f030002;
        public static final int lt_charge_paypal=0x7f030003;
        public static final int lt_charge_sms=0x7f030004;
        public static final int lt_china_charge=0x7f030005;
        public static final int lt_china_sms_charge_virtual=0x7f030006;
        public static final int lt_external_charge=0x7f030007;
        public static final int main=0x7f030008;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int bottom_mail=0x7f040003;
        public static final int bottom_sites=0x7f040005;
        public static final int bottom_stock=0x7f040006;
        public static final int bottom_train=0x7f040004;
        public static final int bottom_weather=0x7f040002;
        public static final int btn_sms_charge_confirm=0x7f04000f;
        public static final int btn_sms_succ=0x7f040010;
        public static final int charge_history=0x7f040008;
        public static final int charge_option=0x7f040012;
        public static final int charge_paypal=0x7f04000b;
        public static final int charge_sms=0x7f040009;
        public static final int charge_type=0x7f040007;
        public static final int charge_viewHistory=0x7f04000c;
        public static final int charge_zfb=0x7f04000a;
        public static final int cmcc_waiting=0x7f040011;
        public static final int hello=0x7f040000;
        public static final int sms_charge_desc_str=0x7f04000e;
        public static final int sms_charge_val_str=0x7f04000d;
    }
    public static final class style {
        public static final int CloseButton=0x7f050000;
        public static final int CustomButton=0x7f050001;
    }
}
