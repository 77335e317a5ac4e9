// A plain stand-in for a Minecraft server (none can run here): loads plug-in jars, then takes typed commands.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityCombustByBlockEvent;
import org.bukkit.event.entity.EntityCombustByEntityEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    static final String USAGE = "usage: join P | tick N | set P sneaking|sprinting true|false | set P health|level N | set P gamemode G"
            + " | set P block MATERIAL | set P biome BIOME | thunder on|off | fall P D | use P MATERIAL | die P | respawn P"
            + " | bite P | target P D | spawn TYPE | burn TYPE sun|block|entity | status P | stop";

    /** Loads a plug-in as a server does: plugin.yml names the main class; the data folder is plugins/<name>. */
    public static JavaPlugin enable(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Bukkit.setServer(server);
        List<JavaPlugin> plugins = new ArrayList<>();
        for (String jar : args) {
            plugins.add(enable(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, StandInServer.class.getClassLoader()), new File("plugins")));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            if (!line.isBlank()) {
                try {
                    run(server, line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
                    System.out.println(USAGE);
                }
            }
        }
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    /** Calls the event and says so when a handler cancelled it. */
    static boolean call(Server server, Event event) {
        server.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            System.out.println("cancelled");
        }
        return event.isCancelled();
    }

    static void run(Server server, String[] a) {
        World world = server.world;
        Player p = a.length > 1 ? server.players.get(a[1]) : null;
        int known = world.entities.size();
        switch (a[0]) {
            case "join" -> {
                Player joined = server.join(a[1]);
                call(server, new PlayerJoinEvent(joined));
                joined.playedBefore = true;
            }
            case "tick" -> server.tick(Integer.parseInt(a[1]));
            case "set" -> {
                switch (a[2]) {
                    case "sneaking" -> p.sneaking = Boolean.parseBoolean(a[3]);
                    case "sprinting" -> p.sprinting = Boolean.parseBoolean(a[3]);
                    case "health" -> p.health = Integer.parseInt(a[3]);
                    case "level" -> p.setLevel(Integer.parseInt(a[3]));
                    case "gamemode" -> p.gameMode = GameMode.valueOf(a[3].toUpperCase());
                    case "block" -> p.getLocation().getBlock().type = Material.valueOf(a[3].toUpperCase());
                    case "biome" -> p.getLocation().getBlock().biome = Biome.valueOf(a[3].toUpperCase());
                    default -> throw new IllegalArgumentException("nothing to set called " + a[2]);
                }
            }
            case "thunder" -> world.thundering = a[1].equals("on");
            case "fall" -> {
                p.fallDistance = Float.parseFloat(a[2]);
                if (!call(server, new EntityDamageEvent(p, EntityDamageEvent.DamageCause.FALL))) {
                    // Damage is the fall distance less 3, truncated, so 5.5 blocks gives 2 and 3
                    // blocks or less gives 0; no armor or effect lowers it, unlike a real server.
                    p.damage(Math.max(0, (int) p.fallDistance - 3));
                }
                p.fallDistance = 0;
            }
            case "use" -> {
                Material material = Material.valueOf(a[2].toUpperCase());
                // The held slot is simply overwritten with one item of the material, so a player
                // can use an item he never owned, unlike on a real server.
                if (p.getItemInHand().getType() != material) {
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), new ItemStack(material));
                }
                call(server, new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR));
            }
            case "die" -> {
                PlayerDeathEvent event = new PlayerDeathEvent(p, Math.min(100, 7 * p.getLevel()));
                call(server, event);
                System.out.println(p.name + " died and dropped " + event.getDroppedExp() + " exp");
            }
            case "respawn" -> {
                PlayerRespawnEvent event = new PlayerRespawnEvent(p, world.spawn);
                call(server, event);
                p.teleport(event.getRespawnLocation());
                p.health = 20;
            }
            // Unlike a real server, the bite deals no damage even when no handler cancels it; only
            // the event is called.
            case "bite" -> call(server, new EntityDamageByEntityEvent(new LivingEntity(EntityType.ZOMBIE, p.getLocation()), p));
            case "target" -> {
                Location at = p.getLocation();
                // The zombie exists only for the event and is never added to the world's entities,
                // unlike a real server.
                LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, new Location(world, at.x + Double.parseDouble(a[2]), at.y, at.z));
                if (!call(server, new EntityTargetLivingEntityEvent(zombie, p))) {
                    System.out.println("the zombie targets " + p.name);
                }
            }
            case "spawn" -> {
                if (!world.entities.contains(world.spawnCreature(world.spawn, EntityType.valueOf(a[1].toUpperCase())))) {
                    System.out.println("cancelled");
                }
            }
            case "burn" -> {
                EntityType type = EntityType.valueOf(a[1].toUpperCase());
                EntityCombustEvent event = switch (a[2]) {
                    case "sun" -> new EntityCombustEvent();
                    case "block" -> new EntityCombustByBlockEvent();
                    case "entity" -> new EntityCombustByEntityEvent();
                    default -> throw new IllegalArgumentException("no fire from " + a[2]);
                };
                // Nothing is set on fire here, unlike a real server: an uncancelled event only
                // prints that the type burns.
                if (!call(server, event)) {
                    System.out.println(type + " burns");
                }
            }
            case "status" -> System.out.println(p);
            default -> throw new IllegalArgumentException("no command " + a[0]);
        }
        for (LivingEntity creature : world.entities.subList(known, world.entities.size())) {
            System.out.println(creature + " enters the world");
        }
    }
}
