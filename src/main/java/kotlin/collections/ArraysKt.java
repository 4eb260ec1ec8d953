/*
 * Gives Java code one entry point for array helpers by forwarding each call unchanged to
 * ArraysKt___ArraysKt or ArraysKt___ArraysJvmKt, which do the work. The class holds no state, and
 * its private constructor stops instantiation, so callers use only the static methods. Because it
 * extends ArraysKt___ArraysKt, that class's own static members can be reached through this name as
 * well.
 */
package kotlin.collections;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public final class ArraysKt extends ArraysKt___ArraysKt {
    private ArraysKt() {}

    public static final List asList(Object[] array) {
        return ArraysKt___ArraysJvmKt.asList(array);
    }

    public static final Sequence asSequence(Object[] array) {
        return ArraysKt___ArraysKt.asSequence(array);
    }

    public static final boolean contains(byte[] array, byte element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static final boolean contains(char[] array, char element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static final boolean contains(int[] array, int element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static final boolean contains(long[] array, long element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static final boolean contains(Object[] array, Object element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    public static final boolean contains(short[] array, short element) {
        return ArraysKt___ArraysKt.contains(array, element);
    }

    /**
     * Copies source elements from startIndex up to but not including endIndex into destination,
     * starting at destinationOffset, and returns destination. With startIndex 1, endIndex 4 and
     * offset 0, three elements land in destination[0..2].
     */
    public static final byte[] copyInto(byte[] source, byte[] destination, int destinationOffset, int startIndex,
            int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    public static final Object[] copyInto(Object[] source, Object[] destination, int destinationOffset,
            int startIndex, int endIndex) {
        return ArraysKt___ArraysJvmKt.copyInto(source, destination, destinationOffset, startIndex, endIndex);
    }

    /**
     * The mask bits tell the callee which trailing arguments to replace with their defaults;
     * marker is passed through unchanged.
     */
    public static final Object[] copyInto$default(Object[] source, Object[] destination, int destinationOffset,
            int startIndex, int endIndex, int mask, Object marker) {
        return ArraysKt___ArraysJvmKt.copyInto$default(source, destination, destinationOffset, startIndex, endIndex,
                mask, marker);
    }

    /**
     * toIndex is exclusive, so copyOfRange(a, 2, 5) yields a new array of three elements.
     */
    @JvmName(name = "copyOfRange")
    public static final Object[] copyOfRange(Object[] array, int fromIndex, int toIndex) {
        return ArraysKt___ArraysJvmKt.copyOfRange(array, fromIndex, toIndex);
    }

    /**
     * Fills from fromIndex inclusive to toIndex exclusive and leaves the rest of the array as it
     * was.
     */
    public static final void fill(int[] array, int element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static final void fill(Object[] array, Object element, int fromIndex, int toIndex) {
        ArraysKt___ArraysJvmKt.fill(array, element, fromIndex, toIndex);
    }

    public static final void fill$default(Object[] array, Object element, int fromIndex, int toIndex, int mask,
            Object marker) {
        ArraysKt___ArraysJvmKt.fill$default(array, element, fromIndex, toIndex, mask, marker);
    }

    /**
     * Returns the size minus one, so an empty array gives -1.
     */
    public static final int getLastIndex(int[] array) {
        return ArraysKt___ArraysKt.getLastIndex(array);
    }

    public static final Appendable joinTo$default(Object[] array, Appendable buffer, CharSequence separator,
            CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform,
            int mask, Object marker) {
        return ArraysKt___ArraysKt.joinTo$default(array, buffer, separator, prefix, postfix, limit, truncated,
                transform, mask, marker);
    }

    /**
     * Throws when the array is empty or has more than one element, where singleOrNull below
     * returns null instead.
     */
    public static final char single(char[] array) {
        return ArraysKt___ArraysKt.single(array);
    }

    public static final Object singleOrNull(Object[] array) {
        return ArraysKt___ArraysKt.singleOrNull(array);
    }

    public static final void sort(Object[] array) {
        ArraysKt___ArraysJvmKt.sort(array);
    }

    public static final List sortedWith(Object[] array, Comparator comparator) {
        return ArraysKt___ArraysKt.sortedWith(array, comparator);
    }

    /**
     * Duplicates collapse, so {a, b, a} gives a set of two.
     */
    public static final HashSet toHashSet(Object[] array) {
        return ArraysKt___ArraysKt.toHashSet(array);
    }

    public static final List toList(Object[] array) {
        return ArraysKt___ArraysKt.toList(array);
    }
}
