package com.telronia.android.model;

/**
 * Result handed to PageInterface.onProviderResponse; it carries no data of its own.
 */
public class ProviderResult
{
}
