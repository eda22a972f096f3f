package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A filter condition on one key (see StoreFilterSelector for the keys), with how it compares and
 * how it joins the conditions before it.
 */
public abstract class Selector {

    public enum Operator {
        EQUALS,
        WHERE_IN,
        EXISTS
    }

    public enum Conjunction {
        AND
    }

    /**
     * Read state of a message, as the value of an IsRead condition.
     */
    public enum Status {
        UNREAD(false);

        public final Boolean value;

        Status(Boolean value) {
            this.value = value;
        }
    }

    @SerializedName("key")
    public String key;

    @SerializedName("operator")
    public Operator operator;

    @SerializedName("conjunction")
    public Conjunction conjunction;

    protected Selector(String key, Operator operator, Conjunction conjunction) {
        this.key = key;
        this.operator = operator;
        this.conjunction = conjunction;
    }

    public abstract Criterion toCriterion();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Selector that = (Selector) o;
        return Objects.equals(key, that.key) && operator == that.operator && conjunction == that.conjunction;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, operator, conjunction);
    }
}
