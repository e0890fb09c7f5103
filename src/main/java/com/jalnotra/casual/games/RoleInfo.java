/*
 * Immutable snapshot of a game role together with the behavior that triggered reporting it, built
 * through the nested Build class. The builder constructor fixes the behavior. String fields
 * default to null and int fields to 0 when their setters are not called. build copies every field
 * into a new RoleInfo, and the getters return them unchanged.
 */
package com.jalnotra.casual.games;

/**
 * 角色信息。
 */
public final class RoleInfo {

    /**
     * Kind of event being reported; each constant carries a fixed integer code from 1 to 4.
     */
    public enum Behavior {
        /**
         * 进入游戏。
         */
        ENTER_GAME(1),
        /**
         * 人物升级。
         */
        LEVEL_UP(2),
        /**
         * 进入副本（无副本玩法类型不要调用）。
         */
        ENTER_INSTANCE_DUNGEON(3),
        /**
         * 创建角色（游戏中创建新角色时调用）。
         */
        CREATE_ROLE(4);

        /**
         * Code for the behavior, e.g. LEVEL_UP is 2; only the constant declarations set it.
         */
        private final int value;

        Behavior(int value) {
            this.value = value;
        }

        /**
         * Returns the integer code, e.g. 1 for ENTER_GAME and 4 for CREATE_ROLE.
         */
        public int getValue() {
            return value;
        }
    }

    /**
     * Builder with chained setters; setting the same field twice keeps the last value.
     */
    public static final class Build {
        private final Behavior behavior;
        private String id;
        private String userId;
        private String name;
        /**
         * Int fields default to 0 when their setters are never called, so 0 cannot be told apart
         * from an unset value.
         */
        private int level;
        private int vipLevel;
        private int campaignLevel;
        private int cityLevel;
        private String serverId;
        private String serverName;
        private int virtualCurrencyAmount;
        /**
         * Held as an int, which fits seconds since the epoch but not milliseconds: about 1.7
         * trillion milliseconds would overflow the int maximum of about 2.1 billion, and the
         * bridge divides currentTimeMillis by 1000 before passing it.
         */
        private int createdTime;

        /**
         * The behavior is required up front and cannot be changed afterwards; null is accepted and
         * stored.
         */
        public Build(Behavior behavior) {
            this.behavior = behavior;
        }

        public RoleInfo build() {
            return new RoleInfo(this);
        }

        public Build setCampaignLevel(int campaignLevel) {
            this.campaignLevel = campaignLevel;
            return this;
        }

        public Build setCityLevel(int cityLevel) {
            this.cityLevel = cityLevel;
            return this;
        }

        public Build setCreatedTime(int createdTime) {
            this.createdTime = createdTime;
            return this;
        }

        public Build setId(String id) {
            this.id = id;
            return this;
        }

        public Build setLevel(int level) {
            this.level = level;
            return this;
        }

        public Build setName(String name) {
            this.name = name;
            return this;
        }

        public Build setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Build setServerName(String serverName) {
            this.serverName = serverName;
            return this;
        }

        public Build setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Build setVipLevel(int vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Build setVirtualCurrencyAmount(int virtualCurrencyAmount) {
            this.virtualCurrencyAmount = virtualCurrencyAmount;
            return this;
        }
    }

    /**
     * Final copies of the builder fields; the instance has no setters.
     */
    private final Behavior behavior;
    private final String id;
    private final String userId;
    private final String name;
    private final int level;
    private final int vipLevel;
    private final int campaignLevel;
    private final int cityLevel;
    private final String serverId;
    private final String serverName;
    private final int virtualCurrencyAmount;
    private final int createdTime;

    /**
     * Copies every builder field, so later setter calls on the same builder do not change this
     * instance.
     */
    private RoleInfo(Build builder) {
        this.behavior = builder.behavior;
        this.id = builder.id;
        this.userId = builder.userId;
        this.name = builder.name;
        this.level = builder.level;
        this.vipLevel = builder.vipLevel;
        this.campaignLevel = builder.campaignLevel;
        this.cityLevel = builder.cityLevel;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.virtualCurrencyAmount = builder.virtualCurrencyAmount;
        this.createdTime = builder.createdTime;
    }

    /**
     * 获取游戏行为。
     *
     * @return 游戏行为
     */
    public Behavior getBehavior() {
        // Never changes after construction, and may be null if the builder was given null.
        return behavior;
    }

    /**
     * 获取活动等级。
     *
     * @return 活动等级
     */
    public int getCampaignLevel() {
        return campaignLevel;
    }

    /**
     * 获取城市等级。
     *
     * @return 城市等级
     */
    public int getCityLevel() {
        return cityLevel;
    }

    /**
     * 获取创建时间。
     *
     * @return 创建时间
     */
    public int getCreatedTime() {
        // Value in seconds as passed to setCreatedTime, or 0 when it was never set.
        return createdTime;
    }

    /**
     * 获取角色ID。
     *
     * @return 角色ID
     */
    public String getId() {
        return id;
    }

    /**
     * 获取角色等级。
     *
     * @return 角色等级
     */
    public int getLevel() {
        return level;
    }

    /**
     * 获取角色名字。
     *
     * @return 角色名字
     */
    public String getName() {
        return name;
    }

    /**
     * 获取区服ID。
     *
     * @return 区服ID
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 获取区服名字。
     *
     * @return 区服名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 获取用户（账号）ID。
     *
     * @return 用户ID
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 获取VIP等级。
     *
     * @return VIP等级
     */
    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 获取虚拟货币数量。
     *
     * @return 虚拟货币数量
     */
    public int getVirtualCurrencyAmount() {
        return virtualCurrencyAmount;
    }

    @Override
    public String toString() {
        return "RoleInfo{" +
                "behavior=" + behavior +
                ", id='" + id + '\'' +
                ", userId='" + userId + '\'' +
                ", name='" + name + '\'' +
                ", level=" + level +
                ", vipLevel=" + vipLevel +
                ", campaignLevel=" + campaignLevel +
                ", cityLevel=" + cityLevel +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", virtualCurrencyAmount=" + virtualCurrencyAmount +
                '}';
    }
}
