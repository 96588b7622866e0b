// Stand-in for Paper's server internals: a block and its block state.
package standin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.profile.PlayerProfile;

public final class StandInBlock implements Block {
    private final StandInServer server;
    private final String description;
    private Material type;
    private BlockFace rotation = BlockFace.NORTH;
    private Items.Profile profile;

    StandInBlock(StandInServer server, String description, Material type, BlockFace rotation) {
        this.server = server;
        this.description = description;
        this.type = type;
        if (rotation != null) this.rotation = rotation;
    }

    private boolean isSkull() { return type.name().endsWith("_HEAD") || type.name().endsWith("_SKULL"); }

    @Override public Material getType() { return type; }

    @Override
    public void setType(Material type) {
        this.type = type;
        profile = null;
        printChange();
    }

    private boolean printChange() {
        server.print("[block] " + this);
        return true;
    }

    public BlockFace getRotation() { return rotation; }
    public PlayerProfile getOwnerProfile() { return Items.Profile.copy(profile); }

    @Override
    public BlockState getState() {
        Material stateType = type;
        // A non-skull state carries no data here: its update only prints and returns whether the
        // block's type is still the one read at getState, the same check Bukkit's unforced update
        // makes.
        return isSkull() ? new SkullState() : () -> stateType == type && printChange();
    }

    @Override
    public String toString() {
        return description + ": " + type + (isSkull() ? " rotation=" + rotation + (profile == null ? "" : " skin=" + profile.skin) : "");
    }

    private final class SkullState implements Skull {
        final Material stateType = type;
        BlockFace stateRotation = rotation;
        Items.Profile stateProfile = Items.Profile.copy(profile);

        @Override public void setOwnerProfile(PlayerProfile p) { stateProfile = Items.Profile.copy(p); }
        @Override public BlockFace getRotation() { return stateRotation; }
        @Override public void setRotation(BlockFace r) { stateRotation = r; }

        @Override
        public boolean update() {
            if (type != stateType) return false;
            rotation = stateRotation;
            profile = stateProfile;
            return printChange();
        }
    }
}
