/*
 * A named five-band curve; the level array is kept by reference, and getBand1 to getBand5 read
 * indices 0 to 4, throwing if it is shorter.
 */
package unnamed;

/**
 * A named equalizer curve: one level (-15..15) for each of the five bands.
 */
public class EqPreset {
    public String name;
    /**
     * Stored as passed, not copied; getLevels hands back this same array.
     */
    public int[] levels;

    public EqPreset(String name, int[] levels) {
        this.name = name;
        this.levels = levels;
    }

    public String getName() {
        return name;
    }

    public int[] getLevels() {
        return levels;
    }

    public int getBand1() {
        return levels[0];
    }

    public int getBand2() {
        return levels[1];
    }

    public int getBand3() {
        return levels[2];
    }

    public int getBand4() {
        return levels[3];
    }

    public int getBand5() {
        return levels[4];
    }
}
