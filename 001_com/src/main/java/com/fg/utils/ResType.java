/*
 * Sixteen resource kinds, one for each Android Resources getter of the same name, for example
 * Dimension for getDimension.
 */
package com.fg.utils;

/**
 * <p>资源注入的类型</p>
 */
public enum ResType {
    Animation,
    Boolean,
    Color,
    ColorStateList,
    Dimension,
    DimensionPixelOffset,
    DimensionPixelSize,
    Drawable,
    Integer,
    IntArray,
    Movie,
    String,
    StringArray,
    Text,
    TextArray,
    Xml
}
