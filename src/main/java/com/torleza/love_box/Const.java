/*
 * Shared string keys naming the category table, main category, subcategory and category values.
 */
package com.torleza.love_box;

public class Const {
    static String TABLE_NAME_CATEGORY_KEY = "tableNameCategory";
    static String MAIN_CATEGORY_KEY = "mainCategory";
    static String NAME_SUB_CATEGORY_KEY = "nameSubCategory";
    static String NAME_CATEGORY_KEY = "nameCategory";
}
