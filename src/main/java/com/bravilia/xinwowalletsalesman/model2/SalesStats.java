package com.bravilia.xinwowalletsalesman.model2;

/**
 * Counts, rank, level, rate and target have setters but no getters here, so they are only written
 * through this class.
 */
public final class SalesStats extends BaseModel {
    private int monthCount;

    private int dayCount;

    private int weekCount;

    private int rank;

    private int teamCount;

    private int level;

    /**
     * rate, target and amount are doubles, while counts, points, goal and bonus are ints.
     */
    private double rate;

    private int points;

    private double target;

    private int goal;

    private int bonus;

    /**
     * pageNo and pageSize carry no checks; zero or negative values are stored as given.
     */
    private int pageNo;

    private int pageSize;

    private double amount;

    /**
     * Private, so the shared instance can only be reached through getInstance.
     */
    private static SalesStats instance;

    /**
     * Creates the instance on first call and returns the same one after that; values set earlier
     * remain until overwritten.
     */
    public static SalesStats getInstance() {
        if (instance == null) {
            instance = new SalesStats();
        }
        return instance;
    }

    /**
     * @return the pageNo
     */
    public final int getPageNo() {
        return this.pageNo;
    }

    /**
     * @param pageNo
     *            the pageNo to set
     */
    public final void setPageNo(final int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * @return the pageSize
     */
    public final int getPageSize() {
        return this.pageSize;
    }

    /**
     * @param pageSize
     *            the pageSize to set
     */
    public final void setPageSize(final int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * @return the goal
     */
    public final int getGoal() {
        return this.goal;
    }

    /**
     * @param goal
     *            the goal to set
     */
    public final void setGoal(final int goal) {
        this.goal = goal;
    }

    /**
     * @return the bonus
     */
    public final int getBonus() {
        return this.bonus;
    }

    /**
     * @param bonus
     *            the bonus to set
     */
    public final void setBonus(final int bonus) {
        this.bonus = bonus;
    }

    /**
     * @param target
     *            the target to set
     */
    public final void setTarget(final double target) {
        this.target = target;
    }

    /**
     * @return the points
     */
    public final int getPoints() {
        return this.points;
    }

    /**
     * @param points
     *            the points to set
     */
    public final void setPoints(final int points) {
        this.points = points;
    }

    /**
     * @param dayCount
     */
    public final void setDayCount(final int dayCount) {
        this.dayCount = dayCount;
    }

    /**
     * @param weekCount
     */
    public final void setWeekCount(final int weekCount) {
        this.weekCount = weekCount;
    }

    /**
     * @param monthCount
     */
    public final void setMonthCount(final int monthCount) {
        this.monthCount = monthCount;
    }

    /**
     * @param rank
     *            the rank to set
     */
    public final void setRank(final int rank) {
        this.rank = rank;
    }

    /**
     * @return the teamCount
     */
    public final int getTeamCount() {
        return this.teamCount;
    }

    /**
     * @param teamCount
     *            the teamCount to set
     */
    public final void setTeamCount(final int teamCount) {
        this.teamCount = teamCount;
    }

    /**
     * @param level
     *            the level to set
     */
    public final void setLevel(final int level) {
        this.level = level;
    }

    /**
     * @param rate
     *            the rate to set
     */
    public final void setRate(final double rate) {
        this.rate = rate;
    }

    /**
     * @return the amount
     */
    public final double getAmount() {
        return this.amount;
    }

    /**
     * @param amount
     *            the amount to set
     */
    public final void setAmount(final double amount) {
        this.amount = amount;
    }

}
