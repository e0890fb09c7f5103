/*
 * Immutable set of purchase arguments, built through the nested Build class and handed to the
 * purchase call. The builder constructor fixes the product id, and the sku type starts as INAPP;
 * every other field stays null unless its setter is called. Getters return the stored values
 * unchanged.
 */
package com.jalnotra.casual.games;

/**
 * 支付参数。
 */
public final class PurchaseParams {

    /**
     * 商品类型
     *
     * @see SkuType
     */
    public enum SkuType {
        /**
         * 一次性商品
         */
        INAPP("inapp"),
        /**
         * 订购商品
         */
        SUBS("subs");

        /**
         * Lower-case string form of the type, returned by getName and matched by nameOf.
         */
        private final String name;

        SkuType(String name) {
            this.name = name;
        }


        /**
         * Maps a string back to a type with a case-sensitive match: "subs" gives SUBS, while null,
         * "inapp", "SUBS" or any other text gives INAPP, so the result is never null.
         */
        public static SkuType nameOf(String name) {
            if (name == null) {
                return INAPP;
            }
            if (name.equals("subs")) {
                return SUBS;
            } else {
                return INAPP;
            }
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Fluent builder; each setter returns this, and calling a setter twice keeps the last value.
     */
    public static final class Build {
        private SkuType skuType;
        /**
         * Final and set only in the constructor, so every builder has a product id, which may be
         * null if null was passed.
         */
        private final String productId;
        private String productName;
        private String orderId;
        private String serverName;
        private String payload;
        private String serverId;
        private String roleId;

        public Build(String productId) {
            this.productId = productId;
            // Default type, so builders that never call setSkuType produce one-time purchases.
            this.skuType = SkuType.INAPP;
        }

        public PurchaseParams build() {
            return new PurchaseParams(this);
        }

        public Build setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Build setPayload(String payload) {
            this.payload = payload;
            return this;
        }

        /**
         * Accepts and discards the value; nothing stores it, so the built params carry no callback
         * URL.
         */
        @Deprecated
        public Build setPayCallbackUrl(String payCallbackUrl) {
            return this;
        }

        public Build setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public Build setRoleId(String roleId) {
            this.roleId = roleId;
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

        /**
         * A null argument is stored as given and replaces the INAPP default.
         */
        public Build setSkuType(SkuType skuType) {
            this.skuType = skuType;
            return this;
        }
    }

    /**
     * Final mirrors of the builder's fields, so an instance cannot change after build.
     */
    private final SkuType skuType;
    private final String productId;
    private final String productName;
    private final String orderId;
    private final String serverName;
    private final String payload;
    private final String serverId;
    private final String roleId;

    /**
     * Copies each builder field once, so later setter calls on the same builder do not change
     * instances already built.
     */
    private PurchaseParams(Build builder) {
        this.skuType = builder.skuType;
        this.productId = builder.productId;
        this.productName = builder.productName;
        this.orderId = builder.orderId;
        this.roleId = builder.roleId;
        this.serverId = builder.serverId;
        this.serverName = builder.serverName;
        this.payload = builder.payload;
    }

    /**
     * 获取商户单号
     *
     * @return 商户单号
     */
    public String getOrderId() {
        return orderId;
    }

    /**
     * 透传用户信息
     *
     * @return 透传用户信息
     */
    public String getPayload() {
        return payload;
    }

    /**
     * 获取要购买的商品ID
     *
     * @return 商品ID
     */
    public String getProductId() {
        return productId;
    }

    /**
     * 获取商品名字
     *
     * @return 商品名字
     */
    public String getProductName() {
        return productName;
    }

    /**
     * 获取角色ID（非角色名字）
     *
     * @return 角色ID
     */
    public String getRoleId() {
        return roleId;
    }

    /**
     * 获取区服ID
     *
     * @return 区服ID
     */
    public String getServerId() {
        return serverId;
    }

    /**
     * 获取区服名字
     *
     * @return 区服名字
     */
    public String getServerName() {
        return serverName;
    }

    /**
     * 获取商品类型
     *
     * @return 商品类型
     */
    public SkuType getSkuType() {
        return skuType;
    }

    @Override
    public String toString() {
        return "PurchaseParams{" +
                "skuType=" + skuType +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", orderId='" + orderId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", payload='" + payload + '\'' +
                '}';
    }
}
