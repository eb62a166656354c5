package com.ixdedex.levelmaxhealth.util;

import com.ixdedex.levelmaxhealth.ConfigFile.PlayerData;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class setmaxhealth {
    
    /**
     * Stores the three parts under PlayerData.<display name> and sets the player's max health to
     * their sum plus the stored default, defMHealth (a missing key reads 0).
     */
    public static void set(Player player, int addMHealth, int setMHealth, int purMHealth){
        String path = "PlayerData." + player.getDisplayName();
        FileConfiguration data = PlayerData.getPlayerDataConfig();
        data.set(path + ".addMHealth", addMHealth);
        data.set(path + ".setMHealth", setMHealth);
        data.set(path + ".purMHealth", purMHealth);
        player.setMaxHealth(addMHealth + setMHealth + purMHealth + PlayerData.get.Double(path + ".defMHealth"));
    }
    
}
