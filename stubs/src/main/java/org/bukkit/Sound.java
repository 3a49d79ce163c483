// Stand-in for the Bukkit API: the sounds the plug-ins play.
package org.bukkit;

public enum Sound { ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_PLAYER_LEVELUP }
