/*
 * Holds one TextView reference so a list row can be updated without repeated lookups.
 */
package com.telronia.android;

import android.widget.TextView;

class ViewHolder {
	TextView text;
}
