package com.garvodor;

/*package*/ class EmptyMarker4
{
}
