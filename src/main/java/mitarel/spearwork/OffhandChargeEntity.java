package mitarel.spearwork;

/**
 * Implemented by entities whose offhand spear charge can be ended from outside.
 */
public interface OffhandChargeEntity {
    /** Finishes the kinetic release of an offhand spear charge. */
    void spearwork$finishOffhandKineticRelease();
}
