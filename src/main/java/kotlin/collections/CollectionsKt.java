/*
 * Forwards each collection helper unchanged to one of several part classes, so Java code can reach
 * list, iterable and mutable-collection functions through a single name. The class keeps no state,
 * and its private constructor leaves only the static methods in use. It extends
 * CollectionsKt___CollectionsKt, whose own static members can be reached through this name too.
 */
package kotlin.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.random.Random;
import kotlin.ranges.IntRange;
import kotlin.sequences.Sequence;

public final class CollectionsKt extends CollectionsKt___CollectionsKt {
    private CollectionsKt() {}

    /**
     * Returns true only if the collection changed, so adding elements that a set already holds
     * gives false.
     */
    public static final boolean addAll(Collection collection, Iterable elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static final boolean addAll(Collection collection, Sequence elements) {
        return CollectionsKt__MutableCollectionsKt.addAll(collection, elements);
    }

    public static final ArrayList arrayListOf(Object... elements) {
        return CollectionsKt__CollectionsKt.arrayListOf(elements);
    }

    public static final Sequence asSequence(Iterable iterable) {
        return CollectionsKt___CollectionsKt.asSequence(iterable);
    }

    /**
     * Pairs with createListBuilder: the list created there with a capacity hint is filled, then
     * passed here to finish as a read-only list.
     */
    public static final List build(List list) {
        return CollectionsKt__CollectionsJVMKt.build(list);
    }

    /**
     * Gives the size when the Iterable is a Collection, else defaultSize; a plain Iterable with
     * defaultSize 10 gives 10.
     */
    public static final int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        return CollectionsKt__IterablesKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static final boolean contains(Iterable iterable, Object element) {
        return CollectionsKt___CollectionsKt.contains(iterable, element);
    }

    public static final List createListBuilder(int capacity) {
        return CollectionsKt__CollectionsJVMKt.createListBuilder(capacity);
    }

    /**
     * Skips the first count elements, so dropping 2 from [a, b, c] gives [c]; a negative count
     * throws.
     */
    public static final List drop(Iterable iterable, int count) {
        return CollectionsKt___CollectionsKt.drop(iterable, count);
    }

    public static final List emptyList() {
        return CollectionsKt__CollectionsKt.emptyList();
    }

    public static final List filterNotNull(Iterable iterable) {
        return CollectionsKt___CollectionsKt.filterNotNull(iterable);
    }

    /**
     * first throws on an empty list, where firstOrNull returns null instead.
     */
    public static final Object first(List list) {
        return CollectionsKt___CollectionsKt.first(list);
    }

    public static final Object firstOrNull(List list) {
        return CollectionsKt___CollectionsKt.firstOrNull(list);
    }

    /**
     * A list of three gives the range 0..2, and an empty one gives the empty range 0..-1.
     */
    public static final IntRange getIndices(Collection collection) {
        return CollectionsKt__CollectionsKt.getIndices(collection);
    }

    public static final int getLastIndex(List list) {
        return CollectionsKt__CollectionsKt.getLastIndex(list);
    }

    public static final Iterator iterator(Enumeration enumeration) {
        return CollectionsKt__IteratorsJVMKt.iterator(enumeration);
    }

    /**
     * mask tells the callee which trailing arguments take their defaults; marker is passed through
     * unchanged.
     */
    public static final Appendable joinTo$default(Iterable iterable, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform,
            int mask, Object marker) {
        return CollectionsKt___CollectionsKt.joinTo$default(iterable, buffer, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static final String joinToString$default(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object marker) {
        return CollectionsKt___CollectionsKt.joinToString$default(iterable, separator, prefix, postfix, limit,
                truncated, transform, mask, marker);
    }

    public static final Object last(List list) {
        return CollectionsKt___CollectionsKt.last(list);
    }

    public static final List listOf(Object element) {
        return CollectionsKt__CollectionsJVMKt.listOf(element);
    }

    public static final List listOf(Object... elements) {
        return CollectionsKt__CollectionsKt.listOf(elements);
    }

    /**
     * Null arguments are dropped, so (a, null, b) gives [a, b].
     */
    public static final List listOfNotNull(Object... elements) {
        return CollectionsKt__CollectionsKt.listOfNotNull(elements);
    }

    public static final Comparable minOrNull_3(Iterable iterable) {
        return CollectionsKt___CollectionsKt.minOrNull_3(iterable);
    }

    /**
     * A list of zero or one element is replaced by the shared empty list or a one-element list;
     * longer lists come back as given.
     */
    public static final List optimizeReadOnlyList(List list) {
        return CollectionsKt__CollectionsKt.optimizeReadOnlyList(list);
    }

    /**
     * Each plus returns a new list with the first elements followed by the added ones and leaves
     * the inputs unchanged.
     */
    public static final List plus(Iterable iterable, Iterable elements) {
        return CollectionsKt___CollectionsKt.plus(iterable, elements);
    }

    public static final List plus(Collection collection, Iterable elements) {
        return CollectionsKt___CollectionsKt.plus(collection, elements);
    }

    public static final List plus(Collection collection, Object element) {
        return CollectionsKt___CollectionsKt.plus(collection, element);
    }

    /**
     * Throws on an empty collection; otherwise the given Random picks the index.
     */
    public static final Object random(Collection collection, Random random) {
        return CollectionsKt___CollectionsKt.random(collection, random);
    }

    /**
     * Removes and returns the final element; an empty list throws.
     */
    public static final Object removeLast(List list) {
        return CollectionsKt__MutableCollectionsKt.removeLast(list);
    }

    /**
     * Removes each element for which predicate is false and returns whether any were removed.
     */
    public static final boolean retainAll(Iterable iterable, Function1 predicate) {
        return CollectionsKt__MutableCollectionsKt.retainAll(iterable, predicate);
    }

    public static final Object single(Iterable iterable) {
        return CollectionsKt___CollectionsKt.single(iterable);
    }

    public static final Object singleOrNull(List list) {
        return CollectionsKt___CollectionsKt.singleOrNull(list);
    }

    /**
     * Returns the elements at the indices in the range, so 1..2 on [a, b, c] gives [b, c].
     */
    public static final List slice(List list, IntRange indices) {
        return CollectionsKt___CollectionsKt.slice(list, indices);
    }

    /**
     * Sorts in place by natural order; sortWith below does the same with a comparator.
     */
    public static final void sort(List list) {
        CollectionsKt__MutableCollectionsJVMKt.sort(list);
    }

    public static final void sortWith(List list, Comparator comparator) {
        CollectionsKt__MutableCollectionsJVMKt.sortWith(list, comparator);
    }

    /**
     * Returns a new sorted list and leaves the input in its order; equal elements keep their
     * relative order.
     */
    public static final List sortedWith(Iterable iterable, Comparator comparator) {
        return CollectionsKt___CollectionsKt.sortedWith(iterable, comparator);
    }

    /**
     * Throws an ArithmeticException instead of returning; throwIndexOverflow below does the same
     * for indices.
     */
    public static final void throwCountOverflow() {
        CollectionsKt__CollectionsKt.throwCountOverflow();
    }

    public static final void throwIndexOverflow() {
        CollectionsKt__CollectionsKt.throwIndexOverflow();
    }

    public static final List toList(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toList(iterable);
    }

    /**
     * Builds a new mutable list, so changes to it do not reach the source collection.
     */
    public static final List toMutableList(Collection collection) {
        return CollectionsKt___CollectionsKt.toMutableList(collection);
    }

    /**
     * Keeps the first occurrence of each element, in iteration order.
     */
    public static final Set toMutableSet(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toMutableSet(iterable);
    }

    public static final Set toSet(Iterable iterable) {
        return CollectionsKt___CollectionsKt.toSet(iterable);
    }
}
