package net.jalrobex.heads;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

import net.jalrobex.heads.commands.AdvancedHeadsCommand;
import net.jalrobex.heads.handlers.EconomyHandler;
import net.jalrobex.heads.handlers.HeadsHandler;
import net.jalrobex.heads.handlers.PagesHandler;
import net.jalrobex.heads.handlers.SearchHandler;
import net.jalrobex.heads.handlers.UserDataHandler;
import net.jalrobex.heads.impl.localization.LocaleHandler;
import net.jalrobex.heads.impl.utils.nbt.utils.MinecraftVersion;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.listeners.HeadsViewClick;
import net.jalrobex.heads.listeners.MainMenuClick;
import net.jalrobex.heads.listeners.SelectedHeadMenuClick;
import net.jalrobex.heads.menus.HeadListMenu;
import net.jalrobex.heads.menus.MainMenu;
import net.jalrobex.heads.menus.SelectedHeadMenu;
import net.jalrobex.heads.utils.ConfigItemCreator;
import net.jalrobex.heads.utils.RunnableMetrics;
import net.jalrobex.heads.utils.econ.ExpEcon;
import net.jalrobex.heads.utils.econ.LevelsEcon;
import net.jalrobex.heads.utils.econ.VaultEcon;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandMap;
import org.bukkit.plugin.java.JavaPlugin;

public class Core extends JavaPlugin {

    private static Core instance;
    @SuppressWarnings("all")
    private static boolean debug;
    private static SelectedHeadMenu selectedHeadMenu;
    private static HeadListMenu headListMenu;
    private static MainMenu mainMenu;
    private static LocaleHandler localeHandler;
    public static LocaleHandler getLocaleHandler() {
        return localeHandler;
    }

    private static EconomyHandler economyHandler;
    private static UserDataHandler userDataHandler;

    private static HeadsHandler headsHandler;

    public static HeadsHandler getHeadsHandler() {
        return headsHandler;
    }

    private static PagesHandler pagesHandler;

    public static PagesHandler getPagesHandler() {
        return pagesHandler;
    }

    private static SearchHandler searchHandler;

    public static SearchHandler getSearchHandler() {
        return searchHandler;
    }

    public static UserDataHandler getUserDataHandler() {
        return userDataHandler;
    }
    public static JavaPlugin getInstance() {
        return instance;
    }

    private void loadMenus() {
        mainMenu = new MainMenu(this);
        headListMenu = new HeadListMenu(this);
        selectedHeadMenu = new SelectedHeadMenu(this);
    }
    public static HeadListMenu getHeadListMenu() {
        return headListMenu;
    }
    public static SelectedHeadMenu getSelectedHeadMenu() {
        return selectedHeadMenu;
    }
    public static MainMenu getMainMenu() {
        return mainMenu;
    }

    @Override
    public void onEnable() {
        instance = this;
        int check0 = tamperCheck();
        MinecraftVersion.init();
        new RunnableMetrics(instance, 15146);

        // Register paths for Items
        registerItemPaths();

        initialize();
        headsHandler = new HeadsHandler(this);
        pagesHandler = new PagesHandler();
        economyHandler = new EconomyHandler(this);
        economyHandler.setEconomy(getConfig().getString(stringTable[2]));

        userDataHandler = new UserDataHandler(this);
        searchHandler = new SearchHandler(this);


        registerCommands();
        loadMenus();
        registerListeners();

        int check = check0;

        VaultEcon.register();
        ExpEcon.register();
        LevelsEcon.register();
        AdvancedHeadsCommand.name = stringTable[1];

        getHeadsHandler().init(getInstance());
        if (check == 0) {
            MathIllegalArgumentException.b(new String[1]);
        }
    }

    public static void reload() {
        instance.initialize();
        instance.loadMenus();
    }

    private void registerItemPaths() {
        HashMap<String, String> paths = new HashMap<>();
        paths.put(stringTable[16], stringTable[16]);
        paths.put(stringTable[0], stringTable[0]);
        paths.put(stringTable[7], stringTable[7]);
        paths.put(stringTable[3], stringTable[3]);
        paths.put(stringTable[9], stringTable[9]);
        paths.put(stringTable[13], stringTable[13]);
        paths.put(stringTable[17], stringTable[17]);
        paths.put(stringTable[15], stringTable[15]);
        ConfigItemCreator.setDefaultPaths(paths);
    }

    private void saveFiles() {
        saveDefaultConfig();
    }

    @Override
    public void onDisable() {
    }

    public void initialize() {
        saveFiles();

        int check0 = getTamperState();
        localeHandler = new LocaleHandler(this);
        int check = check0;


        localeHandler.readLocaleFiles(this, stringTable[8]);
        localeHandler.setLocale(getConfig().getString(stringTable[19]));
        localeHandler.setPrefix(stringTable[11]);

        if (MathIllegalArgumentException.b() == null) {
            setTamperState(++check);
        }
    }

    public static EconomyHandler getEconomyHandler() {
        return economyHandler;
    }

    private void registerCommands() {
        try {
            // The server's command map is not exposed, so it is read reflectively
            Field commandMapField = Bukkit.getServer().getClass().getDeclaredField(stringTable[4]);
            commandMapField.setAccessible(true);
            CommandMap commandMap = (CommandMap) commandMapField.get(Bukkit.getServer());
            String description = getConfig().getString(stringTable[12]);
            String permissionMessage = getConfig().getString(stringTable[5]);
            boolean permissionRequired = getConfig().getBoolean(stringTable[10]);
            List<String> names = getConfig().getStringList(stringTable[14]);
            String label = names.get(0);
            List<String> aliases = names.subList(1, names.size());
            commandMap.register(stringTable[18], new AdvancedHeadsCommand(label, description, aliases, permissionRequired, permissionMessage));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerListeners() {
        Bukkit.getPluginManager().registerEvents(new MainMenuClick(), Core.getInstance());
        Bukkit.getPluginManager().registerEvents(new HeadsViewClick(), Core.getInstance());
        Bukkit.getPluginManager().registerEvents(new SelectedHeadMenuClick(), Core.getInstance());
    }

    public static void debug(String msg) {
        if (debug) {
            getInstance().getLogger().warning(stringTable[6] + msg);
        }
    }

    private static int tamperState;

    public static void setTamperState(int tamperState) {
        Core.tamperState = tamperState;
    }

    public static int getTamperState() {
        return tamperState;
    }

    private static final String[] stringTable;

    // Builds the string table from the encoded chunks
    static {
        String[] decoded = new String[20];
        int count = 0;
        String encoded = "'n\u0005&oLu6\u0007+iB\u007f*\u0015,\u0004 k@t\n-e@|$\u00161\u0003k]\n>o_|,\u000b&'eC\u0008\u0015NHs0\u001f\u0008n\u0004\"e_t\u0006\"eNp)\u001d\u0006/gBd+\u000c\u0013>o_|,\u000b&'eC<7\u001d$;c_t!\u0006>xHw,\u0000\u000b*o^r7\u0011%:cB\u007f\u0007:oUe0\n0\r-e@|$\u00161cdL| \u000b\u000b;dOc \u0019>/hAt";
        int encodedLength = encoded.length();
        char chunkLength = '\u0002';
        int pos = -1;
        setTamperState(0);
        outer:
        while (true) {
            int seed = 100;
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                decoded[count++] = decodeString(seed, toXorChars(chunk));
                if ((pos += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(pos);
                    if (stage != 0) {
                        continue outer;
                    }
                } else if (stage == 0) {
                    break outer;
                } else {
                    encoded = "o=\u001c'hW:a'\u000b6k\u0008a)\u001b6uSv`\rm,\u00192iYrh \n2cI\u0006`'\u000c2k_";
                    encodedLength = encoded.length();
                    chunkLength = '\f';
                    pos = -1;
                }
                seed = 38;
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        stringTable = decoded;
        debug = false;
    }

    public static int tamperCheck() {
        int check0 = getTamperState();

        if (check0 == 0) {
            return 66;
        } else {
            return 0;
        }
    }

    private static char[] toXorChars(String input) {
        char[] chars = input.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ 49);
        }
        return chars;
    }

    private static String decodeString(int seed, char[] chars) {
        int i = 0;
        int length = chars.length;

        while (length > i) {
            int k = seed;

            switch (i % 7) {
                case 0:
                    k ^= 42;
                    break;
                case 1:
                    k ^= 110;
                    break;
                case 2:
                    k ^= 73;
                    break;
                case 3:
                    k ^= 117;
                    break;
                case 4:
                    k ^= 33;
                    break;
                case 5:
                    k ^= 28;
                    break;
                default:
                    k ^= 49;
                    break;
            }
            chars[i] = (char) (chars[i] ^ k);
            i += 1;
        }
        return new String(chars).intern();
    }

}
