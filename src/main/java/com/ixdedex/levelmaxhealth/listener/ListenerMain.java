/*
 * Registers the plugin's event listeners. The join listener is always registered; the experience
 * and level listeners are registered only when their enable flags in config.yml are true when load
 * runs, so Config must already be loaded.
 */
package com.ixdedex.levelmaxhealth.listener;

import com.ixdedex.levelmaxhealth.ConfigFile.Config;
import com.ixdedex.levelmaxhealth.LevelMaxHealth;

public class ListenerMain {
    
    private static LevelMaxHealth plugin;
    
    public static void load(LevelMaxHealth main){
        
        plugin = main;
        
        main.getServer().getPluginManager().registerEvents(new onPlayerJoin(), plugin);
        
        if(Config.get.Boolean("Config.enable.ExpBonus")){
            main.getServer().getPluginManager().registerEvents(new onPlayerExpChange(), plugin);
        }
        
        if(Config.get.Boolean("Config.enable.HealthBonus")){
            main.getServer().getPluginManager().registerEvents(new onPlayerLevelChange(), plugin);
        }
    }

    public static void unload(){
        
    }
}
