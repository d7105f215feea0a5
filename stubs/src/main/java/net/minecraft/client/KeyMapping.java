// Minecraft stand-in (see README): a key: held or not, and the presses not yet handled.
package net.minecraft.client;

public class KeyMapping {
    private boolean down;
    private int clickCount;

    /**
     * Unlike Minecraft, a press here also counts a click.
     */
    public void setDown(boolean down) {
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }
}
