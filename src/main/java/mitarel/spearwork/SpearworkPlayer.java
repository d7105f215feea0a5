/*
 * Per-player spear state that the client mixins read through `instanceof` checks: charge and
 * shield-blocking flags, plus charge-animation and recoil tick counters.
 */
package mitarel.spearwork;

public interface SpearworkPlayer {
    boolean spearwork$isChargingOffhandSpear();
    void spearwork$setChargingOffhandSpear(boolean value);
    boolean spearwork$isShieldBlocking();
    void spearwork$setShieldBlocking(boolean value);
    int spearwork$getOffhandChargeAnimTicks();
    void spearwork$setOffhandChargeAnimTicks(int value);
    int spearwork$getRecoilTicks();
    void spearwork$setRecoilTicks(int value);
}
