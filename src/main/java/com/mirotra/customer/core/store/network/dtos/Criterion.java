package com.mirotra.customer.core.store.network.dtos;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A condition with its value: a string, a date, a boolean or a list of strings (for WHERE_IN).
 */
public class Criterion extends Selector {

    @SerializedName("value")
    public Object value;

    public Criterion(Object value, String key, Operator operator, Conjunction conjunction) {
        super(key, operator, conjunction);
        this.value = value;
    }

    @Override
    public Criterion toCriterion() {
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && Objects.equals(value, ((Criterion) o).value);
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hashCode(value);
    }
}
