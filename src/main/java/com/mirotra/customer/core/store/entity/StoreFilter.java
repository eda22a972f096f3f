/*
 * Holds the mutable search state for store queries: a location, a radius capped at MAX_RADIUS, a
 * list of key-based Criterion conditions, sort orders, an open-now flag and a text query.
 * Conditions are keyed by selector strings such as those in StoreFilterSelector. putCondition and
 * removeConditionsByKey keep one entry per key and match keys ignoring case, while the find
 * methods match keys exactly. The open-now flag is mirrored by an OPENING_TIME condition stamped
 * with the current time, which getConditions refreshes before handing out a copy. Equality covers
 * location, radius, conditions and sort orders only.
 */
package com.mirotra.customer.core.store.entity;

import com.mirotra.customer.core.common.application.Application;
import com.mirotra.customer.core.common.helpers.DistanceUnits;
import com.mirotra.customer.core.common.misc.GeoLocation;
import com.mirotra.customer.core.common.models.Identifiable;
import com.mirotra.customer.core.store.network.dtos.Criterion;
import com.mirotra.customer.core.store.network.dtos.Selector;
import com.mirotra.customer.core.store.network.dtos.StatusFilter;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public abstract class StoreFilter implements Identifiable {

    /**
     * Read once from app settings when the class is first loaded, so the application component
     * must be ready before any filter is used.
     */
    private static final int DEFAULT_RADIUS = Application.getAppComponent().getSettings().getDefaultRadius();

    public static final int MAX_RADIUS = 250;

    /**
     * Returned by getDistance instead of a converted radius once the radius reaches MAX_RADIUS.
     */
    private static final int UNLIMITED_DISTANCE = 100000000;

    public static final String DEFAULT_ID = "default";

    protected GeoLocation location;

    protected List<Criterion> conditions;

    protected List<StatusFilter> sortOrders;

    private int radius;

    protected boolean openNow;

    protected String query;

    public final String filterId;

    public StoreFilter() {
        filterId = DEFAULT_ID;
        // Goes through setRadius, so the default is capped at MAX_RADIUS like any other value.
        setRadius(DEFAULT_RADIUS);
        conditions = new ArrayList<>();
        sortOrders = new ArrayList<>();
    }

    public StoreFilter(String id) {
        filterId = id;
        setRadius(DEFAULT_RADIUS);
        conditions = new ArrayList<>();
        sortOrders = new ArrayList<>();
    }

    /**
     * Leaves location, query and sort orders untouched; the radius is assigned directly rather
     * than through setRadius.
     */
    public void reset() {
        conditions.clear();
        radius = DEFAULT_RADIUS;
        openNow = false;
    }

    public void setRadius(int value) {
        // Values above MAX_RADIUS are clamped, e.g. 300 becomes 250, which isUnlimitedRadius then
        // reports as unlimited; values at or below the cap, including negatives, are stored as
        // given.
        radius = value > MAX_RADIUS ? MAX_RADIUS : value;
    }

    public void setOpenNow(boolean openNow) {
        this.openNow = openNow;
        // Turning the flag on replaces any existing opening-time condition with one stamped now;
        // turning it off removes every condition under that key.
        if (openNow) {
            putCondition(new Criterion(new Date(), StoreFilterSelector.OPENING_TIME.selectorValue, Selector.Operator.EQUALS, Selector.Conjunction.AND));
        } else {
            removeConditionsByKey(StoreFilterSelector.OPENING_TIME.selectorValue);
        }
    }

    public void removeConditionsByKey(String key) {
        // Removal goes through the iterator so entries can be dropped during the loop; every match
        // is removed, and the comparison ignores case.
        for (Iterator<Criterion> it = conditions.iterator(); it.hasNext();) {
            if (it.next().key.equalsIgnoreCase(key)) {
                it.remove();
            }
        }
    }

    public boolean isDefaultRadius() {
        return radius == DEFAULT_RADIUS;
    }

    public List<StatusFilter> getSortOrders() {
        return sortOrders;
    }

    public long getDistance() {
        // A radius at the cap means there is no distance limit, so the large constant is returned
        // without unit conversion.
        if (isUnlimitedRadius()) {
            return UNLIMITED_DISTANCE;
        }
        long distance;
        // The radius is converted with the DistanceUnits helper that matches the current unit
        // system, then rounded to the nearest whole number.
        if (DistanceUnits.isMetric()) {
            distance = Math.round(DistanceUnits.toKilometers((float)radius));
        } else {
            distance = Math.round(DistanceUnits.toMiles((float)radius));
        }
        return distance;
    }

    public boolean isUnlimitedRadius() {
        return radius >= MAX_RADIUS;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public void setLocation(GeoLocation location) {
        this.location = location;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Collects a converted copy of every condition whose key matches exactly, case included;
     * returns an empty list when none match.
     */
    public List<Selector> findValuesByKey(String key) {
        List<Selector> values = new ArrayList<>();
        for (Selector selector : conditions) {
            if (selector.key.equals(key)) {
                values.add(selector.toCriterion());
            }
        }
        return values;
    }

    /**
     * Returns the first exact key match converted with toCriterion, or null if there is none.
     */
    public Criterion findValueByKey(final String key) {
        for (Selector selector : conditions) {
            if (selector.key.equals(key)) {
                return selector.toCriterion();
            }
        }
        return null;
    }

    public List<Criterion> getConditions() {
        // Re-puts the opening-time condition so its date reflects this call rather than the moment
        // open-now was enabled.
        if (openNow) {
            addOpeningTimeFilter();
        }
        // A copy is returned, so callers cannot change the filter's own list through it.
        return new ArrayList<>(conditions);
    }

    public void setConditions(List<Criterion> conditions) {
        // The list is kept as given, not copied, so later put and remove calls change the caller's
        // list, and that list must support modification.
        this.conditions = conditions;
    }

    public boolean isOpenNow() {
        return openNow;
    }

    private void addOpeningTimeFilter() {
        putCondition(new Criterion(new Date(), StoreFilterSelector.OPENING_TIME.selectorValue, Selector.Operator.EQUALS, Selector.Conjunction.AND));
    }

    @Override
    public String getId() {
        return filterId;
    }

    public int getConditionCount() {
        return conditions.size();
    }

    @Override
    public int hashCode() {
        // Folds the same fields that equals compares; for a non-negative radius the long xor step
        // yields the radius itself.
        int result = location != null ? location.hashCode() : 0;
        result = 31 * result + (int) ((long) radius ^ ((long) radius >>> 32));
        result = 31 * result + (conditions != null ? conditions.hashCode() : 0);
        result = 31 * result + (sortOrders != null ? sortOrders.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the same concrete subclass; filterId, openNow and query take no part in
        // equality.
        if (o == null || getClass() != o.getClass()) return false;

        StoreFilter that = (StoreFilter) o;

        if (that.radius != radius) {
            return false;
        }

        if (location != null ? !location.equals(that.location) : that.location != null) {
            return false;
        }
        if (conditions != null ? !conditions.equals(that.conditions) : that.conditions != null) return false;
        return !(sortOrders != null ? !sortOrders.equals(that.sortOrders) : that.sortOrders != null);

    }

    public void setSortOrders(List<StatusFilter> currentSort) {
        sortOrders = currentSort;
    }

    /**
     * Drops every condition under key, then appends all the given criteria, whatever their own
     * keys are.
     */
    public void replaceConditions(String key, List<Criterion> conditions) {
        removeConditionsByKey(key);
        this.conditions.addAll(conditions);
    }

    public void putCondition(Criterion criterion) {
        // Keeps at most one condition for this key by removing earlier ones first.
        removeConditionsByKey(criterion.key);
        conditions.add(criterion);
    }

    public void setSortOrder(StatusFilter statusFilter) {
        // Leaves exactly one sort order in the list.
        sortOrders.clear();
        sortOrders.add(statusFilter);
    }

    public Selector findConditionBySelector(StoreFilterSelector selector) {
        return findConditionByKey(selector.selectorValue);
    }

    /**
     * Returns the stored condition itself rather than a converted copy, so changes to it affect
     * the filter; matches keys exactly and returns null if none match.
     */
    public Selector findConditionByKey(String key) {
        for (Selector selector : conditions) {
            if (selector.key.equals(key)) {
                return selector;
            }
        }
        return null;
    }

    public void clearSortOrders() {
        sortOrders.clear();
    }

    public int getRadius() {
        return radius;
    }
}
