/*
 * Starts and stops the two data files in order: on load, config comes before player data; on
 * unload, config is reloaded from disk and then player data is saved.
 */
package com.ixdedex.levelmaxhealth.ConfigFile;

import com.ixdedex.levelmaxhealth.LevelMaxHealth;

public class MainFile {
    
    private static LevelMaxHealth plugin;
    
    public static void load(LevelMaxHealth pplugin){
        
        Config.load(pplugin);
        
        PlayerData.load(pplugin);
        
    }
    
    public static void unload(){
        
        Config.reload();
        
        PlayerData.save();
        
    }
    
}
