package net.jalrobex.heads.commands;

import java.util.List;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.impl.utils.fanciful.FancyMessage;
import net.jalrobex.heads.impl.utils.nbt.NBTapi;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;
import net.jalrobex.heads.objects.PageStatus;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class AdvancedHeadsCommand extends BukkitCommand {
    public static String name;
    private final boolean permissionsEnabled;
    private final String permission;


    public AdvancedHeadsCommand(String name, String description, List<String> aliases, boolean permissionsEnabled, String permission) {
        super(name);
        this.description = description;
        this.usageMessage = name;
        this.setAliases(aliases);
        this.permissionsEnabled = permissionsEnabled;
        this.permission = permission;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        if (name == null) return false;
        if (!sender.isOp()) {
            if (permissionsEnabled) {
                if (!sender.hasPermission(permission)) {
                    sender.sendMessage(Core.getLocaleHandler().getString(messages[20]));
                    return true;
                }
            }
        }
        if (args.length == 0 && sender instanceof Player) {
            Player player = (Player) sender;
            if (Core.getInstance().getConfig().getBoolean(messages[49])) {
                PageStatus ps = Core.getPagesHandler().getPageStatus(player.getUniqueId());
                if (ps.getCategory() != null) {
                    Core.getHeadListMenu().openLast(player);
                    return true;
                }
            }
            if (stillLoading(player)) return true;
            Core.getMainMenu().open(player);
            return true;
        }

        if (args.length == 0) {
            this.displayHelpMenu(sender, args);
            return true;
        }

        String mainArg = args[0];
        if (mainArg.equalsIgnoreCase(messages[39])) {
            this.displayHelpMenu(sender, args);
            return true;
        }

        if (mainArg.equalsIgnoreCase(messages[16]) && sender instanceof Player && sender.hasPermission(messages[48])) {
            if (args.length < 2) {
                sender.sendMessage(this.color(messages[36] + commandLabel + messages[11]));
                return true;
            }
            if (stillLoading(sender)) return true;
            String search = args[1];
            Core.getHeadListMenu().open((Player) sender, HeadCategory.SEARCH, 1, search);
            return true;
        }

        if (mainArg.equalsIgnoreCase(messages[22]) && sender instanceof Player && sender.hasPermission(messages[21])) {
            ItemStack mainHand = ((Player) sender).getInventory().getItemInMainHand();
            if (!NBTapi.contains(messages[31], mainHand)) {
                sender.sendMessage(this.color(messages[42]));
                return true;
            }
            if (stillLoading(sender)) return true;

            String id = NBTapi.get(messages[31], mainHand);
            CachedHead cachedHead = Core.getHeadsHandler().matchHeadFromId(
                    Integer.parseInt(id)
            );
            if (cachedHead == null) {
                sender.sendMessage(this.color(messages[44] + id));
                return true;
            }
            sender.sendMessage(this.color(messages[24]));

            TextComponent nameLink = new TextComponent(color(messages[1] + cachedHead.getHeadName() + messages[12]));
            nameLink.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cachedHead.getHeadName()));
            ((Player) sender).sendMessage(nameLink);

            TextComponent idLink = new TextComponent(color(messages[51] + cachedHead.getId() + messages[12]));
            idLink.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cachedHead.getId() + ""));
            idLink.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(this.color(messages[45])).create()));
            ((Player) sender).spigot().sendMessage(idLink);
            TextComponent base64Link = new TextComponent(this.color(messages[3] + cachedHead.getBase64() + messages[12]));
            base64Link.setClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, cachedHead.getBase64()));
            base64Link.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, new ComponentBuilder(this.color(messages[45])).create()));
            ((Player) sender).spigot().sendMessage(base64Link);
            sender.sendMessage(this.color(messages[40]));
            return true;
        }

        if (mainArg.equalsIgnoreCase(messages[2]) && sender.hasPermission(messages[17])) {
            sender.sendMessage(this.color(messages[8]));
            Core.reload();
            sender.sendMessage(this.color(messages[5]));
            return true;
        }

        if (mainArg.equalsIgnoreCase(messages[25]) && sender.hasPermission(messages[6])) {
            if (args.length < 3) {
                sender.sendMessage(this.color(messages[36] + commandLabel + messages[10]));
                return true;
            }
            Player receiver = Bukkit.getPlayer(args[1]);
            if (receiver == null || !receiver.isOnline()) {
                sender.sendMessage(this.color(messages[34]));
                return true;
            }
            int id = ASManager.parseInt(args[2]);
            int amount = args.length > 3 ? ASManager.parseInt(args[3]) : 1;
            if (stillLoading(sender)) return true;
            CachedHead cachedHead = Core.getHeadsHandler().matchHeadFromId(id);
            if (cachedHead == null) {
                sender.sendMessage(this.color(messages[44] + id));
                return true;
            }
            ItemStack head = cachedHead.createSkull();
            head.setAmount(amount);
            receiver.getInventory().addItem(head);
            sender.sendMessage(this.color(messages[26] + amount + messages[35] + cachedHead.getHeadName() + messages[43] + receiver.getName()));
            return true;
        }

        this.displayHelpMenu(sender, args);
        return true;
    }

    // Tells the sender that the heads are still loading, until they have
    private boolean stillLoading(CommandSender sender) {
        if (Core.getHeadsHandler().hasLoaded()) return false;
        sender.sendMessage(Core.getLocaleHandler().getString(messages[0]));
        return true;
    }

    private String color(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    private void displayHelpMenu(CommandSender sender, String[] args) {
        if (!(sender instanceof Player)) {
            return;
        }
        new FancyMessage(this.color(messages[37])).send(sender);
        new FancyMessage(this.color(messages[32] + ASManager.getRoughNumber(Core.getHeadsHandler().getCount()) + messages[7])).send(sender);
        new FancyMessage(" ").send(sender);
        if (sender.hasPermission(messages[18])) {
            new FancyMessage(this.color(messages[50])).suggest(messages[19]).tooltip(this.color(messages[15])).send(sender);
            new FancyMessage(this.color(messages[27])).suggest(messages[4]).tooltip(this.color(messages[38])).send(sender);
            new FancyMessage(this.color(messages[30])).suggest(messages[52]).tooltip(this.color(messages[47])).send(sender);
        }
        if (sender.hasPermission(messages[46])) {
            new FancyMessage(this.color(messages[9])).suggest(messages[33]).tooltip(this.color(messages[14])).send(sender);
            new FancyMessage(this.color(messages[29])).suggest(messages[41]).tooltip(this.color(messages[13])).send(sender);
            new FancyMessage(" ").send(sender);
            new FancyMessage(this.color(messages[28])).send(sender);
            new FancyMessage(" ").send(sender);
            new FancyMessage(this.color(messages[23])).send(sender);
        }
        new FancyMessage(this.color(messages[37])).send(sender);
    }
    
    private static String[] stringTable;
    private static final String[] messages;
    
    // Decodes the message table from length-prefixed encoded chunks.
    static {
        String[] decoded = new String[53];
        int count = 0;
        String encoded = " I).|o\u0006'M,#a%G?M!>\nn\u001b\u0006+b'Ph\n.\u0006:I$%n&\rn\u001b\u001c/w6\u001f:Irj)$\u000egD-+k1J;I)8l*J%nM\u001a/c-\u000b,I,j{*\u000fh@')n.\u000fhM&.//\u000f&Yh,f.\u000f;\u0002\u0012)H>+a!\u000f,D-+k1D/E>/\u0006hD-+k1\u000en\u001b\u001a/c-\u000b,E&-!lD$nIg\"j#\u000e;\u000c/#y'Jt\\$+v'\u0018v\u000ct#k|J\u0013M%%z,\u001e\u0015\u001chK!<jbV8@)3j0Th\u0010!.1b1)A'?a67\u000fh_-+}!\u0002h\u00109?j0\u0013v\u0009h\np\u0011l-\u001a1q$n\u001b\u001a/\"0\u000f)H;j{*\u000fh@')n.\u000fhM&.//\u000f&Yh,f.\u000f;\u0019n\u001b\u000f#y'\u0019hD-+k1J<Ch+/2\u0006)U-8\u0016n\u001b\u0007:j,\u0019hX //*\u000f)H;jb'\u0004=\u0006;I)8l*\u0014)H>+a!\u000f,D-+k1D:I$%n&\u0012)H>+a!\u000f,D-+k1D I$:\u0006gD-+k1\r&Ce:j0\u0007!_;#`,\u0012)H>+a!\u000f,D-+k1D!B.%\u0004!B.%@n\u001b\u0000%c&J)\u000c /n&J)B,jz1\u000fh\n-eg'\u000b,_h#a$\u0005h\n\u007f>`b\u0019-Ih#{1J!Hh+a&J<I0>z0\u000ff\u001fn\u0014n'\"oGe\n:j)t\"-M,jf,\u000c'\u000cnr)/Ge\u0001e\u0004/E>/\u0007nM\u000f+y'J\u0017nIg\"j#\u000e;\u000c;/n0\u0009 \u000ct;z'\u00181\u00126nIg\"j#\u000e;\u000c!$i-Jn\u001bej{*\u000fhD-&kb\u0002-M,m|b\u0004)A-f/+\u000ehM&./6\u000f0X=8j\u000fnIg\"j#\u000e;\u000c:/c-\u000b,\rnIg\"j#\u000e;\u000c /c2\u0007 I).\"+\u000e\u001bn\u001b\u0000/n&\u0019hE&j{*\u000fhH)>n \u000b;Irj)$\u000cgD-+k1J/E>//\u001cnO\u001c\"n6J8@)3j0J!_h$`6J'B$#a'D\u00020\u000c\nnO\u001d9n%\u000fr\u000cg";
        int encodedLength = encoded.length();
        char chunkLength = '\u0012';
        int offset = -1;
        setStringTable(new String[2]);
        outer:
        while (true) {
            int key = 34;
            offset++;
            String chunk = encoded.substring(offset, offset + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            break;
                        }
                        messages = decoded;
                        AdvancedHeadsCommand.name = null;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encoded.charAt(offset);
                            continue outer;
                        }
                        encoded = "{\u0001{27zRp\u0014pr7#{\u000e\u000e:{%\u001c5\\.\u007fr2\u001e9J}=cw\u0011<T8s:#\u001e:\u00192-:>\u001b\u00045\\1/\u0018{\u0001{27zRp\u0014pr7zRp\u0014pr7zRp\u0014p\rrQ8>~$_/\\10{30{Z\u00150v3_<\u00195:{3_2_}+r>\u000c}I1*}z\u00163\u001941:.\u0010(K}2{>\u0011}Q<1~y\u0004}M2\u007f\u0012{Z\u00130:?\u001a<]}(s#\u0017}P9\u007f\u000f{\u000e\u001e3s4\u0014}M2\u007fy8\u000f$\u0013<]+>t4\u001a9Q8>~$Q<]06t\u0011{\u000e\u000e7u \u000c}M56iw\u00178U-\u0014<]+>t4\u001a9Q8>~$Q.\\<-y?\u00092I817;\u001e.M {\\r7\u007f6\u001b.\u0019{h7w\u0010-\\3\u007fn?\u001a}Q8>~$_0\\3*\u0008{\u000e\u0014; wY;\u000brQ8>~$_5\\1/";
                        encodedLength = encoded.length();
                        chunkLength = '\f';
                        offset = -1;
                        break;
                }
                key = 55;
                offset++;
                chunk = encoded.substring(offset, offset + chunkLength);
                stage = 0;
            }
        }
    }
    
    public static void setStringTable(final String[] stringTable) {
        AdvancedHeadsCommand.stringTable = stringTable;
    }
    
    public static String[] getStringTable() {
        return AdvancedHeadsCommand.stringTable;
    }
    
    private static char[] toXorChars(String text) {
        final char[] charArray = text.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= 0x48;
        }
        return charArray;
    }
    
    // XORs each char with the key combined with a repeating 7-value mask.
    private static String decodeString(int key, final char[] array) {
        for (int i = 0; i < array.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 106;
                    break;
                case 1:
                    mask = 14;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 104;
                    break;
                case 4:
                    mask = 45;
                    break;
                case 5:
                    mask = 96;
                    break;
                default:
                    mask = 72;
                    break;
            }
            array[i] = (char) (array[i] ^ (key ^ mask));
        }
        return new String(array).intern();
    }
}
