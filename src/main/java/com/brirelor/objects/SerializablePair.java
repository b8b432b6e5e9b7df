package com.brirelor.objects;

import java.io.Serializable;

/**
 * An immutable pair, like android.util.Pair, that can travel in an Intent or a Bundle.
 */
public class SerializablePair<F, S> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Serialization succeeds only if both values are serializable at run time; otherwise writing
     * throws NotSerializableException.
     */
    public final F first;
    public final S second;

    /**
     * equals and hashCode are not overridden, so two pairs holding equal values are different keys
     * in maps and sets.
     */
    public SerializablePair(F first, S second) {
        this.first = first;
        this.second = second;
    }
}
