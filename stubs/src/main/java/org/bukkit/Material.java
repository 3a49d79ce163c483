// Stand-in for the Bukkit API: the materials the plug-ins name and enough other real items for a run to
// find more than a hundred kinds.
package org.bukkit;

import java.util.Locale;

import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.type.EndPortalFrame;

public enum Material {
    AIR, STONE, GRANITE, DIORITE, ANDESITE, DIRT, GRASS_BLOCK, COBBLESTONE, SAND, GRAVEL, CLAY_BALL, OBSIDIAN,
    OAK_LOG, SPRUCE_LOG, BIRCH_LOG, OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS, OAK_SAPLING, STICK, CRAFTING_TABLE,
    FURNACE, CHEST, TORCH, LADDER, GLASS, WHITE_WOOL, WHITE_BED, BOOK, PAPER, ARROW, FEATHER, FLINT, STRING,
    LEATHER, BONE, GUNPOWDER, SLIME_BALL, ENDER_PEARL, BLAZE_ROD, COAL, CHARCOAL, RAW_IRON, IRON_INGOT,
    RAW_GOLD, GOLD_INGOT, COPPER_INGOT, REDSTONE, LAPIS_LAZULI, EMERALD, QUARTZ, DIAMOND, NETHERITE_SCRAP,
    NETHERITE_INGOT, NETHERITE_BLOCK, APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, BREAD, WHEAT, WHEAT_SEEDS,
    CARROT, POTATO, BAKED_POTATO, BEEF, COOKED_BEEF, PORKCHOP, COOKED_PORKCHOP, CHICKEN, COOKED_CHICKEN, COD,
    SUGAR_CANE, EGG, MILK_BUCKET, BUCKET, WATER_BUCKET, LAVA_BUCKET, BOWL, EXPERIENCE_BOTTLE, ENDER_EYE, BEACON,
    NETHER_STAR, DRAGON_EGG, SHULKER_SHELL, SHULKER_BOX, ELYTRA, TOTEM_OF_UNDYING, BOW, SHIELD,
    WOODEN_SWORD, WOODEN_PICKAXE, WOODEN_AXE, WOODEN_SHOVEL, WOODEN_HOE,
    STONE_SWORD, STONE_PICKAXE, STONE_AXE, STONE_SHOVEL, STONE_HOE,
    IRON_SWORD, IRON_PICKAXE, IRON_AXE, IRON_SHOVEL, IRON_HOE,
    DIAMOND_SWORD, DIAMOND_PICKAXE, DIAMOND_AXE, DIAMOND_SHOVEL, DIAMOND_HOE,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS, NETHERITE_CHESTPLATE,
    END_PORTAL_FRAME, END_PORTAL(false), NETHER_PORTAL(false), WATER(false), LAVA(false), FIRE(false);

    private final boolean item;

    Material() { this(true); }

    Material(boolean item) { this.item = item; }

    public boolean isItem() { return item; }

    /**
     * Anything outside this pattern stacks to 64, unlike Bukkit, where for example ENDER_PEARL and
     * EGG stack to 16 and beds and the water, lava and milk buckets stack to 1.
     */
    public int getMaxStackSize() {
        return name().matches(".*_(SWORD|PICKAXE|AXE|SHOVEL|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS)|TOTEM_OF_UNDYING|ELYTRA|.*SHULKER_BOX|BOW|SHIELD") ? 1 : 64;
    }

    public BlockData createBlockData() { return this == END_PORTAL_FRAME ? new EndPortalFrame() : new BlockData(this); }

    /** Any case, with or without the "minecraft:" prefix; null when no material has that name. */
    public static Material matchMaterial(String name) {
        String key = name.trim().toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("[\\s-]+", "_");
        try {
            return valueOf(key);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
