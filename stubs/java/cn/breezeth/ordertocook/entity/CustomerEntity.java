// Stand-in for Order To Cook's customer: a living entity that waits for its order.
package cn.breezeth.ordertocook.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class CustomerEntity extends LivingEntity {
    public CustomerEntity(EntityType<? extends CustomerEntity> type, Level level) { super(type, level); }
}
