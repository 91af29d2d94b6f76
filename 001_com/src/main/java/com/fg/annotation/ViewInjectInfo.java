/*
 * Value type pairing an arbitrary object with a parent id, with equality and hashing defined over
 * both fields together.
 */
package com.fg.annotation;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ViewInjectInfo)) {
            return false;
        }
        ViewInjectInfo that = (ViewInjectInfo) o;
        if (this.parentId != that.parentId) {
            return false;
        }
        // A null value equals only another null value.
        if (this.value == null) {
            if (that.value != null) {
                return false;
            }
        } else if (!this.value.equals(that.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mixes the value hash with the parent id using 31, so objects that are equal under equals
        // hash alike.
        int result = value != null ? value.hashCode() : 0;
        result = 31 * result + parentId;
        return result;
    }
}
