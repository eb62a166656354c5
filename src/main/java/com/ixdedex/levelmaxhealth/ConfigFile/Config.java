/*
 * Holds the plugin's config.yml in static fields shared by every caller and exposes typed lookups
 * through the nested get class. load must run first, since reload, check and every getter use the
 * stored plugin and config. check replaces the file on disk with the bundled default whenever its
 * version entry is not 1.4.
 */
package com.ixdedex.levelmaxhealth.ConfigFile;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

import java.io.File;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
    
    public static FileConfiguration config;
    public static LevelMaxHealth plugin;
    
    static void load(LevelMaxHealth plugin){
        plugin.saveDefaultConfig();
        config = plugin.getConfig();
        Config.plugin = plugin;
        check();
    }
    
    public static void reload(){
        plugin.reloadConfig();
        config = plugin.getConfig();
        // Also updates the plugin's own static copy, so both point at the newly loaded
        // configuration.
        LevelMaxHealth.config = config;
    }
    
    public static void check(){
        if (!get.String("version").equals("1.4")){
            File file = new File(plugin.getDataFolder() + "/config.yml");
            // Deleting first is required because saveDefaultConfig does not overwrite an existing
            // file.
            file.delete();
            plugin.saveDefaultConfig();
            plugin.reloadConfig();
            config = plugin.getConfig();
        }else {
            plugin.saveDefaultConfig();
        }
    }
    
    public static void save(){
        plugin.saveConfig();
    }
    
    public static class get{
        public static String String(String Valor){
            return config.getString(Valor);
        }
        public static boolean Boolean(String Valor){
            return config.getBoolean(Valor);
        }
        public static double Double(String Valor){
            return config.getDouble(Valor);
        }
        public static int Int(String Valor){
            return config.getInt(Valor);
        }
    }
    
}
