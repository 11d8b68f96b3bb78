// Stand-in for MPAndroidChart's com.github.mikephil.charting.highlight.Highlight: a highlighted value (the app only clears highlights).
package com.github.mikephil.charting.highlight;

public class Highlight {
}
