/*
 * Holds one shop's listing data as fifteen string properties. They are filled either all at once
 * through the full constructor, or one by one through the setters after the no-argument
 * constructor. No value is parsed or checked, so numeric-looking values such as distance or
 * consumption keep whatever text the caller supplied. The class is Serializable and has a toString
 * that prints every field, which makes it usable for logging.
 */
package com.ct.lbs.gourmet.model;

import java.io.Serializable;

public class ShopModel implements Serializable {
    /**
     * Explicit version stamp compared on deserialization; because it is fixed, adding or removing
     * a field does not by itself reject older streams, and fields missing from the stream are
     * simply left at their defaults.
     */
    private static final long serialVersionUID = 676222270669263597L;
    private String shopId;
    private String shopUrl;
    private String shopName;
    private String consumption;
    private String distance;
    /**
     * The lable and star fields are only stored and returned here; nothing in this class relates
     * the numbered variants to one another or limits what text they hold.
     */
    private String lable1202;
    private String lable1204;
    private String lable1;
    private String star1;
    private String star202;
    private String star203;
    private String star204;
    private String star205;
    private String address;
    private String tcagWords1202;

    /**
     * Leaves every field null, for code that fills the object through setters afterwards.
     */
    public ShopModel() {
        super();
    }
    
    /**
     * Takes all fifteen values positionally, in the same order as the field declarations; since
     * every parameter is a String, swapping two arguments still compiles and silently stores
     * values in the wrong fields, so callers must keep this order exactly.
     */
    public ShopModel(String shopId, String shopUrl, String shopName,
            String consumption, String distance, String lable1202,
            String lable1204, String lable1, String star1, String star202,
            String star203, String star204, String star205, String address,
            String tcagWords1202) {
        super();
        this.shopId = shopId;
        this.shopUrl = shopUrl;
        this.shopName = shopName;
        this.consumption = consumption;
        this.distance = distance;
        this.lable1202 = lable1202;
        this.lable1204 = lable1204;
        this.lable1 = lable1;
        this.star1 = star1;
        this.star202 = star202;
        this.star203 = star203;
        this.star204 = star204;
        this.star205 = star205;
        this.address = address;
        this.tcagWords1202 = tcagWords1202;
    }
    
    public String getShopId() {
        return shopId;
    }
    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
    public String getShopUrl() {
        return shopUrl;
    }
    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
    }
    public String getShopName() {
        return shopName;
    }
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
    public String getConsumption() {
        return consumption;
    }
    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }
    public String getDistance() {
        return distance;
    }
    public void setDistance(String distance) {
        this.distance = distance;
    }
    public String getLable1202() {
        return lable1202;
    }
    public void setLable1202(String lable1202) {
        this.lable1202 = lable1202;
    }
    public String getLable1204() {
        return lable1204;
    }
    public void setLable1204(String lable1204) {
        this.lable1204 = lable1204;
    }
    public String getLable1() {
        return lable1;
    }
    public void setLable1(String lable1) {
        this.lable1 = lable1;
    }
    public String getStar1() {
        return star1;
    }
    public void setStar1(String star1) {
        this.star1 = star1;
    }
    public String getStar202() {
        return star202;
    }
    public void setStar202(String star202) {
        this.star202 = star202;
    }
    public String getStar203() {
        return star203;
    }
    public void setStar203(String star203) {
        this.star203 = star203;
    }
    public String getStar204() {
        return star204;
    }
    public void setStar204(String star204) {
        this.star204 = star204;
    }
    public String getStar205() {
        return star205;
    }
    public void setStar205(String star205) {
        this.star205 = star205;
    }
    
    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
    
    public String getTcagWords1202() {
        return tcagWords1202;
    }

    public void setTcagWords1202(String tcagWords1202) {
        this.tcagWords1202 = tcagWords1202;
    }

    /**
     * Static accessor for the version constant; being static, it is not an instance property for
     * bean-based tools.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    @Override
    public String toString() {
        // Builds a bracketed name=value list of every field in declaration order, and null fields
        // print as the word null; for example, an object with only shopId set to 7 yields
        // "ShopModel [shopId=7, shopUrl=null, ...]".
        return "ShopModel [shopId=" + shopId + ", shopUrl=" + shopUrl
                + ", shopName=" + shopName + ", consumption=" + consumption
                + ", distance=" + distance + ", lable1202=" + lable1202
                + ", lable1204=" + lable1204 + ", lable1=" + lable1
                + ", star1=" + star1 + ", star202=" + star202 + ", star203="
                + star203 + ", star204=" + star204 + ", star205=" + star205
                + ", address=" + address + ", tcagWords1202=" + tcagWords1202
                + "]";
    }

}
