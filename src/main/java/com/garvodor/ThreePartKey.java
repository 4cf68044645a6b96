/*
 * Holds three BigInteger parts and an optional ExtraParameters object as a ParameterSet, with
 * getters for each.
 */
package com.garvodor;

import java.math.BigInteger;

public class ThreePartKey implements ParameterSet
{

    private BigInteger third;
    private BigInteger second;
    private BigInteger first;
    private ExtraParameters extra;

    public ThreePartKey(BigInteger first, BigInteger second, BigInteger third)
    {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    public ThreePartKey(BigInteger first, BigInteger second, BigInteger third, ExtraParameters extra)
    {
        this.third = third;
        this.first = first;
        this.second = second;
        // Left null by the three-argument constructor.
        this.extra = extra;
    }

    public BigInteger getFirst()
    {
        return first;
    }

    public BigInteger getSecond()
    {
        return second;
    }

    public BigInteger getThird()
    {
        return third;
    }

    public ExtraParameters getExtra()
    {
        return extra;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof ThreePartKey))
        {
            return false;
        } else
        {
            ThreePartKey threePartKey = (ThreePartKey)obj;
            // Only the three parts are compared, so keys with different extra values are equal;
            // obj's parts must be non-null.
            return threePartKey.getFirst().equals(first) && threePartKey.getSecond().equals(second) && threePartKey.getThird().equals(third);
        }
    }
}
