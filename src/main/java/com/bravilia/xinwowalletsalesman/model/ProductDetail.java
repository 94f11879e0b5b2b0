package com.bravilia.xinwowalletsalesman.model;

import java.io.Serializable;

/**
 * Public-field holder. Images and thumbnails are numbered 1 to 6. Prices, cost, weight and
 * discount are doubles, while createTime is an int.
 */
public final class ProductDetail implements Serializable {

    public int status;

    public String code;

    public int createTime;

    public String thumb1;

    public String unit;

    public String thumb2;

    public int rating;

    public String category;

    public int quantity;

    public String brand;

    public String thumb3;

    public String image1;

    public String image2;

    public String productTitle;

    public String image3;

    public int sales;

    public int reviewCount;

    public String image4;

    public double prePrice;

    public int shopId;

    public double cost;

    public String image5;

    public double weight;

    public String image6;

    public double discount;

    public double price;

    public String description;

    public int stock;

    public String thumb4;

    public double totalPrice;

    public String thumb5;

    public String thumb6;

    public String sku; // 品牌名称

    public String channel; // 渠道 id

    public String region; // 创建时间

}
