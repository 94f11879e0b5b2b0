package com.bravilia.xinwowalletsalesman.model2;

/**
 * Min, max and step are plain ints with no checks, so min above max or a zero step is stored as
 * given.
 */
public final class RangeInfo extends BaseModel {

    private int min;

    private int max;

    /**
     * step can be set but not read through this class.
     */
    private int step;

    private String unit;

    /**
     * @return the unit
     */
    public final String getUnit() {
        return this.unit;
    }

    /**
     * @param unit
     *            the unit to set
     */
    public final void setUnit(final String unit) {
        this.unit = unit;
    }

    /**
     * @param step
     *            the step to set
     */
    public final void setStep(final int step) {
        this.step = step;
    }

    /**
     * @return the min
     */
    public final int getMin() {
        return this.min;
    }

    /**
     * @param min
     *            the min to set
     */
    public final void setMin(final int min) {
        this.min = min;
    }

    /**
     * @return the max
     */
    public final int getMax() {
        return this.max;
    }

    /**
     * @param max
     *            the max to set
     */
    public final void setMax(final int max) {
        this.max = max;
    }
}
