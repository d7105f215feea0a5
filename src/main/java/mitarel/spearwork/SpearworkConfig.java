/*
 * Two options saved by AutoConfig under the name "spearwork", each shown with a tooltip and each
 * defaulting to true.
 */
package mitarel.spearwork;

import me.shedaniel.autoconfig.ConfigData;
import me.shedaniel.autoconfig.annotation.Config;
import me.shedaniel.autoconfig.annotation.ConfigEntry;

@Config(name = "spearwork")
public class SpearworkConfig implements ConfigData {
    @ConfigEntry.Gui.Tooltip
    public boolean enableTridentSpearChanges = true;
    @ConfigEntry.Gui.Tooltip
    public boolean restrictDualUseToSpears = true;
}
