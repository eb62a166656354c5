/*
 * Keeps PlayerData.yml from the plugin's data folder in static fields, loads it with any bundled
 * PlayerData.yml as defaults, and writes it back on save. load records the plugin and must come
 * before every other call, because reload, save and the get lookups use the stored plugin or
 * config. getPlayerDataConfig reloads lazily if nothing is loaded yet, but the get lookups read
 * the field directly.
 */
package com.ixdedex.levelmaxhealth.ConfigFile;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerData {
    
    public static LevelMaxHealth plugin;
    public static FileConfiguration playerDataConfig;
    public static File PlayerDataFile;
    
    public static void load(LevelMaxHealth plugin){
        PlayerData.plugin = plugin;
        reload();
    }
    
    public static void reload(){
        // The file reference is created once and reused on later reloads.
        if(PlayerDataFile == null){
            PlayerDataFile = new File(plugin.getDataFolder(), "PlayerData.yml");
        }
        
        playerDataConfig = YamlConfiguration.loadConfiguration(PlayerDataFile);
        
        InputStream PlayerDataStream = plugin.getResource("PlayerData.yml");
        
        // Defaults only fill in missing keys when values are read; they are not written into the
        // file on save.
        if(PlayerDataStream != null){
            YamlConfiguration defaults = YamlConfiguration.loadConfiguration(PlayerDataStream);
            playerDataConfig.setDefaults(defaults);
        }
    }
    
    public static FileConfiguration getPlayerDataConfig(){
        if(playerDataConfig == null){
            reload();
        }
        return playerDataConfig;
    }
    
    public static void save(){
        // Skips saving before any load, so nothing is written then; an IO failure is only logged.
        if(playerDataConfig == null || PlayerDataFile == null){
            return;
        }
        try {
            getPlayerDataConfig().save(PlayerDataFile);
        }catch (IOException ex){
            plugin.getLogger().info("Could not save config to " + PlayerDataFile + ex);
        }
    }
    
    public static class get{
        public static String String(String Valor){
            return playerDataConfig.getString(Valor);
        }
        public static boolean Boolean(String Valor){
            return playerDataConfig.getBoolean(Valor);
        }
        public static double Double(String Valor){
            return playerDataConfig.getDouble(Valor);
        }
        public static int Int(String Valor){
            return playerDataConfig.getInt(Valor);
        }
    
    
    }
}
