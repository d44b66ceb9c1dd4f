/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvevik.ai.idcardrecognition.tools;

public final class Tools$$ExternalSyntheticApiModelOutline0 {
}
