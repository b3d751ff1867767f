/*
 * Holds one category record and also serves as the wrapper of a category list response, filled by
 * Gson from the JSON keys named in the @SerializedName annotations. Nested categories come back
 * under the "categories" key as further instances of this same class, so one type parses both the
 * envelope and its elements. Every server field is kept as a String, including the order and
 * active flags, so callers compare or parse them as text. The plain int id has no JSON key bound
 * here and changes only through its accessors.
 */
package com.garrolix.business.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryModel {

    @SerializedName("category_active")
    private String mCategoryActive;
    @SerializedName("category_id")
    private String mCategoryId;
    @SerializedName("category_image")
    private String mCategoryImage;
    @SerializedName("category_immunity")
    private String mCategoryImmunity;
    @SerializedName("category_name")
    private String mCategoryName;
    @SerializedName("category_order")
    private String mCategoryOrder;
    @SerializedName("category_show_in_apptab")
    private String mCategoryShowInApptab;
    @SerializedName("category_slug")
    private String mCategorySlug;
    @SerializedName("cats_last_update")
    private String mCatsLastUpdate;
    /**
     * Self-typed list whose elements are CategoryModel objects; it stays null when the JSON has no
     * "categories" key, because Gson leaves absent fields unset.
     */
    @SerializedName("categories")
    private List<CategoryModel> mCategories;
    private int id;

    public List<CategoryModel> getCategories() {
        return mCategories;
    }

    public void setId(int id){this.id = id;}
    public int getId(){return this.id;}

    public void setCategories(List<CategoryModel> categories) {
        mCategories = categories;
    }

    public String getCategoryActive() {
        return mCategoryActive;
    }

    public void setCategoryActive(String categoryActive) {
        mCategoryActive = categoryActive;
    }

    public String getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public String getCategoryImage() {
        return mCategoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        mCategoryImage = categoryImage;
    }

    public String getCategoryImmunity() {
        return mCategoryImmunity;
    }

    public void setCategoryImmunity(String categoryImmunity) {
        mCategoryImmunity = categoryImmunity;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public String getCategoryOrder() {
        return mCategoryOrder;
    }

    public void setCategoryOrder(String categoryOrder) {
        mCategoryOrder = categoryOrder;
    }

    public String getCategoryShowInApptab() {
        return mCategoryShowInApptab;
    }

    public void setCategoryShowInApptab(String categoryShowInApptab) {
        mCategoryShowInApptab = categoryShowInApptab;
    }

    public String getCategorySlug() {
        return mCategorySlug;
    }

    public void setCategorySlug(String categorySlug) {
        mCategorySlug = categorySlug;
    }

    /**
     * The last-update stamp has no setter, so only parsing fills it.
     */
    public String getCatsLastUpdate() {
        return mCatsLastUpdate;
    }
}
