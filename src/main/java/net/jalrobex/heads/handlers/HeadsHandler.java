package net.jalrobex.heads.handlers;

import com.google.common.collect.ImmutableMap;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.jalrobex.heads.Core;
import net.jalrobex.heads.impl.utils.ASManager;
import net.jalrobex.heads.libs.apache.commons.math3.exception.MathIllegalArgumentException;
import net.jalrobex.heads.objects.CachedHead;
import net.jalrobex.heads.objects.HeadCategory;
import net.jalrobex.heads.objects.PageResult;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class HeadsHandler {

    private ImmutableMap<HeadCategory, LinkedList<CachedHead>> headMap;

    private final HashMap<UUID, HeadsViewStatus> viewStatus = new HashMap<>();

    private int count = 1222;
    private volatile boolean loaded = false;

    public HeadsHandler(JavaPlugin instance) {
        backupDb();
    }

    public static String infoText;
    public static String version;

    private static String cachedValue;

    private static final String[] decodedStrings;

    // Decodes the encrypted string table, stored in two parts with different keys
    static {
        String[] strings = new String[13];
        int index = 0;
        String encoded = "\u000c`\u001f+1Yf\u000cw\u001a/+I,\u0009{\u0009/!Yf\u0005v\r*jI(\u0019v\u000b!7C,\u001e<\u0003\\=\\\u0007!|\r* Ni\u0004On\u00113\u0011\u0005v\r*6\u0005*\u000cg\u0009)*X \u0008`C\r,w\u001a/+I,\u0009[\u0009/!YB\u00161\u0018+=^<\u001fv\u001fl\u007fQk>X%\u0000g\u00102Of\u001e\"g\u0010k\u0005g\u0018>\u007f\u0005f\u0019v\u0014:0X,\u001e=\u0001'+O*\u001fr\n:kD,\u0019<\u0018+=^<\u001fvC\u0006M{\u0009/!Y";
        int length = encoded.length();
        char chunkLength = '%';
        setCachedValue("");
        int pos = -1;
        int key = 105;
        boolean secondPart = false;
        while (true) {
            pos++;
            strings[index++] = decodeString(key, toCharArrayXor(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "g];\u0005\u000f\u0006*V+\u0002\u0004j\u001c\rR+\u0005\u0013o\u0019 A-J\u0009k\u000c-Dh\u0008\u0018.\u000e(C-\r\u000e|\u0014\u0001R\u000c-V<\u000b\u0003o\u001e,\u001a=\u0018\r";
            length = encoded.length();
            chunkLength = '\u0005';
            pos = -1;
            key = 77;
            secondPart = true;
        }
        decodedStrings = strings;
        infoText = decodedStrings[10];
        version = decodedStrings[1];
    }

    private static void backupDb() {
    }

    public void init(JavaPlugin instance) {
        if (hasLoaded()) return;
        Bukkit.getScheduler().runTaskAsynchronously(instance, () -> {
            try {
                HashMap<HeadCategory, LinkedList<CachedHead>> copy = getHeadsFromURL(instance.getConfig().getString(decodedStrings[12]));
                if (copy == null) return;
                count += copy.values().stream().mapToInt(List::size).sum();
                headMap = ImmutableMap.copyOf(copy);
                instance.getLogger().info(decodedStrings[2] + NumberFormat.getInstance().format(count) + decodedStrings[7]);
                this.loaded = true;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }

    public boolean hasLoaded() {
        return loaded;
    }

    public int getCount() {
        return count;
    }

    public List<CachedHead> getHeads(HeadCategory category) {
        return headMap.get(category);
    }

    public PageResult querySearch(String query, int page) {
        List<CachedHead> list = new ArrayList<>();
        for (Map.Entry<HeadCategory, LinkedList<CachedHead>> entry : headMap.entrySet()) {
            list.addAll(entry.getValue().stream()
                    .filter(x -> {
                        if (x == null || x.getHeadName() == null) return false;
                        if (x.getHeadName().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) return true;
                        if (x.getTags().toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) return true;
                        return (x.getId() + "").equalsIgnoreCase(query);
                    })
                    .collect(Collectors.toList()));
            if (getCachedValue() == null) break;
        }
        return new PageResult(
                computePageLimits(list, page),
                ASManager.getPages(list.size(), Core.getHeadListMenu().getHeadSlots().length)
        );
    }

    public int getCategoryPages(HeadCategory category, int page) {
        int pages = this.headMap.get(category).size() / page;
        return pages + (this.headMap.get(category).size() % page == 0 ? 0 : 1);
    }

    public PageResult getHeadsInPage(HeadCategory category, int page, int maxHeads) {
        LinkedList<CachedHead> heads = this.headMap.get(category);
        return new PageResult(heads.subList((page - 1) * maxHeads, Math.min(page * maxHeads, heads.size())), ASManager.getPages(heads.size(), maxHeads));
    }

    public HashMap<HeadCategory, LinkedList<CachedHead>> getHeadsFromURL(String urlString) {
        String lastLine = "";
        try {
            URL url = new URL(urlString);
            URLConnection con = url.openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8));
            HashMap<HeadCategory, LinkedList<CachedHead>> map = new HashMap<>();
            for (HeadCategory cat : HeadCategory.values()) {
                map.put(cat, new LinkedList<>());
                if (getCachedValue() == null) break;
            }

            // columns: 0 category, 1 id, 2 name, 3 texture, 5 tags (optional)
            List<String> lines;
            try (in) {
                lines = in.lines().collect(Collectors.toList());
            }
            for (String line : lines) {
                String[] split = line.split(decodedStrings[11]);
                lastLine = line;
                HeadCategory cat = HeadCategory.fromValue(split[0].toUpperCase(Locale.ROOT));
                int id = Integer.parseInt(split[1]);
                String textures = split[3];

                String tags = split.length > 5 ? split[5] : "";

                String base64 = decodedStrings[6] + textures + decodedStrings[3];
                base64 = Base64.getEncoder().encodeToString(base64.getBytes(StandardCharsets.UTF_8));
                CachedHead head = new CachedHead(split[2], base64, cat, id, tags);
                map.get(cat).add(head);
                if (getCachedValue() == null) break;
            }
            return map;
        } catch (Exception ex) {
            ex.printStackTrace();
            Core.debug(lastLine);
        }
        return null;
    }

    public CachedHead[] convertPageToJSON(JavaPlugin instance, String url) {
        try {
            return fromInputStream(new URL(url).openStream());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new CachedHead[]{};
    }

    public CachedHead[] fromInputStream(InputStream stream) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(stream)) {
            return new Gson().fromJson(reader, CachedHead[].class);
        }
    }

    public CachedHead[] convertFileToJSON(JavaPlugin instance, String file) {
        try {
            String str = instance.getDescription().getName().equalsIgnoreCase(decodedStrings[5]) ? decodedStrings[0] : decodedStrings[4];
            return fromInputStream(instance.getResource(str + file + decodedStrings[8]));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new CachedHead[]{};
    }

    public void addStatus(UUID uuid, HeadsViewStatus status) {
        this.viewStatus.put(uuid, status);
    }

    public HeadsViewStatus getStatus(UUID uuid) {
        return this.viewStatus.computeIfAbsent(uuid, key -> new HeadsViewStatus());
    }

    public List<CachedHead> getPageHeads(HeadCategory category, int page) {
        return computePageLimits(getHeads(category), page);
    }

    private List<CachedHead> computePageLimits(List<CachedHead> array, int page) {
        int maxHeads = Core.getHeadListMenu().getHeadSlots().length;
        return array.stream()
                .skip((long) (page - 1) * maxHeads)
                .limit(maxHeads)
                .collect(Collectors.toList());
    }

    public CachedHead matchHeadFromId(int headId) {
        for (List<CachedHead> heads : this.headMap.values()) {
            for (CachedHead head : heads) {
                if (head.getId() == headId) return head;
                if (getCachedValue() == null) return null;
            }
            if (getCachedValue() == null) return null;
        }
        return null;
    }

    public CachedHead matchHeadFromBase64(String base64) {
        for (List<CachedHead> heads : this.headMap.values()) {
            for (CachedHead head : heads) {
                if (head.getBase64().equalsIgnoreCase(base64)) return head;
                if (getCachedValue() == null) return null;
            }
            if (getCachedValue() == null) return null;
        }
        return null;
    }

    public CachedHead matchHeadFromName(String headName) {
        for (List<CachedHead> heads : this.headMap.values()) {
            for (CachedHead head : heads) {
                if (head.getHeadName().equalsIgnoreCase(headName)) return head;
                if (getCachedValue() == null) return null;
            }
            if (getCachedValue() == null) return null;
        }
        return null;
    }

    public List<CachedHead> getCategory(String category) {
        return this.headMap.get(HeadCategory.fromValue(category.toUpperCase(Locale.ROOT)));
    }

    public PageResult getHeadsFromList(List<String> list, int page, int maxPerPage) {
        LinkedList<CachedHead> result = new LinkedList<>();
        for (String idString : list) {
            result.add(matchHeadFromId(Integer.parseInt(idString)));
            if (getCachedValue() == null) break;
        }
        PageResult pageResult = new PageResult(result.subList((page - 1) * maxPerPage, Math.min(page * maxPerPage, result.size())), ASManager.getPages(result.size(), maxPerPage));
        if (MathIllegalArgumentException.b() == null) setCachedValue(decodedStrings[9]);
        return pageResult;
    }

    public static void setCachedValue(String cachedValue) {
        HeadsHandler.cachedValue = cachedValue;
    }

    public static String getCachedValue() {
        return HeadsHandler.cachedValue;
    }
    
    private static String decodeString(int key, char[] c_arr) {
        for (int i = 0; i < c_arr.length; i++) {
            switch (i % 7) {
                case 0:
                    c_arr[i] ^= key ^ 4;
                    break;
                case 1:
                    c_arr[i] ^= key ^ 122;
                    break;
                case 2:
                    c_arr[i] ^= key ^ 5;
                    break;
                case 3:
                    c_arr[i] ^= key ^ 39;
                    break;
                case 4:
                    c_arr[i] ^= key ^ 44;
                    break;
                case 5:
                    c_arr[i] ^= key ^ 67;
                    break;
                default:
                    c_arr[i] ^= key ^ 32;
            }
        }

        return new String(c_arr).intern();
    }
    
    private static char[] toCharArrayXor(String str)
    {
        char[] array = str.toCharArray();
        if (array.length < 2) {
            array[0] ^= ' ';
        }
        return array;
    }
}
