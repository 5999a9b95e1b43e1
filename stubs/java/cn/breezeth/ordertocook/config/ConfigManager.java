// Stand-in for Order To Cook's ConfigManager: the loaded config.
package cn.breezeth.ordertocook.config;

public final class ConfigManager {
    private static final ModConfig CONFIG = new ModConfig();

    private ConfigManager() {}

    public static ModConfig get() { return CONFIG; }
}
