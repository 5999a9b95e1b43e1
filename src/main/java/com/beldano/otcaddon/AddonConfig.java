/*
 * Declares the two client config values for the delivery arrow and builds the spec that the mod
 * entry registers as a client config. The values are read with get() at render time, so both must
 * be defined on the builder before build() seals the spec.
 */
package com.beldano.otcaddon;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * 附属功能的客户端可调参数，目前都是指路箭头的显示效果。
 */
public final class AddonConfig {

    public static final ModConfigSpec.DoubleValue ARROW_DROP_BELOW_EYE;
    public static final ModConfigSpec.DoubleValue ARROW_LEAN_SCALE;

    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        ARROW_DROP_BELOW_EYE = builder
                .comment(
                        "指路箭头中心比玩家眼睛低多少格（默认 0.5，即眼睛下方半格）。",
                        "调大箭头往下沉，调小往上抬。0 就是和眼睛齐平。")
                .defineInRange("arrowDropBelowEye", 0.5d, 0.0d, 3.0d);
        ARROW_LEAN_SCALE = builder
                .comment(
                        "箭头翘起幅度系数：尖端俯仰角 = 真实俯仰角 × 这个系数（默认 1.0）。",
                        "默认 1.0 就是按真实高度差算出的角度，不做缩放；设成 0 箭头永远躺平不翘。")
                .defineInRange("arrowLeanScale", 1.0d, 0.0d, 2.0d);
        SPEC = builder.build();
    }

    private AddonConfig() {
    }
}
