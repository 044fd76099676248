package com.talvirio.gamesdk.zoo;

/**
 * Host stand-in (the aggregator that loads channel plug-ins isn't served here):  what the game asks to buy (price
 * in cents).
 */
public class PayParams {
    private final String productId;
    private final String productName;
    private final int price;
    private final String roleId;
    private final String serverId;
    private final String extension;

    public PayParams(String productId, String productName, int price, String roleId, String serverId, String extension) {
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.roleId = roleId;
        this.serverId = serverId;
        this.extension = extension;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getExtension() {
        return extension;
    }
}
