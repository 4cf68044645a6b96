/*
 * Records a method's name, descriptor and optional throws spans as marks in a document.
 */
package com.garvodor;

/**
 * Stores the position markers of a method's name, descriptor and throws clause.
 */
class TokenRanges
{
    TextRange2 nameRange;
    TextRange2 descriptorRange;
    TextRange2 throwsRange;

    TokenRanges(MethodDescriptor mDesc, EditableDocument doc) {
	nameRange = new TextRange2(mDesc.nameStart, mDesc.methodName.length());
	// Descriptor end is inclusive: start 10, end 14 gives length 5.
	descriptorRange = new TextRange2(mDesc.descriptorStart, mDesc.descriptorEnd - mDesc.descriptorStart + 1);
	doc.addMark(nameRange);
	doc.addMark(descriptorRange);

	// A throwsStart of 0 means no throws span is marked.
	if (mDesc.throwsStart != 0) {
	    throwsRange = new TextRange2(mDesc.throwsStart, mDesc.throwsEnd - mDesc.throwsStart + 1);
	    doc.addMark(throwsRange);
	}
    }
}
