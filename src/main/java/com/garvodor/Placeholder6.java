package com.garvodor;

/*package*/ class Placeholder6
{
}
