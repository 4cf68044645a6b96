package com.garvodor;

public class ThreePartKey implements ParameterSet
{

    private FormElement3 third;
    private FormElement3 second;
    private FormElement3 first;
    private ExtraParameters extra;

    public ThreePartKey(FormElement3 first, FormElement3 second, FormElement3 third)
    {
        this.third = third;
        this.first = first;
        this.second = second;
    }

    /**
     * extra is optional; the three-argument constructor leaves it null.
     */
    public ThreePartKey(FormElement3 first, FormElement3 second, FormElement3 third, ExtraParameters extra)
    {
        this.third = third;
        this.first = first;
        this.second = second;
        this.extra = extra;
    }

    public FormElement3 getFirst()
    {
        return first;
    }

    public FormElement3 getSecond()
    {
        return second;
    }

    public FormElement3 getThird()
    {
        return third;
    }

    public ExtraParameters getExtra()
    {
        return extra;
    }

    /**
     * Keys are equal when first, second and third are equal; extra is ignored. The other key's
     * parts must be non-null, since equals is called on them.
     */
    @Override
    public boolean equals(Object obj)
    {
        if(!(obj instanceof ThreePartKey))
        {
            return false;
        } else
        {
            ThreePartKey threePartKey = (ThreePartKey)obj;
            return threePartKey.getFirst().equals(first) && threePartKey.getSecond().equals(second) && threePartKey.getThird().equals(third);
        }
    }
}
