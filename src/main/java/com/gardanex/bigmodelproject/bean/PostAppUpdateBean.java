/*
 * Holds the single productId sent with the update check.
 */
package com.gardanex.bigmodelproject.bean;

/**
 * Body of user/getsoftversion.
 */
public class PostAppUpdateBean {
    private String productId;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
