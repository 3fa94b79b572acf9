package com.dranonor.common;

import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

public final class Args {
    private Args() {
    }

    /** Joins the given values, skipping nulls, with the delimiter between them. */
    public static String joinDelim(String delimiter, Object... values) {
        return Arrays.stream(values).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(delimiter));
    }
}
