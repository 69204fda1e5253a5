// Stand-in for the game's Player: always in survival mode, with a main-hand item.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private ItemStack mainHand = ItemStack.EMPTY;

    public Player(Level level) { super(EntityType.PLAYER, level); }

    public boolean isCreative() { return false; }
    public ItemStack getMainHandItem() { return mainHand; }
    public void setMainHandItem(ItemStack stack) { mainHand = stack; }
}
