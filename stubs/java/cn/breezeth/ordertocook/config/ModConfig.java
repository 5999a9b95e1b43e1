// Stand-in for Order To Cook's ModConfig: the currency settings.
package cn.breezeth.ordertocook.config;

public class ModConfig {
    public boolean sdmShopCurrencyCompat;
    public String customCurrencyItem = "";
}
