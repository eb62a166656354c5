/*
 * Handles the /lmh command for a Bukkit plugin by branching on the number of arguments: none
 * prints a hint, one handles help or reload, and two or three handle setmaxhealth for the sender
 * or for a named online player. Each setmaxhealth branch checks permission first, then the target
 * and the number with IsInteger. It then passes the target and the parsed integer to
 * setmaxhealth.set and reads four stored values from PlayerData under the target's display name to
 * report their sum. Every path returns true, so the server never prints the command's usage text.
 */
package com.ixdedex.levelmaxhealth.Commands;

import com.ixdedex.levelmaxhealth.ConfigFile.Config;
import com.ixdedex.levelmaxhealth.ConfigFile.PlayerData;
import com.ixdedex.levelmaxhealth.LevelMaxHealth;
import com.ixdedex.levelmaxhealth.util.setmaxhealth;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MainCommand implements CommandExecutor{
    
    /**
     * Kept only so the three-argument branch can look up players through the server.
     */
    private LevelMaxHealth plugin;
    
    public MainCommand(LevelMaxHealth plugin){
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        
        // Null when the command comes from the console or another non-player sender; only the
        // two-argument branch needs a player.
        Player player = (sender instanceof Player) ? (Player) sender : null;
        // The § characters are Minecraft colour codes: §7 grey, §a green, §c red.
        String prefix = "§7[§aLMH§7] ";
        
        switch(args.length){
            
            case 0:
                sender.sendMessage(prefix + "§c Type '/lmh help' for help");
            break;
            
            case 1:
                
                if (args[0].equalsIgnoreCase("help")){
                    sender.sendMessage(prefix + "§aCommands:");
                    sender.sendMessage("§7/lmh help - help");
                    sender.sendMessage("§7/lmh reload - reload this plugin");
                    sender.sendMessage("§7/lmh setmaxhealth [Health/Player] [/Health]");
                }else if (args[0].equalsIgnoreCase("reload")){
                    // Reload needs levelmaxhealth.reload; it re-reads config.yml through
                    // Config.reload and leaves PlayerData untouched.
                    if (sender.hasPermission("levelmaxhealth.reload")){
                        Config.reload();
                        sender.sendMessage(prefix + "§aConfiguration reloaded");
                    }else{
                    sender.sendMessage(prefix + "§cYou are not allowed to use this command.");
                    } 
                }else sender.sendMessage(prefix + "§c Type '/lmh help' for help");
                
            break;
            
            case 2:
                if(args[0].equalsIgnoreCase("setmaxhealth")){
                    if(sender.hasPermission("levelmaxhealth.setmaxhealth")){
                        // The checks run as permission, then number, then player, so a console
                        // sender with permission who types /lmh setmaxhealth 40 is told it is not
                        // a player.
                        if(IsInteger(args[1])){
                            if(player !=null){
                                String playerName = player.getDisplayName();
                                int health = Integer.parseInt(args[1]);
                                // The parsed health goes in the third argument, with zero in the
                                // other two slots.
                                setmaxhealth.set(player, 0, health, 0);
                                
                                // Keys are built from the display name, not the account name, so
                                // these reads find only data stored under that same display name;
                                // a missing key reads as 0.0.
                                double addMHealth = PlayerData.get.Double("PlayerData." + playerName + ".addMHealth");
                                double setMHealth = PlayerData.get.Double("PlayerData." + playerName + ".setMHealth");
                                double purMHealth = PlayerData.get.Double("PlayerData." + playerName + ".purMHealth");
                                double defMHealth = PlayerData.get.Double("PlayerData." + playerName + ".defMHealth");
                                // Example: bonus 4, set 20, purchased 0 and default 20 give a
                                // reported total of 44.0.
                                double totalHealth = addMHealth + setMHealth + purMHealth + defMHealth;

                                sender.sendMessage(prefix + "§cYou maxhealth has been setted.");
                                sender.sendMessage("§aWarning: You have:");
                                sender.sendMessage("§aHealthBonus: " + addMHealth);
                                sender.sendMessage("§aSetMaxHealth: " + setMHealth);
                                sender.sendMessage("§aPurched Max Health: " + purMHealth);
                                sender.sendMessage("§aDefault maxHealth: " + defMHealth);
                                sender.sendMessage("§aNew MaxHealth: " + totalHealth + ".");
                                
                            }else sender.sendMessage(prefix + "§cYou are not a player.");
                            
                        }else  sender.sendMessage(prefix + "§cError! " + args[1] + " is not integer");
                        
                        
                    }else  sender.sendMessage(prefix + "§cYou are not allowed to use this command");
                    
                }else sender.sendMessage(prefix + "§cType '/lmh help' for help");
            break;
            
            case 3:
                if(args[0].equalsIgnoreCase("setmaxhealth")){
                    if(sender.hasPermission("levelmaxhealth.setmaxhealth")){
                    // getPlayerExact matches only an online player with exactly that name, so
                    // offline or partly typed names give null.
                    Player target = plugin.getServer().getPlayerExact(args[1]);
                        if(target!=null){
                            if(IsInteger(args[2])){
                                String playerName = target.getDisplayName();
                                int health = Integer.parseInt(args[2]);
                                setmaxhealth.set(target, 0, health, 0);
                                
                                double addMHealth = PlayerData.get.Double("PlayerData." + playerName + ".addMHealth");
                                double setMHealth = PlayerData.get.Double("PlayerData." + playerName + ".setMHealth");
                                double purMHealth = PlayerData.get.Double("PlayerData." + playerName + ".purMHealth");
                                double defMHealth = PlayerData.get.Double("PlayerData." + playerName + ".defMHealth");
                                double totalHealth = addMHealth + setMHealth + purMHealth + defMHealth;

                                sender.sendMessage(prefix + "§cPlayer maxhealth has been setted.");
                                sender.sendMessage("§aWarning: The player have:");
                                sender.sendMessage("§aHealthBonus: " + addMHealth);
                                sender.sendMessage("§aSetMaxHealth: " + setMHealth);
                                sender.sendMessage("§aPurched Max Health: " + purMHealth);
                                sender.sendMessage("§aDefault maxHealth: " + defMHealth);
                                sender.sendMessage("§aNew MaxHealth: " + totalHealth + ".");
                                
                            }else sender.sendMessage(prefix + "§cError! " + args[2] + " is not integer!");
                            
                        }else sender.sendMessage(prefix + "§cThis is not a player!");
                        
                    }else sender.sendMessage(prefix + "§cYou are not allowed to use this command");
                    // This break sits inside the setmaxhealth check; for any other first word
                    // control falls through to default and prints the help hint.
                    break;
                }
            // Reached for four or more arguments, and by fall-through from case 3.
            default:
                sender.sendMessage(prefix + "§cType '/lmh help' for help");
            break;
        }
        return true;
    }
    
    
    /**
     * Tests whether the text parses as an int. parseInt throws for null, empty text, decimals such
     * as 2.5 and values outside the int range such as 2147483648, and each of these gives false; a
     * leading sign, as in -5, is accepted.
     */
    public boolean IsInteger(String value){
        try{
            Integer.parseInt(value);
            return true;
        }catch(Exception ex){
            return false;
        }
    }
    
}
