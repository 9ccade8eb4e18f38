/*
 * Declares an empty class with no fields or methods beyond the implicit no-argument constructor.
 */
package com.telronia.android.beans;

public class MessageEvent {
}
