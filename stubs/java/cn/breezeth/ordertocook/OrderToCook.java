// Stand-in for Order To Cook's mod class: registers its content when the loader constructs it.
package cn.breezeth.ordertocook;

import cn.breezeth.ordertocook.registry.OtcContent;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod("ordertocook")
public final class OrderToCook {
    public OrderToCook(IEventBus modBus, ModContainer container) { OtcContent.init(); }
}
