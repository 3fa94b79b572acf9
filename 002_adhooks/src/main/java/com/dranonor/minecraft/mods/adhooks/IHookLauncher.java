package com.dranonor.minecraft.mods.adhooks;

import net.minecraft.item.ItemStack;

public interface IHookLauncher
{
  // the hook shot id is stored in the item damage value
  static int getHookShotId(ItemStack itemStack) {
    // A null stack yields -1 rather than an id.
    return itemStack != null ? itemStack.func_77960_j() : -1;
  }

  static void setHookShotId(ItemStack itemStack, int id) {
    // A null stack is left alone and no id is written.
    if (itemStack != null) {
      itemStack.func_77964_b(id);
    }
  }
}
